/*
 * Robolectric tests of the start screen (MainActivity) cover the privacy notice, the versioned
 * building of the tables, the categories and bottom pictures that change on a timer, and the menu.
 * The timing test measures from the wall clock at the moment setup finishes. It sleeps to fixed
 * offsets and then runs the looper's clock forward with animate so that the view animations can
 * end. assertShows ties the category index to a picture resource, to testNames and to the
 * localized text key, so all three must move together.
 */
package com.example.mytest;

import static com.example.mytest.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** First start and privacy notice, test generation, start screen, menu. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void noticeShowsUntilAcceptedAndNotOnTheNextStart() throws InterruptedException {
        MainActivity main = startMain();
        View frame = main.findViewById(R.id.FramePolycy1);
        assertTrue(frame.isShown());
        assertEquals("Privacy notice", ((TextView) main.findViewById(R.id.textViewPolycy1)).getText().toString());
        TextView text = main.findViewById(R.id.textViewPolycy2);
        assertTrue(text.getText().toString().startsWith("Your lesson results"));
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0];
        // A click on the notice's link must fire a VIEW intent for that same URL.
        link.onClick(text);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link.getURL(), view.getDataString());

        TextView accept = main.findViewById(R.id.ButtonPolycy2);
        assertEquals("Accept", accept.getText().toString());
        accept.performClick();
        assertEquals(View.GONE, frame.getVisibility());
        // Accepting hides the notice and stores polycy=1 in prefspolycy, which a later start reads
        // to skip the notice.
        assertEquals(1, app().getSharedPreferences("prefspolycy", Context.MODE_PRIVATE).getInt("polycy", 0));

        assertEquals(View.GONE, startMain().findViewById(R.id.FramePolycy1).getVisibility());
    }

    @Test
    public void setupBuildsTheTablesOnceForEachSqlVersion() throws InterruptedException {
        MainActivity main = startMain();
        String sql = app().getString(R.string.sql);
        // sqlcheck keeps the R.string.sql value of the last build, and a start rebuilds the tables
        // only when that value differs.
        assertEquals(sql, settings().getString("sqlcheck", ""));
        assertEquals("100%", main.textView3.getText().toString());
        List<String> keywords = column("SELECT keyword FROM table_Tests");
        assertEquals(3000, keywords.size());

        // The same version keeps the tables; another one rebuilds them.
        exec("UPDATE table_Stat SET da = 7 WHERE lesson = ?", "Lesson 1");
        startMain();
        // The same version keeps both the drawn keywords and the stats that were edited.
        assertEquals(keywords, column("SELECT keyword FROM table_Tests"));
        assertEquals("7", column("SELECT da FROM table_Stat WHERE lesson = 'Lesson 1'").get(0));

        // Any other stored value counts as a different version. The rebuild resets the stats and
        // draws the keywords again.
        settings().edit().putString("sqlcheck", "older").commit();
        startMain();
        assertEquals(sql, settings().getString("sqlcheck", ""));
        assertEquals("0", column("SELECT da FROM table_Stat WHERE lesson = 'Lesson 1'").get(0));
        assertNotEquals(keywords, column("SELECT keyword FROM table_Tests"));
    }

    @Test
    public void startScreenShowsACategoryAndStepsOnUntilAnArrowIsPressed() throws InterruptedException {
        long created = System.currentTimeMillis();
        MainActivity main = startMain();
        long ready = System.currentTimeMillis();
        // textView3 showed the setup progress, which reads "100%" and is then hidden.
        assertEquals(View.GONE, main.textView3.getVisibility());
        assertEquals("Lessons", main.button1.getText().toString());
        assertEquals("Grammar", main.button000.getText().toString());
        assertEquals("Other apps", main.button3.getText().toString());
        assertTrue(main.button3.isShown() && main.buttonleft.isShown() && main.buttonright.isShown());
        animate();
        int first = main.topIndex;
        assertShows(main, first);
        ForegroundColorSpan[] colours = ((Spanned) main.textView2.getText()).getSpans(0, main.textView2.length(), ForegroundColorSpan.class);
        // In the stats text of the first category, spans 1 and 2 are green and red.
        assertEquals(app().getColor(R.color.green), colours[1].getForegroundColor());
        assertEquals(app().getColor(R.color.red), colours[2].getForegroundColor());
        // The picture's resource name has a three-letter prefix, so substring(3) gives its number;
        // for example, "fon02" gives 2.
        int bottom = Integer.parseInt(app().getResources().getResourceEntryName(drawableId(main.imageView2)).substring(3));

        // By the wall clock, the category steps on every 5 s and the bottom picture every 10 s;
        // the arrows wrap around and stop the automatic steps.
        sleepUntil(ready + 6_500);
        // At about 6.5 s after setup, one 5 s step has run, so the index has moved on by one and
        // wrapped at 30.
        animate();
        assertShows(main, (first + 1) % 30);
        // The index is set to 0 to test the wrap: left from 0 goes to 29, and right from 29 goes
        // back to 0.
        main.topIndex = 0;
        main.buttonleft.performClick();
        assertShows(main, 29);
        main.buttonright.performClick();
        assertShows(main, 0);
        sleepUntil(ready + 11_000);
        animate();
        // After the arrows were used the category stays at 0, but at 10 s the picture still moves
        // on by one. It cycles from 4 back to 1, so 4 leads to fon01.
        assertShows(main, 0);
        assertEquals("fon0" + (bottom % 4 + 1), app().getResources().getResourceEntryName(drawableId(main.imageView2)));
    }

    @Test
    public void theCategoryAndPictureStepsStopWhenTheStartScreenIsDestroyed() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = finishSetup(controller);
        long ready = System.currentTimeMillis();
        // Once the activity is destroyed, neither index may change, even after both the 5 s and 10
        // s steps have passed.
        controller.pause().stop().destroy();
        int top = main.topIndex;
        int bottom = main.bottomIndex;
        sleepUntil(ready + 11_000);
        assertEquals(top, (int) main.topIndex);
        assertEquals(bottom, (int) main.bottomIndex);
    }

    @Test
    public void menuButtonsOpenLessonsGrammarAndOtherApps() throws InterruptedException {
        MainActivity main = startMain();
        main.button1.performClick();
        // Each button starts its own screen. The three intents are read one by one in the order
        // they were sent.
        assertEquals(Main2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.button000.performClick();
        assertEquals(MainActivityGrammar.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.button3.performClick();
        assertEquals(MainActivityApps.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertShows(MainActivity main, int index) {
        // Category i uses the picture numbered i+9 in four digits and the text key i+9. Category
        // 0, for example, uses piclist0009 and key "9".
        assertEquals(String.format("piclist%04d", index + 9), app().getResources().getResourceEntryName(drawableId(main.imageView)));
        assertEquals(main.testNames.get(index), main.textView.getText().toString());
        assertEquals(main.localization.getLocalizedText(String.valueOf(index + 9)), main.textView.getText().toString());
        assertEquals("0%     0/0", main.textView2.getText().toString());
    }

    private static void sleepUntil(long time) throws InterruptedException {
        // The wait is never negative if the time has already passed. idle then runs the tasks that
        // came due.
        Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
        idle();
    }
}
