/*
 * Collects the user's name and birth date on the first profile setup screen and passes each change
 * to the host through two listener interfaces. newInstance fills in the current user and both
 * listeners directly. onAttach fills them from the host context only when the user is still null,
 * so in that case the context must implement both interfaces. onViewCreated reads the user, so
 * newInstance or onAttach must have set it first. After that, every edit sends the trimmed name,
 * and a picked date is sent as month/day/year text.
 */
package com.selvevel.setup.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.synetia.managers.AnalyticsManager;
import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SetupProfileStep1Fragment extends BaseFragment {
    @BindView(R.id.birthDateTextView)
    TextView birthDateTextView;

    @BindView(R.id.userNameEditText)
    EditText userNameEditText;

    // Listener for updating user's name
    interface OnUserNameUpdateListener {
        /**
         * Receives the trimmed text after every edit, so clearing the field sends an empty string.
         */
        void setUserName(String name);
    }

    /**
     * The picker opens this many years before today, on today's month and day: if the current year
     * is Y, it opens at Y minus 31.
     */
    private static final int YEAR_OFFSET = 31;
    /**
     * Set in newInstance or onAttach; onViewCreated reads it without a null check.
     */
    private User user;
    /**
     * Built in onViewCreated and reused by every selectBirthDate call, so it reopens on the last
     * chosen date.
     */
    private DatePickerDialog datePicker;
    /**
     * Can be null if newInstance got null, which is why onDateSet checks it.
     */
    private OnUpdateUserBirthDateListener onUpdateUserBirthDateListener;
    /**
     * Called in afterTextChanged without a null check, so newInstance or onAttach must supply a
     * non-null listener.
     */
    private OnUserNameUpdateListener onUserNameUpdateListener;

    interface OnUpdateUserBirthDateListener {
        void onUpdateUserBirthDate(String date);
    }

    public static SetupProfileStep1Fragment newInstance(OnUpdateUserBirthDateListener onUpdateUserBirthDateListener,
                                                        OnUserNameUpdateListener onUserNameUpdateListener) {
        SetupProfileStep1Fragment fragment = new SetupProfileStep1Fragment();
        // The user and the listeners are set here, not through fragment arguments. An instance
        // the system recreates takes them in onAttach.
        fragment.user = UserManager.INSTANCE.getCurrentUser();
        fragment.onUpdateUserBirthDateListener = onUpdateUserBirthDateListener;
        fragment.onUserNameUpdateListener = onUserNameUpdateListener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null user marks an instance not built by newInstance; the host context then must
        // implement both interfaces, or the casts throw ClassCastException.
        if (user == null) {
            user = UserManager.INSTANCE.getCurrentUser();
            onUpdateUserBirthDateListener = (OnUpdateUserBirthDateListener) context;
            onUserNameUpdateListener = (OnUserNameUpdateListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "SetupProfileStep1Fragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Today's date in the device time zone gives the picker's starting month and day.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        // Initialize the DatePickerDialog
        datePicker = new DatePickerDialog(getContext(), R.style.DialogTheme, datePickerListener,
                calendar.get(Calendar.YEAR) - YEAR_OFFSET,
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        // The back key and outside touches do not close the dialog, so it closes only through its
        // buttons.
        datePicker.setCancelable(false);
        datePicker.setTitle(getString(R.string.date_birth_select));
        // Capping at the current moment keeps future birth dates out of the picker.
        datePicker.getDatePicker().setMaxDate(new Date().getTime());

        // TextUtils.isEmpty also covers null, so a missing date shows the prompt in the layout's
        // own color; a stored date gets the black_87 color that a picked date also gets.
        if (TextUtils.isEmpty(user.getBirthDate())) {
            birthDateTextView.setText(getResources().getString(R.string.date_birth_select));
        } else {
            birthDateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
            birthDateTextView.setText(user.getBirthDate());
        }

        // The text is set before the watcher is added, so filling in the stored name does not send
        // it back to the listener.
        userNameEditText.setText(user.getName());
        userNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming affects only the value sent; the field keeps the leading and trailing
                // spaces the user typed.
                onUserNameUpdateListener.setUserName(s.toString().trim());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks the screen on every resume, not just the first display.
        AnalyticsManager.INSTANCE.track(this);
    }

    @OnClick(R.id.birthDateTextView)
    public void selectBirthDate() {
        datePicker.show();
    }

    /**
     * Listen for a selected date, show it and pass it on to the birth date listener
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // Example: picker values year 1990, month 2, day 7 give "3/7/1990". The month and day have
        // no zero padding, and Locale.US keeps the digits Western.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // +1 because indexes for months start at 0
            String date = String.format(Locale.US, "%s/%s/%s", selectedMonth + 1, selectedDay, selectedYear);
            birthDateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
            birthDateTextView.setText(date);

            // Only the birth date listener is checked here; the name listener is called without
            // this check.
            if (onUpdateUserBirthDateListener != null) {
                onUpdateUserBirthDateListener.onUpdateUserBirthDate(date);
            }
        }
    };

    @Override
    protected int getFragmentLayout() {
        // This layout must contain birthDateTextView and userNameEditText, because the view
        // binding requires both.
        return R.layout.fragment_setup_profile_step1;
    }
}
