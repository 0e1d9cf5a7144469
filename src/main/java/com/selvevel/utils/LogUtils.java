/*
 * Passes debug, info, warning and error messages with their tags straight to android.util.Log, so
 * the app logs through one place.
 */
package com.selvevel.utils;

import android.util.Log;

/**
 * The app's logging, through android.util.Log.
 */
public class LogUtils {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
