/*
 * Shows one saved reading: its date, its weight and five preview charts (BMI, fat, water, muscle,
 * bone), each fed the record's own value plus all saved records. Delete hides this layout and
 * opens ReadingDeleteActivity for a result. If that screen returns RESULT_OK, this screen also
 * closes with result 223; any other outcome makes the layout visible again. OK closes without
 * setting a result.
 */
package com.selvevel.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.StringUtils;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;
import com.google.gson.Gson;

import java.util.List;

public class ReadingDetailActivity extends Activity {

    /**
     * Tags the delete request so onActivityResult can tell that result apart from others.
     */
    public static final int READING_DELETE_REQUEST_CODE = 111;

    @BindView(R.id.activityReadingDetailLayout)
    LinearLayout activityReadingDetailLayout;

    @BindView(R.id.dateTextView)
    TextView dateTextView;
    @BindView(R.id.weightTextView)
    TextView weightTextView;
    @BindView(R.id.bmiPreviewChart)
    PreviewChartView bmiPreviewChart;
    @BindView(R.id.fatPreviewChart)
    PreviewChartView fatPreviewChart;
    @BindView(R.id.waterPreviewChart)
    PreviewChartView waterPreviewChart;
    @BindView(R.id.musclePreviewChart)
    PreviewChartView musclePreviewChart;
    @BindView(R.id.bonePreviewChart)
    PreviewChartView bonePreviewChart;
    @BindView(R.id.oneReadingView)
    OneReadingView oneReadingView;

    DataRecord dataRecord;
    /**
     * Key for the JSON record extra; ReadingDeleteActivity reads the same string literal on its
     * side.
     */
    public static final String DATA_RECORD = "DATA_RECORD";

    public static void start(Activity activity, int requestCode, DataRecord dataRecord) {
        Intent intent = new Intent(activity, ReadingDetailActivity.class);
        intent.putExtra(DATA_RECORD, new Gson().toJson(dataRecord));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_detail);

        ButterKnife.bind(this);

        // Decode data record
        Gson gson = new Gson();
        dataRecord = gson.fromJson(getIntent().getStringExtra(DATA_RECORD), DataRecord.class);

        // Display the time and weight of the record at the screen
        dateTextView.setText(
                StringUtils.getReadingDateDisplay(dateTextView.getContext(), dataRecord.getTimestamp(), dataRecord.isWeightWatchersData(), false));
        weightTextView.setText(StringUtils.getWeightDisplay(this, dataRecord.getBodyWeight(),
                UserManager.INSTANCE.getCurrentUser().getUnit()));

        // Charts preview
        List<DataRecord> savedRecords = DataManager.INSTANCE.getAllTimeSavedDataRecords(this, true);
        // Starts false, becomes true only if the BMI chart's loadData returns true, and any of the
        // other four returning true resets it. For example, BMI true and all others false gives
        // true, while BMI true and fat true gives false.
        boolean noMetricAvailable = false;

        // BMI
        if (bmiPreviewChart.loadData(PreviewChartView.Type.BMI, dataRecord.getBMI(), savedRecords)) {
            noMetricAvailable = true;
        }

        // FAT
        if (fatPreviewChart.loadData(PreviewChartView.Type.FAT, dataRecord.getFatPercentage(), savedRecords)) {
            noMetricAvailable = false;
        }

        // WATER
        if (waterPreviewChart.loadData(PreviewChartView.Type.WATER, dataRecord.getWaterPercentage(), savedRecords)) {
            noMetricAvailable = false;
        }

        // MUSCLE
        if (musclePreviewChart.loadData(PreviewChartView.Type.MUSCLE, dataRecord.getMuscleWeight(), savedRecords)) {
            noMetricAvailable = false;
        }

        // BONE
        if (bonePreviewChart.loadData(PreviewChartView.Type.BONE, dataRecord.getBoneWeight(), savedRecords)) {
            noMetricAvailable = false;
        }

        // If only BMI metric is available, display that data differently
        if (noMetricAvailable) {
            // The BMI value moves into the single-reading view, and the BMI chart is hidden so the
            // value is not shown twice.
            oneReadingView.setVisibility(View.VISIBLE);
            bmiPreviewChart.setVisibility(View.GONE);
            oneReadingView.setReading(getString(R.string.body_mass_index), dataRecord.getBMI());
        }
    }

    public void deleteDataRecord() {
        // Show reading delete activity to delete current reading
        activityReadingDetailLayout.setVisibility(View.GONE);
        ReadingDeleteActivity.start(this, READING_DELETE_REQUEST_CODE, dataRecord);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The layout is restored for every result, including a cancel, before the request code and
        // result are checked.
        activityReadingDetailLayout.setVisibility(View.VISIBLE);

        if (requestCode == READING_DELETE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Tells whoever opened this screen that the shown record was deleted, then closes,
            // because the record no longer exists.
            setResult(223);
            finish();
        }
    }

    public void onOkClicked(View view) {
        // No setResult call here, so the caller receives Android's default RESULT_CANCELED.
        finish();
    }

    public void onDeleteClicked(View view) {
        deleteDataRecord();
    }
}
