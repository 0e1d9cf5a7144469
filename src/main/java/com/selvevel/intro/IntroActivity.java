package com.selvevel.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.account.WebViewActivity;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.UserManager;

/**
 * The launcher: the dashboard for a logged-in user, else the intro screen with its log-in button,
 * which opens the login page.
 */
public class IntroActivity extends BaseActivity {

    /**
     * Opens the intro screen as the only one, as after logging out.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserManager.INSTANCE.isLoggedIn()) {
            DashboardActivity.start(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_intro);
    }

    @OnClick(R.id.logInButton)
    public void logIn() {
        WebViewActivity.start(this, getString(R.string.login_url), getString(R.string.log_in));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.johnson_blue;
    }
}
