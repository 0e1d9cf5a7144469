/*
 * Exercises the dashboard and its screens under Robolectric. Each test logs in a member through
 * the AppTestSupport helpers, seeds readings, goals or scales through the manager singletons, then
 * builds activities and reads their views. dashboard() and close() share the controller field, so
 * each dashboard() must be closed before the next one is built, as the unit test does when it
 * switches to stone. RecyclerViews are measured and laid out by hand before their rows are read,
 * and asynchronous work is awaited with waitFor or idle.
 */
package com.selvevel.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.appboy.ui.AppboyFeedFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.selvevel.AppTestSupport;
import com.selvevel.R;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.User;
import com.selvevel.views.ChartCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The dashboard tab, graph detail, partner weight sync, my scales and
 * the news feed.
 */
public class DashboardTest extends AppTestSupport {

    /**
     * Milliseconds in one day, used to place the partner reading three days back.
     */
    private static final long DAY = 86400000L;

    /**
     * Controller of the dashboard most recently built by dashboard(); close() tears down whichever
     * one it holds.
     */
    private ActivityController<DashboardActivity> controller;

    /**
     * Builds the dashboard through its full start-up and blocks until the current-weight label has
     * text; with no reading the label shows dashes, which also count as text, so the wait ends
     * either way.
     */
    private DashboardActivity dashboard() throws Exception {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        waitFor(() -> !((TextView) activity.findViewById(R.id.currentWeightValueTextView)).getText().toString().isEmpty());
        return activity;
    }

    private void close() {
        // Runs the rest of the lifecycle so the activity does not linger into the next dashboard()
        // call or test.
        controller.pause().stop().destroy();
    }

    @Test
    public void headerShowsLatestPreviousAndGoalInTheUsersUnit() throws Exception {
        loggedInUser("member-30", "Jo", User.METRIC, 175);
        saveReading(80f, 0, 1, 8);
        saveReading(78.5f, 0, 0, 8);
        GoalWeight goal = new GoalWeight();
        goal.targetWeight = 75f;
        UserManager.INSTANCE.setGoalWeight(goal);

        DashboardActivity activity = dashboard();
        assertEquals("78.5", text(activity.getWindow().getDecorView(), R.id.currentWeightValueTextView));
        assertEquals("80.0", text(activity.getWindow().getDecorView(), R.id.previousWeightValueTextView));
        assertEquals("75", text(activity.getWindow().getDecorView(), R.id.goalWeightValueTextView));
        assertEquals("kg", text(activity.getWindow().getDecorView(), R.id.goalWeightUnitTextView));
        // Closed before the unit changes, so the next dashboard() builds a fresh activity that
        // picks up the stone unit.
        close();

        User user = UserManager.INSTANCE.getCurrentUser();
        user.setUnit(User.STONE);
        UserManager.INSTANCE.setCurrentUser(user, false);
        activity = dashboard();
        // 78.5 kg is 172.7 lb: 12 st 4.7 lb
        assertEquals(activity.getString(R.string.formatted_stone_value, 12, 4.7f),
                text(activity.getWindow().getDecorView(), R.id.currentWeightValueTextView));
        assertEquals("st", text(activity.getWindow().getDecorView(), R.id.currentWeightUnitTextView));
        close();
    }

    @Test
    public void noReadingShowsDashesAndAChartWithoutDataIgnoresTaps() throws Exception {
        loggedInUser("member-31", "Jo", User.METRIC, 175);

        DashboardActivity activity = dashboard();
        assertEquals(activity.getString(R.string.double_em_dash), text(activity.getWindow().getDecorView(), R.id.currentWeightValueTextView));
        // Runs pending main-looper work before the tap; with no readings the tap then starts no
        // activity, so getNextStartedActivity returns null.
        idle();
        activity.findViewById(R.id.bodyWeightChartView).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        close();
    }

    @Test
    public void graphDetailShowsTheWeeksPointsAverageAndTheTypesReadingsNewestFirst() throws Exception {
        loggedInUser("member-32", "Jo", User.METRIC, 175);
        // Of these four readings, the 25 one is expected to fall outside the week and the 0 one
        // has no fat value, which leaves 24 and 23 for the list. Those two share the same third
        // argument, and the chart keeps 23, the later of the two.
        saveReading(82f, 25f, 10, 8);
        saveReading(80f, 0, 3, 8);
        saveReading(79f, 24f, 1, 8);
        saveReading(78f, 23f, 1, 20);

        // GRAPH_TYPE picks the fat series, which sets the title to body fat; TAB_TO_SELECT 0
        // selects the tab whose chart has seven x slots, one per day of the week.
        GraphDetailActivity activity = Robolectric.buildActivity(GraphDetailActivity.class,
                new Intent().putExtra(GraphDetailActivity.GRAPH_TYPE, ChartCardView.GraphType.FAT)
                        .putExtra(GraphDetailActivity.TAB_TO_SELECT, 0)).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);
        // Chart data is filled asynchronously, so the assertions wait for it.
        waitFor(() -> chart.getData() != null);

        assertEquals(activity.getString(R.string.body_fat), activity.getSupportActionBar().getTitle().toString());
        // one point a day: the day's latest reading, in its day slot of the week
        List<Entry> points = chart.getData().getDataSets().get(0).getYVals();
        assertEquals(1, points.size());
        assertEquals(23f, points.get(0).getVal(), 0.001f);
        assertEquals(5, points.get(0).getXIndex());
        assertEquals(7, chart.getData().getXVals().size());
        assertEquals(activity.getString(R.string.average_value_format, 23f), text(activity.getWindow().getDecorView(), R.id.averageTextView));

