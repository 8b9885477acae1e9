/*
 * Thin wrappers that send debug, error and info messages to Android Log under the single tag
 * "AppLog".
 */
package com.utils;

import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
