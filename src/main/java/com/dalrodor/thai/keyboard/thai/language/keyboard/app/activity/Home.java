/*
 * Main screen hosting a two-page pager, HOME and SETTINGS, under a toolbar and tab strip. onCreate
 * starts crash reporting and the ads SDK, loads an interstitial unless ads are removed, requests
 * permissions when opened from the keyboard, and redirects to FirstActivity while the stored
 * first-run flag is false. Static Helper flags record whether the keyboard or its settings opened
 * this screen; they choose the starting page and make back just finish. Otherwise back steps from
 * SETTINGS to HOME, then shows the interstitial, whose close opens ExitActivity, or opens
 * ExitActivity directly.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.Utils.Permissions;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.adapter.ViewPagerAdapter;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.fragments.MainFragment;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.fragments.SettingFragment;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.Helper;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import io.fabric.sdk.android.Fabric;

public class Home extends AppCompatActivity {


    private Toolbar toolbar;
    ViewPager mViewPager;
    private TabLayout tabLayout;
    SessionManager sessionManager;
    Permissions mPermissions;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before the rest of onCreate so crashes raised later in it are captured.
        Fabric.with(this, new Crashlytics());


        setContentView(R.layout.activity_home);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        sessionManager = new SessionManager(this);
        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

       setupViewPager(mViewPager);
        mPermissions = new Permissions(this);

        mInterstitialAd = new InterstitialAd(this);
        if (!sessionManager.getRemoveAds()) {

            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing the interstitial opens the exit screen, so leaving by back ends at
                    // ExitActivity whether or not an ad was shown.
                    startActivity(new Intent(Home.this, ExitActivity.class));
                }


            });
        }


        // The permission request appears only when the keyboard opened this screen and Permissions
        // reports that access is not yet granted.
        if (Helper.isFromKeyboard)
            if (!mPermissions.isPermissionAllowed())
                mPermissions.requestPermissions();



        // The redirect runs after the pager and interstitial are already set up; finish removes
        // this screen so back from FirstActivity does not return here.
        if (!sessionManager.getFirstRun()) {
            Intent i = new Intent(Home.this, FirstActivity.class);
            startActivity(i);
            finish();
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(mViewPager);

    }


    /**
     * Page indexes follow the order setupViewPager adds them: 0 is HOME and 1 is SETTINGS.
     */
    public void selectTab(int pos) {
        mViewPager.setCurrentItem(pos);
    }


    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MainFragment(), "HOME");
        adapter.addFragment(new SettingFragment(), "SETTINGS");
        viewPager.setAdapter(adapter);


        // Opening from the keyboard's settings entry lands on SETTINGS; this flag is cleared only
        // in onBackPressed.
        if (Helper.isFromKeyboardSetting) {
            viewPager.setCurrentItem(1);
        }

    }
    private void requestNewInterstitial() {


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("937B4183EF61BC06048A625BBBD4B1CF")
                .addTestDevice("932EEED4E94453BD930C504881AEC980")

                .build();

        mInterstitialAd.loadAd(adRequest);

    }


    @Override
    public void onBackPressed() {

        // The static launch flags are cleared before finishing, so a later visit in the same
        // process starts in the normal mode.
        if (Helper.isFromKeyboardSetting) {
            Helper.isFromKeyboardSetting = false;
            finish();
        } else if (Helper.isFromKeyboard) {
            Helper.isFromKeyboard = false;
            finish();}

        else if (mViewPager.getCurrentItem() == 1) {
            // On SETTINGS, back first returns to HOME instead of leaving.
            mViewPager.setCurrentItem(0);

        } else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
            // With ads removed nothing was loaded, so this branch is skipped and the else path
            // opens ExitActivity directly.
            mInterstitialAd.show();
        } else {
            startActivity(new Intent(Home.this, ExitActivity.class));


        }


    }

    /**
     * Builds a yes/no confirmation: YES dismisses the dialog and finishes the activity, NO only
     * dismisses it.
     */
    private void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);   //this here is the context of the activity
        builder.setTitle("Alert..!").setMessage("Are you sure you want to exit..?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                Home.this.finish();

            }
        })

                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });


        builder.create().show();
    }



}
