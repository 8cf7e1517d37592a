/*
 * Runs a fill-in-the-blank quiz screen. onCreate loads a queue of questions for the test key
 * stored in preferences, restores the saved font size, typeface and colours, and shows the first
 * question. Each question is a word list: the first entry holds the answer between two "___"
 * markers, and the next four entries label the answer buttons. Every answer click goes through
 * button1Click, which scores the pick, appends a coloured line to a running log, and loads the
 * next question or, once the queue is empty, shows the whole log. It then refreshes the statistics
 * on screen and in the database. The settings panel calls the size, font and colour handlers,
 * which save to the same preferences that onCreate reads, so onCreate must run before any of them.
 */
package com.example.mytest;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The lint warning is suppressed because button1Click uses R.id values as switch case labels.
 */
@SuppressLint("NonConstantResourceId")
public class Main3Activity extends AppCompatActivity {

    /**
     * Name of the private preferences file that holds the test key, the ad flag and every display
     * setting.
     */
    public final static String MY_PREFS_NAME = "settings";

    private TextView questionText;

    /**
     * Extra views that get the same background colour as the question text.
     */
    private View backgroundView2;
    private View backgroundView5;

    private Button answerButton1;
    private Button answerButton2;
    private Button answerButton3;
    private Button answerButton4;

    /**
     * Shows the answered percent and the correct and wrong counts, rebuilt after every answer.
     */
    private TextView statText;

    ImageButton imageButton;
    LinearLayout linearLayoutEndSettings;
    Button buttonplus;
    Button buttonminus;
    Button buttonfont1;
    Button buttonfont2;
    Button buttonfont3;
    Button buttoncolor1;
    Button buttoncolor2;
    Button buttoncolor3;
    Button buttoncolor4;

    /**
     * Test database helper: gives the keyword ids for a test key and stores the statistics for it.
     */
    DataBaseHelperTests3 myDbHelper3;
    /**
     * Dictionary database helper that turns one keyword id into one question's word list.
     */
    DataBaseHelperDictionary3 myDbDictionary3;

    /**
     * Set only when ads are enabled; it supplies the interstitial that button1Click may show.
     */
    globaladmob adManager;

    Boolean adsDisabled = false;

    /**
     * Queue of questions not yet shown; in each word list, index 0 is the marked question and
     * indexes 1 to 4 are the answer choices.
     */
    List<List<String>> arrStr = new ArrayList<>();
    /**
     * Test key read from preferences in onCreate, used to load the questions and to store their
     * statistics.
     */
    String chose = "";

    /**
     * Correct answer of the question on screen.
     */
    String corWord = "";
    /**
     * Question on screen, with its answer replaced by a six-underscore placeholder.
     */
    String textTemplate = "";
    /**
     * Text of the answer button clicked last.
     */
    String chosen = "";
    /**
     * Scratch text reused for each log line and for the statistics line.
     */
    String text1 = "";

    Spannable spannableText2 = new SpannableString("");

    /**
     * Running coloured log of every answered question, shown once the queue is empty.
     */
    CharSequence endStat2 = new SpannableString("");

    String[] oneStr = {};
    /**
     * Index of the first "___" in the current question, which is also where the placeholder starts
     * in textTemplate.
     */
    Integer stringQwMas = 0;
    Integer stringQwMas2 = 0;

    /**
     * Counts for the statistics line; totalNumEnd is fixed once in onCreate.
     */
    Integer correctEnd = 0;
    Integer wrongEnd = 0;
    Integer totalNumEnd = 0;
    Integer percent = 0;
    /**
     * Mirrors of the saved display settings; fontSize stays in step with the Settings1 value.
     */
    Integer fontSize = 0;

    String fontname = "";
    String backgroundColor = "";
    String textColor = "";

    /**
     * Handles a click on any of the four answer buttons, told apart by view id. It scores and logs
     * the pick, then loads the next question before refreshing the statistics, so the percent
     * already counts this answer. The clicked button stays enabled and the other three are
     * disabled until the next question re-enables all four.
     */
    @SuppressLint("NonConstantResourceId")
    public void button1Click(View v) {
        // arrStr holds only unseen questions. With 20 questions, onCreate leaves 19, so the ad
        // check passes on the clicks made while 15, 10, 5 and 0 remain.
        if (arrStr.size() % 5 == 0) {
            if (!adsDisabled) {
                // adManager is assigned only when ads are enabled, so it is read only under the
                // same adsDisabled check.
                InterstitialAd interstitialAd = adManager.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(Main3Activity.this);
                }
            }
        }

