/*
 * Turns app events into Firebase Analytics events through one enum instance. Each track method
 * builds a Bundle of parameters and hands it to log, which fetches the Firebase instance from the
 * application context on every call. The goal events build their Bundle through goalParameters.
 * setUserAttributes instead sets the user id and two user properties from UserManager's current
 * user, and does nothing when there is none.
 */
package com.selvevel.managers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvevel.SelvevelApplication;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.User;

/**
 * The app's event analytics: goal weight, first check, sign-up, Fit sync and the user's
 * attributes, logged as Firebase events.
 */
public enum OldAnalyticsManager {

    INSTANCE;

    private FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(SelvevelApplication.getContext());
    }

    private void log(String event, Bundle parameters) {
        analytics().logEvent(event, parameters);
    }

    /**
     * Both goal events carry the same three values, so goal_weight_set and goal_weight_met can be
     * compared by target, start and direction.
     */
    private Bundle goalParameters(GoalWeight goalWeight) {
        Bundle bundle = new Bundle();
        bundle.putFloat("target_weight", goalWeight.targetWeight);
        bundle.putFloat("start_weight", goalWeight.startWeight);
        bundle.putInt("direction", goalWeight.direction);
        return bundle;
    }

    public void trackSetGoalWeight(GoalWeight goalWeight) {
        log("goal_weight_set", goalParameters(goalWeight));
    }

    public void trackMetGoalWeight(GoalWeight goalWeight) {
        log("goal_weight_met", goalParameters(goalWeight));
    }

    public void trackClearGoalWeight() {
        log("goal_weight_cleared", new Bundle());
    }

    public void trackUserDidFirstCheck() {
        log("first_check", new Bundle());
    }

    public void trackUserSignedUp() {
        log("sign_up", new Bundle());
    }

    public void trackUserSyncingToGoogleFit(boolean isSyncing) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("syncing", isSyncing);
        log("google_fit_sync", bundle);
    }

    public void setUserAttributes() {
        User user = UserManager.INSTANCE.getCurrentUser();
        if (user == null) {
            return;
        }
        FirebaseAnalytics analytics = analytics();
        // The numeric id is sent as text because setUserId takes a String.
        analytics.setUserId(String.valueOf(user.getUserId()));
        analytics.setUserProperty("gender", user.getGenderString());
        analytics.setUserProperty("unit", user.getUnit());
    }
}
