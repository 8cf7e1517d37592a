/*
 * Works on one lesson at a time, using tables laid out as rebuildTables creates them. getKeywords
 * returns the question keywords stored under a lesson name, and updateStat overwrites that
 * lesson's counters. Each call opens and closes the database file on its own.
 */
package com.example.mytest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class DataBaseHelperTests3 extends SQLiteOpenHelper {

    private static String dbname;
    private final String dbtable1;
    private final String dbtablestat;
    private SQLiteDatabase myDataBase;
    private final Context mContext;

    DataBaseHelperTests3(Context context, String dbname2, String dbtable1B, String dbtablestatB) {
        super(context, dbname2, null, 1);
        this.mContext = context;
        dbname = dbname2;
        dbtable1 = dbtable1B;
        dbtablestat = dbtablestatB;
    }

    List<Integer> getKeywords(String lesson) {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        List<Integer> questions = new ArrayList<>();

        // The lesson name must match exactly, for example Lesson 4. There is no ORDER BY, so
        // keywords come back in the order SQLite returns them, and an unknown name gives an empty
        // list.
        String sql = "SELECT * FROM [" + dbtable1 + "] WHERE [lesson] IS ?";
        Cursor cursor = myDataBase.rawQuery(sql, new String[]{String.valueOf(lesson)});
        while (cursor.moveToNext()) {
            Integer keyword = cursor.getInt(cursor.getColumnIndex("keyword"));
            questions.add(keyword);
        }
        cursor.close();
        myDataBase.close();

        return questions;
    }

    void updateStat(Integer da, Integer net, Integer procent, String lesson) {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        // Replaces the stored da, net and procent values instead of adding to them. The three
        // numbers are written into the SQL as quoted literals while the lesson name is bound as a
        // parameter, and every row with that lesson name is updated.
        myDataBase.execSQL("UPDATE [" + dbtablestat + "] SET [da] = '" + da + "', [net] = '" + net + "', [procent] = '" + procent + "' WHERE [lesson] IS ?",
                new Object[]{String.valueOf(lesson)});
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
}
