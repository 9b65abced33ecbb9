/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.data.DataSet (the library is
 * not served here): the entries of one series, its label and its colour.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private final List<T> entries;
    private final String label;
    private int color = 0xFF000000;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    /** Kept for the caller; the plain renderer writes no values beside the points. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** Kept for the caller; the plain renderer has no highlighting. */
    @Override
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }
}
