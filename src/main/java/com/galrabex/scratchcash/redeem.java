/*
 * Inflates the redeem layout, opens a database helper of its own and writes the helper's summed
 * transaction amounts into the balance view as a decimal string.
 */
package com.galrabex.scratchcash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.scratchcash.company.R;

/**
 * Redeem screen: shows the coin balance, the sum of all stored transactions.
 */
public class redeem extends AppCompatActivity {
    TextView balanceText;
    EarnDatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem);
        dbHelper=new EarnDatabaseHelper(this);
        balanceText=findViewById(R.id.txtBalance);
        // The balance is set only here, so it does not change while this screen stays open.
        balanceText.setText(String.valueOf(dbHelper.sumAmounts()));
    }
}
