/*
 * Shows one measurement over one time interval as a chart card with a list of past readings
 * beneath it. newInstance stores the type and interval in the fragment arguments, and
 * onViewCreated reads them back before drawing the chart and building the list. The chart receives
 * the user's goal weight converted to their unit. The list is fetched from DataManager for the
 * interval, cut to records with a positive value for the chosen type, and sorted in reverse
 * natural order; tapping a row starts ReadingDetailActivity for a result.
 */
package com.selvevel.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.reading.ReadingDetailActivity;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.ChartCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GraphDetailFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onViewCreated, which
     * reads them back, so both sides must use the same key.
     */
    private static final String GRAPH_TYPE = "GRAPH_TYPE";
    private static final String GRAPH_INTERVAL = "GRAPH_INTERVAL";

    /**
     * Set only in onViewCreated; every other method reads these, so they are null until the view
     * exists.
     */
    private ChartCardView.GraphType graphType;
    private ChartCardView.GraphInterval graphInterval;

    @BindView(R.id.chartView) ChartCardView chartView;
    @BindView(R.id.recordingsRecyclerView) RecyclerView recordingsRecyclerView;

    /**
     * Holds the interval's records and is then replaced by the filtered copy; the adapter keeps a
     * reference to that final list.
     */
    private List<DataRecord> dataRecords;
    private PreviousRecordsAdapter recordingsAdapter;

    /**
     * The enum values go in as Serializable arguments, so they are restored if the system
     * recreates the fragment.
     */
    public static GraphDetailFragment newInstance(ChartCardView.GraphType type, ChartCardView.GraphInterval interval) {
        GraphDetailFragment fragment = new GraphDetailFragment();

        // Supply graph type and interval as arguments.
        Bundle args = new Bundle();
        args.putSerializable(GRAPH_TYPE, type);
        args.putSerializable(GRAPH_INTERVAL, interval);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_graph_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "GraphDetailFragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*
         * Read from fragment arguments
         */
        final Bundle arguments = getArguments();
        // Requires the fragment to have been built through newInstance; without arguments
        // getArguments returns null and these reads fail.
        graphType = (ChartCardView.GraphType) arguments.getSerializable(GRAPH_TYPE);
        graphInterval = (ChartCardView.GraphInterval) arguments.getSerializable(GRAPH_INTERVAL);

        // Both steps depend on graphType and graphInterval, so they must run after the arguments
        // are read.
        refreshCharts();
        loadRecordings();
    }

    private void refreshCharts() {
        // Stays 0 when the user has no goal weight, and that 0 is what the chart receives.
        float goalWeight = 0;
        final GoalWeight userGoalWeight = UserManager.INSTANCE.getGoalWeight();
        if (userGoalWeight != null) {
            goalWeight = userGoalWeight.targetWeight;
            final String unit = UserManager.INSTANCE.getCurrentUser().getUnit();
            // The stored target goes through kgToLbs for IMPERIAL and kgToStone for STONE; any
            // other unit string passes it on unchanged.
            if (unit.equals("IMPERIAL")) {
                goalWeight = UnitsUtils.kgToLbs(userGoalWeight.targetWeight);
            } else if (unit.equals("STONE")) {
                goalWeight = UnitsUtils.kgToStone(userGoalWeight.targetWeight);
            }
        }

        chartView.loadData(graphType, graphInterval, goalWeight);
    }

    private void loadRecordings() {
        // Order matters: filterRecordsByGraphType reads the dataRecords field, so the interval
        // fetch must be stored there first.
        dataRecords = getRecordsForInterval();
        dataRecords = filterRecordsByGraphType();
        // Collections.reverseOrder flips DataRecord's own compareTo ordering, so rows appear in
        // the reverse of that natural order.
        if (dataRecords != null && dataRecords.size() > 0)
            Collections.sort(dataRecords, Collections.reverseOrder());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recordingsRecyclerView.setLayoutManager(linearLayoutManager);
        // Declares that adapter changes never resize the RecyclerView itself, so it can skip
        // remeasuring its own bounds when items change.
        recordingsRecyclerView.setHasFixedSize(true);

        // A tapped reading opens its detail; GraphDetailActivity reloads this tab after a delete.
        recordingsAdapter = new PreviousRecordsAdapter(dataRecords, graphType, new PreviousRecordsAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(DataRecord dataRecord) {
                ReadingDetailActivity.start(getActivity(), GraphDetailActivity.READING_DETAIL_REQUEST_CODE, dataRecord);
            }
        });
        recordingsRecyclerView.setAdapter(recordingsAdapter);
    }

    private List<DataRecord> getRecordsForInterval() {
        List<DataRecord> dataRecords;

        // Compared against the enum constants; any interval other than WEEK, MONTH or YEAR,
        // including null, falls back to all saved records.
        if (graphInterval == ChartCardView.GraphInterval.WEEK) {
            dataRecords = DataManager.INSTANCE.getLastWeekSavedDataRecords(getContext(), false);
        } else if (graphInterval == ChartCardView.GraphInterval.MONTH) {
            dataRecords = DataManager.INSTANCE.getLastMonthSavedDataRecords(getContext(), false);
        } else if (graphInterval == ChartCardView.GraphInterval.YEAR) {
            dataRecords = DataManager.INSTANCE.getLastYearSavedDataRecords(getContext(), false);
        } else {
            dataRecords = DataManager.INSTANCE.getAllTimeSavedDataRecords(getContext(), false);
        }

        return dataRecords;
    }

    /**
     * Builds a new list rather than editing dataRecords, keeping a record only if its measurement
     * for graphType is above zero. For example, a record with body weight 0 and fat 21.5 is
     * dropped for WEIGHT but kept for FAT. A graph type with no case here yields an empty list.
     */
    private List<DataRecord> filterRecordsByGraphType() {
        final List<DataRecord> filteredRecords = new ArrayList<DataRecord>();

        switch (graphType) {
            case WEIGHT:
                for (DataRecord record : dataRecords) {
                    if (record.getBodyWeight() > 0) {
                        filteredRecords.add(record);
                    }
                }
                break;

            case FAT:
                for (DataRecord record : dataRecords) {
                    if (record.getFatPercentage() > 0) {
                        filteredRecords.add(record);
                    }
                }
                break;

            case WATER:
                for (DataRecord record : dataRecords) {
                    if (record.getWaterPercentage() > 0) {
                        filteredRecords.add(record);
                    }
                }
                break;

            case MUSCLE:
                for (DataRecord record : dataRecords) {
                    if (record.getMuscleWeight() > 0) {
                        filteredRecords.add(record);
                    }
                }
                break;

            case BMI:
                for (DataRecord record : dataRecords) {
                    if (record.getBMI() > 0) {
                        filteredRecords.add(record);
                    }
                }
                break;
        }

        return filteredRecords;
    }

}
