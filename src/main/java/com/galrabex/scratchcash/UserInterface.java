/*
 * Runs the main scratch screen. updateDisplay reloads the balance from the database, rolls the
 * prize for the next card into lastWin and shows how many cards are left today. setupScratchCard
 * adds a card, and once more than 30 percent of it is uncovered, lastWin is written as a
 * transaction. A completed WhatsApp share (request code 1) adds one to extraCoins, which raises
 * today's limit. Recording a scratch as shared then spends one of those extra coins. extraCoins
 * lives only in this instance and is not saved to the database, so it starts at 0 each time the
 * activity is created.
 */
package com.galrabex.scratchcash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.a.a.b_2;
import com.b.a.k;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.scratchcash.company.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class UserInterface extends AppCompatActivity {
    Button getButton;
    TextView earnText;
    TextView balanceText;
    TextView dayRemainingText;
    Button shareButton;
    EarnDatabaseHelper dbHelper;
    /**
     * Prize rolled by the latest updateDisplay; it is what gets saved when the current card is
     * scratched, so the card and the saved amount stay in step only if no re-roll happens in
     * between.
     */
    int lastWin=0;
    /**
     * Static and public, so every instance shares one value and outside code can change the daily
     * cap.
     */
    public static int dailyLimit =30;
    private int pendingCount=0;
    public int extraCoins=0;

    private boolean active=true;
    /**
     * Counts Get taps since the last interstitial was shown; see GetClickListener.
     */
    private int tapCount=0;
    int balance;
    LinearLayout scratchContainer,mainLayout;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a cancelled share, is ignored.
        if (resultCode!= RESULT_OK)
            return;

        // A completed share grants one extra scratch card
        if(requestCode==1)
        {   extraCoins+=1;
            Toast.makeText(getApplicationContext(), "\u0905\u092d\u093f\u0928\u0902\u0926\u0928!\n\u0906\u092a\u0915\u0947 \u0916\u093e\u0924\u0947 \u092e\u0947 \u090f\u0915 \u0915\u0941\u092a\u0928 \u092c\u0922\u093e\u092f\u093e \u0917\u092f\u093e \u0939\u0948", Toast.LENGTH_SHORT).show();
            updateDisplay();
            return;
        }
        // Reached only for a successful result with a request code other than 1.
        String shareAlert="\u092a\u094d\u0932\u093f\u091c \u0936\u0947\u0905\u0930 \u0915\u093f\u091c\u093f\u090f";
        Toast.makeText(this, shareAlert, Toast.LENGTH_LONG).show();
    }




    class RedeemClickListener implements View.OnClickListener{


        @Override
        public void onClick(View view) {

            startActivity(new Intent(UserInterface.this, redeem.class));
        }
    }
    Button redeemButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_interface);
        // The StartApp SDK is initialised before any other view setup so that its back-press ad in
        // onBackPressed has a configured SDK.
        StartAppSDK.init(this, getString(R.string.Ads_startapp) , false);
        dbHelper=new EarnDatabaseHelper(this);
        mainLayout=findViewById(R.id.MainInterface);
        getButton =findViewById(R.id.btnGet);
        redeemButton=findViewById(R.id.btnReedom);
        earnText=findViewById(R.id.txtearnRs);
        balanceText =findViewById(R.id.txtBalance);
        dayRemainingText=findViewById(R.id.txtDayremaining);

        getButton.setOnClickListener(new GetClickListener());
        redeemButton.setOnClickListener(new RedeemClickListener());


        Toast.makeText(this, "Welcome Back ", Toast.LENGTH_LONG).show();
        adHandle= com.b.a.a.h.a(this);
        // balance is still 0 here; updateDisplay on the next line replaces it with the stored
        // total.
        balanceText.setText(String.valueOf(balance));
        updateDisplay();
        setupScratchCard();

        // No ad is requested here; the first loadAd happens in GetClickListener once tapCount
        // reaches 3.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
    }

    private InterstitialAd interstitialAd;

    private int getTodayUnshared(){
        return dbHelper.countTodayUnshared();
    }

    private int getRemainingLimit() {
        // Example: with dailyLimit 30, extraCoins 1 and 30 unshared rows today, this gives 1. Rows
        // saved with Shared=1 never count here.
        return dailyLimit + extraCoins - getTodayUnshared();
    }

    private int getAvailableCount(){
        return getTodayUnshared()+extraCoins;
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Sends plain text to the WhatsApp package only; if it is not installed,
            // startActivityForResult throws ActivityNotFoundException and a toast is shown
            // instead.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.setPackage("com.whatsapp");
            i.putExtra(Intent.EXTRA_TEXT,"\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1 \u0938\u092d\u0940 \u0938\u094d\u092e\u093e\u0930\u094d\u091f\u092b\u094b\u0928 \u092f\u0942\u091c\u0930 \u0927\u094d\u092f\u093e\u0928 \u0926\u0947 \ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\u0911\u0928\u0932\u093e\u0907\u0928 \u092a\u0948\u0938\u0947 \ud83d\udcb0\u0915\u092e\u093e\u0928\u0947 \u0915\u093e \u090f\u0915 \u092c\u0939\u0941\u0924 \u0939\u0940 \u0938\u0941\u0928\u0939\u0930\u093e \u0905\u0935\u0938\u0930 \u0939\u0948\u0902 \u0906\u092a\u0915\u0947 \u092a\u093e\u0938, \"\u0907\u0938\u0947 \u090f\u0915 \u092c\u093e\u0930 \u091c\u0930\u0942\u0930 \u092a\u095d\u0947\"| \ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47 " +
                    "\ud83c\udf81\ud83c\udf81\ud83c\udf81 Scratch Cash  \u092e\u0947\u0902 \u0906\u092a\u0915\u093e \u0938\u094d\u0935\u093e\u0917\u0924 \u0939\u0948\u0902\ud83c\udf81\ud83c\udf81\ud83c\udf81ScratchCash \u0926\u0947 \u0930\u0939\u093e \u0939\u0948\u0902 \u092a\u0948\u0938\u0947 \u0915\u092e\u093e\u0928\u0947 \u0915\u093e \u090f\u0915 \u0938\u0941\u0928\u0939\u0930\u093e \u092e\u094c\u0915\u093e | " +
                    "ScratchCash \u0905\u092a\u094d\u092a \u092e\u0947\u0902 \u0906\u092a \u0930\u094b\u091c\u093e\u0928\u093e 400-500 \u0930\u0942\u092a\u090f \u0906\u0938\u093e\u0928\u0940 \u0938\u0947 \u0915\u092e\u093e \u0938\u0915\u0924\u0947 \u0939\u094b | \u092e\u0939\u0940\u0928\u0947 \u0915\u0947 15000 \u0938\u0947 20000 \u0930\u0942\u092a\u090f \u0906\u092a\u0915\u0940 \u0907\u0928\u0915\u092e \u0939\u094b \u0938\u0915\u0924\u0940 \u0939\u0948\u0902 | ScratchCash \u0906\u092a\u0915\u094b \u092b\u094d\u0930\u0940 \u092e\u0947\u0902 Cash \u0928\u0939\u0940\u0902 \u0926\u0947 \u0930\u0939\u093e \u0939\u0948\u0902 \u0906\u092a\u0915\u094b \u0930\u094b\u091c\u093e\u0928\u093e \u0905\u092a\u094d\u092a \u092e\u0947\u0902 10 \u092e\u093f\u0928\u091f \u0915\u093e \u0935\u0930\u094d\u0915 \u0915\u0930\u0928\u093e \u0939\u0948\u0902 \u0909\u0938\u0940 \u0915\u0947 \u092a\u0948\u0938\u0947 \u0906\u092a\u0915\u094b \u0926\u0947 \u0930\u0939\u093e \u0939\u0948\u0902 \u0924\u094b \u0926\u094b\u0938\u094d\u0924\u094b\u0902 \u092a\u0948\u0938\u0947 \u0915\u092e\u093e\u0928\u0947 \u0915\u0947 \u0907\u0938 \u0905\u091a\u094d\u091b\u0947 \u092e\u094b\u0915\u0947 \u0915\u094b \u0917\u0935\u093e\u0902\u092f\u0947 \u0928\u0939\u0940\u0902 \u0914\u0930 \u0905\u092d\u0940 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0930\u0947 \u0914\u0930 \u0935\u0930\u094d\u0915 \u0938\u094d\u091f\u093e\u0930\u094d\u091f \u0915\u0930 \u0926\u0947| " +
                    "Download this link "
                    +"https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            try {
                // Request code 1 is what onActivityResult checks to grant an extra card.
                startActivityForResult(i,1 );
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(UserInterface.this, "Whatsapp have not been installed.",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from onCreate and on every Get tap. Each call adds another card view to
     * scratchContainer, and earlier cards stay as children, hidden once scratched. The share
     * listener is also set again each time.
     */
    private void setupScratchCard(){
        scratchContainer =findViewById(R.id.lenTxt);
        shareButton=findViewById(R.id.btnShare);
        final b_2 scratchCard= new b_2(this);
        scratchContainer.addView(scratchCard);
        shareButton.setOnClickListener(new ShareClickListener());
        scratchCard.setVisibility(View.VISIBLE);
        scratchCard.setScratchDrawable(ContextCompat.getDrawable(this,R.drawable.scratch_bg));
        scratchCard.setOnScratchListener(new b_2.a_2() {
            @Override
            public void a(b_2 view, float visiblePercent)
            {
                // visiblePercent is a fraction, so 0.3 means 30 percent uncovered.
                if (visiblePercent > 0.3) {
                    // Only an exact 0 blocks the card. Nothing is stored then, but the card is
                    // still hidden below.
                    if (getRemainingLimit()==0){
                        Toast.makeText(UserInterface.this, "\u0906\u092a\u0915\u0947 \u0906\u091c\u0915\u0940 \u0938\u094d\u0915\u094d\u0930\u0945\u091a \u0915\u093e\u0930\u094d\u0921 \u0915\u0940 \u0932\u093f\u092e\u093f\u091f \u0938\u092e\u093e\u092a\u094d\u0924 \u0939\u094b \u0917\u0908 \u0939\u0948.\n\u092b\u093f\u0930 \u092d\u0940 \u0906\u092a \u090f\u0915 \u0936\u0947\u0905\u0930 \u092a\u0947 \u090f\u0915 \u0938\u094d\u0915\u094d\u0930\u0945\u091a \u0915\u093e\u0930\u094d\u0921  \u092a\u093e \u0938\u0915\u0924\u0947 \u0939\u0948.", Toast.LENGTH_LONG).show();
                        earnText.setText("Limit Over");
                        getButton.setText("Ok");
                    }
                    else if (dailyLimit <=getAvailableCount()){
                        dbHelper.insertTransaction(lastWin,1);
                        extraCoins-=1;
                    }
                    else
                        dbHelper.insertTransaction(lastWin,0);
                    scratchCard.setVisibility(View.GONE);
                }
            }
        });
    }

    class GetClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {

            // The first three taps only count up. On the tap when tapCount is 3, a loaded
            // interstitial is shown, the next one is requested, and the count resets to 0. If no
            // ad is loaded yet, a load is requested and tapCount stays at 3, so the following tap
            // tries again.
            if(tapCount==3){
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    tapCount = 0;
                } else {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
            else{
                tapCount++;
            }
            // Every tap re-rolls lastWin and adds a fresh card whether or not an ad was shown.
            updateDisplay();
            setupScratchCard();
        }
    }

    @Override
    public void onBackPressed() {
        // Lets StartApp handle the back press, then finishes this activity directly instead of
        // calling super.onBackPressed.
        StartAppAd.onBackPressed(this);
        finish();
    }


    private void updateDisplay()
    {
        // The balance must be refreshed before rolling, because rollWinAmount picks its prize band
        // from it; freeSlot is always false on this path.
        balance=dbHelper.sumAmounts();
        balanceText.setText(""+balance);
        lastWin=EarnDatabaseHelper.rollWinAmount(false,balance);
        Log.d("win",""+lastWin);
        // A roll of 0 means this card pays nothing, and scratching it still stores a zero-amount
        // row that counts toward the daily limit.
        if(lastWin==0) {
            earnText.setText("Better Luck Next Time");
        }
        else {
            earnText.setText("You Won " + lastWin + " Coin");
        }
        // The remaining count is recomputed from the database on each call, so it reflects any row
        // just saved by a scratch.
        dayRemainingText.setText("\u0906\u092a\u0915\u0947 \u0916\u093e\u0924\u0947 \u092e\u0947 \u0906\u091c\u0915\u0947 \u0932\u093f\u092f\u0947 \u091f\u094b\u091f\u0932 \u0915\u0941\u092a\u0928\u094d\u0938 \u0939\u0948... " +getRemainingLimit());
    }

    k adHandle;
}
