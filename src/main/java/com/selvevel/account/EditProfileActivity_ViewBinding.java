/*
 * Connects an EditProfileActivity to its layout: it fills eight view fields and attaches listeners
 * that forward to the activity's handlers. Clicks on the profile image and on the edit-photo text
 * both call changePhoto, and clicks on the birth date and height rows call editBirthDate and
 * editHeight. Touches on the gender spinner and the name field call changeGender and editName.
 * Each view that gets a listener is also held in its own field, so unbind can detach it again.
 */
package com.selvevel.account;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.ProfileNameView;

public class EditProfileActivity_ViewBinding implements Unbinder {
    private EditProfileActivity target;

    private View view2131296642;
    private View view2131296486;
    private View view2131296606;
    private View view2131296522;
    private View view2131296309;
    private View view2131296542;

    @UiThread
    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        // The one-argument form searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The touch listeners below do not call performClick, which is what this lint suppression
     * covers.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.profileScrollView, "field 'scrollView'", ScrollView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // One lookup serves both the field and the listener: the view is found once, then cast to
        // ImageView for the field, throwing if it has a different type.
        view = Utils.findRequiredView(source, R.id.profileImageView, "field 'profileImageView' and method 'changePhoto'");
        target.profileImageView = Utils.castView(view, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
        view2131296642 = view;
        // Debounced click listener, so rapid repeated taps are dropped instead of each calling
        // changePhoto.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.editPhotoTextView, "field 'editPhotoTextView' and method 'changePhoto'");
        target.editPhotoTextView = Utils.castView(view, R.id.editPhotoTextView, "field 'editPhotoTextView'", TextView.class);
        view2131296486 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePhoto();
            }
        });
        target.profileNameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'profileNameView'", ProfileNameView.class);
        target.dateBirthTextView = Utils.findRequiredViewAsType(source, R.id.dateBirthTextView, "field 'dateBirthTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.genderSpinner, "field 'genderSpinner' and method 'changeGender'");
        target.genderSpinner = Utils.castView(view, R.id.genderSpinner, "field 'genderSpinner'", Spinner.class);
        view2131296522 = view;
        // A plain touch listener that is not debounced; it returns changeGender's result, which
        // decides whether the spinner still gets the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.changeGender();
            }
        });
        target.heightTextView = Utils.findRequiredViewAsType(source, R.id.heightTextView, "field 'heightTextView'", TextView.class);
        // The birth date and height rows are bound only as click targets; their text views are
        // separate fields.
        view = Utils.findRequiredView(source, R.id.birthDateView, "method 'editBirthDate'");
        view2131296309 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editBirthDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.heightView, "method 'editHeight'");
        view2131296542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editHeight();
            }
        });
        // Only a listener is bound here; the name text field itself has no field on the activity.
        view = Utils.findRequiredView(source, R.id.nameEditText, "method 'editName'");
        view2131296606 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.editName();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditProfileActivity target = this.target;
        // A second unbind finds target null and throws instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // View fields are cleared first. Then each stored listener view is detached with the same
        // listener type it was given, click or touch.
        target.scrollView = null;
        target.toolbar = null;
        target.profileImageView = null;
        target.editPhotoTextView = null;
        target.profileNameView = null;
        target.dateBirthTextView = null;
        target.genderSpinner = null;
        target.heightTextView = null;

        view2131296642.setOnClickListener(null);
        view2131296642 = null;
        view2131296486.setOnClickListener(null);
        view2131296486 = null;
        view2131296522.setOnTouchListener(null);
        view2131296522 = null;
        view2131296309.setOnClickListener(null);
        view2131296309 = null;
        view2131296542.setOnClickListener(null);
        view2131296542 = null;
        view2131296606.setOnTouchListener(null);
        view2131296606 = null;
    }
}
