/*
 * Walks the profile setup flow in SetupProfileActivity, whose content area holds one step fragment
 * at a time and advances through the header's right-hand button. The helpers pick a birth date in
 * the real DatePickerDialog, press next, and read any snackbar message, with an idle after each so
 * pending work and fragment changes run first. One test enters name, birth date, gender and
 * height, then checks the user the server stored and that the scale setup opens. The others cover
 * activity recreation and the under-18 refusal. Each test calls logIn first, so a current user
 * exists for the screen to edit.
 */
package com.selvevel.setup.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvevel.AppTestSupport;
import com.selvevel.R;
import com.selvevel.managers.UserManager;
import com.selvevel.setup.scale.SetupScaleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The three profile setup steps, then the edited user on the server and the scale setup.
 */
public class SetupProfileTest extends AppTestSupport {

    private SetupProfileActivity activity;

    /**
     * Picks 1 January of the year that lies yearsAgo before the current one; Calendar months are
     * zero-based, so 0 is January. With yearsAgo 30 the stored date of birth is "1/1/" followed by
     * the current year minus 30.
     */
    private void pickBirthDate(int yearsAgo) throws Exception {
        enableClicks();
        idle();
        activity.findViewById(R.id.birthDateTextView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        picker.updateDate(date.get(Calendar.YEAR) - yearsAgo, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void next() throws Exception {
        enableClicks();
        activity.findViewById(R.id.rightTextView).performClick();
        idle();
    }

    private String snackbarText() {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        // Returns null when no snackbar is on screen, so callers can tell "no message" from an
        // empty one.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void threeStepsSendTheUserAndOpenTheScaleSetup() throws Exception {
        logIn("member-10", "Dee");
        // Clears the activity the login itself started, so the later nextStartedActivity check
        // sees only what profile setup opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        long userId = UserManager.INSTANCE.getCurrentUserId();
        activity = Robolectric.buildActivity(SetupProfileActivity.class).setup().get();

        idle();
        ((EditText) activity.findViewById(R.id.userNameEditText)).setText("Dee Day");
        pickBirthDate(30);
        next();
        activity.findViewById(R.id.maleView).performClick();
        enableClicks();
        next();
        waitFor(() -> activity.findViewById(R.id.heightRulerView) != null);
        next();
        Intent[] opened = {null};
        // Waits for either outcome, a screen opened or an error snackbar, so a failed save ends
        // the wait instead of running out the clock; the next line then requires no snackbar.
        waitFor(() -> (opened[0] = nextStartedActivity(activity)) != null || snackbarText() != null);

        assertNull(snackbarText());
        assertEquals(SetupScaleActivity.class.getName(), opened[0].getComponent().getClassName());
        JsonObject stored = server.getUser(userId);
        assertEquals("Dee Day", stored.get("user_name").getAsString());
        assertEquals("M", stored.get("user_gender").getAsString());
        // The server stores the date of birth as month/day/year without zero padding, hence "1/1/"
        // and the year.
        assertEquals(String.format("1/1/%d", Calendar.getInstance().get(Calendar.YEAR) - 30), stored.get("user_dob").getAsString());
        assertEquals("M", UserManager.INSTANCE.getCurrentUser().getGenderString());
    }

    @Test
    public void stepsRebuiltByTheSystemKeepWorking() throws Exception {
        logIn("member-12", "Fay");
        ActivityController<SetupProfileActivity> controller = Robolectric.buildActivity(SetupProfileActivity.class).setup();
        idle();

        // step 1 rebuilt, as after a rotation
        activity = controller.recreate().get();
        idle();
        // After recreation the first step still shows the name taken from login, "Fay".
        assertEquals("Fay", ((EditText) activity.findViewById(R.id.userNameEditText)).getText().toString());
        pickBirthDate(30);
        next();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.setupContent) instanceof SetupProfileStep2Fragment);

        // step 2 rebuilt
        activity = controller.recreate().get();
        idle();
        // Recreating while on step 2 shows step 1 again, and this test pins that behaviour.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.setupContent) instanceof SetupProfileStep1Fragment);
    }

    @Test
    public void nextRefusesAnUnder18BirthDate() throws Exception {
        logIn("member-11", "Eve");
        activity = Robolectric.buildActivity(SetupProfileActivity.class).setup().get();

        idle();

        // Born on 1 January 17 years ago, the user is at most 17 today, so next must refuse and
        // the flow stays on step 1.
        pickBirthDate(17);
        next();

        assertEquals(activity.getString(R.string.older_than_18), snackbarText());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.setupContent) instanceof SetupProfileStep1Fragment);
    }
}
