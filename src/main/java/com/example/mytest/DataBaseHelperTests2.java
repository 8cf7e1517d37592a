/*
 * Reads and updates a purchase table and a per-lesson stats table laid out as rebuildTables
 * creates them. getPurchases returns the flag of each product identifier for one pack.
 * getStatsDetail returns the pack totals together with per-lesson lists. resetPurchase and
 * markPurchased set a product's flag to 0 or 1. Each method opens the database file itself and
 * closes it before returning.
 */
package com.example.mytest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;

class DataBaseHelperTests2 extends SQLiteOpenHelper {

    private static String dbname;
    private final String dbtablestat;
    private final String dbtablepurchase;
    private final Integer lessoninpack;
    private SQLiteDatabase myDataBase;
    private final Context mContext;

    DataBaseHelperTests2(Context context, String dbname2, String dbtablestat2, String dbtablepurchase2, Integer lessoninpack2) {
        super(context, dbname2, null, 1);
        this.mContext = context;
        dbname = dbname2;
        dbtablestat = dbtablestat2;
        dbtablepurchase = dbtablepurchase2;
        lessoninpack = lessoninpack2;
    }

    ArrayMap<String, Integer> getPurchases(Integer pack) {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        ArrayMap<String, Integer> purchases = new ArrayMap<>();

        String sql = "SELECT * FROM [" + dbtablepurchase + "] WHERE [pack] IS '" + pack + "'";
        Cursor cursor = myDataBase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String identificator = cursor.getString(cursor.getColumnIndex("identificator"));
            Integer isactive = cursor.getInt(cursor.getColumnIndex("kyplenoli"));
            // ArrayMap.put replaces an existing key, so a duplicate identificator keeps the flag
            // from its last row. A pack with no rows gives an empty map.
            purchases.put(identificator, isactive);
        }
        cursor.close();
        myDataBase.close();

        return purchases;
    }

    triplehelp2 getStatsDetail(Integer pack) {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        List<Integer> da = new ArrayList<>();
        List<Integer> net = new ArrayList<>();
        List<Integer> procent = new ArrayList<>();
        List<String> lesson = new ArrayList<>();
        int daitog = 0;
        int netitog = 0;
        int procentitog = 0;

        String sql = "SELECT * FROM [" + dbtablestat + "] WHERE [pack] IS '" + pack + "'";
        Cursor cursor = myDataBase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int dat = cursor.getInt(cursor.getColumnIndex("da"));
            int net2 = cursor.getInt(cursor.getColumnIndex("net"));
            int procent2 = cursor.getInt(cursor.getColumnIndex("procent"));
            String lesson2 = cursor.getString(cursor.getColumnIndex("lesson"));
            daitog = daitog + dat;
            netitog = netitog + net2;
            procentitog = procentitog + procent2;
            da.add(dat);
            net.add(net2);
            procent.add(procent2);
            // The four lists grow together, so index i in each one describes the same lesson row,
            // in cursor order.
            lesson.add(lesson2);
        }
        // Divides by lessoninpack, not by the number of rows found. For example, two lessons at
        // 100 and 50 with lessoninpack 3 give 150 / 3 = 50.
        procentitog = procentitog / lessoninpack;
        cursor.close();
        myDataBase.close();
        return new triplehelp2(daitog, netitog, procentitog, da, net, procent, lesson);
    }

    void resetPurchase(String identificator) {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        // Updates every row with this identificator in every pack. An unknown identificator
        // matches no row and changes nothing.
        myDataBase.execSQL("UPDATE [" + dbtablepurchase + "] SET [kyplenoli] = '0' WHERE [identificator] IS ?",
                new Object[]{String.valueOf(identificator)});
        myDataBase.close();
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void markPurchased(String identificator) {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        // After this update, getPurchases reports 1 for the identificator in every pack where it
        // appears.
        myDataBase.execSQL("UPDATE [" + dbtablepurchase + "] SET [kyplenoli] = '1' WHERE [identificator] IS ?",
                new Object[]{String.valueOf(identificator)});
        myDataBase.close();
    }
}
