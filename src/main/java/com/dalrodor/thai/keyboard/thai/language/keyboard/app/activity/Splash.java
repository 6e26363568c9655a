/*
 * Decides where the app goes at launch. A first run goes to the intro FirstActivity. Later runs
 * wait two seconds, then either show an interstitial ad or open Home. The interstitial is loaded
 * only when SessionManager says ads are not removed. The AdListener set in the delayed Runnable
 * opens Home when the ad is closed. onDestroy clears the pending Runnable and that listener, so a
 * destroyed splash opens nothing later.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends AppCompatActivity {

    private SessionManager sessionManager;
    private boolean isRemoveAds;
    private InterstitialAd mInterstitialAd;
    /**
     * Kept as a field so onDestroy can remove the Runnable it posts.
     */
    private final Handler handler = new Handler();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sessionManager = new SessionManager(this);
        isRemoveAds = sessionManager.getRemoveAds();

        // Created even when ads are removed, because the delayed check calls isLoaded on it. With
        // no ad unit set and no load requested, it is never loaded, and the Runnable goes straight
        // to Home.
        mInterstitialAd = new InterstitialAd(this);
        if(!isRemoveAds) {
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            requestNewInterstitial();
        }
            // First launch goes through the intro screens instead of Home
            if(!sessionManager.getFirstRun()){
                // getFirstRun stays false until ThirdActivity's done button sets it true, so the
                // intro opens again on every launch until that button is pressed.
                Intent first = new Intent(Splash.this, FirstActivity.class);
                startActivity(first);
                finish();
                return;
            }

            // After a short delay show the interstitial if ready, otherwise go straight to Home
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With a loaded ad, this screen stays open behind it; leaving then depends on
                    // the onAdClosed listener set below.
                    if(mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                        mInterstitialAd.show();
                    } else {
                        Intent intent = new Intent(Splash.this, Home.class);
                        startActivity(intent);
                        finish();
                    }

                    // Attached in the same run, right after show(). Closing the ad is the only
                    // route to Home on the ad path.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(Splash.this,Home.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                }
            },2000);
        }



    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the wait opens nothing later.
        handler.removeCallbacksAndMessages(null);
        // Clearing the listener keeps an ad closed after destruction from starting Home.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }
    }
