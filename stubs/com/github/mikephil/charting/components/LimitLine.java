// Stand-in for the MPAndroidChart 2.x chart library, which no registry serves: the members the app calls.
package com.github.mikephil.charting.components;

/** A labelled horizontal line at a y value, such as the goal. */
public class LimitLine extends ComponentBase {

    public LimitLine(float limit) {
    }

    public void setLabel(String label) {
    }

    public void setLineColor(int lineColor) {
    }

    public void setLineWidth(float lineWidth) {
    }

    public void setTextSize(float textSize) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }
}
