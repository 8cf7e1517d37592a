/*
 * Lists apps in a RecyclerView. It copies the apps database asset, then passes three empty
 * parallel lists of names, links and pictures to DataBaseHelperApps and calls loadItems. The same
 * lists go to MyAdapterApps, and the heading is set from localization key "4".
 */
package com.example.mytest;

import android.graphics.Bitmap;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivityApps extends AppCompatActivity {
    List<String> names = new ArrayList<>();
    List<String> links = new ArrayList<>();
    List<Bitmap> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_apps);

        RecyclerView RV = findViewById(R.id.Myrecycler2);

        String bazaappname = getResources().getString(R.string.bazaappname);
        String bazaapptable = getResources().getString(R.string.bazaapptable);
        String bazalocaletable2 = getResources().getString(R.string.bazalocaletable2);

        LinearLayoutManager Manager = new LinearLayoutManager(this);
        RV.setLayoutManager(Manager);
        TextView textViewAppsTop = findViewById(R.id.textViewAppsTop);

        // Chinese locales get their script appended, e.g. "zh-Hans", matching the language key the
        // main screen uses.
        String jazyk = Locale.getDefault().getLanguage();
        if (jazyk.equals("zh")) {
            String script = ULocale.addLikelySubtags(ULocale.forLocale(Locale.getDefault())).getScript();
            jazyk = Locale.getDefault().getLanguage() + "-" + script;
        }

        copydatabase mDBHelper = new copydatabase();
        try {
            mDBHelper.copyAssetToDatabase(bazaappname, this);
        } catch (IOException mIOException) {
            throw new Error("Unable to create database");
        }

        // The lists are passed here, and the same instances go to the adapter below, which
        // receives them after loadItems has run.
        DataBaseHelperApps mDBHelper1 = new DataBaseHelperApps(this, jazyk, bazaappname, bazaapptable, names, links, pictures);

        mDBHelper1.loadItems();

        String bazalocalename = getResources().getString(R.string.bazalocalename);
        String bazalocaletable = getResources().getString(R.string.bazalocaletable);
        globallocalization localization = new globallocalization(this, jazyk, bazalocalename, bazalocaletable, bazalocaletable2);
        textViewAppsTop.setText(localization.getLocalizedText("4"));

        MyAdapterApps mainAdapterApps = new MyAdapterApps(this, names, links, pictures);
        RV.setAdapter(mainAdapterApps);
    }
}
