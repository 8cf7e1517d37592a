/*
 * Collects keyword numbers from a read-only dictionary table into a list the caller supplies. Only
 * rows whose view column matches one of the two values given to the constructor are kept. loadKeys
 * appends without clearing the list and closes the file before it returns.
 */
package com.example.mytest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

class DataBaseHelperDictionary extends SQLiteOpenHelper {

    private static String dbname;
    private final String dbtable;
    private SQLiteDatabase myDataBase;
    private final Context mContext;
    private final String viewruslan;
    private final String viewruslan2;
    private final List<Integer> allkeys;

    DataBaseHelperDictionary(Context context, String dbname2, String dbtable2, List<Integer> allkeys2, String viewruslan2, String viewruslan3) {
        super(context, dbname2, null, 1);
        this.mContext = context;
        dbname = dbname2;
        dbtable = dbtable2;
        allkeys = allkeys2;
        viewruslan = viewruslan2;
        this.viewruslan2 = viewruslan3;
    }

    void loadKeys() {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        String sql = "SELECT * FROM [" + dbtable + "] WHERE [view] IS ? OR [view] IS ?";
        // String.valueOf turns a null view value into the text null, so a null field matches rows
        // whose view holds that text, not SQL NULL.
        Cursor cursor = myDataBase.rawQuery(sql, new String[]{String.valueOf(viewruslan), String.valueOf(viewruslan2)});
        while (cursor.moveToNext()) {
            Integer key = cursor.getInt(cursor.getColumnIndex("keyword"));
            // Keys are appended in cursor order. The query has no ORDER BY, so that order is
            // whatever SQLite returns.
            allkeys.add(key);
        }
        cursor.close();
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
