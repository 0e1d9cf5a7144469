/*
 * Adapts a list of Scale objects to RecyclerView rows, showing each scale's name. setScales swaps
 * in the whole list and redraws every row. onBindViewHolder attaches a click handler that reports
 * the row's Scale to the listener passed at construction. Until setScales is first called the list
 * is null, and getItemCount reports 0 rows so nothing is bound.
 */
package com.selvevel.scale;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.models.Scale;

import java.util.List;

public class ScalesAdapter extends RecyclerView.Adapter<ScalesAdapter.ScaleViewHolder> {
    /**
     * The list is held by reference rather than copied. It stays null until setScales is first
     * called.
     */
    private List<Scale> scales;
    private OnScaleClickListener listener;

    public ScalesAdapter(OnScaleClickListener listener) {
        this.listener = listener;
    }

    public void setScales(List<Scale> scales) {
        this.scales = scales;
        // Any new list, including an identical one, triggers a full rebind of every visible row.
        notifyDataSetChanged();
    }

    @Override
    public ScaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself. Passing parent
        // still lets the row's layout params resolve against the list.
        View view = inflater.inflate(R.layout.item_scale, parent, false);
        return new ScaleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScaleViewHolder holder, int position) {
        // Capturing scale as final means a click reports the item this row was bound to, not
        // whatever position the row holds later.
        final Scale scale = scales.get(position);
        holder.loadData(scale);

        // With a null listener, rows get no click handler at all.
        if(listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onScaleClick(scale);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so binding never reaches scales.get() before setScales is
        // called.
        if(scales == null) {
            return 0;
        }
        return scales.size();
    }

    public static class ScaleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scaleNameTextView)
        TextView scaleNameTextView;

        @BindView(R.id.editScaleTextView)
        TextView editScaleTextView;

        public ScaleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Only the name is written. editScaleTextView keeps whatever the row layout defines.
         */
        public void loadData(Scale scale) {
            String scaleName = scale.getName();
            scaleNameTextView.setText(scaleName);
        }
    }

    public interface OnScaleClickListener {
        void onScaleClick(Scale scale);
    }
}
