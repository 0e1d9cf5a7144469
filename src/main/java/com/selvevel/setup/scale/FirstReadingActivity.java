/*
 * Shows the result of a scale reading passed in as JSON. On creation it stores the record through
 * DataManager and marks the scale user active. It then fills in a greeting, a weight line in the
 * user's unit system and one preview chart per body metric. The record travels only through the
 * intent extra that start writes, so the activity has to be launched through that method. Both
 * buttons log the same analytics event before moving on, either to goal weight setup or to the
 * dashboard.
 */
package com.selvevel.setup.scale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.SelvevelApplication;
import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.OldAnalyticsManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FirstReadingActivity extends BaseActivity {

    /**
     * Intent key under which start stores the record as a JSON string and onCreate reads it back.
     */
    private static final String EXTRA_DATA_RECORD = "EXTRA_DATA_RECORD";
    @BindView(R.id.weightTextView) TextView weightTextView;
    @BindView(R.id.congratsTextView) TextView congratsTextView;
    @BindView(R.id.setupGoalTextView) TextView setupGoalTextView;
    @BindView(R.id.setUpNowButton) Button setUpNowButton;
    @BindView(R.id.setUpLaterTextView) TextView setUpLaterTextView;
    @BindView(R.id.oneReadingView) OneReadingView oneReadingView;
    @BindView(R.id.bmiPreviewChart) PreviewChartView bmiPreviewChart;
    @BindView(R.id.fatPreviewChart) PreviewChartView fatPreviewChart;
    @BindView(R.id.waterPreviewChart) PreviewChartView waterPreviewChart;
    @BindView(R.id.musclePreviewChart) PreviewChartView musclePreviewChart;
    @BindView(R.id.bonePreviewChart) PreviewChartView bonePreviewChart;

    /**
     * Decoded in onCreate. Both setupTextMessage and setupCharts read it, so it must be set before
     * either of them runs.
     */
    private DataRecord dataRecord;

    /**
     * Serializes the record with Gson rather than passing the object itself, so DataRecord needs
     * no Parcelable support; onCreate reverses this using the same class.
     */
    public static void start(Context context, DataRecord dataRecord) {
        Intent starter = new Intent(context, FirstReadingActivity.class);
        String json = new Gson().toJson(dataRecord, DataRecord.class);
        starter.putExtra(EXTRA_DATA_RECORD, json);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_reading);

        Gson gson = new Gson();
        // If the extra is absent, Gson decodes a null record, so this screen depends on having
        // been started through start.
        dataRecord = gson.fromJson(getIntent().getStringExtra(EXTRA_DATA_RECORD), DataRecord.class);
        // The record is saved before any view is filled, so the reading is stored even if the user
        // leaves without picking either option.
        DataManager.INSTANCE.saveDataRecord(this, dataRecord);
        ScaleManager.INSTANCE.setActiveScaleUser();

        setupTextMessage();
        setupCharts();
    }

    private void setupTextMessage() {
        String name = UserManager.INSTANCE.getCurrentUser().getName();
        String congratsText;

        // A null or empty name falls back to the greeting string that takes no name argument.
        if (name != null && !name.isEmpty())
            congratsText = getString(R.string.congrats_name, name);
        else
            congratsText = getString(R.string.congrats_null_name);

        congratsTextView.setText(congratsText);

        // Metric shows the stored kilograms directly, imperial converts to pounds, and any other
        // setting falls through to stone and pounds.
        if (UserManager.INSTANCE.getCurrentUser().isMetric())
            weightTextView.setText(getString(R.string.weight_format_kg, dataRecord.getBodyWeight()));
        else if (UserManager.INSTANCE.getCurrentUser().isImperial())
            weightTextView.setText(getString(R.string.weight_format_lbs, UnitsUtils.kgToLbs(dataRecord.getBodyWeight())));
        else {
            // The stone figure is split into a whole part, cast to int, and a fraction converted
            // to pounds. For example, 11.5 stone shows as 11 stone plus 0.5 times
            // STONE_WEIGHT_CONVERSION pounds, rounded to two decimals.
            float stone = UnitsUtils.kgToStone(dataRecord.getBodyWeight());
            float pounds = NumberUtils.getRoundedFloat((UnitsUtils.kgToStone(dataRecord.getBodyWeight()) - (int)stone) * UnitsUtils.STONE_WEIGHT_CONVERSION, 2);

            weightTextView.setText(getResources().getString(R.string.formatted_st_lbs_value,(int)stone, pounds));
        }
    }

    private void setupCharts() {
        // The list holds the same record twice, so each chart receives two entries with equal
        // values.
        List<DataRecord> dataRecords = new ArrayList<>();
        dataRecords.add(dataRecord);
        dataRecords.add(dataRecord);

        bmiPreviewChart.loadData(PreviewChartView.Type.BMI, dataRecord.getBMI(), dataRecords);
        loadMiniChart(fatPreviewChart, PreviewChartView.Type.FAT, dataRecord.getFatPercentage(), dataRecords);
        loadMiniChart(waterPreviewChart, PreviewChartView.Type.WATER, dataRecord.getWaterPercentage(), dataRecords);
        loadMiniChart(musclePreviewChart, PreviewChartView.Type.MUSCLE, dataRecord.getMuscleWeight(), dataRecords);
        loadMiniChart(bonePreviewChart, PreviewChartView.Type.BONE, dataRecord.getBoneWeight(), dataRecords);

        //if only BMI, initialize one reading view instead
        if (bmiPreviewChart.getVisibility()  == View.VISIBLE
            && fatPreviewChart.getVisibility()  != View.VISIBLE
            && waterPreviewChart.getVisibility()  != View.VISIBLE
            && musclePreviewChart.getVisibility()  != View.VISIBLE
            && bonePreviewChart.getVisibility()  != View.VISIBLE) {
            // The check reads the visibility each loadData call left on its chart, so it must come
            // after all five loads. The BMI value then moves into the single reading view.
            oneReadingView.setVisibility(View.VISIBLE);
            bmiPreviewChart.setVisibility(View.GONE);
            oneReadingView.setReading(getString(R.string.body_mass_index), dataRecord.getBMI());
        }
    }

    /**
     * Passes the current value and the history list straight to the chart. The BMI chart is loaded
     * with the same call made directly.
     */
    private void loadMiniChart(PreviewChartView previewChartView, PreviewChartView.Type type, float rightNowValue, List<DataRecord> dataRecords) {
        previewChartView.loadData(type, rightNowValue, dataRecords);
    }

    private void modifyViewForUk() {
        weightTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        congratsTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        setupGoalTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        setUpNowButton.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        setUpLaterTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
    }

// Click Listeners --------------------------------------------------------------------------------

    @OnClick(R.id.setUpNowButton)
    public void setUpNow() {
        // Both exits from this screen log this event before navigation starts.
        OldAnalyticsManager.INSTANCE.trackUserDidFirstCheck();
        GoalWeightActivity.start(this);
    }

    @OnClick(R.id.setUpLaterTextView)
    public void setUpLater() {
        OldAnalyticsManager.INSTANCE.trackUserDidFirstCheck();
        DashboardActivity.start(this);
    }

@Override
protected int getStatusBarColor() {
    return R.color.white_status_bar;
}
}
