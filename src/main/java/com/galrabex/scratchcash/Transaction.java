/*
 * Holds one winning together with the date it was created. create reads a single Calendar
 * instance, so day, month and year all come from the same moment. Month is zero-based, following
 * Calendar. The amount is stored but has no getter, so EarnDatabaseHelper writes the amount from
 * its own parameter.
 */
package com.galrabex.scratchcash;

import java.util.Calendar;

public class Transaction {
    private int day, month, year, shared,amount;

    public static Transaction create(int amount, int shared){
        Transaction transaction = new Transaction();
        Calendar transactionDate = Calendar.getInstance();
        transaction.day=transactionDate.get(Calendar.DAY_OF_MONTH);
        transaction.month=transactionDate.get(Calendar.MONTH);
        transaction.year=transactionDate.get(Calendar.YEAR);
        transaction.amount=amount;
        transaction.shared=shared;
        return transaction;
    }

    public int getDay(){
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getShared() {
        return shared;
    }
}
