/*
 * The FROM_SETTINGS extra read in onCreate decides where the user goes next. Skipping and a
 * successful Fit connection both lead to goOn, which opens profile setup only when the screen was
 * not opened from settings, then finishes. Connecting hands this activity to GoogleFitManager as
 * both the context and the listener.
 */
package com.selvevel.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.setup.profile.SetupProfileActivity;

/**
 * Offers to connect Google Fit: after login (then the profile setup follows) or from settings
 * (then it goes back there). A failed connection stays on this screen.
 */
public class SyncGoogleFitActivity extends BaseActivity implements GoogleFitManager.GoogleFitListener {

    private static final String FROM_SETTINGS = "FROM_SETTINGS";

    private boolean fromSettings;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SyncGoogleFitActivity.class));
    }

    public static void startFromSettings(Context context) {
        Intent intent = new Intent(context, SyncGoogleFitActivity.class);
        intent.putExtra(FROM_SETTINGS, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_google_fit);
        // A missing extra reads as false, so start() takes the profile-setup path.
        fromSettings = getIntent().getBooleanExtra(FROM_SETTINGS, false);
    }

    @OnClick(R.id.connectButton)
    public void connect() {
        GoogleFitManager.INSTANCE.buildFitnessClient(this, this);
    }

    @OnClick(R.id.skipTextView)
    public void skip() {
        goOn();
    }

    @Override
    public void onConnected() {
        goOn();
    }

    @Override
    public void onConnectionFailed() {
    }

    private void goOn() {
        if (!fromSettings) {
            // The next screen is started before finish, so it replaces this one.
            SetupProfileActivity.start(this);
        }
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.johnson_blue;
    }
}
