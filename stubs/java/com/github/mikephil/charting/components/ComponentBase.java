/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.components.ComponentBase (the
 * library is not served here): what every part of a chart (axes, legend) can be told.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