        // Any other view id leaves chosen at its previous value.
        switch (v.getId()) {

            case R.id.button31:

                chosen = answerButton1.getText().toString();
                answerButton2.setEnabled(false);
                answerButton3.setEnabled(false);
                answerButton4.setEnabled(false);
                break;

            case R.id.button32:

                chosen = answerButton2.getText().toString();
                answerButton1.setEnabled(false);
                answerButton3.setEnabled(false);
                answerButton4.setEnabled(false);

                break;
            case R.id.button33:

                chosen = answerButton3.getText().toString();
                answerButton1.setEnabled(false);
                answerButton2.setEnabled(false);
                answerButton4.setEnabled(false);

                break;
            case R.id.button34:

                chosen = answerButton4.getText().toString();

                answerButton1.setEnabled(false);
                answerButton2.setEnabled(false);
                answerButton3.setEnabled(false);


                break;
            default:
                break;
        }
        // Both branches prefix the filled template with two newlines and a two-character sign.
        // Because the placeholder starts at stringQwMas, every span offset into the answer is
        // stringQwMas + 4.
        if (chosen.equals(corWord)) {

            text1 = "\n\n" + "+ " + textTemplate.replace("______", chosen);
            spannableText2 = new SpannableString(text1);

            spannableText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green)), stringQwMas + 4, stringQwMas + 4 + chosen.length(), 0);
            // Index 2 is the plus or minus sign that follows the two newlines.
            spannableText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green)), 2, 3, 0);

            correctEnd = correctEnd+1;
        } else {

            // A wrong pick shows both words: the chosen one, then the correct one in parentheses.
            text1 = "\n\n" + "- " + textTemplate.replace("______", chosen + " (" + corWord + ")");
            spannableText2 = new SpannableString(text1);
            spannableText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), stringQwMas + 4, stringQwMas + 4 + chosen.length(), 0);
            // The green span starts right after the chosen word and covers " (", corWord and ")",
            // hence 3 extra characters. With chosen "went", corWord "go" and the placeholder at 2,
            // it spans indexes 10 to 15.
            spannableText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green)), stringQwMas + 4 + chosen.length(), stringQwMas + 4 + chosen.length() + 3 + corWord.length(), 0);
            spannableText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), 2, 3, 0);

            wrongEnd = wrongEnd+1;
        }

        // TextUtils.concat keeps the colour spans of both parts, so endStat2 grows into the full
        // coloured log.
        endStat2 = TextUtils.concat(endStat2, spannableText2);

        // An empty queue means the question just answered was the last one.
        if (arrStr.size() == 0) {

            answerButton1.setVisibility(View.GONE);
            answerButton2.setVisibility(View.GONE);
            answerButton3.setVisibility(View.GONE);
            answerButton4.setVisibility(View.GONE);

            // The log replaces the question in the same view, and start gravity left-aligns its
            // many lines.
            questionText.setGravity(Gravity.START);

            questionText.setText(endStat2);

        } else {

            // Same parsing as at the end of onCreate; the two copies must stay in step.
            oneStr = new String[arrStr.get(0).size()];
            oneStr = arrStr.get(0).toArray(oneStr);

            // The correct answer sits between the first and the last "___" of the question
            stringQwMas = oneStr[0].indexOf("___");
            stringQwMas2 = oneStr[0].lastIndexOf("___");
            corWord = oneStr[0].substring(stringQwMas + 3, stringQwMas2);
            // Keeping the first marker plus everything from the last marker on turns the answer
            // into the six-underscore placeholder that scoring replaces, so "I ___go___ home"
            // becomes "I ______ home".
            textTemplate = oneStr[0].substring(0, stringQwMas + 3) + oneStr[0].substring(stringQwMas2);
            questionText.setText(textTemplate);

            answerButton1.setText(oneStr[1]);

            answerButton2.setText(oneStr[2]);
            answerButton3.setText(oneStr[3]);
            answerButton4.setText(oneStr[4]);

            // Removing the head once it is loaded keeps arrStr equal to the unseen questions,
            // which both the ad check and the end test rely on.
            arrStr.remove(0);

            // All four buttons are re-enabled because the switch above disabled the three that
            // were not clicked.
            answerButton1.setEnabled(true);
            answerButton2.setEnabled(true);
            answerButton3.setEnabled(true);
            answerButton4.setEnabled(true);

        }

        // This is the share of questions answered, not answered correctly, as an integer percent:
        // 7 answers out of 20 give 35, and 1 out of 3 gives 33.
        percent = (correctEnd + wrongEnd) * 100 / totalNumEnd;

        // The percent sign and five spaces are six characters. That is why the correct count
        // starts at percent's length + 6. The wrong count is always the last digits of the
        // string.
        text1 = percent + "%     " + correctEnd + "/" + wrongEnd;

        spannableText2 = new SpannableString(text1);

        // Only the digits are coloured; the percent sign and the slash keep the default colour.
        spannableText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green)), 0, percent.toString().length(), 0);
        spannableText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green)), percent.toString().length() + 6, percent.toString().length() + 6 + correctEnd.toString().length(), 0);
        spannableText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), text1.length() - wrongEnd.toString().length(), text1.length(), 0);

        statText.setText(spannableText2);

        // Statistics are written after every answer, not only at the end, under the same test key
        // used to load the questions.
        myDbHelper3.updateStat(correctEnd, wrongEnd, percent, chose);
    }

    /**
     * Raises the question text size by 2 dip and saves it under Settings1, the key onCreate reads
     * with a default of 16. Only sizes below 40 grow, so an even size tops out at 40, which takes
     * 12 clicks from 16.
     */
    public void buttonBig(View view) {
        if (fontSize<40) {
            fontSize += 2;
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Settings1", fontSize);
            editor.apply();
            questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
    }

    /**
     * Saves the first colour pair as resource names under Settings31 and Settings32 and applies it
     * at once. onCreate resolves the same names on the next start, and the other three colour
     * handlers differ only in the pair they store.
     */
    public void buttonColor1(View view) {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        backgroundColor = "b1";
        textColor = "t1";

        editor.putString("Settings31", "b1");
        editor.putString("Settings32", textColor);
        editor.apply();

        // getIdentifier looks up the colour resource by name at run time, so every stored name
        // needs a colour resource with that exact name.
        questionText.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView2.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView5.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        questionText.setTextColor(ContextCompat.getColor(this, getResources().getIdentifier(textColor, "color", getPackageName())));
    }

    public void buttonColor2(View view) {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        backgroundColor = "b2";
        textColor = "t2";

        editor.putString("Settings31", "b2");
        editor.putString("Settings32", textColor);
        editor.apply();

        questionText.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView2.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView5.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        questionText.setTextColor(ContextCompat.getColor(this, getResources().getIdentifier(textColor, "color", getPackageName())));
    }

    public void buttonColor3(View view) {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        backgroundColor = "b3";
        textColor = "t3";

        editor.putString("Settings31", "b3");
        editor.putString("Settings32", textColor);
        editor.apply();

        questionText.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView2.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView5.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        questionText.setTextColor(ContextCompat.getColor(this, getResources().getIdentifier(textColor, "color", getPackageName())));
    }

    public void buttonColor4(View view) {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        backgroundColor = "b4";
        textColor = "t4";

        editor.putString("Settings31", "b4");
        editor.putString("Settings32", textColor);
        editor.apply();

        questionText.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView2.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView5.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        questionText.setTextColor(ContextCompat.getColor(this, getResources().getIdentifier(textColor, "color", getPackageName())));
    }

    /**
     * Stores the chosen font's asset path under Settings2 and applies the typeface to the question
     * text; the other two font handlers do the same with other paths.
     */
    public void buttonFont1(View view) {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        fontname = "font/f1.ttf";

        editor.putString("Settings2", "font/f1.ttf");
        editor.apply();

        // createFromAsset reads the file from the app's assets, which is where the stored path
        // points.
        Typeface typeface = Typeface.createFromAsset(getAssets(), fontname);

        questionText.setTypeface(typeface);
    }

    public void buttonFont2(View view) {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        fontname = "font/f2.ttf";

        editor.putString("Settings2", "font/f2.ttf");
        editor.apply();

        Typeface typeface = Typeface.createFromAsset(getAssets(), fontname);

        questionText.setTypeface(typeface);
    }

    public void buttonFont3(View view) {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        fontname = "font/f3.ttf";

        editor.putString("Settings2", "font/f3.ttf");
        editor.apply();

        Typeface typeface = Typeface.createFromAsset(getAssets(), fontname);

        questionText.setTypeface(typeface);
    }

    /**
     * Mirror of buttonBig: it shrinks the size by 2 while it is above 10, so an even size stops at
     * 10, and it saves under the same key.
     */
    public void buttonSmall(View view) {
        if (fontSize>10) {
            fontSize -= 2;
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Settings1", fontSize);
            editor.apply();
            questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
    }

    /**
     * Builds the screen in a fixed order: views and listeners, then preferences, localisation,
     * database helpers and the question queue, then the saved display settings, and finally the
     * first question. totalNumEnd must be read before the first question is removed from the
     * queue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        questionText = findViewById(R.id.textViewEnd);
        // Lets the long log shown at the end scroll inside this view.
        questionText.setMovementMethod(new ScrollingMovementMethod());
        answerButton1 = findViewById(R.id.button31);
        answerButton2 = findViewById(R.id.button32);
        answerButton3 = findViewById(R.id.button33);
        answerButton4 = findViewById(R.id.button34);
        statText = findViewById(R.id.textViewStat);
        backgroundView2 = findViewById(R.id.view2);
        backgroundView5 = findViewById(R.id.view5);

        imageButton = findViewById(R.id.imageButton);
        linearLayoutEndSettings = findViewById(R.id.linearLayoutEndSettings);
        buttonplus = findViewById(R.id.buttonplus);
        buttonminus = findViewById(R.id.buttonminus);
        buttonfont1 = findViewById(R.id.buttonfont1);
        buttonfont2 = findViewById(R.id.buttonfont2);
        buttonfont3 = findViewById(R.id.buttonfont3);
        buttoncolor1 = findViewById(R.id.buttoncolor1);
        buttoncolor2 = findViewById(R.id.buttoncolor2);
        buttoncolor3 = findViewById(R.id.buttoncolor3);
        buttoncolor4 = findViewById(R.id.buttoncolor4);

        // Toggles the settings panel. Visibility changes first and the animations only play the
        // fade and the icon rotation; each listener clears its animation when it ends.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true only when the panel and all of its ancestors are visible.
                if (linearLayoutEndSettings.isShown()) {
                    linearLayoutEndSettings.setVisibility(View.GONE);

                    Animation fadeout = AnimationUtils.loadAnimation(Main3Activity.this, R.anim.animsettingsout);

                    fadeout.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            linearLayoutEndSettings.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    linearLayoutEndSettings.startAnimation(fadeout);

                    Animation rotate = AnimationUtils.loadAnimation(Main3Activity.this, R.anim.animrotate);

                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            imageButton.clearAnimation();
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                    });

                    imageButton.startAnimation(rotate);

                } else {
                    linearLayoutEndSettings.setVisibility(View.VISIBLE);

                    Animation fadeout = AnimationUtils.loadAnimation(Main3Activity.this, R.anim.animsettingsin);

                    fadeout.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            linearLayoutEndSettings.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    linearLayoutEndSettings.startAnimation(fadeout);

                    Animation rotate = AnimationUtils.loadAnimation(Main3Activity.this, R.anim.animrotate2);

                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            imageButton.clearAnimation();
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                    });

                    imageButton.startAnimation(rotate);

                }
            }
        });

        // The settings buttons are wired here in code to the public handlers below.
        buttonplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonBig(v);
            }
        });

        buttonminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonSmall(v);
            }
        });

        buttonfont1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonFont1(v);
            }

        });

        buttonfont2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonFont2(v);
            }

        });

        buttonfont3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonFont3(v);
            }

        });

        buttoncolor1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonColor1(v);
            }

        });

        buttoncolor2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonColor2(v);
            }

        });

        buttoncolor3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonColor3(v);
            }

        });

        buttoncolor4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonColor4(v);
            }

        });

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // The stored test key selects which keyword ids are loaded; with no stored value it is
        // null.
        chose = prefs.getString("chose", null);

        // getLanguage returns only the language code, such as "en" or "zh".
        String locale = Locale.getDefault().getLanguage();

        if (locale.equals("zh")) {
            // addLikelySubtags fills in a missing script, so a zh-CN locale yields Hans and a
            // zh-TW locale yields Hant.
            String script = ULocale.addLikelySubtags(ULocale.forLocale(Locale.getDefault())).getScript();

            // For Chinese, the language code gets "-" plus the script, or the likely script where
            // the locale names none.
            locale = Locale.getDefault().getLanguage() + "-" + script;
        }

        String basaLocalename = getResources().getString(R.string.bazalocalename);
        String basaLocaletable = getResources().getString(R.string.bazalocaletable);
        String basaLocaletable2 = getResources().getString(R.string.bazalocaletable2);

        // The instance is not kept, so its whole effect comes from its constructor, which runs
        // before the databases below are opened.
        new globallocalization(this, locale, basaLocalename, basaLocaletable, basaLocaletable2);

        String basaTests = getResources().getString(R.string.bazatests);
        String basaTestsName = getResources().getString(R.string.bazatestsname);
        String basaTestsStat = getResources().getString(R.string.bazatestsstat);
        // Both helpers take their database and table names from string resources.
        myDbHelper3 = new DataBaseHelperTests3(this, basaTests, basaTestsName, basaTestsStat);

        String basaDict = getResources().getString(R.string.bazadictname);
        String basaDictTable = getResources().getString(R.string.bazadicttable);
        myDbDictionary3 = new DataBaseHelperDictionary3(this, basaDict, basaDictTable);

        // Each keyword id from the test database is looked up in the dictionary database and gives
        // one question, so arrStr keeps the order of the ids.
        List<Integer> myKeywords = myDbHelper3.getKeywords(chose);

        for (int i = 0; i < myKeywords.size(); i++) {
            arrStr.add(myDbDictionary3.getWordsForKeyword(myKeywords.get(i)));
        }

        // The value stored under kyplenlipack decides whether any ad code runs; adManager stays
        // null when it is true.
        adsDisabled = prefs.getBoolean("kyplenlipack", false);

        if (!adsDisabled) {
            // The cast requires the application object to be a globaladmob; button1Click later
            // reads the interstitial from it.
            adManager = (globaladmob) getApplicationContext();
        }

        // The assignment inside the call restores the saved size, default 16, and also sets the
        // field that buttonBig and buttonSmall step from.
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (fontSize = prefs.getInt("Settings1", 16)));

        fontname = prefs.getString("Settings2", "font/f1.ttf");

        Typeface typeface = Typeface.createFromAsset(getAssets(), fontname);

        questionText.setTypeface(typeface);

        // The defaults b1 and t1 match the pair saved by buttonColor1.
        backgroundColor = prefs.getString("Settings31", "b1");
        textColor = prefs.getString("Settings32", "t1");

        questionText.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView2.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        backgroundView5.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(backgroundColor, "color", getPackageName())));
        questionText.setTextColor(ContextCompat.getColor(this, getResources().getIdentifier(textColor, "color", getPackageName())));

        // Counted before the first question is removed, so it covers every question and serves as
        // the percent's denominator in button1Click.
        totalNumEnd = arrStr.size();

        // Entry 0 is the question with its answer between two "___" markers, and entries 1 to 4
        // become the button labels.
        oneStr = new String[arrStr.get(0).size()];
        oneStr = arrStr.get(0).toArray(oneStr);

        stringQwMas = oneStr[0].indexOf("___");
        stringQwMas2 = oneStr[0].lastIndexOf("___");
        corWord = oneStr[0].substring(stringQwMas + 3, stringQwMas2);
        // The template keeps the first marker and the text from the last marker on, so the answer
        // becomes a six-underscore placeholder.
        textTemplate = oneStr[0].substring(0, stringQwMas + 3) + oneStr[0].substring(stringQwMas2);
        questionText.setText(textTemplate);

        answerButton1.setText(oneStr[1]);
        answerButton2.setText(oneStr[2]);
        answerButton3.setText(oneStr[3]);
        answerButton4.setText(oneStr[4]);

        // The first question is removed once shown, leaving arrStr with only the questions
        // button1Click has yet to load.
        arrStr.remove(0);

    }

}
