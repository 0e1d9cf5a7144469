/*
 * Keeps the signed-in user for the whole process as an enum singleton, caching the User read from
 * preferences and writing every change back to them. The tokens and the user id are read through
 * getCurrentUser, so reading them also loads the cache. The goal-weight methods read the cached
 * field directly, so they do nothing until something such as isLoggedIn or getCurrentUser has
 * filled it. Goal weights are stored in preferences under the current user id, and logOut empties
 * both the cache and the stored user.
 */
package com.selvevel.managers;

import android.content.Context;
import android.text.TextUtils;

import com.selvevel.SelvevelApplication;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.User;
import com.selvevel.utils.PreferencesUtils;

import java.util.Date;

public enum UserManager {
    INSTANCE;

    //region Getter/Setter
    public boolean isLoggedIn() {
        // Goes through getCurrentUser, so the first call also loads the stored user into the
        // cache.
        return getCurrentUser() != null;
    }

    public User getCurrentUser() {
        // Once cached, preferences are not read again until logOut clears the field or
        // setCurrentUser replaces it.
        if (currentUser != null) {
            return currentUser;
        }

        currentUser = PreferencesUtils.getUser(SelvevelApplication.getContext());
        return currentUser;
    }

    public void setCurrentUser(User user, boolean shouldUpdateUserAttributesOnly) {
        // Keep the stored tokens unless only the user attributes are updated
        String userToken = getToken();
        String weightWatchersToken = getWeightWatchersToken();
        currentUser = user;
        if (shouldUpdateUserAttributesOnly) {
            OldAnalyticsManager.INSTANCE.setUserAttributes();
        } else {
            currentUser.setUserToken(userToken);
            currentUser.setWeightWatchersToken(weightWatchersToken);
        }
        // Here user is the same object as currentUser, so the saved copy includes any tokens
        // copied into it above.
        PreferencesUtils.saveUser(SelvevelApplication.getContext(), user);
    }

    public void createNewUserForUK() {
        // The new user is only written to preferences and the cached currentUser is left as it is,
        // so getCurrentUser returns the new user only once the cache is empty.
        User user = new User();
        user.setUserId(generateUserId());
        user.setUnit(User.STONE);
        PreferencesUtils.saveUser(SelvevelApplication.getContext(), user);
    }

    public void createNewUserForBR() {
        User user = new User();
        user.setUserId(generateUserId());
        user.setUnit(User.METRIC);
        PreferencesUtils.saveUser(SelvevelApplication.getContext(), user);
    }

    private long generateUserId() {
        // Seconds since the epoch: 1,600,000,000,123 ms gives 1,600,000,000, so two users created
        // within the same second get the same id.
        return System.currentTimeMillis() / 1000;
    }

    public long getCurrentUserId() {
        // Zero stands for no user.
        return isLoggedIn() ? getCurrentUser().getUserId() : 0;
    }

    public String getToken() {
        return isLoggedIn() ? getCurrentUser().getUserToken() : null;
    }

    public String getWeightWatchersToken() {
        return isLoggedIn() ? getCurrentUser().getWeightWatchersToken() : null;
    }

    public void setGoalWeight(GoalWeight weight) {
        if (currentUser == null) {
            return;
        }

        // Without a saved measurement there is no start weight, so the goal is not saved and
        // nothing is reported.
        DataRecord record = DataManager.INSTANCE.getMostRecentSavedDataRecord(SelvevelApplication.getContext());
        if (record == null) {
            return;
        }

        weight.startWeight = record.getBodyWeight();
        // Direction 1 means gaining towards the target and -1 means losing; a target equal to the
        // latest weight counts as -1. For example, a latest weight of 80 and a target of 75 give
        // -1.
        weight.direction = weight.targetWeight > record.getBodyWeight() ? 1 : -1;
        weight.dateCreated = new Date();

        long userId = currentUser.getUserId();
        PreferencesUtils.saveGoalWeight(SelvevelApplication.getContext(), weight, userId);

        // track
        OldAnalyticsManager.INSTANCE.trackSetGoalWeight(weight);
    }

    public GoalWeight getGoalWeight() {
        if (currentUser == null) {
            return null;
        }

        long userId = currentUser.getUserId();
        return PreferencesUtils.getGoalWeight(SelvevelApplication.getContext(), userId);
    }

    public boolean goalWeightReached(float bodyWeight) {
        GoalWeight goalWeight = getGoalWeight();
        if (goalWeight != null) {
            // Rounds to one decimal before comparing, so 74.96 becomes round(749.6) / 10 = 75.0
            // and meets a losing goal of 75. A direction other than 1 or -1 never counts as
            // reached.
            float round1dec = Math.round(bodyWeight * 10) / 10.0f;
            float targetWeight = goalWeight.targetWeight;

            if (goalWeight.direction == 1 && round1dec >= targetWeight) {
                return true;

            } else if (goalWeight.direction == -1 && round1dec <= targetWeight) {
                return true;
            }
        }
        return false;
    }

    public void markGoalWeightCompleted(GoalWeight goalWeight) {
        // Needs a loaded currentUser, because the id is read from it directly. The achievement
        // date is saved over the same per-user goal entry.
        goalWeight.dateAchieved = new Date();
        long userId = currentUser.getUserId();
        PreferencesUtils.saveGoalWeight(SelvevelApplication.getContext(), goalWeight, userId);

        OldAnalyticsManager.INSTANCE.trackMetGoalWeight(goalWeight);
    }

    public void clearGoalWeight() {
        if (currentUser == null) {
            return;
        }

        long userId = currentUser.getUserId();
        PreferencesUtils.clearGoalWeight(SelvevelApplication.getContext(), userId);
    }

    public boolean isNotificationEnabledForCurrentUser() {
        return true;
    }

    public void logOut(Context context) {
        currentUser = null;
        PreferencesUtils.clearUser(context);

        // The user slot is cleared only when ScaleManager reports a non-empty scale id.
        if (!TextUtils.isEmpty(ScaleManager.INSTANCE.getScaleId())) {
            PreferencesUtils.clearUserSlot(context,
                    ScaleManager.INSTANCE.getScaleId());
        }
    }

    public void setCurrentWeight(float weight) {
        // Held only in memory for this process; nothing here persists it.
        currentBodyWeight = weight;
    }

    public float getCurrentBodyWeight() {
        return currentBodyWeight;
    }
    //endregion

    //region Private
    private User currentUser;

    private float currentBodyWeight;
    //endregion
}
