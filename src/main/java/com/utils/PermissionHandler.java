package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions by the callers' request codes. The code is also the request code of the
 * system prompt, so onRequestPermissionsResult receives it back:
 * 1, 101 read storage (gallery); 2 read calendar; 201 write calendar; 3 fine location;
 * 4, 401, 402 camera; 5, 501, 502 write storage (photo file, export).
 */
public class PermissionHandler {

    /**
     * An unlisted code throws IllegalArgumentException. Add a code here before any caller uses it.
     */
    private static String permissionFor(int code) {
        switch (code) {
            case 1:
            case 101:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case 2:
                return Manifest.permission.READ_CALENDAR;
            case 201:
                return Manifest.permission.WRITE_CALENDAR;
            case 3:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case 4:
            case 401:
            case 402:
                return Manifest.permission.CAMERA;
            case 5:
            case 501:
            case 502:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            default:
                throw new IllegalArgumentException("Unknown permission code " + code);
        }
    }

    public static boolean checkPermission(Context context, int code) {
        // This only checks the permission and never prompts.
        return ContextCompat.checkSelfPermission(context, permissionFor(code)) == PackageManager.PERMISSION_GRANTED;
    }

    public static void askForPermission(int code, Activity activity) {
        // This requests a single permission. The request code must not be negative, and all listed
        // codes meet that.
        ActivityCompat.requestPermissions(activity, new String[]{permissionFor(code)}, code);
    }
}
