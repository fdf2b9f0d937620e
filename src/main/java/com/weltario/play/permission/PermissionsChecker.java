/*
 * Wraps ContextCompat.checkSelfPermission on the application context; lacksPermission is true only
 * for PERMISSION_DENIED, the one result besides PERMISSION_GRANTED.
 */
package com.weltario.play.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether the app still lacks a runtime permission.
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context so the checker holds no activity alive.
        mContext = context.getApplicationContext();
    }

    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
