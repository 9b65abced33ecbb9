/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.data.BarData (the library is
 * not served here): the x labels and bar data sets of a BarChart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
