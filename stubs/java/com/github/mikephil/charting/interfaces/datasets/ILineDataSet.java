/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.interfaces.datasets.ILineDataSet
 * (the library is not served here): a data set a LineChart draws as a line.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