        // the list has every reading of the week with a fat value, newest first
        RecyclerView list = activity.findViewById(R.id.recordingsRecyclerView);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("23.0", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.valueTextView));
        assertEquals("24.0", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.valueTextView));
    }

    @Test
    public void pullToRefreshSyncsWeightsWithThePartner() throws Exception {
        User user = loggedInUser("member-33", "Jo", User.METRIC, 175);
        // Kept so the test can check that the sync replaces the partner token.
        String partnerToken = user.getWeightWatchersToken();
        saveReading(80f, 0, 2, 8);
        DataRecord removed = saveReading(79f, 0, 1, 8);
        // Removed locally after it was saved, so the sync is expected to send it to the partner as
        // a deletion.
        DataManager.INSTANCE.removeDataRecord(RuntimeEnvironment.getApplication(), removed.getTimestamp());
        // Partner timestamps are in seconds; the same value times 1000 must come back as the saved
        // record's millisecond timestamp.
        long partnerTime = (System.currentTimeMillis() - 3 * DAY) / 1000;
        server.addPartnerWeight(user.getUserId(), 81.5f, partnerTime);

        DashboardActivity activity = dashboard();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing only shows the spinner and does not call the listener, so the listener is
        // read from the private mListener field and called directly, as a pull gesture would.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh ends by clearing the spinner, which marks the sync as done.
        waitFor(() -> !refresh.isRefreshing());

        List<DataRecord> records = DataManager.INSTANCE.getSavedDataRecords(activity);
        // The two records are the 80 reading and the partner's 81.5 one, because the removed 79 is
        // no longer stored; the partner reading comes first.
        assertEquals(2, records.size());
        assertEquals(81.5f, records.get(0).getBodyWeight(), 0.001f);
        assertEquals(partnerTime * 1000, records.get(0).getTimestamp().getTime());
        JsonObject sentDeletion = null;
        // The server holds the removed reading's timestamp in seconds, so it is scaled to
        // milliseconds before the comparison.
        for (JsonObject weight : server.getWeights(user.getUserId())) {
            if (weight.get("timestamp").getAsLong() * 1000 == removed.getTimestamp().getTime()) {
                sentDeletion = weight;
            }
        }
        assertEquals("1", sentDeletion.get("is_deleted").getAsString());
        String newToken = UserManager.INSTANCE.getCurrentUser().getWeightWatchersToken();
        assertFalse(partnerToken.equals(newToken));
        close();
    }

    @Test
    public void myScalesRenamesAScaleAndRefusesAnEmptyName() throws Exception {
        loggedInUser("member-34", "Jo", User.METRIC, 175);
        // A newly added scale is listed under the default scale string followed by its number,
        // here 1.
        ScaleManager.INSTANCE.addScaleIfNeeded(RuntimeEnvironment.getApplication(), "scale-1");
        DashboardActivity activity = dashboard();
        activity.selectTab(DashboardActivity.MY_SCALES_TAB);
        idle();
        RecyclerView list = activity.findViewById(R.id.scaleRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(activity.getString(R.string.scale) + " 1", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.scaleNameTextView));
        // With one scale in the list, the empty-state text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyStateTextView).getVisibility());

        // Tapping a row launches the editor; Robolectric only records that start, so the intent is
        // replayed into a separately built EditScaleActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        EditScaleActivity editor = Robolectric.buildActivity(EditScaleActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.scaleNameEditText)).setText("");
        // An empty name is refused with a snackbar and the editor stays open; a non-empty name
        // saves and finishes it.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        idle();
        assertEquals(editor.getString(R.string.name_cannot_be_empty), text(editor.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        assertFalse(editor.isFinishing());
        ((TextView) editor.findViewById(R.id.scaleNameEditText)).setText("Bathroom");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertTrue(editor.isFinishing());

        // The new name is stored against the scale's id.
        assertEquals("Bathroom", ScaleManager.INSTANCE.getScaleName(activity, "scale-1"));
        close();
    }

    @Test
    public void newsFeedTabHostsTheFeed() throws Exception {
        loggedInUser("member-35", "Jo", User.METRIC, 175);
        DashboardActivity activity = dashboard();

        activity.selectTab(DashboardActivity.NEWS_FEED_TAB);
        idle();

        // The news feed tab puts the Appboy feed fragment in its content container.
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.newsfeedContentView);
        assertTrue(feed instanceof AppboyFeedFragment);
        close();
    }

    @Test
    public void spanWindowsKeepTheirDays() throws Exception {
        loggedInUser("member-36", "Jo", User.METRIC, 175);
        // The five readings are spread over the third argument of saveReading, from 400 down to 0.
        // Each wider window should take in one more of them, giving counts of 2, 3, 4 and 5.
        saveReading(70f, 0, 400, 8);
        saveReading(71f, 0, 200, 8);
        saveReading(72f, 0, 20, 8);
        saveReading(73f, 0, 6, 8);
        saveReading(74f, 0, 0, 0);

        assertEquals(2, DataManager.INSTANCE.getLastWeekSavedDataRecords(RuntimeEnvironment.getApplication()).size());
        assertEquals(3, DataManager.INSTANCE.getLastMonthSavedDataRecords(RuntimeEnvironment.getApplication()).size());
        assertEquals(4, DataManager.INSTANCE.getLastYearSavedDataRecords(RuntimeEnvironment.getApplication()).size());
        assertEquals(5, DataManager.INSTANCE.getAllTimeSavedDataRecords(RuntimeEnvironment.getApplication()).size());
    }
}
