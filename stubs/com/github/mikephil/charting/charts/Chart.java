// Stand-in for the MPAndroidChart 2.x chart library, which no registry serves: the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/**
 * A chart view that keeps its data and axes; it draws each line as plain segments, or the no-data
 * text when it has none.
 */
public abstract class Chart extends View {

    public static final int PAINT_INFO = 7;

    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private String noDataText = "";

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            axisLeft.calculate(data.getYMin(), data.getYMax());
            axisRight.calculate(data.getYMin(), data.getYMax());
        }
        invalidate();
    }

    /**
     * Any other constant gives null in this stub, while MPAndroidChart returns its matching paint
     * for its other paint constants.
     */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    public Legend getLegend() {
        return legend;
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

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    /**
     * The description is ignored here; MPAndroidChart draws it as text on the chart.
     */
    public void setDescription(String description) {
    }

    /**
     * Ignored, like the drag and scale setters below: this stub handles no touch, while
     * MPAndroidChart pans and zooms when these are enabled.
     */
    public void setTouchEnabled(boolean touchEnabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setMinOffset(float minOffset) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals().isEmpty()) {
            infoPaint.setTextSize(32f);
            canvas.drawText(noDataText, 0, getHeight() / 2f, infoPaint);
            return;
        }
        // Only line segments scaled to the left axis are drawn; unlike MPAndroidChart, there are
        // no axes, grid, labels, legend or limit lines.
        float min = axisLeft.getAxisMinimum();
        float range = Math.max(axisLeft.getAxisMaximum() - min, 1e-3f);
        float step = getWidth() / (float) Math.max(data.getXVals().size() - 1, 1);
        for (com.github.mikephil.charting.data.LineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * 2);
            float lastX = -1;
            float lastY = -1;
            for (com.github.mikephil.charting.data.Entry entry : set.getYVals()) {
                float x = entry.getXIndex() * step;
                float y = getHeight() * (1 - (entry.getVal() - min) / range);
                if (lastX >= 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
