// Stand-in for the MPAndroidChart 2.x chart library, which no registry serves: the members the app calls.
package com.github.mikephil.charting.components;

/** A labelled horizontal line at a y value, such as the goal. */
public class LimitLine extends ComponentBase {

    private final float limit;
    private String label = "";
    private int lineColor = 0xffed5b5b;
    private float lineWidth = 2f;
    private float textSize = 10f;
    private float[] dashedLine;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashedLine = new float[] {lineLength, spaceLength, phase};
    }
}
