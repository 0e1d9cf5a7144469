/*
 * Shows a dialog with one badge's icon, localized title and description, plus its completion date
 * when it is achieved. newInstance stores the badge in the arguments as JSON. onCreateDialog
 * parses it back, inflates the layout and binds the view fields with ButterKnife. onStart then
 * fills those fields, so it depends on onCreateDialog having run first. onResume records a
 * screen-view analytics event.
 */
package com.selvevel.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synetia.managers.AnalyticsEventType;
import com.synetia.managers.AnalyticsManager;
import com.synetia.managers.Event;
import com.selvevel.R;
import com.selvevel.models.Badge;
import com.selvevel.utils.DateUtils;
import com.squareup.picasso.Picasso;
import com.google.gson.Gson;

public class BadgeDetailDialogFragment extends DialogFragment {

    @BindView(R.id.iconImageView)
    ImageView iconImageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;
    @BindView(R.id.achievedTextView)
    TextView achievedTextView;

    /**
     * Argument key under which the badge's JSON is stored.
     */
    private static final String BADGE = "BADGE";

    /**
     * Set twice: once directly by newInstance, then replaced in onCreateDialog by a copy parsed
     * from the arguments.
     */
    private Badge badge;

    /**
     * The badge also goes into the arguments, as JSON, so a dialog the system recreates has it
     * when onStart reads it.
     */
    public static BadgeDetailDialogFragment newInstance(Badge badge) {
        BadgeDetailDialogFragment fragment = new BadgeDetailDialogFragment();
        fragment.setBadge(badge);
        Bundle arguments = new Bundle();
        arguments.putString(BADGE, new Gson().toJson(badge));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the arguments without a check, so the fragment must be created through newInstance
        // for the JSON to be present.
        setBadge(new Gson().fromJson(getArguments().getString(BADGE), Badge.class));
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_badge_detail, null);
        // Fills the @BindView fields from the inflated view. They stay null until this runs, and
        // onStart uses them.
        ButterKnife.bind(this, view);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view)
                // Add action buttons
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancels rather than dismisses the dialog, so any cancel handling runs
                        // when OK is pressed.
                        getDialog().cancel();
                    }
                });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads the icon only for a non-empty URL. Otherwise the ImageView keeps whatever the
        // layout gives it.
        if (badge.imageUrl != null && !badge.imageUrl.isEmpty()) {
            Picasso.with(getContext()).load(badge.imageUrl).into(iconImageView);
        }

        titleTextView.setText(badge.getLocalizedTitle(getContext()));
        descriptionTextView.setText(badge.getLocalizedDescription(getContext()));

        // The achieved flag is an int, and only the value 1 counts as achieved.
        if (badge.isAchieved == 1) {
            achievedTextView.setVisibility(View.VISIBLE);
            // The 1000L multiplier makes the product a long, so an epoch of 1,500,000,000 becomes
            // 1,500,000,000,000 without int overflow.
            achievedTextView.setText(getString(R.string.date_completed_format, DateUtils.getFormattedDate(badge.epoch * 1000L)));
        } else {
            achievedTextView.setVisibility(View.GONE);
        }
    }

    private void setBadge(Badge badge) {
        this.badge = badge;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the dialog logs the screen view again.
        AnalyticsManager.INSTANCE.track(new Event(new AnalyticsEventType.ScreenView("", "Badge Detail Dialog")));
    }
}
