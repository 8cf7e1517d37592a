/*
 * Shows thirty lesson categories as an expandable list with per-lesson stats and keeps each
 * category's in-app purchase flag in step with Google Play Billing. onCreate fills parallel lists
 * indexed by group position: category ids 9 to 38, localized names, SKUs and 0/1 purchase flags.
 * The SKU and flag lists carry one extra last entry, the SKU the buy button purchases, and that
 * final flag decides whether ads run. Once billing connects, owned purchases are synced into the
 * database and the flags, and the activity restarts when any flag changed. Tapping a lesson saves
 * the choice and its unlock state to preferences and opens Main3Activity.
 */
package com.example.mytest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

//Основной класс окна с уроками.

public class Main2Activity extends AppCompatActivity implements PurchasesUpdatedListener {

    private ExpandableListView expandingList;
    ProgressBar pb;
    ExpandableListAdapter adapter;
    Button buyBtn;

    String selectedSKU;

    DataBaseHelperTests2 DBTest2;
    Integer kollesson;

    globallocalization localization;
    globaladmob adManager;

    public final static String MY_PREFS_NAME = "settings";

    private BillingClient billingClient;
    /**
     * Filled asynchronously by querySkuDetails and read by buttonAllClick.
     */
    private final Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();

    /**
     * rabname, category and allbazastat have one entry per group; allmag and allpurchased have one
     * more, the last coming from getPurchases(6).
     */
    List<Integer> rabname=new ArrayList<>();
    List<String> category=new ArrayList<>();
    List<triplehelp2> allbazastat=new ArrayList<>();
    List<String> allmag=new ArrayList<>();
    List<Integer> allpurchased=new ArrayList<>();

    AcknowledgePurchaseResponseListener purchaseAckListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NotNull BillingResult billingResult) {
        } };

    /**
     * Asks for details of every SKU in allmag, which must already be filled; results arrive on a
     * callback and are stored only when the response is OK.
     */
    private void querySkuDetails() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(allmag).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NotNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                            }
                        }
                    }
                });
    }

    public void buttonAllClick(View v)
    {
        // Buys the last SKU using details from mSkuDetailsMap, so querySkuDetails must have
        // answered first. The progress bar shown here is hidden again in onPurchasesUpdated,
        // whatever the outcome.
        String sku=allmag.get(allmag.size()-1);
        pb.setVisibility(View.VISIBLE);

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetailsMap.get(sku))
                .build();
        billingClient.launchBillingFlow(Main2Activity.this, flowParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        adManager = (globaladmob)getApplicationContext();

        pb=findViewById(R.id.progressBar2);
        pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        expandingList = findViewById ( R.id.expanding_list_main );
        buyBtn=findViewById(R.id.buttonAll);

        // For Chinese the script is added from likely subtags, so zh-CN gives zh-Hans and zh-TW
        // gives zh-Hant, letting the localization tell the two written forms apart.
        String language = Locale.getDefault().getLanguage();
        if(language.equals("zh")) {
            String script = ULocale.addLikelySubtags(ULocale.forLocale(Locale.getDefault())).getScript();
            language = Locale.getDefault().getLanguage()+"-"+script;
        }

        String bazalocalename = getResources().getString(R.string.bazalocalename);
        String bazalocaletable = getResources().getString(R.string.bazalocaletable);
        String bazalocaletable2 = getResources().getString(R.string.bazalocaletable2);
        kollesson = getResources().getInteger(R.integer.lessoninpack);
        localization = new globallocalization(Main2Activity.this, language, bazalocalename, bazalocaletable, bazalocaletable2);

        DBTest2 = new DataBaseHelperTests2(this, getResources().getString(R.string.bazatests), getResources().getString(R.string.bazatestsstat), getResources().getString(R.string.bazatestspurchase), kollesson);
        buyBtn.setText(localization.getLocalizedText("39"));

        // Ids 9 through 38 give 30 groups; each id is the localization key, the purchase key and
        // the stats key, and group position p stands for id p+9, matching the adapter's picture
        // names.
        for(int i=9;i<39;i++) {
            rabname.add(i);
            category.add(localization.getLocalizedText(String.valueOf(i)));
            ArrayMap<String, Integer> pers = DBTest2.getPurchases(i);
            // Only the first map entry is used: its key is the SKU and its value the stored 0/1
            // flag.
            allmag.add(pers.keyAt(0));

            allpurchased.add(pers.valueAt(0));
        }
        // Id 6 appends the final SKU and flag after the thirty per-category ones.
        ArrayMap<String, Integer> persall = DBTest2.getPurchases(6);
        allmag.add(persall.keyAt(0));
        allpurchased.add(persall.valueAt(0));

        // The billing library requires enablePendingPurchases before build; purchase results reach
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NotNull BillingResult billingResult) {
                // wasHandled becomes 1 whenever a stored flag flips. For example, if the database
                // marked group 3 as purchased but Play no longer lists its SKU, the second loop
                // resets it, allpurchased[3] goes from 1 to 0, and the activity restarts to
                // redraw.
                Integer wasHandled=0;
                querySkuDetails();
                // Only purchases in the PURCHASED state count, so pending ones are treated as not
                // owned.
                List<Purchase> allPurchases = queryPurchases();
                List<Purchase> allPurchases2 = new ArrayList<>();
                for(int i=0;i<allPurchases.size();i++) {
                    System.out.println(allPurchases.get(i));
                    System.out.println(allPurchases.get(i).getPurchaseState());
                    if(allPurchases.get(i).getPurchaseState()==Purchase.PurchaseState.PURCHASED) {
                        allPurchases2.add(allPurchases.get(i));
                    }
                }

                // curpack collects owned SKUs so the next loop can reset every other one, the
                // final pack SKU included.
                List<String> curpack=new ArrayList<>();
                for(int i=0;i<allPurchases2.size();i++) {
                    String SKU = allPurchases2.get(i).getSku();
                    DBTest2.markPurchased(SKU);
                    if(allpurchased.get(allmag.indexOf(SKU))==0)
                        wasHandled=1;
                    allpurchased.set(allmag.indexOf(SKU), 1);
                    curpack.add(SKU);
                }
                for(int i=0; i<allmag.size(); i++) {
                    if(!curpack.contains(allmag.get(i))) {
                        String SKU = allmag.get(i);
                        DBTest2.resetPurchase(SKU);
                        if(allpurchased.get(allmag.indexOf(SKU))==1)
                            wasHandled=1;
                        allpurchased.set(allmag.indexOf(SKU), 0);
                    }
                }

                // статус покупок изменился - перезапуск окна
                if(wasHandled==1) {
                    finish();
                    startActivity(getIntent());
                }


            }
            @Override
            public void onBillingServiceDisconnected() { }
        });



        
        //Заталкивание все в группы

        for(int i=0;i<rabname.size();i++) {
            // Stats are loaded synchronously for each category id before the adapter is built.
            allbazastat.add(DBTest2.getStatsDetail(rabname.get(i)));
        }

        adapter = new ExpandableListAdapter(this, category, allbazastat);
        // The thread only posts setAdapter back to the UI thread, so the list gets its adapter
        // after the current onCreate work finishes.
        new Thread(){
            @Override
            public void run() {
                Main2Activity.this.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        expandingList.setAdapter(adapter);
                    }
                });
            }
        }.start();


        // When the final pack is owned, the buy button is hidden and no interstitial is loaded;
        // otherwise an ad is preloaded for group taps.
        if(allpurchased.get(allpurchased.size()-1)==1) {
            buyBtn.setVisibility(View.GONE);
        }
        else {adManager.loadInterstitialAd();}

        // Returning true in both branches marks the click as handled, so expansion follows only
        // these explicit collapse and expand calls.
        expandingList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPos, long l) {

                if (expandingList.isGroupExpanded(groupPos)) {
                    expandingList.collapseGroup(groupPos);
                    return true;
                }
                else {
                    // An interstitial appears on expand only while the final pack is unowned and
                    // an ad is already loaded.
                    if (allpurchased.get(allpurchased.size()-1) == 0) {
                        selectedSKU=allmag.get(groupPos);
                        if (adManager.interstitialAd != null) {
                            adManager.interstitialAd.show(Main2Activity.this);
                        }
                    }
                    expandingList.expandGroup(groupPos);
                    return true;
                }

            }
        });


