/*
 * Shows the contact screen with an up button that closes it and a call entry that opens the phone
 * dialer with the help-line number from the string resources filled in.
 */
package com.selvevel.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;

/**
 * Ways to reach the help line, opened from the scale's error screen.
 */
public class ContactUsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setSupportActionBar(toolbar);
        // getSupportActionBar is nullable, so the title and up arrow are set only when a bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.contact_us));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes, returning to whichever screen opened this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.callUsTextView)
    public void onCallUsClicked() {
        // ACTION_DIAL fills in the dialer without placing the call, so no call permission is
        // needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_phone_number))));
    }

    @Override
    protected int getStatusBarColor() {
        // Returns a color resource id, not a color value.
        return R.color.johnson_blue;
    }
}
