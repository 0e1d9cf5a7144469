// Stand-in for the MPAndroidChart 2.x chart library, which no registry serves: the members the app calls.
package com.github.mikephil.charting.components;

/** A part of the chart that can be shown or hidden and has a text colour. */
public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int textColor) {
    }
}
