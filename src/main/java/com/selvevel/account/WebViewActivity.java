/*
 * Shows a web page in an in-app WebView and also completes a login handed over through a redirect
 * URL. When a page from the configured login origin opens a URL containing the terms path, its
 * query parameters are copied into fields, and the user is logged in with a salted hash of the
 * captured id. start packs the URL and title into intent extras. onCreate loads the page, wrapping
 * PDF links in an embedded viewer, then listenForQueries installs the page-start hook.
 * makeClientAPICall saves the returned user and routes to setup or the dashboard.
 */
package com.selvevel.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.intro.SyncGoogleFitActivity;
import com.selvevel.managers.OldAnalyticsManager;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.utils.HashUtils;

public class WebViewActivity extends BaseActivity {

    public static final String OPEN_URL = "OPEN_URL";
    public static final String LINK_NAME = "LINK_NAME";
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Filled from the redirect's query string and kept across page loads. Only a set userId starts
     * the login.
     */
    private String userAgreed;
    private String userAccessToken;
    private String userId;
    private String username;

    public static void start(Context context, String openUrl, String linkName) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(OPEN_URL, openUrl);
        starter.putExtra(LINK_NAME, linkName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these calls come before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            String title = getIntent().getStringExtra(LINK_NAME);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String openUrl = getIntent().getStringExtra(OPEN_URL);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                setProgress(progress);
                // setProgress feeds the window progress feature. The separate bar hides at 100 and
                // shows again on the next load.
                progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });

        webView.setLayerType(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Only the last three characters are compared, case-sensitively: a link ending in ".pdf"
        // is prefixed with the embedded viewer address, while one ending in ".PDF" loads directly.
        if (openUrl.length() > 3 && openUrl.substring(openUrl.length() - 3).equals("pdf")) {
            openUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + openUrl;
        }

        webView.loadUrl(openUrl);
        listenForQueries();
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

    private void listenForQueries() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only the login page's own origin may hand over the member's id and token.
                Uri page = Uri.parse(url);
                Uri loginPage = Uri.parse(getString(R.string.login_url));
                if (url.contains("conairscale/terms") && TextUtils.equals(page.getScheme(), loginPage.getScheme())
                        && TextUtils.equals(page.getAuthority(), loginPage.getAuthority())) {
                    // Example: "...?agreed=true&wwuid=42&firstName=Ann+Lee" gives three pairs. A
                    // pair without '=' is skipped, and text after a second '=' in a pair is
                    // dropped. firstName becomes "Ann Lee" because '+' is turned into a space
                    // before percent-decoding.
                    String[] values = url.split("\\?");
                    if (values.length < 2)
                        return;

                    String request = values[1];
                    String[] queries = request.split("&");
                    for (int param = 0; param < queries.length; param++) {

                        String[] queryValue = queries[param].split("=");
                        if (queryValue.length < 2)
                            continue;

                        String key = queryValue[0];
                        String value = Uri.decode(queryValue[1].replace('+', ' '));

                        // Unknown keys are ignored, and a repeated key keeps its last value.
                        if (key.equals("agreed"))
                            userAgreed = value;
                        else if (key.equals("accessToken"))
                            userAccessToken = value;
                        else if (key.equals("wwuid"))
                            userId = value;
                        else if (key.equals("firstName"))
                            username = value;
                    }

                    // userId persists between pages, so each later matching page start sends the
                    // login again, even when the id is absent from that URL.
                    if (userId != null)
                        makeClientAPICall();
                }
            }
        });
    }

    private void makeClientAPICall() {

        // Login signature: SHA-256 of the salted user id, as lowercase hex
        byte[] shaBytes = HashUtils.sha256Hash(("SALT_PREFIX_PLACEHOLDER" + userId + "SALT_SUFFIX_PLACEHOLDER").getBytes());
        // The hex digest is sent as the login secret alongside the raw id and first name.
        String secretToken = HashUtils.bytesToHexString(shaBytes).toLowerCase();
        DialogsUtils.showProgressDialog(this, getString(R.string.logging_in));

        RetrofitAPI.getService().wwLogin(userId, username, secretToken).enqueue(new APICallback<User>() {
            @Override
            public void onSuccess(User user) {
                DialogsUtils.hideProgressDialog();

                // The captured access token is attached to the returned user before it is saved,
                // and the manager's sync-required flag is set.
                user.setWeightWatchersToken(userAccessToken);
                UserManager.INSTANCE.setCurrentUser(user, true);
                WeightWatchersManager.INSTANCE.syncRequired = true;
                // An empty gender marks a user who has not finished setup: the sign-up is tracked
                // and the fitness sync screen opens. Any other user goes to the dashboard.
                if (TextUtils.isEmpty(UserManager.INSTANCE.getCurrentUser().getGenderString())) {
                    OldAnalyticsManager.INSTANCE.trackUserSignedUp();
                    SyncGoogleFitActivity.start(WebViewActivity.this);
                } else
                    DashboardActivity.start(WebViewActivity.this);
            }

            @Override
            public void onApiError(String errorCode, String errorDetails, boolean isCustomError) {
                DialogsUtils.hideProgressDialog();
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), errorDetails);
            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.johnson_blue;
    }

    /**
     * Loads each followed link inside this same WebView and reports the navigation as handled.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
