/*
 * Shown after a new reading arrives. onCreate decodes the record from the intent, saves it, sets
 * the active scale user, and then builds the page in three steps: a message comparing this
 * reading's weight with the previous saved one, the weight text and five preview charts, and a
 * goal section. If the reading meets the stored goal weight, the goal is marked completed, stored
 * on the record and saved again. The buttons delete the record, close the screen, or send the user
 * to set up a goal weight now or later.
 */
package com.selvevel.reading;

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
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.setup.scale.GoalWeightActivity;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.PreferencesUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;
import com.google.gson.Gson;

import java.util.List;

public class ReadingSuccessActivity extends BaseActivity {

    private static final String EXTRA_DATA_RECORD = "EXTRA_DATA_RECORD";

    @BindView(R.id.doneTextView)
    TextView doneTextView;
    @BindView(R.id.deleteTextView)
    TextView deleteTextView;
    @BindView(R.id.weightGoalTitleTextView)
    TextView weightGoalTitleTextView;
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
    @BindView(R.id.footerLayout)
    View footerLayout;
    @BindView(R.id.goalWeightLayout)
    View goalWeightLayout;
    @BindView(R.id.readingTitleTextView)
    TextView readingTitleTextView;
    @BindView(R.id.readingMessageTextView)
    TextView readingMessageTextView;
    @BindView(R.id.setUpNowButton)
    Button setUpNowButton;

    private DataRecord dataRecord;
    private String unit;

    public static void start(Context context, DataRecord dataRecord) {
        Intent intent = new Intent(context, ReadingSuccessActivity.class);
        // The record is serialized with its explicit class, and onCreate decodes it with the same
        // key.
        intent.putExtra(EXTRA_DATA_RECORD, new Gson().toJson(dataRecord, DataRecord.class));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_success);

        // Decode data record
        dataRecord = new Gson().fromJson(getIntent().getStringExtra(EXTRA_DATA_RECORD), DataRecord.class);
        // The record is saved before setupTextMessage, so it is among the saved records when the
        // second most recent one is fetched as the previous reading.
        DataManager.INSTANCE.saveDataRecord(this, dataRecord);

        // Read once and used by both the change message and the weight display. The code handles
        // the values "METRIC", "IMPERIAL" and "STONE".
        unit = UserManager.INSTANCE.getCurrentUser().getUnit();
        ScaleManager.INSTANCE.setActiveScaleUser();

