/*
 * Drives the app's entry flow end to end under Robolectric: the intro screen, login through the
 * partner's page in WebViewActivity, the choice of the next screen, and the Google Fit onboarding
 * step. Each test builds an activity and acts on its views or its WebViewClient. It then checks
 * the Intent the activity started, the current user in UserManager, or the user record the
 * inherited test server holds. Login state lives in the UserManager and GoogleFitManager
 * singletons, so tests that need a user first call the inherited logIn helper.
 */
package com.selvevel.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvevel.AppTestSupport;
import com.selvevel.R;
import com.selvevel.account.WebViewActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.setup.profile.SetupProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher, logging in through the partner's page, connecting Google Fit.
 */
public class StartAndLogInTest extends AppTestSupport {

    @Test
    public void loggedOutStartShowsTheIntroWhoseButtonOpensTheLoginPage() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        // With nobody logged in, the intro stays open. The button only launches the login page and
        // does not finish the intro, which the last assertion checks.
        intro.findViewById(R.id.logInButton).performClick();

        Intent next = nextStartedActivity(intro);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(intro.getString(R.string.login_url), next.getStringExtra(WebViewActivity.OPEN_URL));
        assertFalse(intro.isFinishing());
    }

    @Test
    public void newMemberLogsInThenReturningOneStartsOnTheDashboard() throws Exception {
        WebViewActivity login = logIn("member-1", "Ann");

        // A member logging in for the first time is sent to the Google Fit onboarding step, not to
        // the dashboard.
        assertEquals(SyncGoogleFitActivity.class.getName(), nextStartedActivity(login).getComponent().getClassName());
        User user = UserManager.INSTANCE.getCurrentUser();
        assertEquals("Ann", user.getName());
        // The token kept on the device must equal the one the server issued for this user, read
        // back from the server's stored JSON.
        assertEquals(server.getUser(user.getUserId()).get("user_token").getAsString(), user.getUserToken());
        assertNotNull(user.getWeightWatchersToken());

        // The second login differs from the first only in this server-side gender field, and with
        // it set the same member is routed straight to the dashboard.
        server.getUser(user.getUserId()).addProperty("user_gender", "F");
        login = logIn("member-1", "Ann");
        assertEquals(DashboardActivity.class.getName(), nextStartedActivity(login).getComponent().getClassName());

        // Once a user is logged in, opening the launcher forwards to the dashboard and finishes
        // the intro, so Back does not return to it.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(DashboardActivity.class.getName(), nextStartedActivity(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStays() throws Exception {
        // a member the partner never signed in
        String termsUrl = partnerLogin("member-2", "Bob").replace("member-2", "member-3");
        // The WebViewActivity is built with the real login URL so it starts as it would from the
        // intro.
        WebViewActivity login = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra(WebViewActivity.OPEN_URL, RuntimeEnvironment.getApplication().getString(R.string.login_url))).setup().get();
        WebView webView = login.findViewById(R.id.webView);

        // Navigation is simulated by calling the page-started callback directly with the terms
        // URL, the point at which the activity reacts to the partner's redirect.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, termsUrl, null);
        // The refusal arrives asynchronously from the server, so the test polls until the snackbar
        // view exists before reading it.
        waitFor(() -> login.findViewById(android.support.design.R.id.snackbar_text) != null);

        TextView message = login.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Please sign in with your member account first.", message.getText().toString());
        assertFalse(UserManager.INSTANCE.isLoggedIn());
        // A refused login starts no activity and leaves nobody logged in.
        assertEquals(null, nextStartedActivity(login));
    }

    @Test
    public void termsPageOfAnotherOriginLogsNobodyIn() throws Exception {
        // The URL is a real partner terms URL for a signed-in member, with only its origin swapped
        // for a different host.
        String termsUrl = partnerLogin("member-5", "Dan").replace(server.getBaseUrl(), "http://pages.example");
        WebViewActivity login = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra(WebViewActivity.OPEN_URL, RuntimeEnvironment.getApplication().getString(R.string.login_url))).setup().get();
        WebView webView = login.findViewById(R.id.webView);

        shadowOf(webView).getWebViewClient().onPageStarted(webView, termsUrl, null);

        // No dialog is shown and the check is synchronous: a URL from another origin is ignored
        // before any server call.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(UserManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void connectingGoogleFitInOnboardingSetsTheFlagsAndGoesToTheProfile() throws Exception {
        // Logging in first gives the onboarding screen a current user to store the Google Fit
        // flags for.
        logIn("member-4", "Cid");
        SyncGoogleFitActivity activity = Robolectric.buildActivity(SyncGoogleFitActivity.class).setup().get();

        activity.findViewById(R.id.connectButton).performClick();
        // Connecting finishes asynchronously, so the test waits until the activity finishes
        // itself.
        waitFor(activity::isFinishing);

        // Both flags must be set, the connection and the choice to sync, before the flow moves on
        // to profile setup.
        assertTrue(GoogleFitManager.INSTANCE.isConnectedToGoogleFit(activity));
        assertTrue(GoogleFitManager.INSTANCE.isSyncGoogleFit(activity));
        assertEquals(SetupProfileActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }
}
