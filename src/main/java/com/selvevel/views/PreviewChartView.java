/*
 * A small card that previews one body measure: a title, the latest value, and a trend line drawn
 * with MPAndroidChart. init inflates the layout, binds it and turns off touch, axes, grid and
 * legend, and it must run before loadData. loadData gathers the series for the chosen Type from
 * the records and then fills both text views. It builds the line data set on the first call and
 * reuses it after that.
 */
package com.selvevel.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.NumberUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class PreviewChartView extends LinearLayout {
    @BindView(R.id.previewChart)
    LineChart previewChart;
    @BindView(R.id.dataLabelTextView)
    TextView dataLabelTextView;
    @BindView(R.id.dataValueTextView)
    TextView dataValueTextView;
    /**
     * Created once, so the color and style come from the first loadData call. Later calls replace
     * only the points.
     */
    private LineDataSet dataSet;
    public enum Type {
        BMI, FAT, WATER, MUSCLE, BONE
    }

    public PreviewChartView(Context context) {
        super(context);
        init();
    }

    public PreviewChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreviewChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PreviewChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_preview_chart, this);
        ButterKnife.bind(this);

        //Chart
        previewChart.setDescription("");
        previewChart.setTouchEnabled(false);
        previewChart.setDragEnabled(false);
        previewChart.setScaleEnabled(false);
        previewChart.setDrawGridBackground(false);
        previewChart.getXAxis().setEnabled(false);
        previewChart.getAxisLeft().setEnabled(false);
        previewChart.getAxisRight().setEnabled(false);
        previewChart.getLegend().setEnabled(false);
        // An empty chart shows nothing rather than a message.
        previewChart.setNoDataText("");
    }

    public boolean loadData(Type type, float lastValue, List<DataRecord> dataRecords) {

        String title = "";
        int color = 0;
        boolean showPercentage = false;

        List<Float> dataValues = new ArrayList<>();
        switch (type) {
            // BMI keeps every record, zeros included; the other types skip records whose value is
            // zero or less.
            case BMI:
                color = R.color.bmi_color;
                title = getContext().getString(R.string.bmi);
                for (DataRecord dataRecord : dataRecords) {
                    dataValues.add(dataRecord.getBMI());
                }
                break;
            case FAT:
                color = R.color.fat_color;
                title = getContext().getString(R.string.fat);
                showPercentage = true;
                for (DataRecord dataRecord : dataRecords) {
                    if (dataRecord.getFatPercentage() > 0) {
                        dataValues.add(dataRecord.getFatPercentage());
                    }
                }
                break;
            case WATER:
                color = R.color.water_color;
                title = getContext().getString(R.string.water);
                showPercentage = true;
                for (DataRecord dataRecord : dataRecords) {
                    if (dataRecord.getWaterPercentage() > 0) {
                        dataValues.add(dataRecord.getWaterPercentage());
                    }
                }
                break;
            case BONE:
                color = R.color.bone_color;
                title = getContext().getString(R.string.bone);
                for (DataRecord dataRecord : dataRecords) {
                    if (dataRecord.getBoneWeight() > 0) {
                        dataValues.add(dataRecord.getBoneWeight());
                    }
                }
                break;
            case MUSCLE:
                color = R.color.muscle_color;
                title = getContext().getString(R.string.muscle);
                for (DataRecord dataRecord : dataRecords) {
                    if (dataRecord.getMuscleWeight() > 0) {
                        dataValues.add(dataRecord.getMuscleWeight());
                    }
                }
                break;
        }

        List<Float> placeholderValues = new ArrayList<>();
        placeholderValues.add(0f);
        placeholderValues.add(0f);

        setVisibility(VISIBLE);

        // A line needs two points, so a list with zero or one value is replaced by two zeros,
        // which draw a flat line at the bottom.
        if(dataValues.size() <= 1) {
            dataValues = placeholderValues;
        }

        // Rounded to one decimal place before any suffix is added.
        String roundedValueString = NumberUtils.floatToString(lastValue, 1);

        List<String> xAxisLabels = new ArrayList<>(dataValues.size());
        List<Entry> yEntries = new ArrayList<>(dataValues.size());
        // The x position is the index in the filtered list, not the record's time. One empty label
        // per entry satisfies the LineData(xVals, dataSet) constructor.
        for (int i = 0; i < dataValues.size(); i++) {
            yEntries.add(new Entry(dataValues.get(i), i));
            xAxisLabels.add("");
        }

        if (dataSet == null) {
            dataSet = new LineDataSet(yEntries, "");
            dataSet.setDrawCircles(false);
            dataSet.setDrawValues(false);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setColor(ContextCompat.getColor(getContext(), color));
        } else {
            dataSet.setYVals(yEntries);
            dataSet.notifyDataSetChanged();
        }
        if (yEntries.size() > 0) {
            LineData data = new LineData(xAxisLabels, dataSet);
            previewChart.setData(data);
        } else {
            previewChart.clear();
        }

        dataLabelTextView.setText(title);

        // A last value of 0 shows a dash instead of "0.0"; only FAT and WATER get the percent
        // sign.
        if (lastValue == 0) {
            roundedValueString = "——";
        } else if(showPercentage) {
            roundedValueString = roundedValueString + "%";
        }
        dataValueTextView.setText(roundedValueString);
        // Tells the chart that its data changed and asks for a new layout so the new line is
        // drawn.
        previewChart.notifyDataSetChanged();
        previewChart.requestLayout();
        return true;
    }
}
