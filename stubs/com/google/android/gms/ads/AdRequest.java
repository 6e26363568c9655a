/*
 * Stand-in for Google Mobile Ads' AdRequest (old API), which no registry serves here.
 * It carries nothing: no ad network is reached.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
