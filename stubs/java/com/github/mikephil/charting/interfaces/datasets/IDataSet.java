/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.interfaces.datasets.IDataSet
 * (the library is not served here): what a chart reads from one data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    void setHighlightEnabled(boolean enabled);
}
