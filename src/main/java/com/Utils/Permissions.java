package com.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The microphone permission that voice typing needs.
 */
public class Permissions {

    private static final int REQUEST_RECORD_AUDIO = 1;
    private Context context;

    public Permissions(Context context) {
        this.context = context;
    }

    public boolean isPermissionAllowed() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission from the activity this was made with.
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
    }
}
