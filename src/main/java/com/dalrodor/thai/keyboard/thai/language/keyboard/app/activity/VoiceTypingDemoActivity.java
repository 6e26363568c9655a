/*
 * Voice-typing demo screen. It requests permissions when opened from the keyboard and they are
 * missing. Unless ads are removed, it shows a banner and preloads an interstitial. Leaving by back
 * or up shows the interstitial if it is loaded, and the interstitial's onAdClosed listener
 * finishes the activity, so the ad comes before the previous screen. Without a loaded ad, both
 * paths fall back to normal back behaviour.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Utils.Permissions;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.Helper;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class VoiceTypingDemoActivity extends AppCompatActivity {



    Toolbar toolbar;
    Permissions mPermissions;
    boolean isRemoveAds;
    SessionManager sessionManager;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_typing_demo);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        sessionManager = new SessionManager(VoiceTypingDemoActivity.this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        isRemoveAds = sessionManager.getRemoveAds();
        mPermissions = new Permissions(this);

        // Prompts only when the static Helper.isFromKeyboard flag is set and Permissions reports
        // the permission missing; other entry points never prompt here.
        if (Helper.isFromKeyboard && !mPermissions.isPermissionAllowed()) {
            mPermissions.requestPermissions();
        }
        if (!isRemoveAds) {
            initAdView();
        }
        // Created in every case so the back handlers can call isLoaded. When ads are removed, no
        // unit is set and no load is requested, so it never loads and back works normally.
        mInterstitialAd = new InterstitialAd(this);
        if (!isRemoveAds) {
            // When ads are not removed, this is the second initAdView call in onCreate. Each call
            // builds a new request and sets a new listener on the same AdView.
            initAdView();
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            requestNewInterstitial();
            // Finishing on close makes the ad the last step of leaving, whether it was opened from
            // back or up.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Returns true on both branches. When the ad shows, the screen closes later in onAdClosed
        // rather than here.
        if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
            mInterstitialAd.show();

            return true;
        }
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the up arrow: a loaded ad defers leaving to onAdClosed; otherwise back
        // proceeds at once.
        if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    public void initAdView() {
        MobileAds.initialize(this, getString(R.string.app_id));
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("937B4183EF61BC06048A625BBBD4B1CF")
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("TAG", "onAdFailedToLoad: "+i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only after a successful load; a failure only logs its
                // code.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }


    private void requestNewInterstitial() {
        // Unlike Splash's request, this one registers two test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("937B4183EF61BC06048A625BBBD4B1CF")
                .addTestDevice("932EEED4E94453BD930C504881AEC980")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
