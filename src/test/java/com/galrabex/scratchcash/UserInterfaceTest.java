/*
 * Robolectric tests of the card screen, each one built through open, which seeds the transaction
 * table first so the balance is known. Scratching is simulated with raw touch events on the newest
 * child of scratchContainer. Results are read from the table rows, text views, toasts and started
 * intents, and the private interstitialAd and tapCount fields are read by reflection to follow the
 * ad rule.
 */
package com.galrabex.scratchcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import b.a.a.b_2;
import com.google.android.gms.ads.InterstitialAd;
import com.scratchcash.company.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserInterfaceTest {
    /**
     * matches needs the whole text to fit: a positive count with no leading zero, or the no-win
     * text. So "You Won 0 Coin" fails.
     */
    private static final String PRIZE = "You Won [1-9][0-9]* Coin|Better Luck Next Time";

    /**
     * Rows are inserted before the activity is built, so they are part of what the screen shows
     * once open returns. Idling the main looper runs anything the screen posted during setup.
     */
    private static UserInterface open(int... amounts) {
        EarnDatabaseHelper helper = new EarnDatabaseHelper(RuntimeEnvironment.getApplication());
        for (int amount : amounts)
            helper.insertTransaction(amount, 0);
        UserInterface screen = Robolectric.buildActivity(UserInterface.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * New cards are appended, so the last child is the one added by the latest tap; with one card
     * this is index 0.
     */
    private static View newestCard(UserInterface screen) {
        return screen.scratchContainer.getChildAt(screen.scratchContainer.getChildCount() - 1);
    }

    /** Down at the first point, a move to each of the others, then up. */
    private static void touch(View card, float... points) {
        long now = SystemClock.uptimeMillis();
        // Points come as x, y pairs. last indexes the final pair's x, so eight floats give last =
        // 6 and the up event lands on the fourth point.
        int last = points.length - 2;
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points[i], points[i + 1], 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
    }

    /** Two strokes across the card, which uncover well over 30% of it. */
    private static void scratch(View card) {
        float width = card.getWidth(), height = card.getHeight();
        // The first stroke crosses the full width at a quarter height and the second at three
        // quarters, joined by a move down the right edge.
        touch(card, 0, height / 4, width, height / 4, width, height * 3 / 4, 0, height * 3 / 4);
    }

    /**
     * Gives each row as amount/shared in id order, separated by spaces, for example "5/0 7/0". An
     * empty table gives "", which the tests use to show that nothing was stored.
     */
    private static String rows(UserInterface screen) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = screen.dbHelper.getReadableDatabase()
                .rawQuery("SELECT Amount, Shared FROM _transaction ORDER BY id", null)) {
            while (cursor.moveToNext())
                rows.append(cursor.getInt(0)).append('/').append(cursor.getInt(1)).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void cardScreenOpensWithBalancePrizeCountAndOneCard() {
        UserInterface screen = open(5, 7);

        // open(5, 7) seeds a balance of 12. With two rows already today, the count text is
        // expected to end at 28, while an empty day shows 30 in the other tests.
        assertEquals("Welcome Back ", ShadowToast.getTextOfLatestToast());
        assertEquals("12", text(screen, R.id.txtBalance));
        assertTrue(text(screen, R.id.txtearnRs).matches(PRIZE));
        assertTrue(text(screen, R.id.txtDayremaining).endsWith("... 28"));
        assertEquals(1, screen.scratchContainer.getChildCount());
        assertTrue(newestCard(screen) instanceof b_2);
    }

    @Test
    public void scratchStoresShownPrizeOnceAndHidesCard() {
        UserInterface screen = open();
        View card = newestCard(screen);
        // A positive width shows that layout has run; the touch coordinates are all taken from the
        // card's size.
        assertTrue(card.getWidth() > 0);

        // A five-pixel drag from the centre uncovers too little to count, so no row is written and
        // the card stays visible.
        touch(card, card.getWidth() / 2f, card.getHeight() / 2f, card.getWidth() / 2f + 5, card.getHeight() / 2f);
        assertEquals("", rows(screen));
        assertEquals(View.VISIBLE, card.getVisibility());

        scratch(card);
        // lastWin is the prize the screen rolled for this card. It must be stored once, with 0 in
        // the Shared column.
        assertEquals(screen.lastWin + "/0", rows(screen));
        assertEquals(View.GONE, card.getVisibility());

        // The card is now GONE, so a second scratch must add no row.
        scratch(card);
        assertEquals(screen.lastWin + "/0", rows(screen));
    }

    @Test
    public void pastDailyLimitExtraCoinPaysThenLimitIsOver() {
        // dailyLimit rows of 1 use up the day, and a successful share result then grants one extra
        // card.
        int[] full = new int[UserInterface.dailyLimit];
        java.util.Arrays.fill(full, 1);
        UserInterface screen = open(full);
        screen.onActivityResult(1, Activity.RESULT_OK, null);

        scratch(newestCard(screen));
        // The extra card's prize is stored with 1 in the Shared column, and extraCoins falls back
        // to 0.
        assertTrue(rows(screen).endsWith("1/0 " + screen.lastWin + "/1"));
        assertEquals(0, screen.extraCoins);

        screen.findViewById(R.id.btnGet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String before = rows(screen);
        View card = newestCard(screen);
        // With no extra coins left, this card writes nothing and shows Limit Over, yet it is still
        // hidden.
        scratch(card);
        assertEquals("Limit Over", text(screen, R.id.txtearnRs));
        assertEquals(before, rows(screen));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void nextCardReloadsRollsAndTriesInterstitialEveryFourthTap() {
        UserInterface screen = open();
        View get = screen.findViewById(R.id.btnGet);
        // The 9 is inserted after opening, so only a reload on tap can show it. Its row also
        // lowers the count to 29.
        screen.dbHelper.insertTransaction(9, 0);

        get.performClick();
        assertEquals("9", text(screen, R.id.txtBalance));
        assertTrue(text(screen, R.id.txtDayremaining).endsWith("... 29"));
        assertTrue(text(screen, R.id.txtearnRs).matches(PRIZE));
        // The first card plus the one added by this tap.
        assertEquals(2, screen.scratchContainer.getChildCount());

        InterstitialAd ad = ReflectionHelpers.getField(screen, "interstitialAd");
        get.performClick();
        get.performClick();
        get.performClick(); // fourth: nothing loaded, so one is requested
        assertTrue(ad.isLoaded());
        assertEquals(3, (int) ReflectionHelpers.getField(screen, "tapCount"));
        get.performClick(); // fifth: the loaded ad shows and the count starts again
        // The loaded ad shows on the fifth tap, and tapCount drops from 3 to 0. One card from open
        // plus five taps gives six.
        assertEquals(0, (int) ReflectionHelpers.getField(screen, "tapCount"));
        assertEquals(6, screen.scratchContainer.getChildCount());
    }

    @Test
    public void shareSendsToWhatsappOrSaysItIsMissing() {
        UserInterface screen = open();
        // With activity checking on, Robolectric refuses to start an intent that no installed
        // component resolves. The first tap therefore takes the missing-app path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.btnShare).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp");
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        // Registering a ResolveInfo for an intent equal to the screen's send intent lets it
        // resolve to the com.whatsapp package.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(send, whatsapp);
        screen.findViewById(R.id.btnShare).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        // Request code 1 is the one that onActivityResult rewards in the next test.
        assertEquals(1, sent.requestCode);
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("com.whatsapp", sent.intent.getPackage());
        assertEquals("text/plain", sent.intent.getType());
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.scratchcash.company"));
    }

    /**
     * Only request code 1 with RESULT_OK grants a card. A cancel shows no toast and leaves 30.
     * Code 2 with OK shows a toast but leaves 30. Code 1 with OK shows a second toast, sets
     * extraCoins to 1 and raises the count to 31.
     */
    @Test
    public void shareResultGivesOneCardOnlyForOkOnRequestOne() {
        UserInterface screen = open();
        int toasts = ShadowToast.shownToastCount();

        screen.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(text(screen, R.id.txtDayremaining).endsWith("... 30"));

        screen.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals("\u092a\u094d\u0932\u093f\u091c \u0936\u0947\u0905\u0930 \u0915\u093f\u091c\u093f\u090f",
                ShadowToast.getTextOfLatestToast());
        assertTrue(text(screen, R.id.txtDayremaining).endsWith("... 30"));

        screen.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(1, screen.extraCoins);
        assertTrue(text(screen, R.id.txtDayremaining).endsWith("... 31"));
    }

    @Test
    public void redeemShowsBalance() {
        UserInterface screen = open(5, 7);
        screen.findViewById(R.id.btnReedom).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(redeem.class.getName(), started.getComponent().getClassName());

        // Building the redeem screen from the started intent matches what the tap would start. It
        // reads the same table, so 5 + 7 shows as 12.
        redeem redeemScreen = Robolectric.buildActivity(redeem.class, started).setup().get();
        assertEquals("12", text(redeemScreen, R.id.txtBalance));
    }

    @Test
    public void backFinishesScreen() {
        UserInterface screen = open();
        // isFinishing turns true once finish has been called, so back must end the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
