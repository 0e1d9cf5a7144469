/*
 * Detects when the app moves between background and foreground for activities that extend this
 * class. Every start-activity overload sets willStartNewActivity before launching, so the onPause
 * that follows counts as a move to another screen rather than leaving the app. Any other pause
 * marks the app as backgrounded and calls appWillEnterBackground. The next onResume clears the
 * flag and calls appDidEnterForeground only if the app had been marked backgrounded.
 * BaseActivity's own startActivityForResult calls resolve to these overrides, so its
 * enable-bluetooth request also counts as a launch.
 */
package com.selvevel.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Base class for Activities that need to know when the app goes to the background
 * or comes back to the foreground.
 */

public abstract class BluetoothBaseActivity extends BaseActivity {

    /**
     * True from a pause that no launch from here caused until the next resume.
     */
    private boolean appIsInBackground = false;

    // Set when this activity starts another one, so that pausing is not taken as leaving the app.
    private boolean willStartNewActivity = false;

    @Override
    protected void onResume() {
        // Cleared on every resume so that a launch flag left from an earlier screen change cannot
        // hide a later real backgrounding. Example: A starts B, which sets the flag true, so A's
        // pause is skipped. Back in A, the flag is reset and appIsInBackground is still false, so
        // no foreground callback runs.
        this.willStartNewActivity = false;
        if (appIsInBackground) {
            appIsInBackground = false;
            appDidEnterForeground();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any pause without a launch call before it counts here, such as the Home button or
        // another app covering this one.
        if (!this.willStartNewActivity) {
            appIsInBackground = true;
            this.willStartNewActivity = false;
            appWillEnterBackground();
        }
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        this.willStartNewActivity = true;
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        this.willStartNewActivity = true;
        super.startActivity(intent, options);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode) {
        // The flag follows the return value, so it is set only when a new activity was actually
        // started. When the call returns false, this activity stays in front and no pause is
        // expected.
        this.willStartNewActivity = super.startActivityIfNeeded(intent, requestCode);
        return this.willStartNewActivity;
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, Bundle options) {
        this.willStartNewActivity = super.startActivityIfNeeded(intent, requestCode, options);
        return this.willStartNewActivity;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        this.willStartNewActivity = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        this.willStartNewActivity = true;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivities(Intent[] intents) {
        this.willStartNewActivity = true;
        super.startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        this.willStartNewActivity = true;
        super.startActivities(intents, options);
    }

    @Override
    public void startActivityFromChild(@NonNull Activity child, Intent intent, int requestCode) {
        this.willStartNewActivity = true;
        super.startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public void startActivityFromChild(@NonNull Activity child, Intent intent, int requestCode, Bundle options) {
        this.willStartNewActivity = true;
        super.startActivityFromChild(child, intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode) {
        this.willStartNewActivity = true;
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode, Bundle options) {
        this.willStartNewActivity = true;
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(android.support.v4.app.Fragment fragment, Intent intent, int requestCode) {
        this.willStartNewActivity = true;
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(android.support.v4.app.Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        this.willStartNewActivity = true;
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    protected abstract void appDidEnterForeground();

    protected abstract void appWillEnterBackground();
}
