/*
 * Displays one measurement's name and its value at one decimal, inflating its own layout into a
 * vertical LinearLayout.
 */
package com.selvevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.utils.NumberUtils;

/**
 * Shows a single measurement, name and value, where there is too little data for preview charts.
 */
public class OneReadingView extends LinearLayout {

    @BindView(R.id.valueTypeTextView)
    TextView valueTypeTextView;
    @BindView(R.id.valueTextView)
    TextView valueTextView;

    public OneReadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_one_reading, this);
        // Binding must follow the inflate, because the bound views are looked up among the
        // children the inflate adds.
        ButterKnife.bind(this);
    }

    public void setReading(String valueType, float value) {
        valueTypeTextView.setText(valueType);
        // Formatted with the default locale, so the decimal separator follows the device.
        valueTextView.setText(NumberUtils.floatToString(value, 1));
    }
}
