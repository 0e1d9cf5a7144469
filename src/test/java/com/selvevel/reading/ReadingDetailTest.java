/*
 * Covers screens that act on stored readings and on screen analytics: deleting a reading from the
 * graph detail list, cancelling a delete, the PDF viewer, the debug screen's sample data, and
 * analytics events from screens and the goal weight. Activities that would be started for a result
 * are built by hand from the Intent read off the caller's shadow, and results are passed back with
 * receiveResult. This lets the test walk graph → detail → delete and back again. Readings are
 * saved through the DataManager singleton and read back both locally and from the inherited test
 * server.
 */
package com.selvevel.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvevel.AppTestSupport;
import com.selvevel.R;
import com.selvevel.account.ContactUsActivity;
import com.selvevel.account.PDFViewerActivity;
import com.selvevel.account.SettingsActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.dashboard.DebugActivity;
import com.selvevel.dashboard.GraphDetailActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.User;
import com.selvevel.setup.profile.SetupProfileActivity;
import com.selvevel.views.ChartCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Reading detail and delete, the PDF viewer, the debug screen, screen analytics.
 */
public class ReadingDetailTest extends AppTestSupport {

    @Test
    public void deletingFromTheGraphDetailsRowRemovesTheReadingAndTheRow() throws Exception {
        // An imperial user makes the detail screen show pounds. The record holds 80 kg, shown as
        // 80 × 2.2 = "176.0 lbs".
        User user = loggedInUser("member-50", "Lou", User.IMPERIAL, 180);
        DataRecord record = new DataRecord();
        record.setBodyWeight(80f);
        record.setBMI(24.7f);
        DataManager.INSTANCE.saveDataRecord(RuntimeEnvironment.getApplication(), record);
        GraphDetailActivity graph = Robolectric.buildActivity(GraphDetailActivity.class,
                new Intent().putExtra(GraphDetailActivity.GRAPH_TYPE, ChartCardView.GraphType.WEIGHT)
                        .putExtra(GraphDetailActivity.TAB_TO_SELECT, 3)).setup().get();
        idle();
        RecyclerView list = graph.findViewById(R.id.recordingsRecyclerView);
        // Robolectric does no real layout pass, so the list is measured and laid out by hand.
        // Without this, findViewHolderForAdapterPosition would find no view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row opens the detail screen for a result, so the Intent is taken from the pending
        // result request and used to build that activity.
        Intent detailIntent = shadowOf(graph).getNextStartedActivityForResult().intent;
        ReadingDetailActivity detail = Robolectric.buildActivity(ReadingDetailActivity.class, detailIntent).setup().get();
        assertEquals("176.0 lbs", ((TextView) detail.findViewById(R.id.weightTextView)).getText().toString());

        detail.findViewById(R.id.deleteButton).performClick();
        Intent deleteIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ReadingDeleteActivity delete = Robolectric.buildActivity(ReadingDeleteActivity.class, deleteIntent).setup().get();
        delete.findViewById(R.id.deleteButton).performClick();
        // Deleting involves the server and completes asynchronously, so the test waits until the
        // delete screen finishes itself.
        waitFor(delete::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertTrue(DataManager.INSTANCE.getSavedDataRecords(detail).isEmpty());
        // On the server the weight is kept and flagged as deleted rather than removed, while the
        // local copy is gone.
        assertEquals("1", server.getWeights(user.getUserId()).get(0).get("is_deleted").getAsString());
        // The RESULT_OK is handed back to the detail screen, which must then finish. Its own
        // result is then passed to the graph screen, which must reload its list and end up empty.
        shadowOf(detail).receiveResult(deleteIntent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        shadowOf(graph).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        idle();
        assertEquals(0, ((RecyclerView) graph.findViewById(R.id.recordingsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void cancellingTheDeleteKeepsTheReading() throws Exception {
        loggedInUser("member-51", "Lou", User.IMPERIAL, 180);
        DataRecord record = new DataRecord();
        record.setBodyWeight(70f);
        DataManager.INSTANCE.saveDataRecord(RuntimeEnvironment.getApplication(), record);
        ReadingDeleteActivity delete = Robolectric.buildActivity(ReadingDeleteActivity.class,
                new Intent().putExtra("DATA_RECORD", new com.google.gson.Gson().toJson(record))).setup().get();

        delete.findViewById(R.id.cancelButton).performClick();

        // Cancelling reports RESULT_CANCELED and leaves the saved reading untouched, so the count
        // stays 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(delete).getResultCode());
        assertEquals(1, DataManager.INSTANCE.getSavedDataRecords(delete).size());
    }

    @Test
    public void pdfViewerShowsItsTitleAndHandsTheFileOn() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The static start helper builds the viewer Intent, which is then read from the caller's
        // shadow so the viewer sees exactly those extras.
        PDFViewerActivity.start(caller, "manual.pdf", "Manual");

        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        assertEquals("Manual", viewer.getSupportActionBar().getTitle().toString());
        PDFView pdf = viewer.findViewById(R.id.pdfView);
        assertEquals("manual.pdf", pdf.getAssetName());
        assertTrue(pdf.isSwipeEnabled());
        assertTrue(pdf.isLoaded());
    }

    @Test
    public void debugScreenShowsTheChosenSampleUsersReadings() throws Exception {
        loggedInUser("member-52", "Lou", User.IMPERIAL, 180);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        RecyclerView list = debug.findViewById(R.id.debugRecyclerView);
        assertEquals(0, list.getAdapter().getItemCount());

        shadowOf(debug).clickMenuItem(R.id.action_add_fake_data);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 1, the second entry in the sample-user list, adds that user's readings.
        // The loop below expects their notes to read "Sample user B".
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();

        List<DataRecord> saved = DataManager.INSTANCE.getSavedDataRecords(debug);
        assertFalse(saved.isEmpty());
        assertEquals(saved.size(), list.getAdapter().getItemCount());
        // The loop starts at 1 so each reading can be compared with the one before: timestamps
        // must rise strictly. The first record's notes are not checked.
        for (int i = 1; i < saved.size(); i++) {
            assertTrue(saved.get(i).getTimestamp().after(saved.get(i - 1).getTimestamp()));
            assertEquals("Sample user B", saved.get(i).getNotes());
        }
    }

    @Test
    public void screenViewsAndEventsReachAnalytics() throws Exception {
        loggedInUser("member-53", "Lou", User.IMPERIAL, 180);
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        // The list from getLoggedEvents is read again after later calls, so the test relies on it
        // growing as events are logged; before marks where this test's events begin.
        int before = events.size();

        Robolectric.buildActivity(SetupProfileActivity.class).setup();
        idle();
        DataRecord record = new DataRecord();
        record.setBodyWeight(90f);
        DataManager.INSTANCE.saveDataRecord(RuntimeEnvironment.getApplication(), record);
        GoalWeight goal = new GoalWeight();
        goal.targetWeight = 85f;
        // The latest reading is 90 kg and the goal 85 kg, so the goal is a loss and the event's
        // direction is -1.
        UserManager.INSTANCE.setGoalWeight(goal);

        // The first event after before must be the setup screen's view of its birth-date step,
        // logged when the activity was set up.
        FirebaseAnalytics.LoggedEvent screen = events.get(before);
        assertEquals("screenview", screen.name);
        assertEquals("Setup - Birth Date", screen.parameters.getString("screen_name"));
        FirebaseAnalytics.LoggedEvent goalSet = events.get(events.size() - 1);
        assertEquals("goal_weight_set", goalSet.name);
        assertEquals(85f, goalSet.parameters.getFloat("target_weight"), 0.001f);
        assertEquals(-1, goalSet.parameters.getInt("direction"));

        // The badge is built from server-style JSON so the dialog gets a model as it would be
        // parsed from a response.
        com.selvevel.models.Badge badge = new com.google.gson.Gson().fromJson(
                "{\"badge_title\":{\"en\":\"First Step\"},\"is_achieved\":1,\"achieved_epoch\":1767225600}",
                com.selvevel.models.Badge.class);
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.selvevel.views.BadgeDetailDialogFragment.newInstance(badge).show(host.getSupportFragmentManager(), "badge");
        idle();
        // Showing the badge dialog fragment logs its own screen view, which is the newest event at
        // this point.
        assertEquals("Badge Detail Dialog", events.get(events.size() - 1).parameters.getString("screen_name"));

        // each activity as it shows, each dashboard tab by its TAG
        int shown = events.size();
        Robolectric.buildActivity(ContactUsActivity.class).setup();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard.get().selectTab(DashboardActivity.MY_SCALES_TAB);
        idle();
        List<String> screens = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : events.subList(shown, events.size())) {
            if (event.name.equals("screenview")) {
                screens.add(event.parameters.getString("screen_name"));
            }
        }
        assertEquals(Arrays.asList("Contact Us", "Settings", "Dashboard", "My Scales"), screens);
        // The dashboard is taken through its lifecycle to the end so it does not stay alive after
        // the test.
        dashboard.pause().stop().destroy();
    }
}
