/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.components.YAxis (the library
 * is not served here): a value axis of a chart. Its label settings are kept.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Where the y labels go. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** The stand-in holds no limit lines, so there is nothing to remove. */
    public void removeAllLimitLines() {
    }
}
