/*
 * Robolectric tests of the quiz screen (Main3Activity) cover how it scores answers, the stats it
 * writes to table_Stat and shows, the coloured summary left after the last question, and the
 * settings panel for text size, font and colours. The main test takes the expected questions from
 * the dictionary database through the keywords table_Tests lists for Lesson 1 in rowid order. It
 * answers the first three correctly and the rest wrongly, then follows the result back through
 * lessons and the start screen. The other tests store "chose" in settings and build Main3Activity
 * directly, because the quiz reads its lesson from that setting.
 */
package com.example.mytest;

import static com.example.mytest.LessonsTest.openLessons;
import static com.example.mytest.LessonsTest.tap;
import static com.example.mytest.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quiz and its display settings. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The button ids in the same order as the answer1 to answer4 columns, so button b must show
     * column b+1.
     */
    private static final int[] ANSWERS = {R.id.button31, R.id.button32, R.id.button33, R.id.button34};

    @Test
    public void aLessonsAnswersAreScoredSummedUpAndShownBackOnLessonsAndTheStartScreen() throws InterruptedException {
        MainActivity main = startMain();
        Main2Activity lessons = openLessons(main);
        tap(lessons.findViewById(R.id.expanding_list_main), 0);
        tap(lessons.findViewById(R.id.expanding_list_main), 1);
        Main3Activity quiz = next(lessons, Main3Activity.class);
        TextView question = quiz.findViewById(R.id.textViewEnd);
        TextView stat = quiz.findViewById(R.id.textViewStat);
        String summary = "";
        // Ordering by rowid gives the order in which the quiz asks the questions.
        List<String> keywords = column("SELECT keyword FROM table_Tests WHERE lesson = 'Lesson 1' ORDER BY rowid");
        for (int i = 0; i < 10; i++) {
            String[] row = dictionaryRow(keywords.get(i));
            // The right answer lies between the first and last "___" in en. For "I ___am___ here",
            // right is "am" and the question shows "I ______ here".
            String right = row[0].substring(row[0].indexOf("___") + 3, row[0].lastIndexOf("___"));
            String template = row[0].replace("___" + right + "___", "______");
            assertEquals(template, question.getText().toString());
            Button pick = null;
            for (int b = 0; b < 4; b++) {
                Button button = quiz.findViewById(ANSWERS[b]);
                assertEquals(row[b + 1], button.getText().toString());
                // For the first three questions this picks the button whose text is the right
                // answer. After that it picks a button whose text is wrong, and if several are
                // wrong the last one wins.
                if (button.getText().toString().equals(right) == (i < 3)) {
                    pick = button;
                }
            }
            String chosen = pick.getText().toString();
            pick.performClick();
            // Each answer adds a blank line and then either "+ " with the filled sentence, or "- "
            // with the chosen word followed by the right one in parentheses.
            summary += i < 3 ? "\n\n+ " + template.replace("______", right) : "\n\n- " + template.replace("______", chosen + " (" + right + ")");
            // After i+1 answers, three right and the rest wrong, with i=5: da=3, net=3, and the
            // percent is 60. The percent counts answered questions out of ten, not right ones.
            int da = Math.min(i + 1, 3);
            int net = Math.max(0, i - 2);
            assertEquals((i + 1) * 10 + "%     " + da + "/" + net, stat.getText().toString());
            assertEquals(List.of(da + " " + net + " " + (i + 1) * 10), column("SELECT da || ' ' || net || ' ' || procent FROM table_Stat WHERE lesson = 'Lesson 1'"));
        }
        // Once the last answer is given, every answer button is hidden and only the summary
        // remains.
        for (int id : ANSWERS) {
            assertEquals(View.GONE, quiz.findViewById(id).getVisibility());
        }
        assertEquals(summary, question.getText().toString());
        Spanned lines = (Spanned) question.getText();
        ForegroundColorSpan[] colours = lines.getSpans(0, lines.length(), ForegroundColorSpan.class);
        // The span at index 1 is the green of a right line. The last span is red and starts at the
        // last "- " line.
        assertEquals(app().getColor(R.color.green), colours[1].getForegroundColor());
        assertEquals(app().getColor(R.color.red), colours[colours.length - 1].getForegroundColor());
        assertEquals(lines.toString().lastIndexOf("- ") , lines.getSpanStart(colours[colours.length - 1]));

        // Back on Lessons, then on the start screen, each restarts and shows the result.
        lessons.onRestart();
        // onRestart on lessons starts a fresh copy, and next builds it to read the stored result.
        Main2Activity lessonsAgain = next(lessons, Main2Activity.class);
        // Group 0, child 0 is Lesson 1, which shows 100% with 3 right and 7 wrong.
        assertEquals("100%     3/7", ((TextView) lessonsAgain.adapter.getChildView(0, 0, false, null, null).findViewById(R.id.textViewMain2)).getText().toString());
        main.onRestart();
        Intent restart = shadowOf(main).getNextStartedActivity();
        // The start screen's group percent averages its ten lessons: (100 + 9×0)/10 = 10.
        // finishSetup waits for the restarted start screen's setup before reading it.
        assertEquals("10%     3/7", finishSetup(Robolectric.buildActivity(MainActivity.class, restart).setup()).coloredStatus.get(0).toString());
    }

    @Test
    public void thePercentRoundsDownAndAReplayOverwritesTheLessonsStats() throws InterruptedException {
        startMain();
        // This keeps only the first three rows of Lesson 1, so each answer is worth a third.
        exec("DELETE FROM table_Tests WHERE lesson = 'Lesson 1' AND rowid NOT IN (SELECT rowid FROM table_Tests WHERE lesson = 'Lesson 1' LIMIT 3)");
        // The stats are preset to a finished run so that the assertions can tell an overwrite from
        // an addition.
        exec("UPDATE table_Stat SET da = 3, net = 0, procent = 100 WHERE lesson = 'Lesson 1'");
        settings().edit().putString("chose", "Lesson 1").commit();
        Main3Activity quiz = Robolectric.buildActivity(Main3Activity.class).setup().get();
        quiz.findViewById(R.id.button31).performClick();
        TextView stat = quiz.findViewById(R.id.textViewStat);
        // One answer out of three is 100/3 = 33.3, which rounds down to 33%.
        assertTrue(stat.getText().toString().startsWith("33%     "));
        // da+net is 1 rather than 4 and the percent is 33, so starting the lesson again replaced
        // the earlier stats.
        assertEquals(List.of("1 33"), column("SELECT (da + net) || ' ' || procent FROM table_Stat WHERE lesson = 'Lesson 1'"));
    }

    @Test
    public void theSettingsPanelChangesTheQuestionsLookAndANewQuizKeepsIt() throws InterruptedException {
        startMain();
        settings().edit().putString("chose", "Lesson 1").commit();
        Main3Activity quiz = Robolectric.buildActivity(Main3Activity.class).setup().get();
        View panel = quiz.findViewById(R.id.linearLayoutEndSettings);
        View settingsButton = quiz.findViewById(R.id.imageButton);
        assertEquals(View.GONE, panel.getVisibility());
        settingsButton.performClick();
        assertTrue(panel.isShown());
        settingsButton.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        TextView question = quiz.findViewById(R.id.textViewEnd);
        // The default size is 16. Each press moves it by 2 within 10 to 40: 13 plus presses would
        // give 42 and stop at 40, and 16 minus presses would give 8 and stop at 10.
        assertEquals(16, textSize(question));
        for (int i = 0; i < 13; i++) {
            quiz.findViewById(R.id.buttonplus).performClick();
        }
        assertEquals(40, textSize(question));
        for (int i = 0; i < 16; i++) {
            quiz.findViewById(R.id.buttonminus).performClick();
        }
        assertEquals(10, textSize(question));
        // One step up from the floor of 10 gives 12, the size checked together with font 3 and
        // colour 3.
        quiz.findViewById(R.id.buttonplus).performClick();
        quiz.findViewById(R.id.buttonfont3).performClick();
        quiz.findViewById(R.id.buttoncolor3).performClick();
        assertLooks(question, 12, "font/f3.ttf", R.color.b3, R.color.t3);

        // A new quiz must load the stored size, font and colours and also give view5 the chosen
        // background colour.
        quiz = Robolectric.buildActivity(Main3Activity.class).setup().get();
        assertLooks(quiz.findViewById(R.id.textViewEnd), 12, "font/f3.ttf", R.color.b3, R.color.t3);
        assertEquals(app().getColor(R.color.b3), ((ColorDrawable) quiz.findViewById(R.id.view5).getBackground()).getColor());
    }

    private static int textSize(TextView view) {
        // The pixel size is divided by the display density to compare it with the sp values used
        // above.
        return Math.round(view.getTextSize() / view.getResources().getDisplayMetrics().density);
    }

    private static void assertLooks(TextView question, int size, String font, int background, int text) {
        assertEquals(size, textSize(question));
        // Robolectric's typeface shadow keeps the asset path that the font was loaded from as its
        // family name.
        assertEquals(font, shadowOf(question.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(app().getColor(background), ((ColorDrawable) question.getBackground()).getColor());
        assertEquals(app().getColor(text), question.getCurrentTextColor());
    }

    /** en and answer1..answer4 of a dictionary row. */
    private static String[] dictionaryRow(String keyword) {
        // The dictionary database is opened read-only and separately from the tests database that
        // Screens opens.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("baseSQL_Dictionary.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        String[] row = new String[5];
        try (Cursor cursor = db.rawQuery("SELECT en, answer1, answer2, answer3, answer4 FROM table_Dictionary WHERE keyword = ?", new String[]{keyword})) {
            // This expects the keyword to match a row. The five columns are then read in the order
            // the query names them.
            cursor.moveToNext();
            for (int i = 0; i < 5; i++) {
                row[i] = cursor.getString(i);
            }
        }
        db.close();
        return row;
    }
}
