/*
 * Converts body measurements between units with fixed float factors: heights between centimeters,
 * inches and feet, and weights between kilograms, pounds and stone. Stone conversions go through
 * pounds in both directions. Methods that return int round to the nearest whole unit with
 * Math.round.
 */
package com.selvevel.utils;

import java.util.Locale;

public class UnitsUtils {

    private final static float INCHES_IN_CENTIMETER = 0.393701f;
    private final static float CENTIMETERS_IN_INCH = 2.54f;
    private final static int INCHES_IN_FOOT = 12;
    private final static float FEET_IN_CENTIMETER = 0.0328084f;
    private final static float CENTIMETERS_IN_FOOT = 30.48f;
    public final static float STONE_WEIGHT_CONVERSION = 14;
    /**
     * Rounded pounds-per-kilogram factor, so kgToLbs(100) gives 220 and lbsToKg(220) gives 100.
     */
    private final static float WEIGHT_CONVERSION = 2.2f;

    public static int inchesToCentimeter(int inches) {
        return Math.round(inches * CENTIMETERS_IN_INCH);
    }

    public static int feetToCentimeter(int feet) {
        return Math.round(feet * CENTIMETERS_IN_FOOT);
    }

    public static String centimetersToFeetAndInches(float cm) {

        // The cast drops the fraction before rounding to inches: 180.9 cm becomes 180, then 180 ×
        // 0.393701 = 70.87, which rounds to 71 inches, and 71 / 12 and 71 % 12 give 5'11".
        int inches = centimetersToInch((int) cm);

        int feet = inches / INCHES_IN_FOOT;
        int remainderInches = inches % INCHES_IN_FOOT;

        return String.format(Locale.getDefault(), "%d\'%d\"", feet, remainderInches);
    }

    public static String centimetersToMeters(float cm) {

        // Rounds to whole centimeters before dividing, so 175.6 becomes 176 and then "1.76".
        // Locale.US keeps a dot as the decimal separator.
        return String.format(Locale.US, "%.2f", (Math.round(cm) / 100d));
    }

    public static int centimetersToInch(int cm) {
        return Math.round(cm * INCHES_IN_CENTIMETER);
    }

    public static float centimetersToFeet(float cm) {
        return cm * FEET_IN_CENTIMETER;
    }

    /**
     * Goes through pounds: 70 kg × 2.2 = 154 lbs, and 154 / 14 = 11 stone.
     */
    public static float kgToStone(float kg) {
        float lbs = kgToLbs(kg);
        return lbs / STONE_WEIGHT_CONVERSION;
    }

    public static float stoneToKgs(float stone) {
        float lbs = stone * STONE_WEIGHT_CONVERSION;
        return lbsToKg(lbs);
    }

    public static float kgToLbs(float kg) {
        return kg * WEIGHT_CONVERSION;
    }

    public static float lbsToKg(float lbs) {
        return lbs / WEIGHT_CONVERSION;
    }
}
