// Stand-in for the MPAndroidChart 2.x chart library, which no registry serves: the members the app calls.
package com.github.mikephil.charting.components;

/** The chart's legend. */
public class Legend extends ComponentBase {
}
