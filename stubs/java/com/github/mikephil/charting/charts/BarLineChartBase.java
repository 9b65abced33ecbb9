/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.charts.BarLineChartBase (the
 * library is not served here): a View that holds the data it is given, with its x axis, left and
 * right y axes and legend, and draws the data plainly, scaled to the view. It draws no axes,
 * labels, legend or description and takes no touches.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private T data;
    private String description;
    private boolean touchEnabled = true;
    private boolean drawMarkerViews = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDrawMarkerViews(boolean enabled) {
        this.drawMarkerViews = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets() == null) return;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;

        // The y range runs from the left axis' set minimum (else 0 or the lowest value below it)
        // up to the highest value.
        float yMin = 0f;
        float yMax = 0f;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float val = set.getEntryForIndex(i).getVal();
                yMin = Math.min(yMin, val);
                yMax = Math.max(yMax, val);
            }
        }
        if (axisLeft.getAxisMinValue() != null) yMin = axisLeft.getAxisMinValue();
        if (yMax <= yMin) yMax = yMin + 1f;

        drawData(canvas, data, left, top, width, height, yMin, yMax);
    }

    /** Draws the data sets into the given area, with yMin at its bottom and yMax at its top. */
    protected abstract void drawData(Canvas canvas, T data, float left, float top, float width, float height,
                                     float yMin, float yMax);

    /** The last x index drawn: the x axis' set maximum, else the last x label or entry. */
    protected int lastXIndex(T data) {
        if (xAxis.getAxisMaxValue() != null) return (int) (float) xAxis.getAxisMaxValue();
        int last = data.getXVals() != null ? data.getXVals().size() - 1 : 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                last = Math.max(last, set.getEntryForIndex(i).getXIndex());
            }
        }
        return last;
    }
}
