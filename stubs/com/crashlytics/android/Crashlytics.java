/*
 * Stand-in for the Crashlytics kit, which no registry serves here. Nothing is reported.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