        // setupGoalWeight runs last, so when the goal is reached its title and message replace the
        // ones set here.
        setupTextMessage();
        setupCharts();
        setupGoalWeight();
    }

    private void setupTextMessage() {
        readingTitleTextView.setText(getString(R.string.weight_reading_recorded));

        // Get the previous data record (second in list)
        DataRecord previousDataRecord = DataManager.INSTANCE.getSecondMostRecentSavedDataRecord(this);

        // We don't have a previous data record
        if (previousDataRecord == null) {
            readingMessageTextView.setText(getString(R.string.congrats_name_message));
        } else {

            // Both weights are converted to pounds for imperial and stone users, so stone users
            // see the change in pounds, not stones.
            float latestWeightEntry = dataRecord.getBodyWeight();
            float lastWeightEntry = previousDataRecord.getBodyWeight();
            if (unit.equals("IMPERIAL") || unit.equals("STONE")) {
                latestWeightEntry = UnitsUtils.kgToLbs(latestWeightEntry);
                lastWeightEntry = UnitsUtils.kgToLbs(lastWeightEntry);
            }
            // The difference is taken after unit conversion, so its sign decides gain or loss. A
            // change of exactly 0 is not greater than 0, so it takes the loss branch and counts as
            // not gaining.
            float weightChange = latestWeightEntry - lastWeightEntry;
            weightChange = NumberUtils.getRoundedFloat(weightChange, 1);

            // The user gained weight since the last reading
            if (weightChange > 0) {
                // Metric Unit
                if (unit.equals("METRIC")) {
                    readingMessageTextView.setText(getString(R.string.gain_kg_message, Math.abs(weightChange)));
                } else {
                    // Imperial or Stone Unit
                    readingMessageTextView.setText(getString(R.string.gain_lbs_message, Math.abs(weightChange)));
                }
                // When a goal weight exists, setEncouragementMessage replaces the gain or loss
                // text just set, so that text stays only for users without a goal.
                setEncouragementMessage(true);
            } else {
                // The user lost weight since the last reading
                weightChange = Math.abs(weightChange);
                // Metric Unit
                if (unit.equals("METRIC")) {
                    readingMessageTextView.setText(getString(R.string.lost_kg_message, Math.abs(weightChange)));
                } else {
                    // Imperial or Stone Unit
                    readingMessageTextView.setText(getString(R.string.lost_lbs_message, Math.abs(weightChange)));
                }
                setEncouragementMessage(false);
            }
        }
    }

    /**
     * Only direction values 1 (gain goal) and -1 (lose goal) are matched; && binds tighter than
     * ||, so each pair is tested on its own. Any other direction value gets dont_give_up.
     */
    private void setEncouragementMessage(boolean isGainWeight) {
        GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
        if (goalWeight != null) {
            // User goal to gain weight and reading compared to last record was value increased
            // User goal to lose weight and reading compared to last record was value decreased
            if (goalWeight.direction == 1 && isGainWeight ||
                    goalWeight.direction == -1 && !isGainWeight) {
                readingMessageTextView.setText(R.string.keep_it_up);
            } else {
                // Reading went against user goal
                readingMessageTextView.setText(R.string.dont_give_up);
            }
        }
    }

    private void setupCharts() {

        // Load all time data records for mini charts
        List<DataRecord> allRecords = DataManager.INSTANCE.getAllTimeSavedDataRecords(this);

        // Display Charts Data
        bmiPreviewChart.loadData(PreviewChartView.Type.BMI, dataRecord.getBMI(), allRecords);
        loadMiniChart(fatPreviewChart, PreviewChartView.Type.FAT, dataRecord.getFatPercentage(), allRecords);
        loadMiniChart(waterPreviewChart, PreviewChartView.Type.WATER, dataRecord.getWaterPercentage(), allRecords);
        loadMiniChart(musclePreviewChart, PreviewChartView.Type.MUSCLE, dataRecord.getMuscleWeight(), allRecords);
        loadMiniChart(bonePreviewChart, PreviewChartView.Type.BONE, dataRecord.getBoneWeight(), allRecords);

        // If only BMI metric is available, display that data differently
        if (bmiPreviewChart.getVisibility() == View.VISIBLE
                && fatPreviewChart.getVisibility() != View.VISIBLE
                && waterPreviewChart.getVisibility() != View.VISIBLE
                && musclePreviewChart.getVisibility() != View.VISIBLE
                && bonePreviewChart.getVisibility() != View.VISIBLE) {
            oneReadingView.setVisibility(View.VISIBLE);
            bmiPreviewChart.setVisibility(View.GONE);
            oneReadingView.setReading(getString(R.string.body_mass_index), dataRecord.getBMI());
        }

        // Any unit string outside these three cases leaves weightTextView with its layout text.
        switch (unit) {
            case "METRIC":
                weightTextView.setText(getString(R.string.weight_format_kg, dataRecord.getBodyWeight()));
                break;
            case "IMPERIAL":
                weightTextView.setText(getString(R.string.weight_format_lbs, UnitsUtils.kgToLbs(dataRecord.getBodyWeight())));
                break;
            case "STONE":
                // The cast drops the fraction: 12.5 stone gives fullStone 12 and a remainder of
                // 0.5, which is multiplied by STONE_WEIGHT_CONVERSION and rounded with precision 2
                // to give the pounds shown beside the stones.
                int fullStone = (int) UnitsUtils.kgToStone(dataRecord.getBodyWeight());
                float balanceLbs = UnitsUtils.kgToStone(dataRecord.getBodyWeight()) - fullStone;
                balanceLbs = NumberUtils.getRoundedFloat(balanceLbs * UnitsUtils.STONE_WEIGHT_CONVERSION, 2);
                weightTextView.setText(getResources().getString(R.string.formatted_st_lbs_value, fullStone, balanceLbs));
                break;
            default:
                break;
        }
    }

    /**
     * loadData's boolean result is discarded here.
     */
    private void loadMiniChart(PreviewChartView previewChartView, PreviewChartView.Type type, float reading, List<DataRecord> allRecords) {
        previewChartView.loadData(type, reading, allRecords);
    }

    /**
     * Three cases: the goal exists and is reached; no goal is set and the user has not skipped
     * setting one; or anything else, meaning a goal is set but not reached, or the goal was
     * skipped.
     */
    private void setupGoalWeight() {
        GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
        // Marking the goal completed, storing it on the record and calling updateDataRecord happen
        // after the save in onCreate, so the saved copy also carries the reached goal.
        if (goalWeight != null && UserManager.INSTANCE.goalWeightReached(dataRecord.getBodyWeight())) {
            UserManager.INSTANCE.markGoalWeightCompleted(goalWeight);
            dataRecord.setReachedGoalWeight(goalWeight);
            DataManager.INSTANCE.updateDataRecord(this, dataRecord);

            footerLayout.setVisibility(View.GONE);
            goalWeightLayout.setVisibility(View.VISIBLE);

            String name = UserManager.INSTANCE.getCurrentUser().getName();
            // A null or empty name falls back to the generic congratulation string.
            String title = (name != null && !name.isEmpty()) ? getString(R.string.congrats_name, name) :
                    getString(R.string.congrats_null_name);
            readingTitleTextView.setText(title);

            readingMessageTextView.setText(getString(R.string.reached_goal_weight));
        } else if (goalWeight == null && !PreferencesUtils.didUserSkipGoalWeight(this, UserManager.INSTANCE.getCurrentUserId())) {
            // Goal has not yet been set-up
            footerLayout.setVisibility(View.GONE);
            // The goal section replaces the footer as a prompt, and the skip flag checked above is
            // stored per user id.
            goalWeightLayout.setVisibility(View.VISIBLE);
        } else {
            // Goal has already been set or was skipped
            footerLayout.setVisibility(View.VISIBLE);
            // Only this case keeps the footer visible.
            goalWeightLayout.setVisibility(View.GONE);
        }
    }

    private void modifyViewForUk() {
        weightTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        readingTitleTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        deleteTextView.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.blue_status_bar_uk));
        doneTextView.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        setUpNowButton.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        weightGoalTitleTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
    }

    @OnClick(R.id.setUpNowButton)
    public void setUpNow() {
        // The stored goal is cleared before GoalWeightActivity opens, and this activity is left
        // running underneath.
        UserManager.INSTANCE.clearGoalWeight();
        GoalWeightActivity.start(this);
    }

    @OnClick(R.id.setUpLaterTextView)
    public void setUpLater() {
        // Once saved for this user id, the skip flag keeps setupGoalWeight from showing the goal
        // prompt again for that user.
        PreferencesUtils.saveUserSkippedGoalWeight(this, UserManager.INSTANCE.getCurrentUserId(), true);
        UserManager.INSTANCE.clearGoalWeight();
        DashboardActivity.start(this);
    }

    @OnClick(R.id.deleteTextView)
    public void delete() {
        // Deletes by timestamp, the same key ReadingDeleteActivity uses, but without the Weight
        // Watchers sync that screen runs.
        DataManager.INSTANCE.removeDataRecord(this, dataRecord.getTimestamp());
        finish();
    }

    @OnClick(R.id.doneTextView)
    public void done() {
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        // Returns a colour resource id for the base activity's status bar hook, not a resolved
        // colour value.
        return R.color.white_status_bar;
    }
}