//При выборе урока нужно перейти на это
        expandingList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int lessonPos, long l) {

                SharedPreferences.Editor ed = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                ed.putString("chose", allbazastat.get(groupPos).getLessons().get(lessonPos));
                // True when the final pack is owned; otherwise group 0 is always false and any
                // other group uses its own flag, so group 4 with allpurchased[4] = 1 gives true.
                if(allpurchased.get(allpurchased.size()-1)==1)
                    ed.putBoolean("kyplenlipack", true);
                else {
                    if (groupPos == 0 || allpurchased.get(groupPos) != 1)
                        ed.putBoolean("kyplenlipack", false);
                    else
                        ed.putBoolean("kyplenlipack", true);
                }
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // next activity sees the values.
                ed.apply();

                startActivity(new Intent(Main2Activity.this, Main3Activity.class));
                return true;
            }
        });

    }




    /**
     * Synchronous; returns the in-app purchases Play reports for the account.
     */
    private List<Purchase> queryPurchases() {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return purchasesResult.getPurchasesList();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only the first purchase in the list is handled; cancelled or failed flows go straight to
        // hiding the progress bar.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null
                && purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            DBTest2.markPurchased(purchases.get(0).getSku());
            // The in-memory flag changes too, so later taps see the unlock without a restart.
            allpurchased.set(allmag.indexOf(purchases.get(0).getSku()), 1);
            if(allpurchased.get(allpurchased.size() - 1)==1)
                buyBtn.setVisibility(View.GONE);
            // Play requires new purchases to be acknowledged; already acknowledged ones are left
            // alone.
            if (!purchases.get(0).isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchases.get(0).getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseAckListener);
            }
        }
        pb.setVisibility(View.GONE);
    }

/**
 * Returning to this activity rebuilds it, so stats and purchase flags are reloaded from the
 * database.
 */
@Override
public void onRestart() {
    super.onRestart();
    finish();
    startActivity(getIntent());
}
}
