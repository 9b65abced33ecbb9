/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.data.BarDataSet (the library is
 * not served here): one series of a BarChart, drawn as bars in its colour.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
