package com.selvevel.models;

import com.selvevel.utils.LogUtils;

/**
 * One point of a chart: the value shown in the day slot dayIndex, with the goal the reading reached.
 */
public class GraphAmigo {

    public float value;

    public int dayIndex;

    public GoalWeight goalWeight;

    public GraphAmigo(float value, int dayIndex, GoalWeight goalWeight) {
        this.value = value;
        this.dayIndex = dayIndex;
        this.goalWeight = goalWeight;
    }

    public void log() {
        LogUtils.d("GraphAmigo", "day " + dayIndex + ": " + value + (goalWeight != null ? " (goal reached)" : ""));
    }
}
