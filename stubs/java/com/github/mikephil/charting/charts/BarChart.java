/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.charts.BarChart (the library is
 * not served here): one slot per x index across the width; in each slot the data sets' bars stand
 * side by side, in data-set order, each in its set's colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private final Paint paint = new Paint();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, BarData data, float left, float top, float width, float height,
                            float yMin, float yMax) {
        int sets = data.getDataSets().size();
        if (sets == 0) return;
        float slot = width / (lastXIndex(data) + 1);
        // A fifth of each slot is left empty as the gap between groups.
        float barWidth = slot * 0.8f / sets;
        float zeroY = top + height - height * (Math.max(0f, yMin) - yMin) / (yMax - yMin);
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float x = left + slot * entry.getXIndex() + slot * 0.1f + barWidth * s;
                float y = top + height - height * (entry.getVal() - yMin) / (yMax - yMin);
                canvas.drawRect(x, Math.min(y, zeroY), x + barWidth, Math.max(y, zeroY), paint);
            }
        }
    }
}
