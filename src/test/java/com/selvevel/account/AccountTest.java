/*
 * Drives the account screens under Robolectric against the test API server. Each test logs in its
 * own member, opens an activity, and clicks its views and dialogs. It then checks the server's
 * stored user, the UserManager state or the next started intent. Network answers reach the main
 * looper, so steps that wait on the server are followed by idle or waitFor.
 */
package com.selvevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvevel.AppTestSupport;
import com.selvevel.R;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.intro.IntroActivity;
import com.selvevel.managers.GeneralInfoManager;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.User;
import com.selvevel.setup.scale.GoalWeightActivity;
import com.selvevel.utils.DateUtils;
import com.selvevel.views.BadgeDetailDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account tab, goal weight, edit profile, settings and contact us.
 */
public class AccountTest extends AppTestSupport {

    /**
     * Casts to the support AlertDialog, so it fits only screens that show that kind of dialog.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the latest dialog, a framework or a support one. */
    private static void clickDialogButton(int which) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Screens show both framework and support dialogs, whose button lookups differ, so the
        // dialog's type picks the cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idling runs what the click posted to the main looper before the test checks the outcome.
        idle();
    }

    @Test
    public void accountTabShowsTheProfileAndTheBadgesTheMembersWeightsEarned() throws Exception {
        // The check below confirms that the '%' in the name reaches the screen literally.
        loggedInUser("member-40", "Kim 100%", User.METRIC, 168);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        activity.selectTab(DashboardActivity.ACCOUNT_TAB);
        idle();
        RecyclerView grid = activity.findViewById(R.id.badgeGridView);
        // Badges arrive from the server asynchronously, so the test waits until the adapter has
        // items.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Measuring and laying out the grid makes it bind view holders; without this,
        // findViewHolderForAdapterPosition finds none.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);

        View root = activity.getWindow().getDecorView();
        assertTrue(text(root, R.id.nameAgeTextView).startsWith("Kim 100%, "));
        // loggedInUser saves a female profile 168 cm tall in metric units, which the screen shows
        // in meters.
        assertEquals("Female 1.68m", text(root, R.id.genderHeightTextView));
        // the platform 0 badges of the seed data, all faded while the member has no weights
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("First Step", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.badgeTitleTextView));
        for (int i = 0; i < 3; i++) {
            // An alpha below 1 is how the grid shows a badge that is not yet achieved.
            assertTrue(grid.findViewHolderForAdapterPosition(i).itemView.getAlpha() < 1f);
        }
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Tapping a faded badge opens no detail dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment"));

        // a reading reaches the stand-in through the partner sync: the first badge is achieved then
        DataRecord reading = saveReading(70f, 0, 0, 0);
        boolean[] synced = {false};
        // A one-element array lets the lambda set a flag that the test polls.
        WeightWatchersManager.INSTANCE.syncWeightDataToWeightWatchers(activity, () -> synced[0] = true);
        waitFor(() -> synced[0]);
        // The test relies on this pause and resume cycle to have the tab show the updated badges.
        controller.pause().resume();
        waitFor(() -> grid.findViewHolderForAdapterPosition(0).itemView.getAlpha() == 1f);
        // Only the first badge changes; the second stays faded after one reading.
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.getAlpha() < 1f);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        BadgeDetailDialogFragment dialog = (BadgeDetailDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("BadgeDetailDialogFragment");
        View dialogView = dialog.getDialog().getWindow().getDecorView();
        assertEquals("Took your first reading.", text(dialogView, R.id.descriptionTextView));
        // The achieved line is the completed-date format filled with the reading's own timestamp.
        assertEquals(activity.getString(R.string.date_completed_format, DateUtils.getFormattedDate(reading.getTimestamp().getTime())),
                text(dialogView, R.id.achievedTextView));

        // the screen rebuilt by the system shows the same badge
        controller.recreate();
        // After recreate, get returns the new activity, whose fragment manager has restored the
        // open dialog under its tag.
        dialog = (BadgeDetailDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment");
        assertEquals("Took your first reading.", text(dialog.getDialog().getWindow().getDecorView(), R.id.descriptionTextView));
        controller.pause().stop().destroy();
    }

    @Test
    public void goalWeightIsSavedWithItsDirectionAndDeletedAfterConfirming() throws Exception {
        loggedInUser("member-41", "Kim", User.METRIC, 168);
        // A reading of 82 kg today gives the goal screen its start weight.
        saveReading(82f, 0, 0, 0);
        GoalWeightActivity goal = Robolectric.buildActivity(GoalWeightActivity.class,
                new Intent().putExtra(GoalWeightActivity.FROM_ACCOUNT, true)).setup().get();
        idle();

        // Start saves the goal at once and closes the screen.
        goal.findViewById(R.id.startButton).performClick();
        GoalWeight saved = UserManager.INSTANCE.getGoalWeight();
        assertEquals(82f, saved.startWeight, 0.001f);
        assertTrue(saved.targetWeight > 0);
        // Direction is 1 for a target above the start weight and -1 otherwise; for example, a
        // target of 75 against 82 gives -1.
        assertEquals(saved.targetWeight > 82f ? 1 : -1, saved.direction);
        assertTrue(goal.isFinishing());

        goal = Robolectric.buildActivity(GoalWeightActivity.class, new Intent().putExtra(GoalWeightActivity.FROM_ACCOUNT, true)).setup().get();
        // Clicks go through ButterKnife's debounce, so it is reset before each delete tap.
        enableClicks();
        goal.findViewById(R.id.deleteButton).performClick();
        // Cancelling the confirm keeps the goal.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(UserManager.INSTANCE.getGoalWeight() == null);
        enableClicks();
        goal.findViewById(R.id.deleteButton).performClick();
        // Confirming deletes the goal and closes the screen.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(UserManager.INSTANCE.getGoalWeight());
        assertTrue(goal.isFinishing());
    }

    @Test
    public void goalAboveTheLatestWeightIsToGain() throws Exception {
        loggedInUser("member-42", "Kim", User.METRIC, 168);
        saveReading(60f, 0, 0, 0);
        GoalWeight goal = new GoalWeight();
        goal.targetWeight = 65f;

        // Only the target is given; after setting, the direction reads 1 because 65 lies above the
        // latest 60 kg reading.
        UserManager.INSTANCE.setGoalWeight(goal);

        assertEquals(1, UserManager.INSTANCE.getGoalWeight().direction);
        assertFalse(UserManager.INSTANCE.goalWeightReached(64.9f));
        // The goal counts as reached at 64.96 but not at 64.9.
        assertTrue(UserManager.INSTANCE.goalWeightReached(64.96f));
    }

    @Test
    public void goalTapWithoutAReadingSaysSorry() throws Exception {
        loggedInUser("member-43", "Kim", User.METRIC, 168);
        // With a current weight of 0, the goal tap shows the error alert and starts no screen.
        UserManager.INSTANCE.setCurrentWeight(0f);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        activity.selectTab(DashboardActivity.ACCOUNT_TAB);
        idle();

        activity.findViewById(R.id.goalWeightLayout).performClick();

        assertEquals(activity.getString(R.string.set_up_goal_weight_error),
                text(latestAlert().getWindow().getDecorView(), android.R.id.message));
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void editedProfileIsStoredOnTheServer() throws Exception {
        User user = loggedInUser("member-44", "Kim", User.METRIC, 168);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.nameEditText)).setText("Kimberly");
        ((Spinner) activity.findViewById(R.id.genderSpinner)).setSelection(EditProfileActivity.GENDER_MALE_INDEX);
        activity.findViewById(R.id.heightView).performClick();
        // The height screen started for result is answered directly with 181 cm, as if the user
        // had picked that value.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK_CODE,
                new Intent().putExtra(EditHeightActivity.HEIGHT_RESULT, 181f));

        shadowOf(activity).clickMenuItem(EditProfileActivity.MENU_FINISH);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The test waits for the screen to finish before it checks the server's copy.
        waitFor(activity::isFinishing);

        assertEquals("Kimberly", server.getUser(user.getUserId()).get("user_name").getAsString());
        assertEquals("M", server.getUser(user.getUserId()).get("user_gender").getAsString());
        // The server holds these fields as text, with gender as "M" and height as "181.0".
        assertEquals("181.0", server.getUser(user.getUserId()).get("user_height").getAsString());
        assertEquals("Kimberly", UserManager.INSTANCE.getCurrentUser().getName());
    }

    /**
     * Short name for Activity.RESULT_OK, used in the two profile tests.
     */
    private static final int RESULT_OK_CODE = android.app.Activity.RESULT_OK;

    @Test
    public void cancellingTheConfirmLeavesTheProfileUnsent() throws Exception {
        User user = loggedInUser("member-45", "Kim", User.METRIC, 168);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.nameEditText)).setText("Other");
        activity.findViewById(R.id.heightView).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK_CODE,
                new Intent().putExtra(EditHeightActivity.HEIGHT_RESULT, 170f));

        shadowOf(activity).clickMenuItem(EditProfileActivity.MENU_FINISH);
        // Cancelling finishes the screen without sending anything, so the server still has the old
        // name.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(activity.isFinishing());
        assertEquals("Kim", server.getUser(user.getUserId()).get("user_name").getAsString());
    }

    @Test
    public void unitChangeIsStoredOnTheServer() throws Exception {
        User user = loggedInUser("member-46", "Kim", User.METRIC, 168);
        // The dialog count before opening is the baseline for the check below.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // opening the screen sends nothing
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        ((Spinner) activity.findViewById(R.id.unitsSpinner)).setSelection(2);
        // Spinner position 2 is stone. The change reaches the server asynchronously, so the test
        // waits until its user_unit reads "STONE".
        waitFor(() -> server.getUser(user.getUserId()).has("user_unit")
                && "STONE".equals(server.getUser(user.getUserId()).get("user_unit").getAsString()));

        assertTrue(UserManager.INSTANCE.getCurrentUser().isStone());
        // the height ruler, in feet for a stone user, leaves the unit as it is
        Robolectric.buildActivity(EditHeightActivity.class).setup();
        assertTrue(UserManager.INSTANCE.getCurrentUser().isStone());
    }

    @Test
    public void settingsLinkOpensTheWebViewOnceTheLinksAreLoaded() throws Exception {
        loggedInUser("member-47", "Kim", User.METRIC, 168);
        // The settings links come from the general info load, so the test waits for that load
        // before opening the screen.
        waitFor(GeneralInfoManager.INSTANCE::isGeneralInfoLoaded);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.privacyTextView).performClick();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The privacy link is the server base URL plus /pages/privacy, and the link's label goes
        // along as LINK_NAME.
        assertEquals(server.getBaseUrl() + "/pages/privacy", web.getStringExtra(WebViewActivity.OPEN_URL));
        assertEquals(activity.getString(R.string.privacy), web.getStringExtra(WebViewActivity.LINK_NAME));
    }

    @Test
    public void logOutClearsTheUserAndOpensTheIntro() throws Exception {
        loggedInUser("member-48", "Kim", User.METRIC, 168);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.logOutButton).performClick();

        // Logging out clears the user, closes settings and starts the intro.
        assertFalse(UserManager.INSTANCE.isLoggedIn());
        assertTrue(activity.isFinishing());
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callUsOpensTheDialerOnTheHelpLine() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        activity.findViewById(R.id.callUsTextView).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The dial action only fills in the number in the dialer; no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.contact_phone_number), dial.getData().toString());
    }
}
