/*
 * Formats weights, given in kilograms, as kilograms, pounds, or stones and pounds according to the
 * unit string, and formats reading dates for lists and detail screens. The stone forms keep the
 * whole stones and take the remainder in pounds through NumberUtils.
 */
package com.selvevel.utils;

import android.content.Context;

import com.selvevel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Weights (kept in kilograms) and reading dates as the screens show them.
 */
public class StringUtils {

    /**
     * 11.5 gives "11st 7lb".
     */
    public static String getFormattedValueInStones(float stones) {
        int whole = (int) stones;
        float pounds = NumberUtils.extractPoundsRemainderFromStones(stones);
        // When rounding the remainder reaches a full stone's worth of pounds, the stone is carried
        // and the pounds reset to 0, so the text never shows a full stone in pounds.
        if (pounds >= UnitsUtils.STONE_WEIGHT_CONVERSION) {
            whole++;
            pounds = 0;
        }
        return String.format(Locale.getDefault(), "%dst %.0flb", whole, pounds);
    }

    public static String getWeightDisplay(Context context, float kg, String unit) {
        // The unit must not be null, since switching on a String dereferences it; any value other
        // than "IMPERIAL" or "STONE" shows kilograms.
        switch (unit) {
            case "IMPERIAL":
                return context.getString(R.string.weight_format_lbs, UnitsUtils.kgToLbs(kg));
            case "STONE":
                float stones = UnitsUtils.kgToStone(kg);
                return context.getString(R.string.formatted_st_lbs_value, (int) stones,
                        NumberUtils.extractPoundsRemainderFromStones(stones));
            default:
                return context.getString(R.string.weight_format_kg, kg);
        }
    }

    public static String weightFloatToString(float kg, String unit) {
        switch (unit) {
            case "IMPERIAL":
                return String.format(Locale.getDefault(), "%.1f lbs", UnitsUtils.kgToLbs(kg));
            case "STONE":
                return getFormattedValueInStones(UnitsUtils.kgToStone(kg));
            default:
                return String.format(Locale.getDefault(), "%.1f kg", kg);
        }
    }

    /**
     * The date alone in lists, with the time on detail screens; readings from the partner service
     * say so.
     */
    public static String getReadingDateDisplay(Context context, Date date, boolean isWeightWatchersData, boolean dateOnly) {
        String pattern = dateOnly ? "MMM d, yyyy" : "EEEE, MMM d, yyyy h:mm a";
        // Uses the default locale, so month and day names follow the device language.
        String text = new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        return isWeightWatchersData ? text + " *" : text;
    }
}
