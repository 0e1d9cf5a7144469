package com.selvevel.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, for callbacks that arrive from Bluetooth or network threads.
 */
public class ThreadUtils {

    private static Handler mainHandler;

    public static void init(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(runnable);
        }
    }
}
