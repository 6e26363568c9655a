/*
 * Shows an about screen with a version label and four tappable rows: feedback email, privacy
 * policy page, a share message and app rating. The stored remove-ads flag, read once in onCreate,
 * decides whether a banner and an interstitial are loaded. Back and toolbar up both show the
 * interstitial when one has loaded, and closing it finishes the activity. Otherwise default back
 * handling runs, so with ads removed nothing is loaded and leaving is immediate.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.Helper;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AboutUsActivity extends AppCompatActivity {

    TextView versionName;
    RelativeLayout shareNow, rateUs, mailUS, privacyPolicy;
    Toolbar toolbar;
    private InterstitialAd mInterstitialAd;
    boolean isRemoveAds;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mailUS = (RelativeLayout) findViewById(R.id.rl_mail_us);
        privacyPolicy = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
        shareNow = (RelativeLayout) findViewById(R.id.rl_share);
        rateUs = (RelativeLayout) findViewById(R.id.rl_rate_us);
        versionName = (TextView) findViewById(R.id.version_name);
        // The shown version is a literal string, independent of the installed package's version,
        // so it changes only when this line is edited.
        versionName.setText("1.1.3");

        sessionManager = new SessionManager(this);
        isRemoveAds = sessionManager.getRemoveAds();

        if (!isRemoveAds) {
            initAdView();
        }

        // Created whether or not ads are removed because both back handlers call isLoaded on it;
        // with no ad unit and no load request it reports not loaded, so back falls through to the
        // default path.
        mInterstitialAd = new InterstitialAd(this);
        if (!isRemoveAds) {
            initAdView();

            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            requestNewInterstitial();
            // Closing the interstitial finishes the activity, which completes the back or up
            // action that showed it.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }

            });
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mailUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_SENDTO with a bare mailto URI offers only mail handlers; the
                    // recipient, a subject built from the app name plus " Review", and the body
                    // all travel as extras.
                    Intent Email = new Intent(Intent.ACTION_SENDTO);
                    Email.setData(Uri.parse("mailto:"));
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@keyboard-app.example"});
                    Email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Review");
                    Email.putExtra(Intent.EXTRA_TEXT, "Here you can we..");
                    startActivity(Intent.createChooser(Email, ""));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(AboutUsActivity.this, "There are no email client installed on your device.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String URL = getApplicationContext().getResources().getString(R.string.policyURL);

                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(URL));
                // This call sits outside any try block, so an ActivityNotFoundException from
                // startActivity is not caught here the way the mail row's is.
                startActivity(openURL);
            }
        });
        shareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Thai Keyboard");
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    // The store link ends with the running package name, so it follows whatever
                    // application id the build uses.
                    shareMessage = shareMessage + "Thai Keyboard" + " \n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {

                }
            }
        });

        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.rate(AboutUsActivity.this, getPackageName());
            }
        });
    }

    /**
     * Initialises the ads SDK with the app id resource, requests a banner for adView and makes the
     * view visible only once an ad has loaded; a failed load just logs the error code and leaves
     * the view as the layout set it.
     */
    public void initAdView() {
        MobileAds.initialize(this,
                getString(R.string.app_id));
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
     * Starts loading the interstitial; no load callback is set, and readiness is checked later
     * through isLoaded when the user leaves.
     */
    private void requestNewInterstitial() {


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("937B4183EF61BC06048A625BBBD4B1CF")
                .addTestDevice("932EEED4E94453BD930C504881AEC980")

                .build();

        mInterstitialAd.loadAd(adRequest);


    }


    /**
     * Returns true on both paths, so the toolbar up action is always consumed here, either by
     * showing the interstitial or by the default back handling, and never by parent navigation.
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
}
