/*
 * Stores scratch-card winnings and user names in a local SQLite database and picks random prize
 * amounts. onCreate builds three tables. insertTransaction stamps each amount with today's day,
 * month and year through Transaction. sumAmounts totals every stored amount as the balance, and
 * countTodayUnshared counts today's rows whose Shared flag is 0. rollWinAmount is static and
 * touches no database state; callers pass in the balance it should scale against.
 */
package com.galrabex.scratchcash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;
import java.util.Random;

public class EarnDatabaseHelper extends SQLiteOpenHelper {


    public EarnDatabaseHelper(Context context)
    {
        // Raising the schema version (11) makes onUpgrade run, which drops and rebuilds every
        // table, so all stored rows are lost.
        super(context,"earntoClick_db_6", null, 11);
    }


    // Smaller prizes as the balance grows; no win when the current second is a multiple of ten
    public static int rollWinAmount(boolean freeSlot, int availableCash){

        // nextInt(n) yields 0 to n-1, so each branch below returns 1 to n once the leading 1 is
        // added.
        final Random generator=new Random();

        Calendar now = Calendar.getInstance();
        // Seconds 0, 10, 20, 30, 40 and 50 give no prize, so six of every sixty seconds always
        // roll zero.
        int second=now.get(Calendar.SECOND);
        if(second%10==0)
            return 0;

        // freeSlot is checked before the balance bands and ignores the balance entirely. For
        // example, a balance of 2500 with freeSlot false reaches the third band and yields 1 to
        // 20, while a negative balance matches no band and reaches the final else.
        if(freeSlot)
            return 1+ generator.nextInt(29);
        else if(availableCash>=0 && availableCash<1000)
            return 1+ generator.nextInt(50);
        else if (availableCash>1000 && availableCash<2000)
            return 1+ generator.nextInt(30);
        else if (availableCash>2000 && availableCash<3000)
            return 1+ generator.nextInt(20);
        else if (availableCash>3000 && availableCash<4000)
            return 1+ generator.nextInt(10);
        else if (availableCash>4000 && availableCash<4500)
            return 1+ generator.nextInt(10);
        else if (availableCash>4500 && availableCash<5000)
            return 1+ generator.nextInt(5);
        else if (availableCash>=5000)
            return 1+ generator.nextInt(20);
        else
            return 1+ generator.nextInt(20);
    }

    /**
     * Walks every row of _transaction and adds up Amount; an empty table returns 0.
     */
    public int sumAmounts(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectedFields[] = {"Amount"};
        Cursor res =  db.query("_transaction",selectedFields,null,null,null,null,null);

        int sum=0;

        while (res.moveToNext()) {
            sum += res.getInt(res.getColumnIndex("Amount"));

        }
        res.close();
        return sum;
    }

    public int countTodayUnshared(){

        // The filter uses the current clock. Calendar.MONTH is zero-based (January is 0), which
        // matches what Transaction stores, so the _MONTH comparison lines up.
        Calendar transactionDate = Calendar.getInstance();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM _transaction where _YEAR=" +
                transactionDate.get(Calendar.YEAR) +
                "    and _DATE=" +
                transactionDate.get(Calendar.DAY_OF_MONTH)+
                "    and _MONTH="+
                transactionDate.get(Calendar.MONTH)+
                "    and Shared=0";
        final Cursor cursor = db.rawQuery(query, null);
        // Only the row count is needed, so the cursor is closed without reading any columns.
        int itemCount=cursor.getCount();
        cursor.close();
        return itemCount;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this again right after its drops without error.
        db.execSQL("CREATE TABLE IF NOT EXISTS userMaster(id INTEGER PRIMARY KEY AUTOINCREMENT,_Name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS _transaction (id INTEGER PRIMARY KEY AUTOINCREMENT,_DATE INTEGER ,_MONTH INTEGER ,_YEAR INTEGER ,Shared INTEGER ,Amount INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS _PayOutransaction (Id INTEGER )");


    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all three tables whatever oldVersion was, so no data carries across an upgrade.
        db.execSQL("DROP TABLE IF EXISTS userMaster");
        db.execSQL("DROP TABLE IF EXISTS _transaction");
        db.execSQL("DROP TABLE IF EXISTS _PayOutransaction");
        onCreate(db);

    }
    public long insertTransaction(int amount,int shared){
        // Transaction.create captures the date at the moment of this call; the amount written
        // below comes straight from the parameter.
        Transaction transaction= Transaction.create(amount,shared);

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Amount",amount);
        contentValues.put("_DATE",transaction.getDay());
        contentValues.put("_MONTH",transaction.getMonth());
        contentValues.put("_YEAR",transaction.getYear());
        contentValues.put("Shared",transaction.getShared());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Closing afterwards is
        // harmless because every method reopens through getWritableDatabase or
        // getReadableDatabase.
        long result = db.insert("_transaction", null, contentValues);
        db.close();
        return result;
    }

        /**
         * Adds one userMaster row per call without checking for an existing name, so repeated
         * submits store duplicates; returns the row id or -1.
         */
        public long insertUser(String name){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_Name",name);
        long result = db.insert("userMaster", null, contentValues);
        db.close();
        return result;
    }
}
