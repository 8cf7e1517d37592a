/*
 * Robolectric tests of the lessons screen (Main2Activity) cover its expandable list of categories,
 * the stats in each row, its billing paths and the quiz's ad rule. BillingClient.OWNED_PURCHASES
 * stands for the purchases the store reports. forgetPurchases clears it after every test because
 * the static list would otherwise carry into the next test. Tests write stats or purchases before
 * calling openLessons, which waits for the list's adapter. They then tap flat list positions and
 * read the "chose" and "kyplenlipack" settings that the taps write, or the table_Purchase rows
 * that billing marks. A shown ad is detected when the application's interstitialAd field holds a
 * new object.
 */
package com.example.mytest;

import static com.example.mytest.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lessons, purchases and ads. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    @After
    public void forgetPurchases() {
        BillingClient.OWNED_PURCHASES.clear();
    }

    @Test
    public void lessonsExpandIntoTheirLessonsAndOpenTheChosenOne() throws InterruptedException {
        Main2Activity lessons = openLessons(startMain());
        ExpandableListView list = lessons.findViewById(R.id.expanding_list_main);
        // 30 category groups. A row's stats read "percent, five spaces, da/net", so a fresh row
        // shows "0%     0/0".
        assertEquals(30, list.getExpandableListAdapter().getGroupCount());
        assertRow(lessons.adapter.getGroupView(29, false, null, list), "Mixed pronouns 2", "0%     0/0");

        // With every group collapsed, flat position 29 is group 29 itself, so this tap expands it
        // and the next tap on 29 collapses it.
        tap(list, 29);
        assertTrue(list.isGroupExpanded(29));
        assertEquals(10, list.getExpandableListAdapter().getChildrenCount(29));
        // The last group's tenth child is Lesson 300, which is consistent with 30 groups of 10
        // lessons.
        assertRow(lessons.adapter.getChildView(29, 9, true, null, list), "Lesson 300", "0%     0/0");
        tap(list, 29);
        assertFalse(list.isGroupExpanded(29));

        // Group 0 sits at flat 0 and group 1 at flat 1, so once group 1 is expanded its children
        // take flats 2 to 11. Flat 3 is therefore its second child, Lesson 12.
        tap(list, 1);
        tap(list, 3);
        assertEquals("Lesson 12", settings().getString("chose", null));
        // With nothing bought, choosing a lesson stores false for kyplenlipack, and next checks
        // that the quiz was started.
        assertFalse(settings().getBoolean("kyplenlipack", true));
        next(lessons, Main3Activity.class);
    }

    @Test
    @Config(qualifiers = "zh")
    public void lessonsAndTheQuizOpenForChineseWithoutAScript() throws InterruptedException {
        Main2Activity lessons = openLessons(startMain());
        ExpandableListView list = lessons.findViewById(R.id.expanding_list_main);
        assertRow(lessons.adapter.getGroupView(29, false, null, list), "Mixed pronouns 2", "0%     0/0");
        tap(list, 1);
        tap(list, 3);
        next(lessons, Main3Activity.class);
    }

    @Test
    public void lessonsShowEachLessonsStatsAndTheirTotals() throws InterruptedException {
        MainActivity main = startMain();
        exec("UPDATE table_Stat SET da = 8, net = 2, procent = 80 WHERE lesson = 'Lesson 11'");
        exec("UPDATE table_Stat SET da = 5, net = 5, procent = 55 WHERE lesson = 'Lesson 12'");
        Main2Activity lessons = openLessons(main);
        ExpandableListView list = lessons.findViewById(R.id.expanding_list_main);
        // Group 1 adds up its lessons: da 8+5=13 and net 2+5=7. Its percent sums all ten lessons,
        // (80+55)/10=13.5, which rounds down to 13.
        assertRow(lessons.adapter.getGroupView(1, false, null, list), "Object pronouns", "13%     13/7");
        assertRow(lessons.adapter.getChildView(1, 0, false, null, list), "Lesson 11", "80%     8/2");
        assertRow(lessons.adapter.getChildView(1, 1, false, null, list), "Lesson 12", "55%     5/5");
    }

    @Test
    public void buyAllRunsTheBillingFlowWhichSellsNothing() throws InterruptedException {
        Main2Activity lessons = openLessons(startMain());
        lessons.buyBtn.performClick();
        // The progress bar stays visible while the billing flow is pending and is hidden once the
        // main looper has run the result.
        assertEquals(View.VISIBLE, lessons.pb.getVisibility());
        idle();
        assertEquals(View.GONE, lessons.pb.getVisibility());
        // sum() comes back through getString, which is why the result is the text "0". No row was
        // marked as bought.
        assertEquals(List.of("0"), column("SELECT sum(kyplenoli) FROM table_Purchase"));
        assertTrue(lessons.buyBtn.isShown());
    }

    @Test
    public void ownedPurchasesAreMarkedOrResetAndRestartTheScreen() throws InterruptedException {
        MainActivity main = startMain();
        // One purchase is PURCHASED and the other has state 2, and only the PURCHASED one is
        // expected to be marked in table_Purchase.
        BillingClient.OWNED_PURCHASES.add(new Purchase("pack_10", Purchase.PurchaseState.PURCHASED));
        BillingClient.OWNED_PURCHASES.add(new Purchase("pack_11", 2));
        Main2Activity lessons = openLessons(main);
        assertEquals(List.of("pack_10"), column("SELECT identificator FROM table_Purchase WHERE kyplenoli = 1"));
        // After marking an owned purchase, lessons finishes and starts itself again. The restarted
        // copy finds nothing new to change and stays open.
        assertTrue(lessons.isFinishing());
        Main2Activity restarted = next(lessons, Main2Activity.class);
        assertFalse(restarted.isFinishing());

        BillingClient.OWNED_PURCHASES.clear();
        // With the list now empty, the mark is cleared back to 0, and the screen again restarts
        // itself to show the change.
        Main2Activity again = openLessons(main);
        assertEquals(List.of("0"), column("SELECT sum(kyplenoli) FROM table_Purchase"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aCompletedPurchaseIsMarkedAcknowledgedAndEndsTheAds() throws InterruptedException {
        MainActivity main = startMain();
        Main2Activity lessons = openLessons(main);
        Purchase all = new Purchase("all_lessons", Purchase.PurchaseState.PURCHASED);
        BillingClient.OWNED_PURCHASES.add(all);
        // The update is fed in directly, as the billing library would deliver it. The purchase is
        // also put in OWNED_PURCHASES so that later queries report it as owned.
        lessons.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), List.of(all));
        idle();
        assertEquals(View.GONE, lessons.buyBtn.getVisibility());
        assertTrue(all.isAcknowledged());
        assertEquals(List.of("all_lessons"), column("SELECT identificator FROM table_Purchase WHERE kyplenoli = 1"));

        globaladmob app = (globaladmob) app();
        // The field is cleared so that a non-null value afterwards would show that the bought
        // screen loaded a new ad.
        app.interstitialAd = null;
        Main2Activity bought = openLessons(main);
        assertEquals(View.GONE, bought.buyBtn.getVisibility());
        assertNull(app.interstitialAd);
        // Flat 0 expands group 0, and flat 1 is then its first child, Lesson 1, which counts as
        // bought once all_lessons is owned.
        tap(bought.findViewById(R.id.expanding_list_main), 0);
        tap(bought.findViewById(R.id.expanding_list_main), 1);
        assertTrue(settings().getBoolean("kyplenlipack", false));
    }

    @Test
    public void anAdShowsOnExpandingACategoryAndANewOneLoads() throws InterruptedException {
        Main2Activity lessons = openLessons(startMain());
        InterstitialAd ad = ((globaladmob) app()).interstitialAd;
        assertNotNull(ad);
        ExpandableListView list = lessons.findViewById(R.id.expanding_list_main);
        // Expanding a group shows the current ad, and a new one is loaded into the field, which
        // the next assertions compare by identity.
        tap(list, 4);
        idle();
        assertNotSame(ad, ((globaladmob) app()).interstitialAd);
        assertNotNull(((globaladmob) app()).interstitialAd);

        ad = ((globaladmob) app()).interstitialAd;
        // A second tap on the same group collapses it, and a collapse must leave the ad untouched.
        tap(list, 4);
        idle();
        assertSame("collapsing shows none", ad, ((globaladmob) app()).interstitialAd);
    }

    @Test
    public void boughtLessonsAreThoseOfABoughtCategoryButTheFirst() throws InterruptedException {
        MainActivity main = startMain();
        BillingClient.OWNED_PURCHASES.add(new Purchase("pack_09", Purchase.PurchaseState.PURCHASED));
        BillingClient.OWNED_PURCHASES.add(new Purchase("pack_10", Purchase.PurchaseState.PURCHASED));
        // openLessons returns the copy that finished to restart after marking the purchases, and
        // next builds the restarted copy.
        Main2Activity lessons = next(openLessons(main), Main2Activity.class);
        ExpandableListView list = lessons.findViewById(R.id.expanding_list_main);
        tap(list, 0);
        // Lesson 1, the first child of group 0, is not bought even though pack_09 and pack_10 are
        // owned.
        tap(list, 1);
        assertFalse(settings().getBoolean("kyplenlipack", true));
        // Flat 0 collapses group 0, flat 1 expands group 1, and flat 2 is then Lesson 11, the
        // first child of group 1, which is bought.
        tap(list, 0);
        tap(list, 1);
        tap(list, 2);
        assertTrue(settings().getBoolean("kyplenlipack", false));
        // Flat 1 collapses group 1, flat 2 expands group 2, and flat 3 is then Lesson 21, its
        // first child, which is not bought.
        tap(list, 1);
        tap(list, 2);
        tap(list, 3);
        assertFalse(settings().getBoolean("kyplenlipack", true));
    }

    @Test
    public void theQuizShowsAnAdAtEveryFifthRemainingQuestionUnlessThePackIsBought() throws InterruptedException {
        MainActivity main = startMain();
        globaladmob app = (globaladmob) app();
        for (boolean bought : new boolean[]{false, true}) {
            Main2Activity lessons = openLessons(main);
            tap(lessons.findViewById(R.id.expanding_list_main), 2);
            tap(lessons.findViewById(R.id.expanding_list_main), 3);
            // The taps have already written kyplenlipack, so this overwrites it with the case
            // under test before the quiz reads it.
            settings().edit().putBoolean("kyplenlipack", bought).commit();
            Main3Activity quiz = next(lessons, Main3Activity.class);
            for (int answer = 1; answer <= 10; answer++) {
                InterstitialAd before = app.interstitialAd;
                quiz.findViewById(R.id.button31).performClick();
                idle();
                boolean shown = before != app.interstitialAd;
                // Over ten answers an unbought quiz shows an ad after answers 5 and 10 only, and a
                // bought one shows none.
                assertEquals("answer " + answer, !bought && answer % 5 == 0, shown);
            }
        }
    }

    /** Opens Lessons from the start screen and waits for its list and the billing connection. */
    static Main2Activity openLessons(MainActivity main) throws InterruptedException {
        main.button1.performClick();
        Main2Activity lessons = next(main, Main2Activity.class);
        ExpandableListView list = lessons.findViewById(R.id.expanding_list_main);
        // The adapter is set only after the screen's background work and billing connection are
        // done. Sleeping gives that work time, and idle runs whatever it posted to the main
        // thread.
        while (list.getExpandableListAdapter() == null) {
            Thread.sleep(10);
            idle();
        }
        return lessons;
    }

    /** A tap on the list's row at this flat position. */
    static void tap(ExpandableListView list, int position) {
        // performItemClick takes a flat position, which counts each group and each child of an
        // expanded group. The same number therefore names a different row once groups open or
        // close.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    private static void assertRow(View row, String name, String stats) {
        assertEquals(name, ((TextView) row.findViewById(R.id.textViewMain)).getText().toString());
        assertEquals(stats, ((TextView) row.findViewById(R.id.textViewMain2)).getText().toString());
    }
}
