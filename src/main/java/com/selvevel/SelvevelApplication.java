package com.selvevel;

import android.app.Application;
import android.content.Context;

import com.selvevel.managers.GeneralInfoManager;

/**
 * Holds the application context for the singletons and loads the general-info links at start.
 */
public class SelvevelApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        GeneralInfoManager.INSTANCE.loadGeneralInfo();
    }

    public static Context getContext() {
        return context;
    }
}
