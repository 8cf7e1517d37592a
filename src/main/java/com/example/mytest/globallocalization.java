/*
 * Reads localized strings and a keyword list from a prebuilt SQLite file whose name and two table
 * names are passed in. The helper never creates or upgrades a schema, so the file must already be
 * at the app's database path, where copyAssetToDatabase puts it. Each query method opens the file
 * read-only by its path, reads from it and closes it again, instead of going through
 * getReadableDatabase.
 */
package com.example.mytest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class globallocalization extends SQLiteOpenHelper {

    private SQLiteDatabase myDataBase;
    private final Context mContext;
    private String lang;
    private final String dbname;
    private final String dbtable;
    private final String dbtable2;

    globallocalization(Context context, String loc, String dbn, String tst, String tst2) {
        super(context, dbn, null, 1);
        this.mContext = context;
        lang = loc;
        dbname = dbn;
        dbtable = tst;
        dbtable2 = tst2;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs only when the helper opens the database through its own getters; the direct
     * openDatabase calls below do not trigger it.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }

    String getLocalizedText(String getkeyword) {
        //Open the database
        myDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(dbname).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        String localization = "";
        String query = "SELECT * FROM [" + dbtable + "] WHERE [keyword] = ?";
        Cursor localizationcursor = myDataBase
                .rawQuery(query,
                        new String[]{String.valueOf(getkeyword)});
        // If several rows match, the last one wins; if none match, the result stays the empty
        // string. Language columns are named by code, so for lang "de" a row with de null and en
        // "Hello" yields "Hello".
        while (localizationcursor.moveToNext()) {
            if (localizationcursor.getColumnIndex(lang) == -1) {
                // This changes the field itself, so every later call on this helper also reads the
                // en column.
                lang = "en";
            }
            localization = localizationcursor.getString(localizationcursor
                    .getColumnIndex(lang));
            if (localization == null) {
                localization = localizationcursor.getString(localizationcursor
                        .getColumnIndex("en"));
            }
        }
        localizationcursor.close();
        myDataBase.close();
        return localization;
    }

    List<List<String>> getKeywordLists() {
        // Returns two parallel lists in keyword order: index 0 holds the keywords and index 1
        // holds the inapppurchaseand value from the same row.
        List<List<String>> keys = new ArrayList<>();
        List<String> keywords = new ArrayList<>();
        List<String> inapps = new ArrayList<>();
        myDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(dbname).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor localizationcursor = myDataBase.rawQuery( "SELECT * FROM [" + dbtable2 + "] ORDER BY [keyword]",null);
        while (localizationcursor.moveToNext()) {
            keywords.add(localizationcursor.getString(localizationcursor.getColumnIndex("keyword")));
            inapps.add(localizationcursor.getString(localizationcursor.getColumnIndex("inapppurchaseand")));
        }
        localizationcursor.close();
        myDataBase.close();
        keys.add(keywords);
        keys.add(inapps);
        return keys;
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }
}
