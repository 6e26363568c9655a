/*
 * Shows a usage guide with a toolbar up button, plus a banner and an interstitial unless the
 * stored remove-ads flag is set. Back and up both show a loaded interstitial, and closing it
 * finishes the activity. Otherwise default back handling runs, which happens at once when ads are
 * removed because nothing is loaded.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class HowToUseActivity extends AppCompatActivity {
    Toolbar toolbar;
    private InterstitialAd mInterstitialAd;
    boolean isRemoveAds;
    SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        sessionManager = new SessionManager(this);
        isRemoveAds = sessionManager.getRemoveAds();

        if (!isRemoveAds) {
            initAdView();
        }

        // Created regardless of the remove-ads flag so the back handlers always have an object to
        // query; without a load request it reports not loaded.
        mInterstitialAd = new InterstitialAd(this);
        if (!isRemoveAds) {
            initAdView();

            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }

            });
        }


    }


    /**
     * Initialises the ads SDK with the app id, requests a banner for adView and reveals the view
     * only once an ad loads; a failed load just logs the error code.
     */
    public void initAdView() {
        MobileAds.initialize(this, getString(R.string.app_id));
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("937B4183EF61BC06048A625BBBD4B1CF")

                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("TAG", "onAdFailedToLoad: " + i);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Always returns true, so up navigation is consumed here, either by the interstitial or by the
     * default back path.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
            mInterstitialAd.show();
            return true;
        } else {
            super.onBackPressed();
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
            mInterstitialAd.show();
        } else
            super.onBackPressed();
    }
    /**
     * Starts the interstitial load; whether it has finished is checked only through isLoaded when
     * the user leaves.
     */
    private void requestNewInterstitial() {


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("937B4183EF61BC06048A625BBBD4B1CF")
                .addTestDevice("932EEED4E94453BD930C504881AEC980")

                .build();

        mInterstitialAd.loadAd(adRequest);


    }

}
