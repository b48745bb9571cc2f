/*
 * Writes warnings to the Android log under one fixed tag for the app.
 */
package com.lorsator.followspot.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "followspot";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
