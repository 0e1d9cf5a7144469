// Stand-in for the MPAndroidChart 2.x chart library, which no registry serves: the members the app calls.
package com.github.mikephil.charting.components;

/** What both axes share: grid lines, axis line and labels. */
public class AxisBase extends ComponentBase {

    public void setDrawGridLines(boolean drawGridLines) {
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
    }

    public void setDrawLabels(boolean drawLabels) {
    }

    public void setGridColor(int gridColor) {
    }
}
