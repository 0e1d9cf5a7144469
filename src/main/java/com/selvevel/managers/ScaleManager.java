/*
 * Tracks the connected scale, the scales saved for the logged-in user and which user sits in each
 * of the scale's slots. Slot replies arrive through addUserSlotToMap: empty slots are stored at
 * once, and occupied ones after the user is fetched from the server. When all nine slots are
 * present, the listener learns whether the current user holds one, and that slot (or 0) is saved
 * for the current scale id. The slot request loop in BluetoothManager stops only on a match, and
 * saved scales are JSON strings in preferences under the user id.
 */
package com.selvevel.managers;

import android.content.Context;
import android.util.Log;

import com.selvevel.SelvevelApplication;
import com.selvevel.R;
import com.selvevel.models.Scale;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public enum ScaleManager {

    INSTANCE;

    public interface ScaleInfoListener {
        void onUserInfoSetToScale();

        void onAllUserSlotsReceived(boolean finishedLoadingEnabled);
    }

    private static final String LOG_TAG = "ScaleManager";

    /**
     * Slot results are reported only while this is non-null, and onUserInfoSetToScale expects it
     * to be set.
     */
    public ScaleInfoListener scaleInfoListener;
    /**
     * Completion is reached when the map holds this many distinct slot keys; a repeated slot
     * replaces its entry rather than adding one.
     */
    private static final int MAX_SLOTS = 9;
    /**
     * Synchronized, insertion-ordered map from slot to user; a null value marks a slot with no
     * user.
     */
    private final Map<Integer, User> userSlotsMap;

    ScaleManager() {
        userSlotsMap = Collections.synchronizedMap(new LinkedHashMap<Integer, User>());
    }

    public String getScaleName(Context context, String scaleId) {
        // Returns an empty string when the id is not among the saved scales or no user is logged
        // in.
        String scaleName = "";
        ArrayList<Scale> scales = getScales(context);
        for (Scale scale : scales) {
            if (scale.getId().equals(scaleId)) {
                scaleName = scale.getName();
                break;
            }
        }
        return scaleName;
    }

    private String scaleId;

    public String getScaleId() {
        return scaleId;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;

        Log.e(LOG_TAG, "Scale Id: " + scaleId);
    }

    public void addUserSlotToMap(Context context, long userId, int slot, boolean isNewUser) {
        Log.e(LOG_TAG, "Slot " + slot + " assigned to UserId " + userId);

        // User id 0 marks an empty slot, stored without a server call.
        if (userId == 0) {
            synchronized (userSlotsMap) {
                userSlotsMap.put(slot, null);
                checkAllUsersSlotsFound();
            }
        } else {
            String token = UserManager.INSTANCE.getToken();
            // Only onSuccess is handled here, so a failed lookup leaves the slot out and keeps the
            // map short of MAX_SLOTS until a later reply for that slot arrives.
            RetrofitAPI.getService()
                    .getUser(UserManager.INSTANCE.getCurrentUserId(), userId, token).enqueue(new APICallback<User>() {
                @Override
                public void onSuccess(User value) {
                    synchronized (userSlotsMap) {
                        userSlotsMap.put(slot, value);
                        checkAllUsersSlotsFound();
                    }
                }
            });
        }


    }

    public void addScaleIfNeeded(Context context, String scaleId) {
        ArrayList<Scale> scales = getScales(context);

        boolean isContained = false;

        for (Scale scale : scales) {
            if (scale.getId().equals(scaleId)) {
                isContained = true;
                break;
            }
        }

        if (!isContained) {
            // New scales are named from the scale string resource and the count plus one, so with
            // two saved scales the new one gets number 3.
            Scale scale = new Scale(scaleId, context.getString(R.string.scale) + " " + String.valueOf(scales.size() + 1));
            PreferencesUtils.saveScale(context, UserManager.INSTANCE.getCurrentUser().getUserId(), scale);
        }
    }


    public void saveScale(Context context, Scale scale) {
        PreferencesUtils.saveScale(context, UserManager.INSTANCE.getCurrentUser().getUserId(), scale);
    }


    /**
     * Returns an empty list when no user is logged in or nothing is saved; the order follows the
     * stored set's iteration.
     */
    public ArrayList<Scale> getScales(Context context) {

        Set<String> scaleStringSet = getSavedScalesFromSharedPreferences(context);

        ArrayList<Scale> scales = new ArrayList<>();

        if (scaleStringSet != null
            && scaleStringSet.size() > 0) {

            for (String scaleJSON : scaleStringSet) {
                Scale scale = new Gson().fromJson(scaleJSON, Scale.class);
                scales.add(scale);
            }

        }
        return scales;
    }


    private Set<String> getSavedScalesFromSharedPreferences(Context context) {
        Set<String> scaleStringSet = null;

        if (UserManager.INSTANCE.isLoggedIn()) {
            scaleStringSet = PreferencesUtils.getScalesString(context, UserManager.INSTANCE.getCurrentUser().getUserId());
        }

        return scaleStringSet;
    }

    /**
     * Callers hold the map's lock, which iterating its entry set in userOnScale needs.
     */
    private void checkAllUsersSlotsFound() {
        if (userSlotsMap.size() == MAX_SLOTS && scaleInfoListener != null) {

            if (userOnScale()) {
                BluetoothManager.INSTANCE.stopRepeatedRequestsForSlots();
                scaleInfoListener.onAllUserSlotsReceived(true);
            } else {
                scaleInfoListener.onAllUserSlotsReceived(false);
            }
        }
    }

    /**
     * Saves the matching slot, or 0 when the current user holds none, before returning.
     */
    private boolean userOnScale() {
        long currentUserId = UserManager.INSTANCE.getCurrentUser().getUserId();
        for (Map.Entry<Integer, User> entry : userSlotsMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getUserId() == currentUserId) {
                INSTANCE.saveUserSlotToScale(SelvevelApplication.getContext(), entry.getKey());
                return true;
            }
        }
        INSTANCE.saveUserSlotToScale(SelvevelApplication.getContext(), 0);
        return false;
    }


    public void onUserInfoSetToScale() {
        scaleInfoListener.onUserInfoSetToScale();
    }

    /**
     * Returns the live synchronized map, so code iterating it should synchronize on it.
     */
    public Map<Integer, User> getUserSlotsMap() {
        return userSlotsMap;
    }

    public void clearUserSlots() {
        userSlotsMap.clear();
    }

    /**
     * Keyed by the current scaleId, so setScaleId must have run for the right scale.
     */
    public void saveUserSlotToScale(Context context, int slot) {
        PreferencesUtils.saveUserSlot(context, scaleId, slot);
    }

    public int getUserSlot(Context context) {
        return PreferencesUtils.getUserSlot(context, scaleId);
    }

    public void setActiveScaleUser() {
        RetrofitAPI.getService()
                .setActiveScaleUser(UserManager.INSTANCE.getCurrentUserId(),
                        scaleId,
                        UserManager.INSTANCE.getToken())
                .enqueue(new APICallback());
    }
}
