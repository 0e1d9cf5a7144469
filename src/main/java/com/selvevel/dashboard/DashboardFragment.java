/*
 * Shows a dashboard with a header (previous, current and goal weight in the user's chosen unit),
 * five preview charts (BMI, fat, water, muscle, bone) and six chart cards whose time span comes
 * from a spinner. refreshData runs on resume and on each spinner selection. It starts two
 * background tasks, one for header data and one for preview data, and reloads the chart cards
 * directly. Each task field is also a busy flag: a task starts only while its field is null, and
 * its result callback clears the field. Tapping a chart card opens a detail screen that receives
 * the spinner's position.
 */
package com.selvevel.dashboard;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.User;
import com.selvevel.tasks.HeaderDataAsyncTask;
import com.selvevel.tasks.MiniChartsDataAsyncTask;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.ChartCardView;
import com.selvevel.views.PreviewChartView;

import java.util.List;
import java.util.Locale;

public class DashboardFragment extends BaseFragment {

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.previousWeightValueTextView) TextView previousWeightValueTextView;
    @BindView(R.id.previousWeightUnitTextView) TextView previousWeightUnitTextView;
    @BindView(R.id.currentWeightValueTextView) TextView currentWeightValueTextView;
    @BindView(R.id.currentWeightUnitTextView) TextView currentWeightUnitTextView;
    @BindView(R.id.goalWeightValueTextView) TextView goalWeightValueTextView;
    @BindView(R.id.goalWeightUnitTextView) TextView goalWeightUnitTextView;
    @BindView(R.id.timeSpanSpinner) Spinner timeSpanSpinner;
    @BindView(R.id.bmiPreviewChart) PreviewChartView bmiPreviewChart;
    @BindView(R.id.fatPreviewChart) PreviewChartView fatPreviewChart;
    @BindView(R.id.waterPreviewChart) PreviewChartView waterPreviewChart;
    @BindView(R.id.musclePreviewChart) PreviewChartView musclePreviewChart;
    @BindView(R.id.bonePreviewChart) PreviewChartView bonePreviewChart;
    @BindView(R.id.bodyWeightChartView) ChartCardView bodyWeightChartView;
    @BindView(R.id.bmiChartView) ChartCardView bmiChartView;
    @BindView(R.id.bodyFatChartView) ChartCardView bodyFatChartView;
    @BindView(R.id.bodyWaterChartView) ChartCardView bodyWaterChartView;
    @BindView(R.id.boneMassChartView) ChartCardView boneMassChartView;
    @BindView(R.id.muscleMassChartView) ChartCardView muscleMassChartView;
    /**
     * Non-null while a preview-data task is pending; its result callback and onDestroy reset it to
     * null.
     */
    private MiniChartsDataAsyncTask miniChartsDataAsyncTask;
    /**
     * Non-null while a header-data task is pending; its result callback and onDestroy reset it to
     * null.
     */
    private HeaderDataAsyncTask headerDataAsyncTask;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "DashboardFragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Index 3 is the starting time span. Which label that is depends on the spinner's item
        // list, and getIntervalFromSpinner turns any label other than week, month or year into
        // ALL.
        timeSpanSpinner.setSelection(3);
        // A Spinner normally reports its initial selection once after layout, so this listener
        // also refreshes right after setup, in addition to the refresh from onResume.
        timeSpanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //nothing
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only starts the sync. The callback hides the refresh indicator
                // and does not reload any dashboard data.
                WeightWatchersManager.INSTANCE.syncWeightDataToWeightWatchers(getContext(), new WeightWatchersManager.WeightWatchersSyncListener() {
                    @Override
                    public void onWWSyncComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        swipeRefreshLayout.removeAllViews();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) also asks the worker thread to stop. Resetting each field to null reopens
        // the start guard in the refresh methods.
        if (miniChartsDataAsyncTask != null) {
            miniChartsDataAsyncTask.cancel(true);
            miniChartsDataAsyncTask = null;
        }
        if (headerDataAsyncTask != null) {
            headerDataAsyncTask.cancel(true);
            headerDataAsyncTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        // getContext and getString need an attached fragment. refreshData is public and can be
        // called from outside, so the whole refresh is skipped when the fragment is not added.
        if (isAdded()) {
            refreshHeaderData();
            refreshMiniChartsData();
            // The chart cards are reloaded here through loadData rather than through one of the
            // two tasks.
            refreshCharts();
        }
    }

    public void refreshHeaderData() {
        // A second refresh while a header task is pending does nothing, and the pending task's
        // result is shown instead. Example: onResume and the spinner callback arriving close
        // together start only one task.
        if (headerDataAsyncTask == null) {
            headerDataAsyncTask = new HeaderDataAsyncTask(getContext(), new HeaderDataAsyncTask.HeaderDataAsyncTaskDataListener() {
                @Override
                public void results(DataRecord latestRecord, DataRecord previousRecord) {
                    refreshHeader(latestRecord, previousRecord);
                    // Resetting the field after rendering lets the next refreshHeaderData start a
                    // new task.
                    headerDataAsyncTask = null;
                }
            });
            headerDataAsyncTask.execute();
        }
    }

    /**
     * Fills three weight slots the same way. Weights are converted from kilograms according to the
     * user's unit string. A missing record or goal shows the double em dash string and hides that
     * slot's unit label. With a unit string other than METRIC, IMPERIAL or STONE, the slot's texts
     * stay unchanged, but the unit label is still made visible. Example: a latest weight of 70 in
     * IMPERIAL shows kgToLbs(70) with one decimal and the lbs label.
     */
    private void refreshHeader(DataRecord latestRecord, DataRecord previousRecord) {
        User currentUser = UserManager.INSTANCE.getCurrentUser();
        if (latestRecord != null) {
            float weight = latestRecord.getBodyWeight();
            switch (currentUser.getUnit()) {
                case "METRIC":
                    currentWeightValueTextView.setText(String.format(Locale.getDefault(), "%.1f", weight));
                    currentWeightUnitTextView.setText(getString(R.string.kg));
                    break;
                case "IMPERIAL":
                    currentWeightValueTextView.setText(String.format(Locale.getDefault(), "%.1f", UnitsUtils.kgToLbs(weight)));
                    currentWeightUnitTextView.setText(getString(R.string.lbs));
                    break;
                case "STONE":
                    displayWeightInStones(weight, currentWeightValueTextView, currentWeightUnitTextView);
                    break;
                default:
                    break;
            }
            // Only the latest record updates UserManager's current weight, and it is stored
            // unconverted, in kilograms.
            UserManager.INSTANCE.setCurrentWeight(weight);
            currentWeightUnitTextView.setVisibility(View.VISIBLE);
        } else {
            currentWeightValueTextView.setText(getString(R.string.double_em_dash));
            currentWeightUnitTextView.setVisibility(View.GONE);
        }
        if (previousRecord != null) {
            float weight = previousRecord.getBodyWeight();
            switch (currentUser.getUnit()) {
                case "METRIC":
                    previousWeightValueTextView.setText(String.format(Locale.getDefault(), "%.1f", weight));
                    previousWeightUnitTextView.setText(getString(R.string.kg));
                    break;
                case "IMPERIAL":
                    previousWeightValueTextView.setText(String.format(Locale.getDefault(), "%.1f", UnitsUtils.kgToLbs(weight)));
                    previousWeightUnitTextView.setText(getString(R.string.lbs));
                    break;
                case "STONE":
                    displayWeightInStones(weight, previousWeightValueTextView, previousWeightUnitTextView);
                    break;
                default:
                    break;
            }
            previousWeightUnitTextView.setVisibility(View.VISIBLE);
        } else {
            previousWeightValueTextView.setText(getString(R.string.double_em_dash));
            previousWeightUnitTextView.setVisibility(View.GONE);
        }
        // The goal comes from UserManager, not from the task. In METRIC and IMPERIAL it is rounded
        // to a whole number, so a target of 72.6 kg shows "73". The stone format is used as is.
        GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
        if (goalWeight != null) {
            switch (currentUser.getUnit()) {
                case "METRIC":
                    goalWeightValueTextView.setText(String.valueOf(Math.round(goalWeight.targetWeight)));
                    goalWeightUnitTextView.setText(getString(R.string.kg));
                    break;
                case "IMPERIAL":
                    goalWeightValueTextView.setText(String.valueOf(Math.round(UnitsUtils.kgToLbs(goalWeight.targetWeight))));
                    goalWeightUnitTextView.setText(getString(R.string.lbs));
                    break;
                case "STONE":
                    displayWeightInStones(goalWeight.targetWeight, goalWeightValueTextView, goalWeightUnitTextView);
                    break;
                default:
                    break;
            }
            goalWeightUnitTextView.setVisibility(View.VISIBLE);
        } else {
            goalWeightValueTextView.setText(getString(R.string.double_em_dash));
            goalWeightUnitTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The int cast truncates the stone value, so 10.9 stone shows 10. The pound part comes from
     * NumberUtils using the original kilograms, not from a remainder computed here. Both numbers
     * fill the formatted_stone_value string, and the unit label shows st.
     */
    private void displayWeightInStones(float weightInKg, TextView valueTextView, TextView stoneTextView) {
        int stone = (int) UnitsUtils.kgToStone(weightInKg);
        float lbs = NumberUtils.getFormattedPoundValue(weightInKg);
        valueTextView.setText(getResources().getString(R.string.formatted_stone_value, stone, lbs));
        stoneTextView.setText(R.string.st);
    }

    private void refreshMiniChartsData() {
        // Same guard as refreshHeaderData: a pending preview task blocks a new one until its
        // callback resets the field to null.
        if (miniChartsDataAsyncTask == null) {
            miniChartsDataAsyncTask = new MiniChartsDataAsyncTask(getContext(), new MiniChartsDataAsyncTask.MiniChartsDataResultsListener() {
                @Override
                public void result(List<DataRecord> records, DataRecord latestRecord) {
                    refreshMiniCharts(records, latestRecord);
                    miniChartsDataAsyncTask = null;
                }
            });
            miniChartsDataAsyncTask.execute();
        }
    }

    private void refreshMiniCharts(List<DataRecord> records, DataRecord latestRecord) {
        // When there is no latest record, a new empty DataRecord takes its place so the getters
        // below can be called. Each preview then receives that record's default values along with
        // the record list.
        if (latestRecord == null) {
            latestRecord = new DataRecord();
        }
        bmiPreviewChart.loadData(PreviewChartView.Type.BMI, latestRecord.getBMI(), records);
        fatPreviewChart.loadData(PreviewChartView.Type.FAT, latestRecord.getFatPercentage(), records);
        waterPreviewChart.loadData(PreviewChartView.Type.WATER, latestRecord.getWaterPercentage(), records);
        musclePreviewChart.loadData(PreviewChartView.Type.MUSCLE, latestRecord.getMuscleWeight(), records);
        bonePreviewChart.loadData(PreviewChartView.Type.BONE, latestRecord.getBoneWeight(), records);
    }

    private void refreshCharts() {
        ChartCardView.GraphInterval interval = getIntervalFromSpinner();
        GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
        float goal;
        // The goal is converted into the user's display unit so it matches the weight chart. In
        // STONE it stays a fractional stone value and is not split into stone and pounds. When no
        // goal is set, 0 is passed.
        if (goalWeight != null) {
            goal = goalWeight.targetWeight;
            String unit = UserManager.INSTANCE.getCurrentUser().getUnit();
            if (unit.equals("IMPERIAL")) {
                goal = UnitsUtils.kgToLbs(goalWeight.targetWeight);
            } else if (unit.equals("STONE")) {
                goal = UnitsUtils.kgToStone(goalWeight.targetWeight);
            }
        } else {
            goal = 0;
        }
        bodyWeightChartView.loadData(ChartCardView.GraphType.WEIGHT, interval, goal);
        // The other five cards always receive -1 as the goal argument, which differs from the 0
        // the weight card gets when no goal is set.
        bodyFatChartView.loadData(ChartCardView.GraphType.FAT, interval, -1);
        bodyWaterChartView.loadData(ChartCardView.GraphType.WATER, interval, -1);
        bmiChartView.loadData(ChartCardView.GraphType.BMI, interval, -1);
        boneMassChartView.loadData(ChartCardView.GraphType.BONE, interval, -1);
        muscleMassChartView.loadData(ChartCardView.GraphType.MUSCLE, interval, -1);
    }

    private ChartCardView.GraphInterval getIntervalFromSpinner() {
        ChartCardView.GraphInterval interval;
        // Matching is done on the selected item's text against localized strings, so the spinner
        // labels must equal the week, month and year strings exactly. Any other text gives ALL.
        String timeSpan = timeSpanSpinner.getSelectedItem().toString();
        if (timeSpan.equals(getString(R.string.week))) {
            interval = ChartCardView.GraphInterval.WEEK;
        } else if (timeSpan.equals(getString(R.string.month))) {
            interval = ChartCardView.GraphInterval.MONTH;
        } else if (timeSpan.equals(getString(R.string.year))) {
            interval = ChartCardView.GraphInterval.YEAR;
        } else {
            interval = ChartCardView.GraphInterval.ALL;
        }
        return interval;
    }

    /**
     * The cast requires the host activity to be a DashboardActivity. The tap switches that
     * activity to its account tab.
     */
    @OnClick(R.id.goalWeightLayout)
    public void goalWeightClicked() {
        ((DashboardActivity) getActivity()).selectTab(DashboardActivity.ACCOUNT_TAB);
    }

    @OnClick(R.id.bodyWeightChartView)
    public void weightDetailView() {
        // Taps are ignored while the card shows no data. Otherwise the detail screen receives the
        // spinner index, not the interval enum.
        if (bodyWeightChartView.noDataShown()) {
            return;
        }
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.WEIGHT, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.bmiChartView)
    public void bmiDetailView() {
        if (bmiChartView.noDataShown()) {
            return;
        }
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.BMI, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.bodyFatChartView)
    public void fatDetailView() {
        if (bodyFatChartView.noDataShown()) {
            return;
        }
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.FAT, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.bodyWaterChartView)
    public void waterDetailView() {
        if (bodyWaterChartView.noDataShown()) {
            return;
        }
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.WATER, timeSpanSpinner.getSelectedItemPosition());
    }

    /**
     * Follows the same pattern as the other detail handlers. No bone handler exists, and
     * boneMassChartView has no click binding.
     */
    @OnClick(R.id.muscleMassChartView)
    public void muscleDetailView() {
        if (muscleMassChartView.noDataShown()) {
            return;
        }
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.MUSCLE, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.connectButton)
    public void connect() {
        ScaleConnectActivity.start(getContext(), false);
    }

}
