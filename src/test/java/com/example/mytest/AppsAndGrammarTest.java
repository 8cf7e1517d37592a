/*
 * Robolectric tests open the other-apps and grammar screens from the start screen and check what
 * they show under the default, German, Chinese and Russian locales. Each screen is reached as a
 * user would reach it: startMain builds the start screen, a menu button is clicked, and next
 * builds the activity that the click started. The apps checks read the RecyclerView rows and the
 * link intent each row fires. The grammar checks read the WebView's last loaded data, which page
 * decodes from Base64, and check the two steps back takes from a topic to the list and then out of
 * the screen.
 */
package com.example.mytest;

import static com.example.mytest.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Other apps and grammar. */
@RunWith(RobolectricTestRunner.class)
public class AppsAndGrammarTest {

    @Test
    public void otherAppsListsTheLinkedAppsInOrderAndOpensARowsLink() throws InterruptedException {
        MainActivityApps apps = openApps();
        assertEquals("Our other apps", ((TextView) apps.findViewById(R.id.textViewAppsTop)).getText().toString());
        // names joins the row texts with "|", so this one assertion checks the row count, the row
        // order and each name.
        assertEquals("Words Trainer|Phrasal Verbs|Tenses Test", names(apps));
        // Row 1 is the second row, so its button must open the second app's link asserted below.
        View row = row(apps, 1);
        assertNotNull(((ImageView) row.findViewById(R.id.imageView5)).getDrawable());
        row.findViewById(R.id.button35).performClick();
        // The click does not start a browser here; Robolectric only records the intent, and this
        // call reads that recorded intent.
        Intent view = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/apps/phrasal-verbs", view.getDataString());
    }

    @Test
    @Config(qualifiers = "de")
    public void otherAppsInALanguageWithoutAColumnAreNamedInEnglish() throws InterruptedException {
        // Under the German locale the rows carry the same English names as in the default-locale
        // test above.
        assertEquals("Words Trainer|Phrasal Verbs|Tenses Test", names(openApps()));
    }

    @Test
    @Config(qualifiers = "zh")
    public void otherAppsAndGrammarOpenForChineseWithoutAScript() throws InterruptedException {
        // A bare "zh" locale still opens both screens, and the grammar screen sets jazyk to
        // "zh-Hans".
        assertEquals("Our other apps", ((TextView) openApps().findViewById(R.id.textViewAppsTop)).getText().toString());
        assertEquals("zh-Hans", openGrammar().jazyk);
    }

    @Test
    public void grammarOpensATopicAndBackReturnsToTheListThenLeaves() throws InterruptedException {
        MainActivityGrammar grammar = openGrammar();
        RecyclerView list = grammar.findViewById(R.id.Myrecycler1);
        WebView web = grammar.findViewById(R.id.WebViewGram);
        // The English list holds three topics, and row 1, the second row, is the
        // possessive-pronoun topic checked below.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Possessive pronouns", ((TextView) row.findViewById(R.id.textView25)).getText().toString());
        // Opening a topic swaps the views: the WebView is shown and the list is hidden, not
        // removed.
        row.findViewById(R.id.button35).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(page(web).contains("<h2>Possessive pronouns</h2>"));

        // The first back press only switches from the topic page to the list, and the screen must
        // keep running. The second back press finishes the screen.
        grammar.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(grammar.isFinishing());
        grammar.onBackPressed();
        assertTrue(grammar.isFinishing());
    }

    @Test
    @Config(qualifiers = "ru")
    public void grammarListsTheTopicsOfTheDeviceLanguageAndAnUnknownTopicIsEmpty() throws InterruptedException {
        MainActivityGrammar grammar = openGrammar();
        // The Russian topic list is checked as a whole through List.toString, so the order of the
        // topics counts.
        assertEquals("[Личные местоимения, Притяжательные местоимения, Возвратные местоимения]", grammar.topics.toString());
        // openfinal(2) shows the topic listed second, so its number counts from 1. A number such
        // as 99 that matches no topic loads an empty page rather than failing.
        grammar.openfinal(2);
        assertTrue(page(grammar.webView).contains("<h2>Притяжательные местоимения</h2>"));
        grammar.openfinal(99);
        assertEquals("", page(grammar.webView));
    }

    private static MainActivityApps openApps() throws InterruptedException {
        MainActivity main = startMain();
        // button3 is the start screen's "Other apps" button. next also checks that the intent
        // names MainActivityApps.
        main.button3.performClick();
        return next(main, MainActivityApps.class);
    }

    private static MainActivityGrammar openGrammar() throws InterruptedException {
        MainActivity main = startMain();
        // button000 is the "Grammar" button on the start screen.
        main.button000.performClick();
        return next(main, MainActivityGrammar.class);
    }

    private static View row(MainActivityApps apps, int position) {
        // findViewHolderForAdapterPosition only returns holders for rows that are laid out. It
        // relies on setup() in next having laid out the list.
        return ((RecyclerView) apps.findViewById(R.id.Myrecycler2)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String names(MainActivityApps apps) {
        StringBuilder names = new StringBuilder();
        int count = ((RecyclerView) apps.findViewById(R.id.Myrecycler2)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // The "|" goes before every name except the first, so three rows give "A|B|C".
            names.append(i > 0 ? "|" : "").append(((TextView) row(apps, i).findViewById(R.id.textView25)).getText());
        }
        return names.toString();
    }

    private static String page(WebView web) {
        // Only the last loadData call is kept, and its data is decoded as Base64 and then as
        // UTF-8. A screen that loaded plain HTML, or loaded more than once, would make this helper
        // read something else.
        return new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
