/*
 * Looks up the nine views ReadingDetailActivity uses, each by id with a required type, in the
 * activity's window or a given root, and stores them in the activity's package-visible fields.
 * unbind sets the same nine fields back to null and throws on a second call. Adding or removing a
 * bound view in the activity means updating both the constructor and unbind here.
 */
package com.selvevel.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;

public class ReadingDetailActivity_ViewBinding implements Unbinder {
    private ReadingDetailActivity target;

    @UiThread
    public ReadingDetailActivity_ViewBinding(ReadingDetailActivity target) {
        // Works only after setContentView has filled the window, which the activity does before
        // calling ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadingDetailActivity_ViewBinding(ReadingDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the id is absent from
        // the layout or the view is not the given class, so a layout that drops any of these ids
        // fails at bind time, not on first use.
        target.activityReadingDetailLayout = Utils.findRequiredViewAsType(source, R.id.activityReadingDetailLayout, "field 'activityReadingDetailLayout'", LinearLayout.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
        target.bmiPreviewChart = Utils.findRequiredViewAsType(source, R.id.bmiPreviewChart, "field 'bmiPreviewChart'", PreviewChartView.class);
        target.fatPreviewChart = Utils.findRequiredViewAsType(source, R.id.fatPreviewChart, "field 'fatPreviewChart'", PreviewChartView.class);
        target.waterPreviewChart = Utils.findRequiredViewAsType(source, R.id.waterPreviewChart, "field 'waterPreviewChart'", PreviewChartView.class);
        target.musclePreviewChart = Utils.findRequiredViewAsType(source, R.id.musclePreviewChart, "field 'musclePreviewChart'", PreviewChartView.class);
        target.bonePreviewChart = Utils.findRequiredViewAsType(source, R.id.bonePreviewChart, "field 'bonePreviewChart'", PreviewChartView.class);
        target.oneReadingView = Utils.findRequiredViewAsType(source, R.id.oneReadingView, "field 'oneReadingView'", OneReadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadingDetailActivity target = this.target;
        // The guard works on a local copy of target, and clearing this.target before the fields
        // makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, every one of these fields is null, so any later activity code that touches
        // them throws a NullPointerException.
        target.activityReadingDetailLayout = null;
        target.dateTextView = null;
        target.weightTextView = null;
        target.bmiPreviewChart = null;
        target.fatPreviewChart = null;
        target.waterPreviewChart = null;
        target.musclePreviewChart = null;
        target.bonePreviewChart = null;
        target.oneReadingView = null;
    }
}
