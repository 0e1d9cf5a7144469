/*
 * Shows a horizontally scrolling ruler, built from four images, whose scroll position is read as a
 * body weight in the current user's unit of kilograms, pounds or stones. setWeight takes
 * kilograms, waits for the next layout, converts the value to the ruler unit and scrolls there.
 * Every scroll then runs calculateRuler, which maps the offset back to a weight and passes it to
 * formatWeightText. That method converts the weight to kilograms for the registered listeners and
 * updates the on-screen text. maxWeight, set by the unit selectors, is the shared scale for both
 * directions.
 */
package com.selvevel.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.UnitsUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class WeightRulerView extends LinearLayout {
    private static final String TAG = "WeightRulerView";

    /**
     * Turns whole stones into pounds and marks a remainder that has reached a full stone.
     */
    private static final int POUNDS_PER_STONE = 14;
    private static final int MAX_KG = 272;
    private static final int MAX_LBS = 600;
    private static final int MAX_STONE = 40;

    @BindView(R.id.unitTextView)
    TextView unitTextView;
    @BindView(R.id.ruler1ImageView)
    ImageView ruler1ImageView;
    @BindView(R.id.ruler2ImageView)
    ImageView ruler2ImageView;
    @BindView(R.id.ruler3ImageView)
    ImageView ruler3ImageView;
    @BindView(R.id.ruler4ImageView)
    ImageView ruler4ImageView;
    @BindView(R.id.rulerScrollView)
    HorizontalScrollView rulerScrollView;
    @BindView(R.id.weightTextView)
    TextView weightTextView;
    @BindView(R.id.weightLineView)
    View weightLineView;

    /**
     * The ruler's full-scale value in the active unit, and 0 until a selector runs;
     * formatWeightText also compares it with the constants to tell which unit is active.
     */
    private int maxWeight;

    /**
     * Set only outside edit mode; scrollTo and formatWeightText read its unit on every call.
     */
    private User user;
    private OnUpdateUserWeightListener listener;
    private OnUpdateUserGoalWeightListener goalWeightListener;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public interface OnUpdateUserWeightListener {
        void onUpdateUserWeight(float weight);
    }

    public interface OnUpdateUserGoalWeightListener {
        void onUpdateUserGoalWeight(float weight);
    }

    public WeightRulerView(Context context) {
        super(context);
        init();
    }

    public WeightRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeightRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WeightRulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.view_weight_ruler, this);
        ButterKnife.bind(this);

        // Layout editor previews skip the user lookup, scroll listener and initial scroll, so only
        // the inflated layout shows.
        if (!view.isInEditMode()) {
            // Requires a current user, whose unit picks the scale before any scroll is computed.
            user = UserManager.INSTANCE.getCurrentUser();
            setRulerUnit(user.getUnit());
            // Kept in a field so onDetachedFromWindow removes this same instance.
            rulerScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    calculateRuler();
                }
            });
            // A weight of 0 centres the ruler; see scrollTo.
            setWeight(0);
        }
    }

    /**
     * The scroll listener sits on the window's observer, which outlives this view.
     */
    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    private void modifyViewForUk() {
        unitTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        weightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        weightLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
    }

    /**
     * The weight is in kilograms. Widths are zero before layout, so the scroll waits for the next
     * global layout, and the listener removes itself so that each call scrolls once.
     */
    public void setWeight(final float weight) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollTo(weight);
            }
        });
    }


    /**
     * Any string other than these three leaves the scale and images unchanged, and a null unit
     * throws NullPointerException from the string switch.
     */
    public void setRulerUnit(final String unit) {
        switch (unit) {
            case "METRIC":
                selectKg();
                break;
            case "IMPERIAL":
                selectLbs();
                break;
            case "STONE":
                selectStone();
                break;
        }
    }

    /**
     * Each selector sets the scale, label and all four ruler images together, then recomputes the
     * text from the current scroll position.
     */
    public void selectLbs() {
        maxWeight = MAX_LBS;
        unitTextView.setText(R.string.lbs);
        ruler1ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_lbs_one));
        ruler2ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_lbs_two));
        ruler3ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_lbs_three));
        ruler4ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_lbs_four));
        calculateRuler();
    }


    public void selectKg() {
        maxWeight = MAX_KG;
        unitTextView.setText(R.string.kg);
        ruler1ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_kgs_one));
        ruler2ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_kgs_two));
        ruler3ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_kgs_three));
        ruler4ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_kgs_four));
        calculateRuler();
    }

    public void selectStone() {
        maxWeight = MAX_STONE;
        unitTextView.setText(R.string.st);
        ruler1ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_stone_one));
        ruler2ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_stone_two));
        ruler3ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_stone_three));
        ruler4ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_stone_four));
        calculateRuler();
    }

    private void scrollTo(float weight) {
        float adjustedWeight = 0;
        switch (user.getUnit()) {
            case "METRIC":
                adjustedWeight = weight;
                break;
            case "IMPERIAL":
                adjustedWeight = UnitsUtils.kgToLbs(weight);
                break;
            case "STONE":
                // The kilograms are rounded to two decimals before conversion to stones.
                adjustedWeight = UnitsUtils.kgToStone(NumberUtils.getRoundedFloat(weight, 2));
                break;
        }
        // The combined image width is treated as the span from 0 to maxWeight.
        double unitWidth = ruler1ImageView.getWidth() + ruler2ImageView.getWidth() + ruler3ImageView.getWidth() + ruler4ImageView.getWidth();
        final double scrollX;
        if (weight == 0) {
            // Centres the images: a 2720-pixel ruler in a 1080-pixel view gives scrollX = 820.
            scrollX = (unitWidth - rulerScrollView.getWidth()) / 2;
        } else {
            double halfScreenWidth = (double) rulerScrollView.getWidth() / 2;
            // Puts the weight under the centre: 80 kg on the 272 scale, with a 2720 width and a
            // 1080 view, gives 80/272*2720 = 800 minus 540 = 260.
            scrollX = (adjustedWeight / maxWeight * unitWidth) - halfScreenWidth;
        }
        // The scroll is posted to the scroll view's queue; calculateRuler then refreshes the text
        // from the new position.
        rulerScrollView.post(new Runnable() {
            @Override
            public void run() {
                rulerScrollView.scrollTo((int) scrollX, rulerScrollView.getScrollY());
                calculateRuler();
            }
        });
    }

    private void calculateRuler() {
        float scroll = rulerScrollView.getScrollX();
        float imageWidth = ruler1ImageView.getWidth() + ruler2ImageView.getWidth() + ruler3ImageView.getWidth() + ruler4ImageView.getWidth();
        float halfScreen = (float) rulerScrollView.getWidth() / 2;
        // offsetWeight is the weight shown at scroll 0, and the mapping rises linearly to
        // maxWeight at scroll imageWidth - halfScreen. With 272, 2720 and 540 it is 54, and a
        // scroll of 1000 gives 54 + 1000*218/2180 = 154.
        float offsetWeight = (maxWeight * halfScreen) / imageWidth;
        float gpcWeight = offsetWeight + (scroll * (maxWeight - offsetWeight) / (imageWidth - halfScreen));
        formatWeightText(gpcWeight);
    }

    private void formatWeightText(float gpcWeight) {
        LogUtils.d(TAG, "formatWeightText: " + gpcWeight);
        float kg;
        float imperial = 0;
        float imperialAsKg = 0;
        if (maxWeight == MAX_LBS) {
            // In locales with a decimal comma, "154,4" becomes "154.4" so Float.parseFloat accepts
            // it.
            DecimalFormat format = new DecimalFormat("0.0");
            String weightString = format.format(gpcWeight).replace(",", ".");
            float pounds = Float.parseFloat(weightString);
            // Whole pounds, used for the goal value; for example, 154.37 rounds to 154.
            int roundedWeight = Math.round(gpcWeight);

            LogUtils.d(TAG, "LBS: " + pounds);
            kg = UnitsUtils.lbsToKg(pounds);
            imperialAsKg = UnitsUtils.lbsToKg(roundedWeight);
            LogUtils.d(TAG, "KG: " + kg);
        } else if (maxWeight == MAX_STONE) {
            // Guards the case where all widths are still zero, which makes the mapping 0/0.
            if (!Double.isNaN(gpcWeight)) {
                imperial = NumberUtils.extractPoundsRemainderFromStones(gpcWeight);
                // Whole stones times 14 plus the remainder: 11 stones and 7 pounds give 161
                // pounds.
                float pounds = ((int) gpcWeight * POUNDS_PER_STONE) + imperial;
                LogUtils.d(TAG, "LBS: " + pounds);
                kg = UnitsUtils.lbsToKg(pounds);
                imperialAsKg = NumberUtils.getRoundedFloat(kg, 2);
                LogUtils.d(TAG, "KG: " + kg);
            } else {
                kg = 0;
            }
        } else {
            //KG
            kg = gpcWeight;
            // On the kilogram ruler both listeners receive the same raw value.
            imperialAsKg = kg;
        }
        // The current-weight listener receives the unrounded kilograms. When both listeners are
        // set, the goal branch below overwrites this text.
        // Whole stones, carried over by the first block that meets a full-stone remainder.
        int stone = (int) gpcWeight;
        if (listener != null) {
            listener.onUpdateUserWeight(kg);
            //for readable text on screen
            if (user.getUnit().equals("STONE")) {
                if (imperial == POUNDS_PER_STONE) {
                    stone++;
                    imperial = 0;
                }
                weightTextView.setText(getResources().getString(R.string.formatted_st_lbs_value, stone, imperial));
            } else {
                // One decimal, formatted in the device locale.
                weightTextView.setText(String.format(Locale.getDefault(), "%.1f", gpcWeight));
            }

            LogUtils.d(TAG, "formatWeightText: " + kg);
        }
        if (goalWeightListener != null) {
            // The goal value is kilograms from whole pounds, from stones rounded to two decimals,
            // or raw kilograms.
            goalWeightListener.onUpdateUserGoalWeight(imperialAsKg);
            //for readable text on screen
            if (user.getUnit().equals("STONE")) {
                if (imperial == POUNDS_PER_STONE) {
                    stone++;
                    imperial = 0;
                }
                weightTextView.setText(getResources().getString(R.string.formatted_stone_value, stone, imperial));
            } else {
                // Goal text shows a whole number in pounds or kilograms.
                weightTextView.setText(String.valueOf(Math.round(gpcWeight)));
            }

            LogUtils.d(TAG, "formatWeightText: " + kg);
        }
    }

    /**
     * Either listener may stay null, and weightTextView changes only inside a non-null listener's
     * block.
     */
    public void setListener(OnUpdateUserWeightListener listener) {
        this.listener = listener;
    }

    public void setGoalWeightListener(OnUpdateUserGoalWeightListener listener) {
        this.goalWeightListener = listener;
    }
}
