/*
 * Shows the saved scales as a vertical list and opens the edit screen for whichever scale is
 * tapped. The adapter is built once the view exists in onViewCreated. Its data is reloaded from
 * ScaleManager on every onResume, so the adapter must already be set by then. An empty-state label
 * is shown only when the reloaded list has no entries.
 */
package com.selvevel.scale;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.dashboard.EditScaleActivity;
import com.selvevel.managers.ScaleManager;
import com.selvevel.models.Scale;

import java.util.List;

public class MyScalesFragment extends BaseFragment {
    @BindView(R.id.scaleRecyclerView)
    RecyclerView scaleRecyclerView;

    @BindView(R.id.emptyStateTextView)
    TextView emptyStateTextView;

    ScalesAdapter scalesAdapter;

    public static MyScalesFragment newInstance() {
        return new MyScalesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // TAG is assigned before delegating, so it is already set while the base class builds the
        // view.
        TAG = "MyScalesFragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scaleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        scaleRecyclerView.setHasFixedSize(true);
        // The click callback passes the tapped Scale straight to EditScaleActivity, using this
        // fragment's activity as the starting context.
        scalesAdapter = new ScalesAdapter(new ScalesAdapter.OnScaleClickListener() {
            @Override
            public void onScaleClick(Scale scale) {
                EditScaleActivity.start(getActivity(), scale);
            }
        });
        scaleRecyclerView.setAdapter(scalesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means changes made in the edit screen appear as soon as the
        // user returns. The list must be non-null because size() is called on it below.
        List<Scale> scales = ScaleManager.INSTANCE.getScales(getContext());
        scalesAdapter.setScales(scales);
        // For example, 0 scales shows the label, while 3 scales hides it with GONE so it takes no
        // layout space.
        emptyStateTextView.setVisibility(
                scales.size() == 0 ? View.VISIBLE : View.GONE
        );
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_my_scale;
    }

}
