package com.example.mytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the app's screens as the app joins them and waits for their work. */
final class Screens {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for 3 s of its clock, long enough for the views' animations. */
    static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Starts MainActivity and runs the main looper until its first-start setup has finished. */
    static MainActivity startMain() throws InterruptedException {
        return finishSetup(Robolectric.buildActivity(MainActivity.class).setup());
    }

    static MainActivity finishSetup(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity main = controller.get();
        long deadline = System.currentTimeMillis() + 60_000;
        while (main.progressBar.getVisibility() != View.GONE) {
            assertTrue("setup did not finish", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
        return main;
    }

    /** Starts the activity that from started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static SharedPreferences settings() {
        return app().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    static SQLiteDatabase tests() {
        return SQLiteDatabase.openDatabase(app().getDatabasePath("baseSQL_Tests.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    static void exec(String sql, Object... args) {
        SQLiteDatabase db = tests();
        db.execSQL(sql, args);
        db.close();
    }

    /** The first column of each row of a query on the tests database. */
    static List<String> column(String sql) {
        SQLiteDatabase db = tests();
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        db.close();
        return values;
    }
}
