/*
 * Decides whether weight data can be synced to weight-watchers by checking that the current user
 * has a non-empty token. It starts the sync as a WWSyncAsyncTask, which reports back through the
 * listener.
 */
package com.selvevel.managers;

import android.content.Context;

import com.selvevel.tasks.WWSyncAsyncTask;

public enum  WeightWatchersManager {
    INSTANCE;

    public interface WeightWatchersSyncListener {
        void onWWSyncComplete();
    }

    /**
     * Public and starts as true; nothing here reads or resets it.
     */
    public boolean syncRequired = true;

    public boolean syncingEnabled() {
        String weightWatchersToken = UserManager.INSTANCE.getCurrentUser().getWeightWatchersToken();
        return weightWatchersToken != null && !weightWatchersToken.isEmpty();
    }

    public void syncWeightDataToWeightWatchers(Context context,
                                               WeightWatchersSyncListener resultListener) {
        new WWSyncAsyncTask(context, resultListener).execute();
    }

    private static final String LOG_TAG = "WeightWatchersManager";
}
