package com.selvevel.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Map;

/**
 * A badge from the API's getUserBadges. Title and description come per language code; the device's
 * language is used, else English, else the first one sent.
 */
public class Badge {

    @SerializedName("badge_id")
    public long id;

    @SerializedName("badge_title")
    public Map<String, String> title;

    @SerializedName("badge_description")
    public Map<String, String> description;

    @SerializedName("badge_image")
    public String imageUrl;

    @SerializedName("is_achieved")
    public int isAchieved;

    /**
     * When the badge was achieved, in seconds since 1970.
     */
    @SerializedName("achieved_epoch")
    public long epoch;

    public String getLocalizedTitle(Context context) {
        return localized(context, title);
    }

    public String getLocalizedDescription(Context context) {
        return localized(context, description);
    }

    private static String localized(Context context, Map<String, String> texts) {
        if (texts == null || texts.isEmpty()) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale != null ? locale.getLanguage() : "";
        if (texts.containsKey(language)) {
            return texts.get(language);
        }
        if (texts.containsKey("en")) {
            return texts.get("en");
        }
        return texts.values().iterator().next();
    }
}
