/*
 * Runs the settings screen. It offers a units picker that rewrites the stored user's unit and
 * sends the profile to the server, a Google Fit sync switch or a connect button depending on
 * whether an account is linked, links to info pages, and log-out. onCreate binds views, prepares
 * the fitness client and fills the spinner. onResume decides the fitness controls again each time
 * the screen comes back. A unit change flows from the spinner listener into the user held by
 * UserManager, then through updateProfile to the edit-user call, whose reply replaces that user.
 */
package com.selvevel.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.intro.IntroActivity;
import com.selvevel.intro.SyncGoogleFitActivity;
import com.selvevel.managers.GeneralInfoManager;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.utils.DialogsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {

    /**
     * Spinner positions, matching the order in which configureUI adds the labels: 0 feet/pounds, 1
     * metres/kilograms, 2 metres/stone. Reordering that list without changing these values breaks
     * the mapping both ways.
     */
    private static final int METRIC_UNITS = 1;
    private static final int IMPERIAL_UNITS = 0;
    private static final int STONE_UNITS = 2;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.aboutTextView)
    TextView aboutTextView;

    @BindView(R.id.helpTextView)
    TextView helpTextView;

    @BindView(R.id.tosTextView)
    TextView tosTextView;

    @BindView(R.id.privacyTextView)
    TextView privacyTextView;

    @BindView(R.id.logOutButton)
    Button logOutButton;

    @BindView(R.id.unitsSpinner)
    Spinner unitsSpinner;

    @BindView(R.id.googleFitSwitchLayout)
    View googleFitSwitchLayout;

    @BindView(R.id.googleFitSwitch)
    Switch googleFitSyncSwitch;

    @BindView(R.id.connectToGoogleFitButton)
    TextView connectToGoogleFitButton;

    private UserManager userManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        userManager = UserManager.INSTANCE;

        // Prepares the fitness client only when an account is already linked.
        if (GoogleFitManager.INSTANCE.isConnectedToGoogleFit(this)) {
            GoogleFitManager.INSTANCE.buildFitnessClient(this);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.settings));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        configureUI();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check runs on every resume rather than once, so the controls reflect any linking
        // done in the connect screen while this one was paused.
        if (GoogleFitManager.INSTANCE.isConnectedToGoogleFit(this)) {
            googleFitSwitchLayout.setVisibility(View.VISIBLE);
            connectToGoogleFitButton.setVisibility(View.GONE);

            // On the first resume the state is set before any listener exists, so showing the
            // saved setting does not start a sync or build a client.
            googleFitSyncSwitch.setChecked(GoogleFitManager.INSTANCE.isSyncGoogleFit(this));
            googleFitSyncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    // Turning sync on waits for the client, and only onConnected stores the
                    // setting. Turning it off stores it at once. On a failed connection,
                    // setChecked(false) changes the state and fires this listener again with
                    // false, which records sync as off.
                    if (isChecked) {
                        GoogleFitManager.INSTANCE.buildFitnessClient(SettingsActivity.this, new GoogleFitManager.GoogleFitListener() {
                            @Override
                            public void onConnected() {
                                GoogleFitManager.INSTANCE.syncGoogleFit(SettingsActivity.this, isChecked);
                                googleFitSyncSwitch.setChecked(true);
                            }

                            @Override
                            public void onConnectionFailed() {
                                googleFitSyncSwitch.setChecked(false);
                            }
                        });
                    } else {
                        GoogleFitManager.INSTANCE.syncGoogleFit(SettingsActivity.this, isChecked);
                    }
                }
            });

        } else {
            connectToGoogleFitButton.setVisibility(View.VISIBLE);
            googleFitSwitchLayout.setVisibility(View.GONE);
        }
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

    @OnClick(R.id.connectToGoogleFitButton)
    public void openGoogleFitScreen() {
        SyncGoogleFitActivity.startFromSettings(this);
    }

    @OnClick(R.id.aboutTextView)
    public void showAbout() {
        // Each info link does nothing until the general info that holds its URL has loaded. The
        // page then opens in WebViewActivity, titled with the given string resource.
        if (GeneralInfoManager.INSTANCE.isGeneralInfoLoaded()) {
            openURL(GeneralInfoManager.INSTANCE.getAboutLink(), R.string.about);
        }
    }

    @OnClick(R.id.helpTextView)
    public void showHelp() {
        if (GeneralInfoManager.INSTANCE.isGeneralInfoLoaded()) {
            openURL(GeneralInfoManager.INSTANCE.getHelpLink(), R.string.help);
        }
    }

    @OnClick(R.id.tosTextView)
    public void showTermsService() {
        if (GeneralInfoManager.INSTANCE.isGeneralInfoLoaded()) {
            openURL(GeneralInfoManager.INSTANCE.getTermsLink(), R.string.tos);
        }
    }

    @OnClick(R.id.privacyTextView)
    public void showPrivacyPolicy() {
        if (GeneralInfoManager.INSTANCE.isGeneralInfoLoaded()) {
            openURL(GeneralInfoManager.INSTANCE.getPrivacyLink(), R.string.privacy);
        }
    }

    @OnClick(R.id.logOutButton)
    public void logOut() {
        // finish only schedules the close, so the log-out and the start of the intro screen still
        // run after it.
        DialogsUtils.hideProgressDialog();
        finish();
        userManager.logOut(this);
        IntroActivity.start(this);
    }

    public void onContactUsClicked() {
        ContactUsActivity.start(SettingsActivity.this);
    }

    private void configureUI() {

        List<String> items = new ArrayList<>();
        items.add(getString(R.string.ft_lbs));
        items.add(getString(R.string.m_kg));
        items.add(getString(R.string.m_st));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSpinner.setAdapter(adapter);

        // Captured for the listener below, which compares against this object and writes the new
        // unit to it.
        final User user = userManager.getCurrentUser();
        switch (user.getUnit()) {
            case "METRIC":
                unitsSpinner.setSelection(METRIC_UNITS);
                break;
            case "IMPERIAL":
                unitsSpinner.setSelection(IMPERIAL_UNITS);
                break;
            case "STONE":
                unitsSpinner.setSelection(STONE_UNITS);
                break;
            // An unrecognised unit shows metric. For example, "X" selects position 1; the first
            // selection callback then sets "METRIC", which differs from "X", so the change is sent
            // to the server.
            default:
                unitsSpinner.setSelection(METRIC_UNITS);
        }

        unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner also reports the selection made above; only a changed unit is sent.
                String previousUnit = user.getUnit();
                switch (position) {
                    case METRIC_UNITS:
                        user.setUnit("METRIC");
                        break;
                    case IMPERIAL_UNITS:
                        user.setUnit("IMPERIAL");
                        break;
                    case STONE_UNITS:
                        user.setUnit("STONE");
                        break;
                }
                if (user.getUnit().equals(previousUnit)) {
                    return;
                }

                // The changed user is stored first because updateProfile serialises whatever
                // UserManager currently holds, not this local object.
                userManager.setCurrentUser(user, false);
                updateProfile();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void modifyViewForUk() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        logOutButton.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
    }

    private void openURL(String link, int textResId) {
        // The link is passed on as given; only the title is resolved from the string resource.
        WebViewActivity.start(this, link, getResources().getString(textResId));
    }

    private void updateProfile() {
        // Sends the whole current user as JSON with its id and token. The progress dialog stays up
        // until one of the two callbacks hides it.
        String userJson = new Gson().toJson(userManager.getCurrentUser(), User.class);
        DialogsUtils.showProgressDialog(this, getString(R.string.updating_profile));

        long id = userManager.getCurrentUserId();
        String accessToken = userManager.getToken();
        RetrofitAPI.getService().editUser(id, userJson, accessToken).enqueue(new APICallback<User>() {
            @Override
            public void onSuccess(User userResponse) {
                DialogsUtils.hideProgressDialog();
                // The server's reply replaces the locally edited user. On an error, only a
                // snackbar with the details is shown, and the local unit stays as edited.
                userManager.setCurrentUser(userResponse, false);
            }

            @Override
            public void onApiError(String errorCode, String errorDetails, boolean isCustomError) {
                DialogsUtils.hideProgressDialog();
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), errorDetails);
            }
        });
    }

    /**
     * The link is handed to PDFViewerActivity, which opens it as an asset file name, with the
     * resolved string as the title.
     */
    private void openPDF(String link, int textResId) {
        PDFViewerActivity.start(this, link, getResources().getString(textResId));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.johnson_blue;
    }
}
