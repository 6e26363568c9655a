/*
 * Stand-in for Google Mobile Ads' AdListener (old API), which no registry serves here.
 * No ad network is reached: the stand-in ads tell their listener as if an ad had loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
