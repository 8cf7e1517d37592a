/*
 * Loads an app list from a prebuilt SQLite file into three lists the caller supplies: the display
 * name in the device language, the link, and the decoded picture. The constructor only stores the
 * file name, table, target lists and language. loadItems then opens the file read-only, walks
 * every row ordered by number, and appends to all three lists together, so index i in each list
 * comes from the same row.
 */
package com.example.mytest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.util.List;

class DataBaseHelperApps extends SQLiteOpenHelper {

    /**
     * Static, so every instance shares it: each constructor call replaces it, and loadItems opens
     * whichever file name was set last.
     */
    private static String dbname;
    private final String dbtable;
    private SQLiteDatabase myDataBase;
    private final Context mContext;
    private String devicelang;
    private final List<String> childs;
    private final List<String> childs2;
    private final List<Bitmap> childs3;

    DataBaseHelperApps(Context context, String lang, String name, String table, List<String> nam, List<String> lin, List<Bitmap> pic) {
        super(context, dbname, null, 1);
        this.mContext = context;
        dbname = name;
        dbtable = table;
        childs = nam;
        childs2 = lin;
        childs3 = pic;
        devicelang = lang;
    }

    void loadItems() {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        String sql = "SELECT * FROM [" + dbtable + "] ORDER BY [number]";
        Cursor cursor = myDataBase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Fall back to English when the table has no column for the device language
            if (cursor.getColumnIndex(devicelang) == -1) {
                // Changes the field itself, so later rows and later calls on this instance read
                // the en column.
                devicelang = "en";
            }
            String name = cursor.getString(cursor.getColumnIndex(devicelang));
            String link = cursor.getString(cursor.getColumnIndex("link"));
            // Rows whose name is net or whose link is null add nothing to any of the three lists,
            // which keeps the lists the same length.
            if (!name.equals("net") && link != null) {
                byte[] imageBytes = cursor.getBlob(cursor.getColumnIndex("pics"));
                ByteArrayInputStream imageStream = new ByteArrayInputStream(imageBytes);
                // decodeStream returns null for bytes it cannot decode, and that null is still
                // appended to childs3.
                Bitmap image = BitmapFactory.decodeStream(imageStream);
                childs.add(name);
                childs2.add(link);
                childs3.add(image);
            }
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
