/*
 * Robolectric tests of EarnDatabaseHelper running against real SQLite in the test application.
 * They check the top prize the roll can give in each balance band, the count of today's unshared
 * rows, the summed balance, and what onUpgrade leaves behind.
 */
package com.galrabex.scratchcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EarnDatabaseHelperTest {
    private final EarnDatabaseHelper helper = new EarnDatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void rollWinAmountBandsFollowBalance() throws InterruptedException {
        // Seconds that are multiples of ten roll 0: start where the next such second is far off.
        while (Calendar.getInstance().get(Calendar.SECOND) % 10 == 0
                || Calendar.getInstance().get(Calendar.SECOND) % 10 == 9)
            Thread.sleep(100);
        // {balance, highest prize, 1 for a free slot}
        int[][] bands = {{0, 50, 0}, {1000, 20, 0}, {1500, 30, 0}, {2500, 20, 0},
                {3500, 10, 0}, {4200, 10, 0}, {4700, 5, 0}, {6000, 20, 0}, {4700, 29, 1}};
        // Each band is rolled 3000 times so that its top prize almost surely turns up. Every roll
        // must be at least 1, and the highest must equal the band's figure exactly. For example,
        // at balance 1500 no roll may pass 30 and some roll must reach it, while at 4700 the free
        // slot lifts the top from 5 to 29.
        for (int[] band : bands) {
            int highest = 0;
            for (int roll = 0; roll < 3000; roll++) {
                int prize = EarnDatabaseHelper.rollWinAmount(band[2] == 1, band[0]);
                assertTrue(prize >= 1);
                highest = Math.max(highest, prize);
            }
            assertEquals("balance " + band[0] + ", free slot " + band[2], band[1], highest);
        }
    }

    /**
     * Three rows are inserted, and only the first should be counted. The second is inserted with 1
     * in its second argument. The third is written straight into the table with a one-based month,
     * so its date can never match today as the helper compares it.
     */
    @Test
    public void todayUnsharedCountsOnlyTodaysUnsharedRows() {
        helper.insertTransaction(4, 0);
        helper.insertTransaction(6, 1);
        Calendar today = Calendar.getInstance();
        ContentValues oneBasedMonth = new ContentValues();
        oneBasedMonth.put("Amount", 8);
        oneBasedMonth.put("_DATE", today.get(Calendar.DAY_OF_MONTH));
        oneBasedMonth.put("_MONTH", today.get(Calendar.MONTH) + 1);
        oneBasedMonth.put("_YEAR", today.get(Calendar.YEAR));
        oneBasedMonth.put("Shared", 0);
        helper.getWritableDatabase().insert("_transaction", null, oneBasedMonth);

        // The sum ignores date and the shared flag: 4 + 6 + 8 = 18.
        assertEquals(1, helper.countTodayUnshared());
        assertEquals(18, helper.sumAmounts());
    }

    /**
     * onUpgrade is called directly from version 11 to 12 on the open database. queryNumEntries
     * throws if a table is missing, so each table must exist again and be empty afterwards. This
     * includes _PayOutransaction, which this test never filled.
     */
    @Test
    public void upgradeErasesNamesAndTransactions() {
        helper.insertUser("Asha");
        helper.insertTransaction(5, 0);
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, 11, 12);

        assertEquals(0, DatabaseUtils.queryNumEntries(db, "userMaster"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "_transaction"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "_PayOutransaction"));
    }
}
