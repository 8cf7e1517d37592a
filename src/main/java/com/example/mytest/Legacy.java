/*
 * Reads localized text and pictures by keyword from an existing SQLite file in the app's database
 * directory, opening it read-only directly instead of through the helper's open calls. The schema
 * hooks do nothing, so the file must already hold a keyword column, per-language text columns and
 * a pics blob column. queryText needs openDataBase first, while queryPicture opens the file on
 * demand.
 */
package com.example.mytest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

public class Legacy extends SQLiteOpenHelper {

    private final Context mContext;
    private SQLiteDatabase myDataBase;
    private String dbname;
    private String dbtable;
    private String lang;

    Legacy(Context context, String lang, String dbname, String dbtable) {
        super(context, dbname, null, 1);
        this.mContext = context;
        this.lang=lang;
        this.dbname=dbname;
        this.dbtable=dbtable;
    }

    void openDataBase() {
        String myPath  = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    String queryText (String q) {
        // The table name is spliced in inside brackets, while the keyword is bound as a parameter.
        String sql="SELECT * FROM ["+dbtable+"] WHERE [keyword] = ?";

        Cursor c=myDataBase.rawQuery(sql,new String[]{String.valueOf(q)});
        String text="";

        // Each matching row overwrites text, so the last row wins; with no match the result stays
        // the empty string.
        while(c.moveToNext()) {
            // если столбца нужного языка нет, берётся английский
            if (c.getColumnIndex(lang) == -1)
                lang = "en";

            // The English fallback above is written into the lang field, so later calls on this
            // helper also read en; a null cell in the chosen column falls back to en for that row
            // only.
            text = c.getString(c.getColumnIndex(lang));
            if (text == null)
                text = c.getString(c.getColumnIndex("en"));

        }

        c.close();

        return text;
    }

    Bitmap queryPicture (String q) {
        byte[] blob = null;
        Bitmap bitmap = null;

        // Unlike queryText, this opens the file itself when openDataBase was not called.
        if (myDataBase == null) {
            String myPath  = mContext.getDatabasePath(dbname).getPath();
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }

        String sql="SELECT [pics] FROM ["+dbtable+"] WHERE [keyword] = ?";

        Cursor c=myDataBase.rawQuery(sql,new String[]{String.valueOf(q)});
        while(c.moveToNext()) {
            blob = c.getBlob(c.getColumnIndex("pics"));
            // The last matching row wins; with no match the method returns null.
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(blob));
        }

        c.close();
        return bitmap;
    }

    @Override
    public synchronized void close() {
        if(myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) { }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
            // Runs only for databases opened through the helper; myDataBase is opened directly and
            // never passes through here.
            db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

}
