/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.components.XAxis (the library
 * is not served here): the label axis along a chart's x indexes. Its label settings are kept.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the x labels go. */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private int labelsToSkip;
    private int spaceBetweenLabels;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelsToSkip(int count) {
        this.labelsToSkip = count;
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
        this.spaceBetweenLabels = spaceCharacters;
    }
}
