/*
 * Writes debug and error messages to the Android log under one fixed tag; d and d2 behave the
 * same.
 */
package org.telegram.ours.util;

import android.util.Log;

public class MyLog {
    private static final String TAG = "ours";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d2(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
