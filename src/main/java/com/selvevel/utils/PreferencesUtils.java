/*
 * Reads and writes the app's saved state in one private SharedPreferences file: the user, scales,
 * scale slots, goal weights, per-user flags and readings. Every value but the user is keyed by a
 * fixed prefix joined to a user or scale id; for example, the goal weight of user 42 is stored
 * under "GOAL_WEIGHT_42". Models go through the shared Gson instance as JSON strings via put and
 * get, scales as a set of JSON strings, and flags and slots as plain booleans and ints. Writes use
 * apply, so the in-memory values change at once and the disk write happens later.
 */
package com.selvevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.Scale;
import com.selvevel.models.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Everything the app keeps between runs, in one SharedPreferences file. Models are stored as Gson
 * JSON, dates as milliseconds so that a reading is found again by its exact time.
 */
public class PreferencesUtils {

    private static final String PREFERENCES_NAME = "selvevel";
    private static final String USER_KEY = "USER";
    private static final String SCALES_KEY = "SCALES_";
    private static final String USER_SLOT_KEY = "USER_SLOT_";
    private static final String GOAL_WEIGHT_KEY = "GOAL_WEIGHT_";
    private static final String SKIPPED_GOAL_WEIGHT_KEY = "SKIPPED_GOAL_WEIGHT_";
    private static final String CONNECTED_GOOGLE_FIT_KEY = "CONNECTED_GOOGLE_FIT_";
    private static final String SYNC_GOOGLE_FIT_KEY = "SYNC_GOOGLE_FIT_";
    private static final String DATA_RECORDS_KEY = "DATA_RECORDS_";

    /**
     * Dates are written as a JSON number of epoch milliseconds and read back with getAsLong, so a
     * saved reading keeps its exact time to the millisecond.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                @Override
                public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
                    return new JsonPrimitive(date.getTime());
                }
            })
            .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                    return new Date(json.getAsLong());
                }
            })
            .create();

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, Object value) {
        preferences(context).edit().putString(key, GSON.toJson(value)).apply();
    }

    /**
     * Returns null when the key was never written or has been removed; otherwise it parses the
     * stored JSON into the given class.
     */
    private static <T> T get(Context context, String key, Class<T> type) {
        String json = preferences(context).getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    private static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    public static void saveUser(Context context, User user) {
        put(context, USER_KEY, user);
    }

    public static User getUser(Context context) {
        return get(context, USER_KEY, User.class);
    }

    public static void clearUser(Context context) {
        remove(context, USER_KEY);
    }

    /**
     * A scale already saved under the same id is replaced.
     */
    public static void saveScale(Context context, long userId, Scale scale) {
        // Each stored JSON is parsed only to compare ids. Entries with other ids are kept as the
        // same strings, the matching one is dropped, and the new scale's JSON is added.
        Set<String> scales = new HashSet<>();
        for (String json : getScalesString(context, userId)) {
            if (!GSON.fromJson(json, Scale.class).getId().equals(scale.getId())) {
                scales.add(json);
            }
        }
        scales.add(GSON.toJson(scale));
        preferences(context).edit().putStringSet(SCALES_KEY + userId, scales).apply();
    }

    public static Set<String> getScalesString(Context context, long userId) {
        // Returns a copy, because SharedPreferences forbids changing the set it hands out and
        // saveScale builds on the result. An unknown user gives an empty set.
        return new HashSet<>(preferences(context).getStringSet(SCALES_KEY + userId, new HashSet<String>()));
    }

    public static void saveUserSlot(Context context, String scaleId, int slot) {
        preferences(context).edit().putInt(USER_SLOT_KEY + scaleId, slot).apply();
    }

    /**
     * 0 when the user holds no slot on that scale.
     */
    public static int getUserSlot(Context context, String scaleId) {
        return preferences(context).getInt(USER_SLOT_KEY + scaleId, 0);
    }

    public static void clearUserSlot(Context context, String scaleId) {
        // After removal, getUserSlot falls back to its default of 0.
        remove(context, USER_SLOT_KEY + scaleId);
    }

    public static void saveGoalWeight(Context context, GoalWeight goalWeight, long userId) {
        put(context, GOAL_WEIGHT_KEY + userId, goalWeight);
    }

    public static GoalWeight getGoalWeight(Context context, long userId) {
        return get(context, GOAL_WEIGHT_KEY + userId, GoalWeight.class);
    }

    public static void clearGoalWeight(Context context, long userId) {
        remove(context, GOAL_WEIGHT_KEY + userId);
    }

    public static void saveUserSkippedGoalWeight(Context context, long userId, boolean skipped) {
        preferences(context).edit().putBoolean(SKIPPED_GOAL_WEIGHT_KEY + userId, skipped).apply();
    }

    public static boolean didUserSkipGoalWeight(Context context, long userId) {
        // Reads false until a choice is saved.
        return preferences(context).getBoolean(SKIPPED_GOAL_WEIGHT_KEY + userId, false);
    }

    public static void saveConnectedToGoogleFit(Context context, String userId, boolean connected) {
        preferences(context).edit().putBoolean(CONNECTED_GOOGLE_FIT_KEY + userId, connected).apply();
    }

    public static boolean isConnectedToGoogleFit(Context context, String userId) {
        // These two flags join a String user id, while the other per-user keys join a long. The
        // keys match only when the texts agree, as "42" and 42 do.
        return preferences(context).getBoolean(CONNECTED_GOOGLE_FIT_KEY + userId, false);
    }

    public static void saveSyncGoogleFit(Context context, String userId, boolean sync) {
        preferences(context).edit().putBoolean(SYNC_GOOGLE_FIT_KEY + userId, sync).apply();
    }

    public static boolean isSyncGoogleFit(Context context, String userId) {
        return preferences(context).getBoolean(SYNC_GOOGLE_FIT_KEY + userId, false);
    }

    /**
     * Overwrites that user's whole list with one JSON array; records are not merged here.
     */
    public static void saveDataRecords(Context context, long userId, List<DataRecord> records) {
        put(context, DATA_RECORDS_KEY + userId, records);
    }

    public static List<DataRecord> getDataRecords(Context context, long userId) {
        String json = preferences(context).getString(DATA_RECORDS_KEY + userId, null);
        // A list that was never saved reads as a new empty ArrayList instead of null, so callers
        // can add to it.
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken carries List<DataRecord> past erasure; with a plain List class, Gson would
        // fill the list with maps instead of DataRecord objects.
        return GSON.fromJson(json, new TypeToken<List<DataRecord>>() { }.getType());
    }
}
