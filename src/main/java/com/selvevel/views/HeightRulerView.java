/*
 * A scrollable ruler for picking a height, showing it in feet and inches or in meters and
 * reporting it to a listener in centimeters. The field maxHeight is the ruler's span in the
 * current unit, and it also acts as the unit flag. Unit selection, the posted scroll-to and every
 * scroll change all pass through calculateRuler. That method turns the scroll offset into a value,
 * and formatHeightText displays it and notifies the listener. init must inflate and bind before
 * anything touches the child views. It also waits for the first layout before scrolling, because
 * the ruler math divides by image and viewport heights.
 */
package com.selvevel.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.utils.UnitsUtils;

import java.util.Locale;

public class HeightRulerView extends LinearLayout {
    /**
     * Ruler span in feet; maxHeight is set to this constant or to MAX_METERS, and scrollTo and
     * formatHeightText compare against these constants to tell the unit.
     */
    private static final int MAX_FEET = 10;
    /**
     * Inches per foot, used both to convert a fractional foot and as the carry point that rolls
     * 5'12 over to 6'0.
     */
    private static final int MAX_INCHES = 12;
    private static final int MAX_METERS = 3;

    @BindView(R.id.ftUnitTextView)
    TextView ftUnitTextView;
    @BindView(R.id.heightUnitDividerView)
    View heightUnitDividerView;
    @BindView(R.id.cmUnitTextView)
    TextView cmUnitTextView;
    @BindView(R.id.heightUnitView)
    RelativeLayout heightUnitView;
    @BindView(R.id.rulerTopImageView)
    ImageView rulerTopImageView;
    @BindView(R.id.rulerBottomImageView)
    ImageView rulerBottomImageView;
    @BindView(R.id.rulerScrollView)
    ScrollView rulerScrollView;
    @BindView(R.id.heightLineView)
    View heightLineView;
    @BindView(R.id.heightTextView)
    TextView heightTextView;
    @BindView(R.id.heightRulerTitleTextView)
    TextView heightRulerTitleTextView;

    /**
     * The span of the ruler in the current unit, either 10 or 3; it scales every offset-to-value
     * conversion.
     */
    private int maxHeight;
    private OnUpdateUserHeightListener listener;
    private User user;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * Receives centimeters and either "IMPERIAL" or "METRIC", on every recalculation once a
     * listener is set.
     */
    public interface OnUpdateUserHeightListener {
        void onUpdateUserHeight(float height, String unit);
    }

    public HeightRulerView(Context context) {
        super(context);
        init();
    }

