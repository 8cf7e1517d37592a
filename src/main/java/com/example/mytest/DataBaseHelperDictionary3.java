/*
 * Looks up one keyword in a read-only table and returns the English word with its four answer
 * options as a new list. Each call opens the file, reads the matching rows and closes the file
 * again.
 */
package com.example.mytest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class DataBaseHelperDictionary3 extends SQLiteOpenHelper {

    private static String dbname;
    private final String dbtable;
    private SQLiteDatabase myDataBase;
    private final Context mContext;

    DataBaseHelperDictionary3(Context context, String dbname2, String dbtable2) {
        super(context, dbname2, null, 1);
        this.mContext = context;
        dbname = dbname2;
        dbtable = dbtable2;
    }

    List<String> getWordsForKeyword(Integer keyword) {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        // The keyword goes into the SQL as a quoted literal, so a null Integer becomes the text
        // null.
        String sql = "SELECT * FROM [" + dbtable + "] WHERE [keyword] IS '" + keyword + "'";
        Cursor cursor = myDataBase.rawQuery(sql, null);

        List<String> answers = new ArrayList<>();

        // Each matching row adds five entries in a fixed order: en, then answer1 to answer4. One
        // row gives a list of 5 with the en value at index 0, two rows give 10, and no matching
        // row gives an empty list.
        while (cursor.moveToNext()) {
            answers.add(cursor.getString(cursor.getColumnIndex("en")));
            answers.add(cursor.getString(cursor.getColumnIndex("answer1")));
            answers.add(cursor.getString(cursor.getColumnIndex("answer2")));
            answers.add(cursor.getString(cursor.getColumnIndex("answer3")));
            answers.add(cursor.getString(cursor.getColumnIndex("answer4")));
        }
        cursor.close();
        myDataBase.close();
        return answers;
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
