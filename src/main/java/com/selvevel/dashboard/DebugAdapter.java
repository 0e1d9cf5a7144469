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
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shows one row per DataRecord. A null list is shown as no rows.
 */
public class DebugAdapter extends RecyclerView.Adapter<DebugAdapter.DebugViewHolder> {
    private List<DataRecord> dataRecords;
    /**
     * May be null. Rows then get no click handler.
     */
    private OnReadingClickListener listener;

    public interface OnReadingClickListener {
        void onReadingClick(DataRecord dataRecord);
    }

    public static class DebugViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.weightTextView)
        TextView weightTextView;
        @BindView(R.id.bmiTextView)
        TextView bmiTextView;
        @BindView(R.id.fatTextView)
        TextView fatTextView;
        @BindView(R.id.waterTextView)
        TextView waterTextView;
        @BindView(R.id.muscleTextView)
        TextView muscleTextView;
        @BindView(R.id.boneTextView)
        TextView boneTextView;
        @BindView(R.id.timeStampTextView)
        TextView timeStampTextView;
        @BindView(R.id.sourceTextView)
        TextView sourceTextView;
        @BindView(R.id.userIdTextView)
        TextView userIdTextView;
        @BindView(R.id.scaleNameTextView)
        TextView scaleNameTextView;
        @BindView(R.id.notesTextView)
        TextView notesTextView;


        public DebugViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills every row view from the record. Weight is shown twice: metric first, then imperial
         * in parentheses.
         */
        public void loadData(DataRecord dataRecord) {
            weightTextView.setText(StringUtils.weightFloatToString(dataRecord.getBodyWeight(), "METRIC") +
                    " (" + StringUtils.weightFloatToString(dataRecord.getBodyWeight(), "IMPERIAL") + ")");
            bmiTextView.setText(NumberUtils.floatToString(dataRecord.getBMI(), 1));
            fatTextView.setText(NumberUtils.floatToString(dataRecord.getFatPercentage(), 1));
            waterTextView.setText(NumberUtils.floatToString(dataRecord.getWaterPercentage(), 1));
            muscleTextView.setText(NumberUtils.floatToString(dataRecord.getMuscleWeight(), 1));
            boneTextView.setText(NumberUtils.floatToString(dataRecord.getBoneWeight(), 1));
            // A new formatter is made per row, in the device locale. It uses a 12-hour clock with
            // an AM/PM marker and two spaces between date and time.
            String timeStampString = new SimpleDateFormat("MMM dd, yyyy  hh:mm a", Locale.getDefault()).format(dataRecord.getTimestamp());
            timeStampTextView.setText(timeStampString);

            String scaleId = dataRecord.getScaleId();
            // Shows only the last six characters of the scale id. A null id shows blank.
            scaleNameTextView.setText(scaleId != null ? scaleId.substring(scaleId.length() - 6, scaleId.length()) : "");
            sourceTextView.setText(dataRecord.getSource());
            // Every row shows the current user's id, not a value taken from the record.
            userIdTextView.setText(Long.toString(UserManager.INSTANCE.getCurrentUser().getUserId()));

            notesTextView.setText(dataRecord.getNotes());

        }

    }

    public DebugAdapter(List<DataRecord> dataRecords, OnReadingClickListener listener) {
        this.dataRecords = dataRecords;
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setDataRecords(List<DataRecord> dataRecords) {
        this.dataRecords = dataRecords;
        notifyDataSetChanged();
    }

    @Override
    public DebugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debug, parent, false);
        return new DebugViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DebugViewHolder holder, final int position) {
        final DataRecord dataRecord = dataRecords.get(position);
        holder.loadData(dataRecord);

        // The handler is set on every bind, so a recycled row reports the record it shows now
        // rather than the one it first held.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onReadingClick(dataRecord);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataRecords == null ? 0 : dataRecords.size();
    }
}