    public HeightRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeightRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeightRulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_height_ruler, this);
        ButterKnife.bind(this);

        // The user is read once here to pick the starting unit.
        user = UserManager.INSTANCE.getCurrentUser();

        // Stone users get the feet ruler as well as imperial ones.
        if (user.isImperial() || user.isStone()) {
            selectFeet();
        } else {
            selectMeters();
        }

        rulerScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                calculateRuler();
            }
        });

        // Image and scroll view heights are zero until the first layout, so the initial scroll
        // waits for it. The listener removes itself first so it fires only once, and it reads the
        // user's current height at that moment.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollTo(UserManager.INSTANCE.getCurrentUser().getHeight());
            }
        });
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
        heightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        heightLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        heightRulerTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
    }

    /**
     * Hides the unit switch so that the caller, not a tap, decides the unit.
     */
    public void setRulerUnit(boolean metric) {
        if (metric) {
            selectMeters();
        } else {
            selectFeet();
        }
        heightUnitView.setVisibility(INVISIBLE);
    }

    /**
     * Inverts calculateRuler: scrollY = (sum - middle) * (1 - value / (maxHeight - startScroll)).
     * For example, with 3 m, a ruler 3000 px tall and a 1000 px viewport, startScroll is 0.5 and
     * 125 cm gives value 1.25, so scrollY = 2500 * 0.5 = 1250.
     */
    private void scrollTo(float centimeters) {
        // In the unit the ruler shows, which a tap or setRulerUnit may have changed since init.
        float value = maxHeight == MAX_METERS ? centimeters / 100f : UnitsUtils.centimetersToFeet(centimeters);

        double scrollY = 0;
        // A zero height centres the ruler instead; the int division gives (3000 - 1000) / 2 = 1000
        // for the sizes above.
        if (centimeters == 0) {
            scrollY = (rulerTopImageView.getHeight() + rulerBottomImageView.getHeight() - rulerScrollView.getHeight()) / 2;
        } else {
            double sum = rulerTopImageView.getHeight() + rulerBottomImageView.getHeight();
            double middle = rulerScrollView.getHeight() / 2.0;
            double startScroll = (maxHeight * middle) / sum;
            double valueInScrollY = 1 - (value / (maxHeight - startScroll));

            // The cap at 1 keeps a negative value from scrolling past the offset that maps to
            // zero.
            valueInScrollY = Math.min(valueInScrollY, 1);
            scrollY = (sum - middle) * valueInScrollY;
        }
        final double finalScrollY = scrollY;
        // Posted so the scroll runs on the UI queue after the pending layout; calculateRuler then
        // refreshes the text and notifies the listener.
        rulerScrollView.post(new Runnable() {
            @Override
            public void run() {
                rulerScrollView.scrollTo(rulerScrollView.getScrollX(), (int) finalScrollY);
                calculateRuler();
            }
        });
    }

    /**
     * startScroll is the part of the span that half a viewport covers, so offset 0 reads maxHeight
     * - startScroll and offset (rulerHeight - middle) reads 0. With 3 m, 3000 px and middle 500,
     * offset 1250 reads 3 - (0.5 + 1250 * 2.5 / 2500) = 1.25.
     */
    private void calculateRuler() {
        double rulerY = rulerScrollView.getScrollY();
        double rulerHeight = rulerTopImageView.getHeight() + rulerBottomImageView.getHeight();
        double middle = rulerScrollView.getHeight() / 2.0;
        double startScroll = (maxHeight * middle) / rulerHeight;
        double value = maxHeight - (startScroll + (rulerY * (maxHeight - startScroll)) / (rulerHeight - middle));
        formatHeightText(value);
    }

    private void formatHeightText(double value) {
        float centimeters = 0;
        String unit;

        // The fraction of a foot is decimal, not inches; for 5.75 ft the inch step is round(0.75 *
        // 12) = 9, which shows 5'9.
        if (maxHeight == MAX_FEET) {
            int feet = (int) value;

            // Fractional part of a foot converted to inches
            long inches = Math.round((((value - feet) * 10) * MAX_INCHES) / 10);

            // For example, 5.97 ft gives round(11.64) = 12 inches, which carries to 6'0.
            if (inches == MAX_INCHES) {
                feet++;
                inches = 0;
            }

            heightTextView.setText(String.format(Locale.US, "%d'%d", feet, inches));

            // Centimeters are rebuilt from the displayed whole feet and inches, so the listener
            // gets the height as shown.
            centimeters = UnitsUtils.feetToCentimeter(feet) + UnitsUtils.inchesToCentimeter((int) inches);
            unit = "IMPERIAL";
        } else {
            // For 1.756 m the text is "1.76" and the listener receives round(175.6) = 176 cm.
            double rounded = Math.round(value * 100) / 100.0;
            heightTextView.setText(String.format(Locale.US, "%.2f", rounded));

            centimeters = Math.round(value * 100);
            unit = "METRIC";
        }

        if (listener != null) {
            listener.onUpdateUserHeight(centimeters, unit);
        }
    }

    /**
     * Switching unit keeps the scroll offset and reads it again against the new span, so the value
     * shown is not converted from the old unit.
     */
    @OnClick(R.id.ftUnitTextView)
    public void selectFeet() {
        maxHeight = MAX_FEET;

        ftUnitTextView.setSelected(true);
        cmUnitTextView.setSelected(false);

        rulerTopImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_inches_top));
        rulerBottomImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_inches_bottom));

        calculateRuler();
        // Only the feet choice writes the unit back to the user; selectMeters leaves it unchanged,
        // and so does a stone user, whose height is in feet too.
        if (!UserManager.INSTANCE.getCurrentUser().isStone()) {
            UserManager.INSTANCE.getCurrentUser().setUnit("IMPERIAL");
        }
    }

    @OnClick(R.id.cmUnitTextView)
    public void selectMeters() {
        maxHeight = MAX_METERS;

        ftUnitTextView.setSelected(false);
        cmUnitTextView.setSelected(true);

        rulerTopImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_cenitmeters_top));
        rulerBottomImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_cenitmeters_bottom));

        calculateRuler();
    }

    public void setListener(OnUpdateUserHeightListener listener) {
        this.listener = listener;
    }
}
