/*
 * Lets the user pick a goal weight on a ruler view and saves it through UserManager. On creation
 * it loads the stored goal, or a fresh one whose ruler starts at the latest recorded body weight.
 * It then adjusts the screen when launched from the account area. Ruler moves update the goal
 * object in memory through the listener callback, and nothing is stored until the start button is
 * pressed. The delete button clears the stored goal after a confirmation dialog.
 */
package com.selvevel.setup.scale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.SelvevelApplication;
import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.OldAnalyticsManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.views.WeightRulerView;

public class GoalWeightActivity extends BaseActivity
        implements WeightRulerView.OnUpdateUserGoalWeightListener {

    /**
     * Boolean extra set by startFromAccount. When true, saving returns to the caller instead of
     * opening the dashboard.
     */
    public static final String FROM_ACCOUNT = "FROM_ACCOUNT";
    @BindView(R.id.weightRulerView) WeightRulerView weightRulerView;
    @BindView(R.id.slowAndSteadyLayout) View slowAndSteadyLayout;
    @BindView(R.id.perWeekTextView) TextView perWeekTextView;
    @BindView(R.id.deleteButton) TextView deleteButton;
    @BindView(R.id.startButton) Button startButton;
    @BindView(R.id.goalWeightTitle) TextView goalWeightTitleTextView;
    @BindView(R.id.backImageView) ImageView backImageView;

    /**
     * Shared by the ruler callback, which writes targetWeight, and by start, which stores the
     * object. doGoalWeightSetup makes it non-null before the ruler is given any weight.
     */
    private GoalWeight goalWeight;
    /**
     * Stays false unless the extra is present and true.
     */
    private boolean fromAccount;

    public static void start(Context context) {
        Intent intent = new Intent(context, GoalWeightActivity.class);
        context.startActivity(intent);
    }

    public static void startFromAccount(Context context) {
        Intent intent = new Intent(context, GoalWeightActivity.class);
        intent.putExtra(FROM_ACCOUNT, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_weight);
        // Registered before doGoalWeightSetup. Any callback raised while the ruler gets its first
        // weight therefore writes into goalWeight, which is assigned just before setWeight is
        // called.
        weightRulerView.setGoalWeightListener(this);

        doGoalWeightSetup();
        loadExtras();

        setPerWeekText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Setup User Interface  ------------------------------------------------------------------------------

    private void doGoalWeightSetup() {
        goalWeight = UserManager.INSTANCE.getGoalWeight();

        // With no stored goal there is nothing to clear, so the delete button is hidden and a
        // blank goal is used instead.
        if (goalWeight == null) {
            goalWeight = new GoalWeight();
            deleteButton.setVisibility(View.GONE);
        }

        // A target of zero or less counts as unset. The ruler then starts at the newest saved body
        // weight, or at 0 when no reading exists.
        if (goalWeight.targetWeight > 0)
            weightRulerView.setWeight(goalWeight.targetWeight);
        else {
            DataRecord recentDataRecord = DataManager.INSTANCE.getMostRecentSavedDataRecord(this);
            float weight = recentDataRecord != null ? recentDataRecord.getBodyWeight() : 0f;

            weightRulerView.setWeight(weight);
        }
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        // Launching through start adds no extras, so the bundle is null and the setup-flow
        // defaults stay in place.
        if (extras != null) {
            fromAccount = extras.getBoolean(FROM_ACCOUNT);

            if (fromAccount) {
                // From the account area the start button becomes a save button and the
                // slow-and-steady section is hidden.
                slowAndSteadyLayout.setVisibility(View.GONE);
                startButton.setText(R.string.save);
            }
        }
    }

    private void setPerWeekText() {
        // Only metric users see kilograms; imperial and every other setting show pounds per week.
        if (UserManager.INSTANCE.getCurrentUser().isMetric())
            perWeekTextView.setText(R.string.kg_per_week);
        else
            perWeekTextView.setText(R.string.lbs_per_week);
    }

    private void modifyViewForUk() {
        startButton.setBackgroundColor(
                ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        perWeekTextView.setTextColor(
                ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        goalWeightTitleTextView.setTextColor(
                ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        backImageView.setImageResource(R.drawable.ic_back_dark_blue);
    }

// WEIGHT RULER LISTENER --------------------------------------------------------------------------------------------------

    @Override
    public void onUpdateUserGoalWeight(float goalWeightKg) {
        // Only updates the in-memory value. It is stored when start runs, and leaving by the back
        // button discards it.
        goalWeight.targetWeight = goalWeightKg;
    }

    // ButterKnife Listeners ----------------------------------------------------------------------------------------------------------------------------------------

    @OnClick(R.id.backImageView)
    public void back() {
        finish();
    }

    /**
     * Removal happens only on the positive button. The stored goal is cleared and the screen
     * closes without saving the in-memory value.
     */
    @OnClick(R.id.deleteButton)
    public void delete() {
        // Ask the user with a dialog to remove goal weight
        new AlertDialog.Builder(this)
                .setTitle(R.string.clear_goal_weight_dialog_title)
                .setMessage(getString(R.string.clear_goal_weight_dialog_message))
                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UserManager.INSTANCE.clearGoalWeight();
                        OldAnalyticsManager.INSTANCE.trackClearGoalWeight();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }

    @OnClick(R.id.startButton)
    public void start() {
        // Save the goal weight
        UserManager.INSTANCE.setGoalWeight(goalWeight);

        // The goal is saved on both paths. An account launch then returns to its caller, while the
        // setup flow goes on to the dashboard.
        if (fromAccount)
            finish();
        else
            DashboardActivity.start(this);
    }

@Override
protected int getStatusBarColor() {
    return R.color.white_status_bar;
}
}
