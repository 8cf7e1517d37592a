/*
 * Runs the app's main screen. On create it copies asset databases and shows a notice from a legacy
 * database until its button is pressed. It then builds names for tests 9 to 38. A single
 * background task regenerates the test tables from 3000 drawn dictionary ids, but only when the
 * stored "sqlcheck" value differs from the sql resource string. That task then posts to the main
 * thread, which builds a coloured stats line per test, reveals the menu buttons and arrows, and
 * starts a top carousel that advances every 5 s until an arrow is pressed. Separately, a bottom
 * picture cycles through four drawables every 10 s, and onDestroy cancels both timers.
 */
package com.example.mytest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity {

    ImageView imageView, imageView2;
    TextView textView, textView2;
    ImageButton buttonleft, buttonright;
    /**
     * Incremented on the background thread by changeprogress and read in Runnables posted to the
     * UI thread.
     */
    Integer progressCount = 0;
    /**
     * Index into testovtableids, testNames and coloredStatus, kept in 0..size−1 by the wrap checks
     * in topfunc, topfunc01 and topfunc02.
     */
    Integer topIndex;
    ProgressBar progressBar;
    TextView textView3;
    Button button000, button1, button3;
    /**
     * Lets the background Runnable reach the activity, where a bare this would mean the Runnable
     * itself.
     */
    Context context = this;
    SharedPreferences prefs;
    /**
     * Passed to the dictionary helper at construction and read after loadKeys as the pool that the
     * 3000 ids are drawn from.
     */
    List<Integer> dicttableids = new ArrayList<>();
    List<Integer> testovtableids = new ArrayList<>();
    List<String> testNames = new ArrayList<>();
    List<Spannable> coloredStatus = new ArrayList<>();
    Spannable word1 = new SpannableString("");
    List<String> status = new ArrayList<>();
    /**
     * Collects the 3000 drawn ids in draw order; handed whole to rebuildTables.
     */
    List<Integer> alldict = new ArrayList<>();
    Integer lessonsInPack;
    Integer testsInLesson;
    globallocalization localization;
    DataBaseHelperDictionary mDBHelper;

    /**
     * The drawable is swapped in the fade-out's end callback, so the change happens while the view
     * is invisible. The fade-in then runs for another second. The 2 s total fits inside the 10 s
     * gap between bottom changes.
     */
    public static void ImageViewAnimatedChange(Context c, final ImageView v, final int Izobrajenie) {
        final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);
        anim_out.setDuration(1000);
        anim_in.setDuration(1000);
        anim_out.setInterpolator(c, android.R.anim.linear_interpolator);
        anim_in.setInterpolator(c, android.R.anim.linear_interpolator);
        anim_out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation)
            {
                v.setImageDrawable(ContextCompat.getDrawable(c, Izobrajenie));
                anim_in.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {}
                });
                v.startAnimation(anim_in);
            }
        });
        v.startAnimation(anim_out);
    }

    /**
     * 1 while the top carousel auto-advances. The arrow handlers set it to 0, which makes
     * ImageViewAnimatedChangeTop do nothing and stops topimg from rescheduling.
     */
    Integer autopereklychenie;
    /**
     * Only animates when autopereklychenie is 1. Otherwise the views keep their content, so a
     * timer tick that lands after an arrow press changes nothing on screen.
     */
    public void ImageViewAnimatedChangeTop(Context c, final ImageView v, final TextView message1, final TextView message2, final int Izobrajenie, final String Text1, final Spannable  Text2) {
        if (autopereklychenie == 1) {
            final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.slide_out_right);
            final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.slide_in_left);
            anim_out.setDuration(500);
            anim_in.setDuration(500);
            anim_out.setInterpolator(c, android.R.anim.linear_interpolator);
            anim_in.setInterpolator(c, android.R.anim.linear_interpolator);
            // The new image and both texts are set only once the slide-out ends. The same slide-in
            // object then starts on all three views, so they enter together.
            anim_out.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    v.setImageResource(Izobrajenie);
                    message1.setText(Text1);
                    message2.setText(Text2);
                    anim_in.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {}
                    });
                    v.startAnimation(anim_in);
                    message1.startAnimation(anim_in);
                    message2.startAnimation(anim_in);
                }
            });
            v.startAnimation(anim_out);
            message1.startAnimation(anim_out);
            message2.startAnimation(anim_out);
        }
    }

    /**
     * Kept in 1..4; the drawable name is "fon0" plus this value, so 3 gives "fon03".
     */
    Integer bottomIndex;
    /**
     * Shows the current bottomIndex picture, then advances it with wrap-around. For example, 4
     * shows "fon04" and sets the index to 1 for the next call.
     */
    public void bottomfunc()
    {
        String imgname3 = "fon0" + bottomIndex;
        int imgid3 = getResources().getIdentifier(imgname3, "drawable", getPackageName());
        ImageViewAnimatedChange(this, imageView2, imgid3);
        if (bottomIndex >= 4)
        { bottomIndex = 1; }
        else
        { bottomIndex = bottomIndex + 1; }
    }

    /**
     * Each holds the most recent one-shot timer of its loop, so onDestroy can cancel the pending
     * tick.
     */
    Timer bottomTimer, topTimer;
    public void bottomimg()
    {
        // Each cycle makes a new one-shot Timer that fires after 10 s and schedules the next cycle
        // from its own thread, until the activity is destroyed. onDestroy cancels the pending one.
        Timer timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // bottomfunc touches views and starts animations, so it must run on the UI thread,
                // not on the Timer's thread.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        bottomfunc();
                    }
                });
                if (!isDestroyed()) {
                    bottomimg();
                }
            }
        };
        // A one-shot delay of 10000 ms, not a repeating schedule; the loop continues only through
        // the call to bottomimg.
        timer.schedule(tt, 10000);
        bottomTimer = timer;
    }

    /**
     * Opens another screen without finishing this one. On return, onRestart rebuilds this
     * activity.
     */
    public void button1Click(View view){
        Intent intent = new Intent(MainActivity.this, Main2Activity.class);
        startActivity(intent);
    }

    public void button3Click(View view){
        Intent intent = new Intent(MainActivity.this, MainActivityApps.class);
        startActivity(intent);
    }

    public void buttonhtml(View view) {
        Intent intent = new Intent(MainActivity.this, MainActivityGrammar.class);
        startActivity(intent);
    }

    /**
     * Called from the background thread once per picked id. With integer division progressCount
     * rises 60 per displayed percent, so after the 3000 picks the label reads 50%. The label shows
     * progressCount as read when the Runnable runs, which may be later than this increment.
     */
    public void changeprogress(){
        progressCount = progressCount + 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String progressstatus = progressCount / 60 + "%";
                textView3.setText(progressstatus);
            }
        });
    }

    DataBaseHelperTests mDBTests;
    public static final String MY_PREFS_NAME = "settings";

    /**
     * The touch listeners only change the image alpha and return false, so the click listeners
     * still receive the tap.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        imageView = findViewById(R.id.imageView);
        imageView2 = findViewById(R.id.imageView2);
        textView = findViewById(R.id.textView);
        textView2 = findViewById(R.id.textView2);
        buttonleft = findViewById(R.id.buttonleft);
        buttonright = findViewById(R.id.buttonright);
        // The arrows and menu buttons stay hidden until the background setup has filled
        // coloredStatus, because the arrow handlers index into it.
        buttonleft.setVisibility(View.GONE);
        buttonright.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
        textView3 = findViewById(R.id.textView3);
        // Tints the indeterminate spinner with colorPrimary, using MULTIPLY so the drawable's
        // shading is kept.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        button000 = findViewById(R.id.button000);
        button1 = findViewById(R.id.button1);
        button3 = findViewById(R.id.button3);

        button000.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);

        // Their product is the no-repeat window used in the background draw.
        lessonsInPack = getResources().getInteger(R.integer.lessoninpack);
        testsInLesson = getResources().getInteger(R.integer.testovvlesson);

        // For Chinese, the script is appended, e.g. "zh_CN_#Hans" gives "zh-Hans", and that string
        // is passed on as jazyk. A locale without a script takes its likely one: "zh_TW" gives
        // "zh-Hant".
        String jazyk = Locale.getDefault().getLanguage();
        if (jazyk.equals("zh")) {
            String script = ULocale.addLikelySubtags(ULocale.forLocale(Locale.getDefault())).getScript();
            jazyk = Locale.getDefault().getLanguage() + "-" + script;
        }

        String bazalocalname = getResources().getString(R.string.bazalocalename);
        String bazatable = getResources().getString(R.string.bazalocaletable);
        String bazalocaletable2 = getResources().getString(R.string.bazalocaletable2);
        localization = new globallocalization(this, jazyk, bazalocalname, bazatable, bazalocaletable2);

        // Any IOException from copying an asset aborts startup with an Error.
        copydatabase copyHelper = new copydatabase();
        try {
            copyHelper.copyAssetToDatabase(bazalocalname, this);
        } catch (IOException mIOException) {
            throw new Error("Unable to create database");
        }

        // A preferences file separate from "settings". "polycy" reads 0 while absent, so the
        // notice appears until its button stores 1.
        SharedPreferences prefspolycy = getSharedPreferences("prefspolycy", MODE_PRIVATE);
        if(prefspolycy.getInt("polycy", 0) == 0) {
            try {
                copyHelper.copyAssetToDatabase("baseSQL_Legacy.db", this);
            } catch (IOException mIOException) {
                throw new Error(mIOException.toString());
            }

            // Opened only long enough to fill the notice views with picture "1" and texts "1" to
            // "3", then closed before onCreate continues.
            Legacy mDBLegacy = new Legacy(this, jazyk, "baseSQL_Legacy.db", "table_Legacy");
            mDBLegacy.openDataBase();

            final FrameLayout FramePolycy1 = findViewById(R.id.FramePolycy1);
            final ImageView imageViewPolycy1 = findViewById(R.id.imageViewPolycy1);
            final TextView textViewPolycy1 = findViewById(R.id.textViewPolycy1);
            final TextView textViewPolycy2 = findViewById(R.id.textViewPolycy2);
            final Button ButtonPolycy2 = findViewById(R.id.ButtonPolycy2);

            FramePolycy1.setVisibility(View.VISIBLE);
            imageViewPolycy1.setImageBitmap(mDBLegacy.queryPicture("1"));
            textViewPolycy1.setText(mDBLegacy.queryText("1"));
            // Text "2" is HTML. LinkMovementMethod makes its links tappable, and they are drawn in
            // blue.
            textViewPolycy2.setText(Html.fromHtml(mDBLegacy.queryText("2"), Html.FROM_HTML_MODE_LEGACY));
            textViewPolycy2.setMovementMethod(LinkMovementMethod.getInstance());
            textViewPolycy2.setLinkTextColor(Color.BLUE);
            ButtonPolycy2.setText(mDBLegacy.queryText("3"));

            ButtonPolycy2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply writes asynchronously; the frame is hidden at once, whether or not the
                    // write has finished.
                    SharedPreferences.Editor editor = prefspolycy.edit();
                    editor.putInt("polycy", 1);
                    editor.apply();

                    FramePolycy1.setVisibility(View.GONE);
                }
            });

            mDBLegacy.close();
        }

        // Thirty tests with ids 9 to 38. testNames, and later status and coloredStatus, are indexed
        // by id − 9, and topfunc reverses this with kplus9.
        for (int i = 9; i < 39; i++) {
            testovtableids.add(i);
            // Each test name is looked up with its id as a string key, e.g. "9" for the first
            // test.
            testNames.add(localization.getLocalizedText(String.valueOf(i)));
        }

        // Keys "1", "2", "3" label the menu buttons; "8" is the lesson word passed to the tests
        // helper.
        button000.setText(localization.getLocalizedText("2"));
        button1.setText(localization.getLocalizedText("1"));
        button3.setText(localization.getLocalizedText("3"));
        String lessonWord = localization.getLocalizedText("8");

        try {
            copyHelper.copyAssetToDatabase(getResources().getString(R.string.bazadictname), this);
        } catch (IOException mIOException) {
            throw new Error("Unable to create database");
        }
        mDBHelper = new DataBaseHelperDictionary(this, getResources().getString(R.string.bazadictname), getResources().getString(R.string.bazadicttable), dicttableids, getResources().getString(R.string.vievruslan), getResources().getString(R.string.vievruslan2));

        // Receives the 30 test ids and the pack and lesson sizes that rebuildTables works with.
        mDBTests = new DataBaseHelperTests(this, getResources().getString(R.string.bazatests), getResources().getString(R.string.bazatestsname), getResources().getString(R.string.bazatestsstat), getResources().getString(R.string.bazatestspurchase), testovtableids, lessonsInPack, testsInLesson, lessonWord);

        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Set before any carousel code can run, since topfunc is first reached from the background
        // task's post.
        autopereklychenie = 1;
        Random rnd = new Random();

        // генерируем случайные индексы
        topIndex = rnd.nextInt(testovtableids.size());

        // One worker thread runs the setup. shutdown below only refuses new tasks; the submitted
        // one still runs.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //Background work here
                if (!prefs.getString("sqlcheck", "").equals(getResources().getString(R.string.sql))) {
                    copydatabase localeCopyHelper = new copydatabase();
                    try {
                        localeCopyHelper.copyAssetToDatabase(getResources().getString(R.string.bazalocalename), context);
                    } catch (IOException mIOException) {
                        throw new Error("Unable to create database");
                    }
                    mDBHelper.loadKeys();

                    //генерация списка из случайных испытаний из общего списка испытаний без повторений
                    List<Integer> recentIds = new ArrayList<>();
                    int n;
                    Random r = new Random();

                    // For example, 5 lessons of 10 tests give a window of 50 recent ids that
                    // cannot be picked again.
                    int noRepeatWindow = lessonsInPack * testsInLesson;
                    int idsLeft = dicttableids.size();
                    // With fewer than 3000 ids, 3000 draws are made with repeats allowed, but
                    // never of an id among the last noRepeatWindow picks. This needs more
                    // distinct ids than noRepeatWindow, or the do-while finds no candidate
                    // outside the window.
                    if (3000 > idsLeft) {
                        for (int i = 0; i < 3000; i++) {
                            do {
                                // Redraws until the picked id is outside recentIds; contains
                                // compares Integer values with equals.
                                n = r.nextInt(dicttableids.size());
                            } while (recentIds.contains(dicttableids.get(n)));
                            // The oldest entry is dropped first, so recentIds never holds more than
                            // noRepeatWindow ids.
                            if (recentIds.size() >= noRepeatWindow) {
                                recentIds.remove(0);
                            }
                            recentIds.add(dicttableids.get(n));
                            alldict.add(dicttableids.get(n));
                            changeprogress();
                        }
                    } else {
                        // With 3000 or more ids, the draw is without replacement: each pick is
                        // removed from dicttableids, and idsLeft tracks its shrinking size.
                        // dicttableids loses the 3000 picked entries.
                        for (int i = 0; i < 3000; i++) {
                            // n is an int, so remove(n) below uses the index overload and deletes
                            // the entry at n, not an element equal to n. For example, 3500 ids
                            // leave 500 after the loop.
                            n = r.nextInt(idsLeft);
                            alldict.add(dicttableids.get(n));
                            dicttableids.remove(n);
                            idsLeft--;
                            changeprogress();
                        }
                    }
                    // Entries 0 and 1 go to rebuildTables as packs and skus. The list must hold at
                    // least two entries.
                    List<List<String>> keywordLists = localization.getKeywordLists();
                    List<String> packs = keywordLists.get(0);
                    List<String> skus = keywordLists.get(1);
                    // Rebuild runs before the marker is written below, so if the process stops
                    // before then, the next launch repeats the whole generation.
                    mDBTests.rebuildTables(alldict, packs, skus);

                    //прописываем что едбаза SQL сгенерирована для текущего языка или изменение файла ресурса.
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putString("sqlcheck", getResources().getString(R.string.sql));
                    editor.apply();
                }
                // The handler is bound to the main looper, so the view work below runs on the UI
                // thread whether or not the branch ran.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //UI Work here

                        for (int i = 0; i < testovtableids.size(); i++) {
                            final triplehelp stats = mDBTests.getStats(testovtableids.get(i));
                            Integer da = stats.getDa();
                            Integer ne = stats.getNet();
                            Integer procent = stats.getProcent();

                            // For procent 75, da 3 and ne 1 this gives "75%     3/1". "%" and five
                            // spaces are 6 characters, so da starts at index 2+6=8. The spans
                            // colour 0..2 and 8..9 green and 10..11 red.
                            status.add(procent + "%     " + da + "/" + ne);
                            // A new SpannableString for each test keeps each line's spans
                            // separate.
                            word1 = new SpannableString(status.get(status.size() - 1));
                            word1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainActivity.this, R.color.green)), 0, procent.toString().length(), 0);
                            word1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainActivity.this, R.color.green)), procent.toString().length() + 6, procent.toString().length() + 6 + da.toString().length(), 0);
                            word1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainActivity.this, R.color.red)), status.get(status.size() - 1).length() - ne.toString().length(), status.get(status.size() - 1).length(), 0);
                            // coloredStatus ends up parallel to testovtableids, one entry per test.
                            coloredStatus.add(word1);
                        }
                        progressBar.setVisibility(View.GONE);
                        textView3.setVisibility(View.GONE);
                        button000.setVisibility(View.VISIBLE);
                        button1.setVisibility(View.VISIBLE);
                        button3.setVisibility(View.VISIBLE);
                        // topfunc shows the next item at once, then topimg changes it every 5 s.
                        // The arrows appear only now that coloredStatus is complete.
                        topfunc();
                        topimg();
                        buttonleft.setVisibility(View.VISIBLE);
                        buttonright.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        executor.shutdown();

        // bottomIndex starts in 1..4, the range bottomfunc keeps. bottomfunc shows it and
        // advances, so the first timed step shows the next picture.
        bottomIndex = rnd.nextInt(4) + 1;
        bottomfunc();

        // Starts the 10 s bottom loop; onDestroy relies on bottomTimer being set here.
        bottomimg();

        buttonleft.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the arrow image to alpha 64 while pressed and restores 255 on release or
                // cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((ImageButton)v).setImageAlpha(64);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((ImageButton)v).setImageAlpha(255);
                        v.invalidate();
                        break;
                }
                return false;
            }
        });

        // Steps back one item without animation and stops the auto-advance.
        buttonleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topfunc01();
            }
        });

        buttonright.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((ImageButton)v).setImageAlpha(64);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((ImageButton)v).setImageAlpha(255);
                        v.invalidate();
                        break;
                }
                return false;
            }
        });

        // Steps forward one item without animation and stops the auto-advance.
        buttonright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topfunc02();
            }
        });
    }

    /**
     * Finishes and restarts this activity with its own intent, with no transition. Returning from
     * another screen therefore reruns onCreate and re-reads the test stats, while onDestroy
     * cancels the old instance's timers.
     */
    @Override
    public void onRestart() {
        super.onRestart();

        //The activity himself will call these methods to restart the Activity
        finish();
        overridePendingTransition(0, 0);

        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bottomTimer is set during onCreate. topTimer exists only after the background post has
        // run topimg, hence the null check.
        bottomTimer.cancel();
        if (topTimer != null) {
            topTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences settings = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // "firstrun" reads true when absent, so the first resume stores false and later resumes
        // skip the write.
        boolean firstStart = settings.getBoolean("firstrun", true);
        if (firstStart) {
            //Получаем доступ к настройкам
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putBoolean("firstrun", false);//обозначаем, что второй раз приложение более не запускается
            editor.apply();
        }
    }

    /**
     * Advances topIndex with wrap and builds the drawable name. Index 0 gives kplus9 9 and the
     * name "piclist0009", where the extra "0" pads it to two digits. Index 5 gives "piclist0014".
     */
    public void topfunc()
    {
        String drawableName;
        int resourceId;
        topIndex = topIndex + 1;
        if (topIndex >= testovtableids.size())
        {topIndex = 0;}
        if (topIndex < 1){
            drawableName = "piclist00" + "0";
        }
        else{
            drawableName = "piclist00";
        }
        int kplus9 = topIndex + 9;
        // The "drawable/" prefix with a null type names the resource type; getIdentifier returns 0
        // when the name is not found.
        resourceId = this.getResources().getIdentifier("drawable/" + drawableName + kplus9, null, this.getPackageName());
        ImageViewAnimatedChangeTop(this, imageView, textView, textView2, resourceId, testNames.get(topIndex), coloredStatus.get(topIndex));
    }

    /**
     * Steps back with wrap, so 0 becomes 29. It sets the views directly instead of animating,
     * because it has just turned auto-advance off.
     */
    public void topfunc01()
    {
        autopereklychenie = 0;
        String drawableName;
        int resourceId;
        topIndex = topIndex - 1;
        if (topIndex <= -1)
        {topIndex = testovtableids.size() - 1;}
        if (topIndex < 1){
            drawableName = "piclist00" + "0";
        }
        else{
            drawableName = "piclist00";
        }
        int kplus9 = topIndex + 9;
        resourceId = this.getResources().getIdentifier("drawable/" + drawableName + kplus9, null, this.getPackageName());
        imageView.setImageResource(resourceId);
        textView.setText(testNames.get(topIndex));
        textView2.setText(coloredStatus.get(topIndex));
    }

    /**
     * Same as topfunc but steps forward without animation and turns auto-advance off.
     */
    public void topfunc02()
    {
        autopereklychenie = 0;
        String drawableName;
        int resourceId;
        topIndex = topIndex + 1;
        if (topIndex >= testovtableids.size())
        {topIndex = 0;}
        if (topIndex < 1){
            drawableName = "piclist00" + "0";
        }
        else{
            drawableName = "piclist00";
        }
        int kplus9 = topIndex + 9;
        resourceId = this.getResources().getIdentifier("drawable/" + drawableName + kplus9, null, this.getPackageName());
        imageView.setImageResource(resourceId);
        textView.setText(testNames.get(topIndex));
        textView2.setText(coloredStatus.get(topIndex));
    }

    /**
     * Each cycle makes a new one-shot Timer that fires after 5 s, until the activity is destroyed;
     * onDestroy cancels the pending one. The flag is checked after the UI update is posted, so a
     * tick already scheduled when an arrow is pressed still runs topfunc once more, which moves
     * topIndex without redrawing.
     */
    public void topimg()
    {
        Timer timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        topfunc();
                    }
                });
                // Rescheduling stops once an arrow has set the flag to 0 or the activity is
                // destroyed.
                if (autopereklychenie == 1 && !isDestroyed()) {
                    topimg();
                }
            }
        };
        // A one-shot 5000 ms delay; each tick builds its own Timer and records it in topTimer.
        timer.schedule(tt, 5000);
        topTimer = timer;
    }
}
