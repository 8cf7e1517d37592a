/*
 * Tests of the rules behind the tests table that first start builds, of the tables it rebuilds,
 * and of the localized texts the start screen shows. Draws are checked through table_Tests
 * keywords in rowid order. One test fills MainActivity's dicttableids before its setup runs so
 * that the draw works from a larger pool.
 */
package com.example.mytest;

import static com.example.mytest.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The rules that test generation and the start screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class SetupRulesTest {

    @Test
    public void drawRepeatsNoIdWithinAPackAndTakesOnlyTheTwoViews() throws InterruptedException {
        startMain();
        List<String> keywords = column("SELECT keyword FROM table_Tests ORDER BY rowid");
        // Every window of 100 consecutive rows must hold 100 distinct keywords, so an id never
        // repeats within a run of 100.
        for (int i = 0; i + 100 <= keywords.size(); i++) {
            assertEquals("picks from " + i, 100, new HashSet<>(keywords.subList(i, i + 100)).size());
        }
        Set<String> drawn = new HashSet<>(keywords);
        // The default pool yields exactly 134 distinct keywords, and "901" is never among them.
        assertEquals(134, drawn.size());
        assertFalse(drawn.contains("901"));
    }

    @Test
    public void drawFromThreeThousandIdsOrMoreTakesEachIdOnce() throws InterruptedException {
        // The controller is built without setup so that ids can be added before onCreate reads
        // dicttableids.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        for (int id = 10_000; id < 13_000; id++) {
            controller.get().dicttableids.add(id);
        }
        finishSetup(controller.setup());
        // 3000 ids are added, from 10000 to 12999. The 3000 rows must then all have different
        // keywords, so each id is drawn once.
        assertEquals(3000, new HashSet<>(column("SELECT keyword FROM table_Tests")).size());
    }

    @Test
    public void rebuiltTablesRunLessonsOnAcrossPacksAndStartUnbought() throws InterruptedException {
        startMain();
        List<String> lessons = column("SELECT lesson FROM table_Stat WHERE pack = 10 ORDER BY rowid");
        // Lesson numbers run on across packs: pack 10 holds Lesson 11 to Lesson 20, and Lesson 300
        // has its 10 rows.
        assertEquals("Lesson 11", lessons.get(0));
        assertEquals("Lesson 20", lessons.get(9));
        assertEquals(10, column("SELECT keyword FROM table_Tests WHERE lesson = 'Lesson 300'").size());
        // table_Purchase has 31 rows with none marked as bought. Pack 6 is the all_lessons
        // product.
        assertEquals(List.of("31", "0"), column("SELECT count(*) FROM table_Purchase UNION ALL SELECT sum(kyplenoli) FROM table_Purchase"));
        assertEquals(List.of("all_lessons"), column("SELECT identificator FROM table_Purchase WHERE pack = 6"));

        // A pack's totals add up its lessons; its percent is the sum over all its 10 lessons, rounded down.
        exec("UPDATE table_Stat SET da = 8, net = 2, procent = 80 WHERE lesson = 'Lesson 1'");
        exec("UPDATE table_Stat SET da = 5, net = 5, procent = 55 WHERE lesson = 'Lesson 2'");
        // (80+55)/10 = 13.5, which rounds down to 13%. da is 8+5 and net is 2+5.
        assertEquals("13%     13/7", startMain().coloredStatus.get(0).toString());
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianTextsFallBackToEnglishWhereACellIsEmpty() throws InterruptedException {
        MainActivity main = startMain();
        assertEquals("Уроки", main.button1.getText().toString());
        assertEquals("Личные местоимения: подлежащее", main.testNames.get(0));
        // Category 29 has no Russian text, so its English name is used.
        assertEquals("Mixed pronouns 2", main.testNames.get(29));
        assertEquals("Уроки", main.localization.getLocalizedText("1"));
    }

    /**
     * Under German every text is English, the privacy button included.
     */
    @Test
    @Config(qualifiers = "de")
    public void aLanguageWithoutAColumnGetsEnglish() throws InterruptedException {
        MainActivity main = startMain();
        assertEquals("Lessons", main.button1.getText().toString());
        assertEquals("Subject pronouns", main.testNames.get(0));
        assertEquals("Accept", ((android.widget.TextView) main.findViewById(R.id.ButtonPolycy2)).getText().toString());
    }
}
