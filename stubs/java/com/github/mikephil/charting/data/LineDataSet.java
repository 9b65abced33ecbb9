/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.data.LineDataSet (the library
 * is not served here): one series of a LineChart. The plain renderer draws it as a straight
 * polyline in its colour; the drawing options are kept as set.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private boolean drawFilled;
    private int fillColor;
    private int fillAlpha;
    private boolean drawCubic;
    private boolean drawCircles = true;
    private boolean drawStepped;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setDrawCubic(boolean drawCubic) {
        this.drawCubic = drawCubic;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void setDrawStepped(boolean drawStepped) {
        this.drawStepped = drawStepped;
    }
}
