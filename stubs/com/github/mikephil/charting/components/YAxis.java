// Stand-in for the MPAndroidChart 2.x chart library, which no registry serves: the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * The y axis. Its range is the one set, else the data's, widened by 10% of the data's span at
 * either end (or started at zero).
 */
public class YAxis extends AxisBase {

    private static final float SPACE = 0.1f;

    private boolean startAtZero = true;
    private boolean customMin;
    private boolean customMax;
    private float axisMinimum;
    private float axisMaximum;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setAxisMinValue(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaxValue(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public void resetAxisMinValue() {
        customMin = false;
    }

    public void resetAxisMaxValue() {
        customMax = false;
    }

    /** Called by the chart when its data changes. */
    public void calculate(float dataMin, float dataMax) {
        float span = Math.abs(dataMax - dataMin);
        if (!customMin) {
            axisMinimum = startAtZero ? Math.min(0f, dataMin) : dataMin - span * SPACE;
        }
        if (!customMax) {
            axisMaximum = dataMax + span * SPACE;
        }
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void addLimitLine(LimitLine limitLine) {
    }

    public void setValueFormatter(YAxisValueFormatter valueFormatter) {
    }

    public void setLabelCount(int count, boolean force) {
    }
}
