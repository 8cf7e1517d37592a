/*
 * Reads grammar topics for one language from a read-only table. loadFiles lists the name and
 * number of each topic, and getText fetches the Text column of the topic with a given number. Both
 * methods filter by the language set in the constructor, open the database file themselves and
 * close it before returning, so they can be called in any order.
 */
package com.example.mytest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

class DataBaseHelperGrammar extends SQLiteOpenHelper {

    private static String dbname;
    private final String dbtable;
    private SQLiteDatabase myDataBase;
    private final Context mContext;
    private final ArrayList<String> names;
    private final ArrayList<Integer> numbers;
    private final String devicelang;

    DataBaseHelperGrammar(Context context, String name, String table, ArrayList<String> nam, ArrayList<Integer> num, String lang) {
        super(context, dbname, null, 1);
        this.mContext = context;
        names = nam;
        numbers = num;
        devicelang = lang;
        dbname = name;
        dbtable = table;
    }

    /**
     * Appends Name to names and Number to numbers for each row in the device language; index i in
     * both lists comes from the same row. Neither list is cleared first.
     */
    void loadFiles() {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        String sql = "SELECT * FROM [" + dbtable + "] WHERE [Language] IS ?";
        Cursor cursor = myDataBase.rawQuery(sql, new String[]{String.valueOf(devicelang)});
        while (cursor.moveToNext()) {
            String stroka = cursor.getString(cursor.getColumnIndex("Name"));
            names.add(stroka);
            numbers.add(cursor.getInt(cursor.getColumnIndex("Number")));
        }
        cursor.close();
        myDataBase.close();
    }

    String getText(Integer id) {
        // Stays empty when no row matches both the language and the number.
        String text = "";
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        String sql = "SELECT * FROM [" + dbtable + "] WHERE [Language] IS ? AND [Number] IS '" + id + "'";
        Cursor cursor = myDataBase.rawQuery(sql, new String[]{String.valueOf(devicelang)});
        // Each matching row overwrites text, so the last row in cursor order wins. For example,
        // rows with texts A then B return B.
        while (cursor.moveToNext()) {
            text = cursor.getString(cursor.getColumnIndex("Text"));
        }
        cursor.close();
        myDataBase.close();
        return text;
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
}
