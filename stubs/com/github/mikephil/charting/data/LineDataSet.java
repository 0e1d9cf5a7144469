// Stand-in for the MPAndroidChart 2.x chart library, which no registry serves: the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A line's points and look; the y minimum and maximum follow its entries. */
public class LineDataSet {

    public enum Mode { HORIZONTAL_BEZIER }

    private List<Entry> yVals;
    private float yMin;
    private float yMax;
    private int color = 0xff000000;
    private float lineWidth = 1f;

    /**
     * The label argument is ignored in this stub, whereas MPAndroidChart keeps it as the set's
     * label.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        setYVals(yVals);
    }

    public void setYVals(List<Entry> yVals) {
        this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
        notifyDataSetChanged();
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void notifyDataSetChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry entry : yVals) {
            yMin = Math.min(yMin, entry.getVal());
            yMax = Math.max(yMax, entry.getVal());
        }
        if (yVals.isEmpty()) {
            yMin = 0f;
            yMax = 0f;
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * This and the other setters with empty bodies below drop their argument in this stub, unlike
     * MPAndroidChart, which keeps each setting for drawing.
     */
    public void setFillColor(int fillColor) {
    }

    public void setCircleColor(int circleColor) {
    }

    public void setCircleColorHole(int circleColorHole) {
    }

    public void setDrawValues(boolean drawValues) {
    }

    public void setDrawFilled(boolean drawFilled) {
    }

    public void setDrawCircles(boolean drawCircles) {
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleRadius(float circleRadius) {
    }

    public void setCircleHoleRadius(float circleHoleRadius) {
    }

    public void setValueTextSize(float valueTextSize) {
    }

    public void setMode(Mode mode) {
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }
}
