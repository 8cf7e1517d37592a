/*
 * Builds and reads a progress database for test packs. rebuildTables wipes and recreates three
 * tables: lesson names mapped to question keywords, per-lesson da, net and procent counters
 * starting at 0, and one purchase flag per product identifier, also starting at 0. getStats later
 * sums the counters for a single pack. Each lesson name is the lesson prefix plus a running
 * number.
 */
package com.example.mytest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

class DataBaseHelperTests extends SQLiteOpenHelper {

    private static String dbname;
    private final String dbtable1;
    private final String dbtablestat;
    private final String dbtablepurchase;
    private final List<Integer> category;
    private final String lesson;
    private final Integer lessoninpack;
    private final Integer testovvlesson;
    private SQLiteDatabase myDataBase;
    private final Context mContext;

    DataBaseHelperTests(Context context, String dbname2, String dbtable1B, String dbtablestatB, String dbtablepurchaseB, List<Integer> categoryB, Integer lessoninpackB, Integer testovvlessonB, String lessonB) {
        super(context, dbname2, null, 1);
        this.mContext = context;
        dbname = dbname2;
        dbtable1 = dbtable1B;
        dbtablestat = dbtablestatB;
        dbtablepurchase = dbtablepurchaseB;
        category = categoryB;
        lessoninpack = lessoninpackB;
        testovvlesson = testovvlessonB;
        lesson = lessonB;
    }

    /**
     * keywords must hold at least category.size() * lessoninpack * testovvlesson entries, which
     * are used in order. identificator needs at least as many entries as identificatorname.
     * mContext must be a MainActivity because of the cast in the loop.
     */
    void rebuildTables(List<Integer> keywords, List<String> identificatorname, List<String> identificator) {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        // openOrCreateDatabase creates the file if it does not exist. The drops that follow
        // discard any existing stats and purchase flags.
        myDataBase = SQLiteDatabase.openOrCreateDatabase(myPath, null);
        myDataBase.execSQL("DROP TABLE IF EXISTS " + dbtable1);
        myDataBase.execSQL("DROP TABLE IF EXISTS " + dbtablestat);
        myDataBase.execSQL("DROP TABLE IF EXISTS " + dbtablepurchase);

        myDataBase.execSQL("CREATE TABLE " + dbtable1 + " (lesson TEXT, keyword INTEGER);");
        myDataBase.execSQL("CREATE TABLE " + dbtablestat + " (pack INTEGER, lesson TEXT, da INTEGER, net INTEGER, procent INTEGER);");
        myDataBase.execSQL("CREATE TABLE " + dbtablepurchase + " (pack INTEGER, identificator TEXT, kyplenoli INTEGER);");
        int lessontekush = 1;
        int iterator = 0;
        // All inserts go into one transaction, which is written only when setTransactionSuccessful
        // is followed by endTransaction.
        myDataBase.beginTransaction();
        for (int i = 0; i < identificatorname.size(); i++) {
            myDataBase.execSQL("INSERT INTO " + dbtablepurchase + " VALUES (?, ?, '0')",
                    new Object[]{String.valueOf(identificatorname.get(i)), String.valueOf(identificator.get(i))});
        }
        for (int i = 0; i < category.size(); i++) {
            int packnumber = category.get(i);
            for (int lessoninpacket = 0; lessoninpacket < lessoninpack; lessoninpacket++) {
                // Example: category [1, 2], lessoninpack 3 and lesson Lesson give pack 1 the names
                // Lesson 1 to Lesson 3 and pack 2 the names Lesson 4 to Lesson 6, because
                // lessontekush is never reset between packs.
                String lessonnumber = lesson + " " + lessontekush;
                myDataBase.execSQL("INSERT INTO " + dbtablestat + " VALUES ('" + packnumber + "', ?, '0', '0', '0')",
                        new Object[]{lessonnumber});
                for (int testnumber = 0; testnumber < testovvlesson; testnumber++) {
                    // iterator also keeps counting across packs and lessons. With testovvlesson
                    // 10, Lesson 2 gets the keywords at indexes 10 to 19.
                    int keyword = keywords.get(iterator);
                    myDataBase.execSQL("INSERT INTO " + dbtable1 + " VALUES (?, '" + keyword + "')",
                            new Object[]{lessonnumber});
                    iterator++;
                    ((MainActivity) mContext).changeprogress();
                }
                lessontekush++;
            }
        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }

    triplehelp getStats(Integer pack) {
        String myPath = mContext.getDatabasePath(dbname).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        int daitog = 0;
        int netitog = 0;
        int procentitog = 0;

        String sql = "SELECT * FROM [" + dbtablestat + "] WHERE [pack] IS '" + pack + "'";
        Cursor cursor = myDataBase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int da = cursor.getInt(cursor.getColumnIndex("da"));
            int net = cursor.getInt(cursor.getColumnIndex("net"));
            int procent = cursor.getInt(cursor.getColumnIndex("procent"));
            daitog = daitog + da;
            netitog = netitog + net;
            procentitog = procentitog + procent;
        }
        // Integer average over lessoninpack, truncated. For example, procent values 100, 50 and 1
        // with lessoninpack 3 sum to 151 and give 50. lessoninpack must not be 0.
        procentitog = procentitog / lessoninpack;
        cursor.close();
        myDataBase.close();
        return new triplehelp(daitog, netitog, procentitog);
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
