/*
 * Routes the user to buy the ad-removal item, or shows the pro-user layout if a stored flag says
 * the item is already owned; otherwise it loads a banner ad. onCreate reads that flag from
 * SessionManager and wires the purchase button to the BillingProcessor. The processor reports back
 * through the IBillingHandler callbacks in this class. A completed purchase, or an owned item
 * found during restore, writes the flag back to SessionManager. Purchase results reach the
 * processor through onActivityResult, and the processor is released in onDestroy.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class RemoveAds extends AppCompatActivity implements BillingProcessor.IBillingHandler {


    LinearLayout removeAdsLayout, proUserLayout;
    RelativeLayout removeAds;
    Toolbar toolbar;
    BillingProcessor bp;
    String ITEM_SKU;
    SessionManager sessionManager;
    /**
     * Copy of the stored ad-removal flag, read once in onCreate. The layout is chosen only in
     * onCreate, so a purchase or restore made during this visit shows in the UI the next time the
     * activity is created.
     */
    boolean isRemoveAds;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        removeAds = (RelativeLayout) findViewById(R.id.rl_remove_ads);
        removeAdsLayout = (LinearLayout) findViewById(R.id.remove_ads_layout);
        proUserLayout = (LinearLayout) findViewById(R.id.pro_layout);

        setSupportActionBar(toolbar);
        // The same SKU string is used for the purchase and for the owned-product match in
        // onPurchaseHistoryRestored, so both depend on this resource.
        ITEM_SKU = getResources().getString(R.string.ITEM_SKU);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(this);
        // The activity is passed as both context and handler, so billing results arrive in this
        // class's callback methods.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY",this);

        isRemoveAds = sessionManager.getRemoveAds();

        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.purchase(RemoveAds.this,ITEM_SKU);
            }
        });

        // When ads are removed, no banner request is made at all, and the pro layout replaces the
        // purchase layout.
        if (!isRemoveAds){
            initAdView();
        } else {
            removeAdsLayout.setVisibility(View.GONE);
            proUserLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees every result first; only results it does not claim are passed
        // to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only the stored flag changes here; the field and the visible layout stay as they were
        // until the activity is recreated.
        sessionManager.setRemoveAds(true);
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The up arrow behaves exactly like the back button.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Checks every owned product id, and only an exact match with ITEM_SKU sets the flag.
        // Other owned items, or an empty list, leave it unchanged.
        for (String sku : bp.listOwnedProducts())
            if (sku.equals(ITEM_SKU)) {
                isRemoveAds = true;
                sessionManager.setRemoveAds(true);
            }


    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {


        // Codes not listed here match no case and show nothing. A user cancel and an unavailable
        // item produce the same message.
        switch (errorCode) {
            case Constants.BILLING_RESPONSE_RESULT_OK:
                showToast("Successful purchase this item!");
                break;
            case Constants.BILLING_RESPONSE_RESULT_USER_CANCELED:
                showToast("Transaction cancel!");
                break;
            case Constants.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
                showToast("Network connection is down!");
                break;
            case Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                showToast("This version is not supported for purchase this item!");
                break;
            case Constants.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
                showToast("Transaction cancel!");
                break;
            case Constants.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                showToast("Developer error!");
                break;
            case Constants.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                showToast("This item is already purchase!");
                break;

        }
    }

    public void initAdView() {
        // The banner is made visible only in onAdLoaded. A failed load leaves it as the layout
        // declares and only logs the error code.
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
                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }



    private void showToast(String item) {
        Toast.makeText(getApplicationContext(), item, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The processor is created in onCreate, so the null check covers destruction before that
        // assignment.
        if (bp != null)
            bp.release();
    }

}
