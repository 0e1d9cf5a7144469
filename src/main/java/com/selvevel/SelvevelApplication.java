/*
 * Stores the application context in a static field for code that has no Context of its own, starts
 * the general-info load once per process, and registers itself for activity lifecycle callbacks,
 * of which only onActivityResumed does anything: it reports the screen to analytics.
 */
package com.selvevel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.selvevel.managers.GeneralInfoManager;
import com.synetia.managers.AnalyticsManager;

/**
 * Holds the application context for the singletons, loads the general-info links at start and logs
 * each activity's screen view as it shows.
 */
public class SelvevelApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set at the start of onCreate, so getContext returns null before the application is
        // created.
        context = getApplicationContext();
        GeneralInfoManager.INSTANCE.loadGeneralInfo();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume rather than create, so a screen is tracked again each time the user comes back to
        // it.
        AnalyticsManager.INSTANCE.track(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static Context getContext() {
        return context;
    }
}
