/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.data.BarEntry (the library is
 * not served here): the height of one bar at one x index.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
