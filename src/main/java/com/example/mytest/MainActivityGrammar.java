/*
 * Shows grammar in two pages: page 0 is a RecyclerView of topics and page 1 a WebView with one
 * topic's HTML. peresbor builds the list page, openfinal switches to a topic's text, and Back on
 * page 1 returns to the list instead of leaving. The grammar database asset is copied before the
 * first peresbor.
 */
package com.example.mytest;

import android.icu.util.ULocale;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivityGrammar extends AppCompatActivity {
    WebView webView;
    DataBaseHelperGrammar mDBHelper;

    String jazyk;
    String bazagrammarname;
    String bazagrammartable;

    ArrayList<String> topics = new ArrayList<>();
    ArrayList<Integer> topicNumbers = new ArrayList<>();

    private RecyclerView RV1;
    /**
     * Only 0 (topic list) and 1 (topic text) are ever assigned.
     */
    Integer page = 0;

    /**
     * On page 1, Back rebuilds the list page instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (page == 0) {
            super.onBackPressed();
        }
        else if (page == 1) {
            peresbor();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_grammar);
        RV1 = findViewById(R.id.Myrecycler1);
        LinearLayoutManager Manager = new LinearLayoutManager(this);
        RV1.setLayoutManager(Manager);
        webView = findViewById(R.id.WebViewGram);

        jazyk = Locale.getDefault().getLanguage();
        if (jazyk.equals("zh")) {
            String script = ULocale.addLikelySubtags(ULocale.forLocale(Locale.getDefault())).getScript();
            jazyk = Locale.getDefault().getLanguage() + "-" + script;
        }

        bazagrammarname = getResources().getString(R.string.bazagrammarname);
        bazagrammartable = getResources().getString(R.string.bazagrammartable);

        copydatabase mDBHelper1 = new copydatabase();
        try {
            mDBHelper1.copyAssetToDatabase(bazagrammarname, this);
        } catch (IOException mIOException) {
            throw new Error("Unable to create database");
        }

        peresbor();
    }

    /**
     * Uses the helper created by peresbor, so peresbor must have run first, as onCreate ensures.
     */
    public void openfinal(Integer temka) {
        page = 1;
        RV1.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        String mytext = mDBHelper.getText(temka);

        // The UTF-8 bytes are base64-encoded and "base64" is passed as the encoding, so loadData
        // receives the HTML unchanged whatever characters it holds.
        webView.loadData(Base64.encodeToString(mytext.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
    }

    /**
     * Creates new topic lists, a new helper and a new adapter on every call, so returning to the
     * list re-reads the database.
     */
    public void peresbor() {
        topics = new ArrayList<>();
        topicNumbers = new ArrayList<>();
        page = 0;
        mDBHelper = new DataBaseHelperGrammar(this, bazagrammarname, bazagrammartable, topics, topicNumbers, jazyk);

        mDBHelper.loadFiles();

        MyAdapterGrammar mainAdapter = new MyAdapterGrammar(this, topics, topicNumbers);
        RV1.setAdapter(mainAdapter);
        RV1.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

}
