/*
 * Holds one weight or body-composition reading as plain fields, together with its timestamp, its
 * source (scale, manual entry or weight-watchers) and an optional goal weight it reached.
 * compareTo orders records by timestamp. dayIndex turns a timestamp into a running day number, so
 * readings can be grouped or spaced by calendar day. valueForGraphType picks the field that a
 * chart of a given type plots.
 */
package com.selvevel.models;

import android.support.annotation.NonNull;

import com.selvevel.views.ChartCardView;

import java.util.Calendar;
import java.util.Date;

public class DataRecord implements Comparable<DataRecord> {
    @SuppressWarnings("unused")
    private static final String TAG = "DataRecord";

    public enum DataType {
        LOCKED_WEIGHT_DATA, UNLOCKED_WEIGHT_DATA
    }

    /**
     * These are the values expected in source; isWeightWatchersData matches the lowercase one
     * exactly.
     */
    public static final String SOURCE_TYPE_SCALE = "SCALE";
    public static final String SOURCE_TYPE_WEIGHT_WATCHERS = "weight_watchers";
    public static final String SOURCE_TYPE_MANUAL_ENTRY = "MANUAL_ENTRY";

    private Date timestamp;

    private float protocolVersionNumber;
    private float BMI;
    private float BMR;
    private float fatPercentage;
    private float bodyWeight;
    private float waterPercentage;
    private float boneWeight;
    private float muscleWeight;
    private float visceralFatPercentage;

    private DataType dataType;

    /**
     * Only a flag; setting it leaves every other value in place.
     */
    private boolean isDeleted;

    /**
     * Starts as an empty string, so a record that is never given a source compares as not being
     * weight-watchers data rather than failing.
     */
    private String source = "";

    private String notes;

    private String deviceType;

    private String scaleId;

    /**
     * Set only through setReachedGoalWeight; it stays null unless a caller attaches the goal this
     * reading met.
     */
    private GoalWeight reachedGoalWeight;

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public float getProtocolVersionNumber() {
        return protocolVersionNumber;
    }

    public void setProtocolVersionNumber(float protocolVersionNumber) {
        this.protocolVersionNumber = protocolVersionNumber;
    }

    public String getScaleId() {
        return scaleId;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }

    public float getFatPercentage() {
        return fatPercentage;
    }

    public void setFatPercentage(float fatPercentage) {
        this.fatPercentage = fatPercentage;
    }

    public float getWaterPercentage() {
        return waterPercentage;
    }

    public void setWaterPercentage(float waterPercentage) {
        this.waterPercentage = waterPercentage;
    }

    public float getBMR() {
        return BMR;
    }

    public void setBMR(float bmr) { BMR = bmr; }

    public float getBMI() {
        return BMI;
    }

    public void setBMI(float bmi) { BMI = bmi; }

    public float getVisceralFatPercentage() {
        return visceralFatPercentage;
    }

    public void setVisceralFatPercentage(float visceralFatPercentage) {
        this.visceralFatPercentage = visceralFatPercentage;
    }

    public float getBodyWeight() {
        return bodyWeight;
    }

    public void setBodyWeight(float weight) {
        this.bodyWeight = weight;
    }

    public float getMuscleWeight() {
        return muscleWeight;
    }

    public void setMuscleWeight(float muscleWeight) {
        this.muscleWeight = muscleWeight;
    }

    public float getBoneWeight() {
        return boneWeight;
    }

    public void setBoneWeight(float boneWeight) { this.boneWeight = boneWeight; }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }

    public boolean isWeightWatchersData() {
        return this.source.equals(SOURCE_TYPE_WEIGHT_WATCHERS);
    }

    public void setNotes(String notes) { this.notes = notes; }

    public String getNotes() { return this.notes; }

    public void setReachedGoalWeight(GoalWeight goalWeight) { this.reachedGoalWeight = goalWeight; }

    public GoalWeight getReachedGoalWeight() {
        return reachedGoalWeight;
    }

    @Override
    public int compareTo(@NonNull DataRecord another) {
        // Ascending by timestamp, so sorting a list puts the oldest reading first; both records
        // need a timestamp.
        return getTimestamp().compareTo(another.getTimestamp());
    }

    public long dayIndex() {
        // Uses the default time zone, so the same instant can fall on different indexes on devices
        // in different zones.
        return dayIndex(timestamp);
    }

    /**
     * Days since 1 Jan of year 1, leap days included, using the default time zone. Example: 1 Feb
     * 2021 gives 2020 * 365 + 505 - 20 + 5 + 32 = 737822.
     */
    public static long dayIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Subtracting one counts only the full years before the current one; their leap days are
        // added by the 4/100/400 rule and DAY_OF_YEAR supplies the days so far. Consecutive days
        // therefore always differ by one, even across New Year. After the last day of a leap year
        // (DAY_OF_YEAR 366), the next day restarts at 1 while the year term grows by 366.
        long years = calendar.get(Calendar.YEAR) - 1;
        return years * 365 + years / 4 - years / 100 + years / 400 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public float valueForGraphType(ChartCardView.GraphType graphType) {
        // Each chart type maps to one stored field; BMR and visceral fat are never returned here.
        if (graphType == ChartCardView.GraphType.WEIGHT) {
            return getBodyWeight();
        } else if (graphType == ChartCardView.GraphType.BMI) {
            return getBMI();
        } else if (graphType == ChartCardView.GraphType.FAT) {
            return getFatPercentage();
        } else if (graphType == ChartCardView.GraphType.WATER) {
            return getWaterPercentage();
        } else if (graphType == ChartCardView.GraphType.MUSCLE) {
            return getMuscleWeight();
        } else if (graphType == ChartCardView.GraphType.BONE) {
            return getBoneWeight();
        }

        // Any other graph type, or null, plots as 0.
        return 0f;
    }
}
