/*
 * Application class that starts the Google Mobile Ads SDK once when the process starts and keeps
 * one interstitial ad ready for the rest of the app. loadInterstitialAd requests an ad whose unit
 * id comes from the identificatorblock string resource and stores the ad in interstitialAd when it
 * arrives.
 */
package com.example.mytest;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class globaladmob extends Application {

    /**
     * Null until a load succeeds, and null again after a dismissal or a failed load, so code that
     * shows the ad must check for null first.
     */
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(){
        super.onCreate();
        MobileAds.initialize(globaladmob.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });
    }

    void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.identificatorblock), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // After the ad is closed it is cleared and a new one is requested, so the
                        // next show gets a fresh ad; a failed load does not retry.
                        interstitialAd = null;
                        loadInterstitialAd();
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }
}
