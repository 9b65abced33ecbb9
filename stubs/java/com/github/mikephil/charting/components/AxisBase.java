/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.components.AxisBase (the
 * library is not served here). The plain renderer draws no axis lines, grid or labels; it only
 * uses a set minimum (y) or maximum (x) to scale the data.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private boolean gridDashed;
    private Float axisMinValue;
    private Float axisMaxValue;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void disableGridDashedLine() {
        this.gridDashed = false;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    /** The minimum set with setAxisMinValue, or null when none was set. */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    /** The maximum set with setAxisMaxValue, or null when none was set. */
    public Float getAxisMaxValue() {
        return axisMaxValue;
    }
}
