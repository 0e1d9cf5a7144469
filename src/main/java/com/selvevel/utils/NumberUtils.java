package com.selvevel.utils;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberUtils {

    /**
     * Half up: 1.25 with one decimal gives 1.3.
     */
    public static float getRoundedFloat(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String floatToString(float value, int decimals) {
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }

    /**
     * The pounds beyond the whole stones, to one decimal: 11.5 st gives 7.0.
     */
    public static float extractPoundsRemainderFromStones(float stones) {
        return getRoundedFloat((stones - (int) stones) * UnitsUtils.STONE_WEIGHT_CONVERSION, 1);
    }

    /**
     * The pounds beyond the whole stones of a weight in kilograms.
     */
    public static float getFormattedPoundValue(float kg) {
        return extractPoundsRemainderFromStones(UnitsUtils.kgToStone(kg));
    }
}
