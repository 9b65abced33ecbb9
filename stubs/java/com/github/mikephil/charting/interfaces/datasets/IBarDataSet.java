/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.interfaces.datasets.IBarDataSet
 * (the library is not served here): a data set a BarChart draws as bars.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
