package com.selvevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvevel.account.WebViewActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the app under Robolectric against the API stand-in on the port of the app's base-URL
 * setting. Answers from the network reach the main looper, which the tests turn until a
 * condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new ApiServer(ApiServer.DEFAULT_PORT).start();
        }
    }

    /** The app's singletons outlive a test: each test starts logged out. */
    @Before
    public void logOut() {
        UserManager.INSTANCE.logOut(SelvevelApplication.getContext());
    }

    /**
     * ButterKnife drops a click while the last one's re-enabling is still queued on a view; a
     * test's queue does not outlive it, so each test starts enabled.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Lets the screens' background tasks finish while this test's user is still there: the app
     * runs them on AsyncTask's serial executor, so a marker queued behind them ends them all.
     */
    @After
    public void finishBackgroundTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** Signs in at the partner's login page, as a member does in the web view; returns where it ends. */
    protected static String partnerLogin(String memberId, String firstName) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
        Request request = new Request.Builder().url(server.getBaseUrl() + "/login")
                .post(new FormBody.Builder().add("wwuid", memberId).add("firstName", firstName).build()).build();
        try (Response response = client.newCall(request).execute()) {
            return response.header("Location");
        }
    }

    /**
     * Logs in as a member does: the partner's page, then the login screen's client seeing the
     * terms page. Returns the login screen, once the app has moved on.
     */
    protected static WebViewActivity logIn(String memberId, String firstName) throws Exception {
        String termsUrl = partnerLogin(memberId, firstName);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.OPEN_URL, RuntimeEnvironment.getApplication().getString(R.string.login_url));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, termsUrl, null);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /** A member logged in with the profile the app asks for at setup, and no screen queued. */
    protected static User loggedInUser(String memberId, String name, String unit, float height) throws Exception {
        logIn(memberId, name);
        User user = UserManager.INSTANCE.getCurrentUser();
        user.setUnit(unit);
        user.setHeight(height);
        user.setMale(false);
        user.setBirthDate("1/1/1985");
        UserManager.INSTANCE.setCurrentUser(user, false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return user;
    }

    protected static Intent nextStartedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A reading of the current user's, saved as taken daysAgo at that hour of the day. */
    protected static DataRecord saveReading(float kg, float fat, int daysAgo, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_YEAR, -daysAgo);
        time.set(Calendar.HOUR_OF_DAY, hour);
        DataRecord record = new DataRecord();
        record.setBodyWeight(kg);
        record.setFatPercentage(fat);
        record.setTimestamp(time.getTime());
        DataManager.INSTANCE.saveDataRecord(RuntimeEnvironment.getApplication(), record);
        return record;
    }
}
