/*
 * Stand-in for Fabric's crash reporting start-up, which no registry serves here.
 * Nothing is reported: with() starts no kit.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
