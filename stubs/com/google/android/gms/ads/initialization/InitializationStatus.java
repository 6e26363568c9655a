/*
 * Stand-in for Google Mobile Ads' InitializationStatus, which no registry serves here.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
