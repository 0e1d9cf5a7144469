/*
 * Lists past readings for one measurement type as rows showing a value and a timestamp. The
 * RecyclerView asks for a row count and inflates item_previous_recording rows through
 * RecordingViewHolder. It binds each position by passing that record and the adapter's graphType
 * to loadData, which picks the figure to show. A row tap hands the bound record to the
 * OnRecordClickListener supplied at construction.
 */
package com.selvevel.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.StringUtils;
import com.selvevel.views.ChartCardView;

import java.util.List;
import java.util.Locale;

public class PreviousRecordsAdapter extends RecyclerView.Adapter<PreviousRecordsAdapter.RecordingViewHolder> {

    private List<DataRecord> dataRecords;
    private ChartCardView.GraphType graphType;
    private OnRecordClickListener listener;

    public PreviousRecordsAdapter(List<DataRecord> dataRecords, ChartCardView.GraphType graphType, OnRecordClickListener listener) {
        this.dataRecords = dataRecords;
        this.graphType = graphType;
        this.listener = listener;
    }

    /**
     * Only swaps the list reference; the rows change once the RecyclerView rebinds, which the
     * caller must trigger with a notify call.
     */
    public void setData(List<DataRecord> dataRecords) {
        this.dataRecords = dataRecords;
    }

    @Override
    public RecordingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.item_previous_recording, parent, false);
        return new RecordingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordingViewHolder holder, int position) {
        // The record is captured in a final local, so a tap reports the record this holder was
        // last bound to, even after the holder is reused.
        final DataRecord dataRecord = dataRecords.get(position);
        holder.loadData(dataRecord, graphType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecordClick(dataRecord);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        if (dataRecords == null) {
            return 0;
        }

        return dataRecords.size();
    }

    public static class RecordingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.valueTextView) TextView valueTextView;
        @BindView(R.id.timeStampTextView) TextView timeStampTextView;

        public RecordingViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row view; this must happen in the constructor
            // because loadData uses them.
            ButterKnife.bind(this, itemView);
        }

        public void loadData(DataRecord dataRecord, ChartCardView.GraphType graphType) {
            final String value = getValueForGraphType(dataRecord, graphType);
            valueTextView.setText(value);
            timeStampTextView.setText(StringUtils.getReadingDateDisplay(timeStampTextView.getContext(), dataRecord.getTimestamp(), dataRecord.isWeightWatchersData(), true));
        }

        /**
         * WEIGHT is formatted by StringUtils in the current user's unit. FAT, WATER and MUSCLE
         * print the raw float, so 21.5f becomes 21.5. BMI is rounded to one decimal in the default
         * locale, so 24.37 becomes 24.4, or 24,4 where the decimal separator is a comma. Any other
         * type gives an empty string.
         */
        public String getValueForGraphType(DataRecord dataRecord, ChartCardView.GraphType graphType) {
            String graphTypeValue = "";
            if (graphType == ChartCardView.GraphType.WEIGHT) {
                graphTypeValue = StringUtils.getWeightDisplay(valueTextView.getContext(), dataRecord.getBodyWeight(), UserManager.INSTANCE.getCurrentUser().getUnit());
            } else if (graphType == ChartCardView.GraphType.FAT) {
                graphTypeValue = Float.toString(dataRecord.getFatPercentage());
            } else if (graphType == ChartCardView.GraphType.WATER) {
                graphTypeValue = Float.toString(dataRecord.getWaterPercentage());
            } else if (graphType == ChartCardView.GraphType.MUSCLE) {
                graphTypeValue = Float.toString(dataRecord.getMuscleWeight());
            }
            else if (graphType == ChartCardView.GraphType.BMI) {
                graphTypeValue = String.format(Locale.getDefault(), "%.1f", dataRecord.getBMI());
            }

            return graphTypeValue;
        }

    }

    /**
     * Implemented by the hosting screen to react to a tapped row; it receives the record itself,
     * not its position.
     */
    public interface OnRecordClickListener {
        void onRecordClick(DataRecord dataRecord);
    }
}
