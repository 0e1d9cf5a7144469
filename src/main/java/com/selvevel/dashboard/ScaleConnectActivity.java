/*
 * Runs the scale connection screen as one state machine in which switchState stores the new State,
 * starts or stops Bluetooth and two Handler timers, and redraws the views for that state. With the
 * onboarding flag the screen begins in Search, passes through Connected and the user-slot picker
 * (whose result arrives in onActivityResult) to SyncUserInfo; without it the screen begins in
 * Weight. Scale callbacks and raw readings from DataManager move the state forward, and two locked
 * readings end in WeightFinished, which closes the screen and opens a result screen with the last
 * DataRecord. A one-minute timeout or a disconnect leads to Error, and the try-again button
 * restarts the entry state. Connection and raw-data listeners are subscribed only between onResume
 * and onPause.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.account.ContactUsActivity;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.BluetoothManager;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.DeviceInfo;
import com.selvevel.reading.ReadingSuccessActivity;
import com.selvevel.setup.scale.FirstReadingActivity;
import com.selvevel.setup.scale.SelectUserSlotActivity;
import com.selvevel.utils.ThreadUtils;
import com.selvevel.utils.UnitsUtils;

import java.text.DecimalFormat;

/**
 * The ScaleInfoListener side is not subscribed in onResume; it is set directly on ScaleManager by
 * connectBluetooth and cleared by disconnectBluetooth.
 */
public class ScaleConnectActivity extends BaseActivity implements DataManager.RawBTDataListener,
        BluetoothManager.CSBluetoothConnectionListener, ScaleManager.ScaleInfoListener {

    @BindView(R.id.backImageView) ImageView backImageView;
    @BindView(R.id.bluetoothAnimationImageView) ImageView bluetoothAnimationImageView;
    @BindView(R.id.bluetoothStatusImageView) ImageView bluetoothStatusImageView;
    @BindView(R.id.bluetoothStatusTextView) TextView bluetoothStatusTextView;
    @BindView(R.id.scaleImageView) ImageView scaleImageView;
    @BindView(R.id.rootLayout) RelativeLayout rootLayout;
    @BindView(R.id.titleTextView) TextView titleTextView;
    @BindView(R.id.messageTextView) TextView messageTextView;
    @BindView(R.id.weightTextView) TextView weightTextView;
    @BindView(R.id.errorTextView) TextView errorTextView;
    @BindView(R.id.tryAgainButton) TextView tryAgainButton;
    @BindView(R.id.contactUsLayout) LinearLayout contactUsLayout;
    /**
     * Passed to SelectUserSlotActivity; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    private static final int USER_SLOT_REQUEST_CODE = 44;
    /**
     * Extra read in onCreate; when the intent carries no extras, isOnboarding stays false and the
     * state stays None, so nothing is started.
     */
    private static String ONBOARDING_KEY = "ONBOARDING_KEY";

    /**
     * Last locked reading. It is set before WeightBodyScan can be entered, so WeightFinished
     * always has a record to pass to the result screen.
     */
    private DataRecord dataRecord;

    private boolean isOnboarding;

    /**
     * Reset on entering Search or Weight so that a retry again treats the next locked reading as
     * the weight.
     */
    private boolean receivedFirstLockedReading;

    /**
     * Replaced by each startErrorTimeout and stays null until the first one.
     */
    private Handler errorHandler;

    /**
     * 60,000 ms from entering Search, SyncUserInfo or Weight until the Error state, unless
     * Connected or WeightConnected cancels it first.
     */
    private static final int TIMEOUT_SCALE_MILLIS = 1000 * 60;

    /**
     * Handler and runnable of the body-scan wait; both are replaced on each startBodyScanTimeout.
     */
    private Handler extraDataHandler;

    private Runnable extraDataRunnable;

    /**
     * 30,000 ms to wait for the second locked reading before finishing with the weight-only
     * record.
     */
    private static final int DELAY_BEFORE_EXTRA_DATA = 1000 * 30;

    /**
     * Set only by onAllUserSlotsReceived; while it is false every raw reading is dropped.
     */
    private boolean userOnScale;

    /**
     * Starts at None so that the first switchState from onCreate never hits the same-state early
     * return.
     */
    private State state = State.None;

    private enum State {
        Error,
        None,
        Search,
        Connected,
        SyncUserInfo,
        Weight,
        WeightConnected,
        WeightCalibrating,
        WeightBodyScan,
        WeightFinished
    }

    private static String LOG_TAG = "ScaleConnectActivity";

    /**
     * true starts the pairing and slot-selection path (Search); false goes straight to a weighing
     * (Weight).
     */
    public static void start(Context context, boolean isOnboarding) {
        Intent intent = new Intent(context, ScaleConnectActivity.class);
        intent.putExtra(ONBOARDING_KEY, isOnboarding);
        context.startActivity(intent);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white_status_bar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fitness client is built before any state is entered, so a finished reading can be
        // synced.
        if (GoogleFitManager.INSTANCE.isSyncGoogleFit(this)) {
            GoogleFitManager.INSTANCE.buildFitnessClient(this);
        }
        setContentView(R.layout.activity_scale_connect);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isOnboarding = bundle.getBoolean(ONBOARDING_KEY);
            if (isOnboarding) {
                switchState(State.Search);
            } else {
                switchState(State.Weight);
            }
        } else {
            Log.w(LOG_TAG, "Could not find bundle");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed only while resumed, so connection and data events that arrive while another
        // screen is on top are not seen here.
        BluetoothManager.INSTANCE.subscribesScaleConnectionListener(this);
        DataManager.INSTANCE.subscribesRawBTDataListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BluetoothManager.INSTANCE.unSubscribesScaleConnectionListener(this);
        DataManager.INSTANCE.unSubscribesRawBTDataListener(this);
    }

    @Override
    protected void onDestroy() {
        // Both timers are stopped so that a pending runnable cannot call switchState after the
        // activity is gone.
        BluetoothManager.INSTANCE.stopScanningAndConnection();
        stopErrorTimeout();
        stopBodyScanTimeout();
        disconnectBluetooth();
        super.onDestroy();
    }

    @OnClick(R.id.backImageView)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed slot choice moves on to SyncUserInfo; a cancelled picker leaves the
        // state at Connected.
        if (requestCode == USER_SLOT_REQUEST_CODE && resultCode == RESULT_OK) {
            switchState(State.SyncUserInfo);
        }
    }

    // Bluetooth listeners

    @Override
    public void onBluetoothScaleConnected() {
    }

    /**
     * A disconnect in any state leads to Error; when the state is already Error, switchState
     * returns without doing anything.
     */
    @Override
    public void onBluetoothScaleDisconnected() {
        Log.w(LOG_TAG, "Bluetooth scale disconnected");
        switchState(State.Error);
    }

    @Override
    public void onDeviceInfoUpdated(@Nullable DeviceInfo deviceInfo) {
    }

    /**
     * Non-locked readings only refresh the live weight text. Trace: the first LOCKED_WEIGHT_DATA
     * enters WeightBodyScan and arms the 30 s timer, and the second enters WeightFinished, which
     * cancels that timer.
     */
    @Override
    public void onRawBTDataRecordReceived(@NonNull DataRecord dataRecord) {
        if (state == State.Error) { // Ignore data once in the error state
            return;
        }
        // Readings that come before the scale has reported this user on it are ignored.
        if (userOnScale) {
            if (dataRecord.getDataType() == DataRecord.DataType.LOCKED_WEIGHT_DATA) {
                // First locked reading is the weight, the second one the body scan
                this.dataRecord = dataRecord;
                if (!receivedFirstLockedReading) {
                    receivedFirstLockedReading = true;
                    Log.i(LOG_TAG, "Received weight info");
                    switchState(State.WeightBodyScan);
                } else {
                    Log.i(LOG_TAG, "Received body scan info");
                    switchState(State.WeightFinished);
                }
            } else {
                setWeightText(dataRecord.getBodyWeight());
            }
        }
    }

    /**
     * The body runs on the UI thread because switchState changes views.
     */
    @Override
    public void onAllUserSlotsReceived(final boolean userOnScale) {
        Log.i(LOG_TAG, "All user slots received");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is written before switchState so that later raw readings are accepted.
                ScaleConnectActivity.this.userOnScale = userOnScale;
                // A known user moves on to WeightConnected; otherwise Connected opens the slot
                // picker.
                if (userOnScale) {
                    switchState(State.WeightConnected);
                } else {
                    switchState(State.Connected);
                }
            }
        });
    }

    /**
     * The meaning depends on the state. In SyncUserInfo it asks the scale which users are on it,
     * and the answer comes back through onAllUserSlotsReceived. In WeightConnected it starts
     * calibration. Every other state ignores it.
     */
    @Override
    public void onUserInfoSetToScale() {
        if (state == State.SyncUserInfo) {
            BluetoothManager.INSTANCE.requestUsersOnScale();
        } else if (state == State.WeightConnected) {
            switchState(State.WeightCalibrating);
        }
    }

    // State switching

    private void switchState(State state) {
        // Same-state calls are no-ops, so repeated error triggers or duplicate callbacks do not
        // restart timers or reconnect.
        if (state == this.state) {
            return;
        }

        // The state is assigned before the side effects below, so any callback they trigger reads
        // the new state.
        this.state = state;

        Log.i(LOG_TAG, "State switched to " + this.state);

        if (this.state == State.Error) {
            // Disconnecting also clears scaleInfoListener, so late scale callbacks stop reaching
            // this screen, and a pending body-scan timeout no longer leaves it.
            stopBodyScanTimeout();
            disconnectBluetooth();
            showErrorState();
        } else if (this.state == State.Search) {
            connectBluetooth();
            // Arms the 60 s timer that leads to Error if no user-slot answer arrives.
            startErrorTimeout();
            showSearchingState();
            receivedFirstLockedReading = false;
        } else if (this.state == State.Connected) {
            // The timer is cancelled so that no timeout fires while the user is in the slot
            // picker.
            stopErrorTimeout();
            showConnectedState();
            SelectUserSlotActivity.start(this, USER_SLOT_REQUEST_CODE);
        } else if (this.state == State.SyncUserInfo) {
            // After the picker, the connection is set up again and the timer re-armed before the
            // user info is sent; the scale's answer arrives in onUserInfoSetToScale.
            connectBluetooth();
            startErrorTimeout();
            showUserSyncState();
            BluetoothManager.INSTANCE.sendUserInfo();
        } else if (this.state == State.Weight) {
            connectBluetooth();
            startErrorTimeout();
            showWeightState();
            receivedFirstLockedReading = false;
        } else if (this.state == State.WeightConnected) {
            Log.i(LOG_TAG, "User slot is " + ScaleManager.INSTANCE.getUserSlot(this));
            // Sending the user info again leads to onUserInfoSetToScale, which in this state moves
            // to WeightCalibrating.
            stopErrorTimeout();
            showWeightConnectedState();
            BluetoothManager.INSTANCE.sendUserInfo();
        } else if (this.state == State.WeightCalibrating) {
            showCalibratingState();
        } else if (this.state == State.WeightBodyScan) {
            showBodyScanState();
            // If no second locked reading comes, this timer moves to WeightFinished with the
            // weight-only record.
            startBodyScanTimeout();
        } else if (this.state == State.WeightFinished) {
            stopBodyScanTimeout();
            // finish() only schedules closing, so the result screen can still be started from this
            // context afterwards.
            finish();
            if (isOnboarding) {
                FirstReadingActivity.start(this, dataRecord);
            } else {
                ReadingSuccessActivity.start(this, dataRecord);
            }
        }
    }

    private void showErrorState() {
        setBluetoothAnimation(false);
        bluetoothStatusImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gpc_bluetooth_error));
        bluetoothStatusImageView.setBackgroundColor(Color.TRANSPARENT);
        titleTextView.setText(getString(R.string.unable_to_find_scale));
        messageTextView.setText(getString(R.string.unable_to_find_scale_message));
        bluetoothStatusTextView.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.VISIBLE);
        weightTextView.setVisibility(View.INVISIBLE);
        contactUsLayout.setVisibility(View.VISIBLE);
    }

    private void showSearchingState() {
        setBluetoothAnimation(true);
        bluetoothStatusImageView.setImageResource(R.drawable.ic_bluetooth);
        bluetoothStatusImageView.setBackgroundColor(Color.TRANSPARENT);
        bluetoothStatusTextView.setText(getString(R.string.searching_bluetooth));
        tryAgainButton.setVisibility(View.GONE);
        errorTextView.setVisibility(View.INVISIBLE);
        weightTextView.setVisibility(View.INVISIBLE);
        contactUsLayout.setVisibility(View.GONE);
        titleTextView.setText(getString(R.string.searching_title));
        messageTextView.setText(getString(R.string.searching_message));
    }

    private void showConnectedState() {
        setBluetoothAnimation(false);
        bluetoothStatusImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gpc_bluetooth_succes));
        bluetoothStatusImageView.setBackgroundColor(Color.TRANSPARENT);
        bluetoothStatusTextView.setText(getString(R.string.bluetooth_connected));
        titleTextView.setText(getString(R.string.searching_title));
        if (UserManager.INSTANCE.getCurrentUser().isMetric()) {
            messageTextView.setText(getString(R.string.weight_connecting_message_kg));
        } else {
            messageTextView.setText(getString(R.string.weight_connecting_message));
        }
    }

    /**
     * Builds on showWeightState, which builds on showSearchingState; each layer overrides the
     * title and message set by the one below.
     */
    private void showUserSyncState() {
        showWeightState();
        titleTextView.setText(getString(R.string.user_sync_title));
        messageTextView.setText(getString(R.string.user_sync_message));
    }

    private void showWeightState() {
        showSearchingState();
        titleTextView.setText(getString(R.string.weight_connecting_title));
        messageTextView.setText(getString(R.string.searching_message));
        // Resets the display to the weight format of 0, which prints as "0".
        setWeightText(0);
        checkForShowWeightText();
    }

    /**
     * Builds on showConnectedState and replaces its title and message.
     */
    private void showWeightConnectedState() {
        showConnectedState();
        titleTextView.setText(getString(R.string.weight_connected_title));
        if (UserManager.INSTANCE.getCurrentUser().isMetric()) {
            messageTextView.setText(getString(R.string.weight_connected_message_kg));
        } else {
            messageTextView.setText(getString(R.string.weight_connected_message));
        }
        checkForShowWeightText();
    }

    private void showCalibratingState() {
        titleTextView.setText(getString(R.string.calibrating_title));
        messageTextView.setText(getString(R.string.calibrating_message));
        checkForShowWeightText();
    }

    private void showBodyScanState() {
        titleTextView.setText(getString(R.string.body_scan_title));
        messageTextView.setText(getString(R.string.body_scan_message));
    }

    private void modifyViewForUk() {
        rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_bg_scale_setup_uk));
        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.uk_blue));
        scaleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gpc_scale_uk));
        backImageView.setImageResource(R.drawable.ic_back_dark_blue);
     }

    /**
     * Each call sets up the thread and Bluetooth helpers, checks capability and permissions, and
     * registers this activity for scale info events.
     */
    private void connectBluetooth() {
        ThreadUtils.init(this);
        BluetoothManager.INSTANCE.init(this);
        checkBluetoothCapabilityAndPermissions();
        ScaleManager.INSTANCE.scaleInfoListener = this;
    }

    /**
     * Clearing the listener stops ScaleManager callbacks from reaching this screen.
     */
    private void disconnectBluetooth() {
        BluetoothManager.INSTANCE.stopScanningAndConnection();
        ScaleManager.INSTANCE.scaleInfoListener = null;
    }

    /**
     * The image view's drawable must be an AnimationDrawable; any other drawable makes the cast
     * throw ClassCastException.
     */
    private void setBluetoothAnimation(boolean enabled) {
        AnimationDrawable drawable = (AnimationDrawable) bluetoothAnimationImageView.getDrawable();
        if (enabled) {
            bluetoothAnimationImageView.setVisibility(View.VISIBLE);
            drawable.start();
        } else {
            bluetoothAnimationImageView.setVisibility(View.INVISIBLE);
            drawable.stop();
        }
    }

    /**
     * The input is always kg and is converted for display. Imperial is checked before stone, and
     * kg is the fallback. With the pattern "##.#", 72.46 kg prints as "72.5", and the whole part
     * is never cut, so 165.3 lbs prints as "165.3".
     */
    private void setWeightText(float weightKg) {
        DecimalFormat df = new DecimalFormat("##.#");
        if (UserManager.INSTANCE.getCurrentUser().isImperial()) {
            weightTextView.setText(df.format(UnitsUtils.kgToLbs(weightKg)));
        } else if (UserManager.INSTANCE.getCurrentUser().isStone()) {
            weightTextView.setText(df.format(UnitsUtils.kgToStone(weightKg)));
        } else {
            weightTextView.setText(df.format(weightKg));
        }
    }

    private void checkForShowWeightText() {
        // The live weight is hidden during onboarding and shown otherwise.
        if (isOnboarding) {
            weightTextView.setVisibility(View.INVISIBLE);
        } else {
            weightTextView.setVisibility(View.VISIBLE);
        }
    }

    private void startErrorTimeout() {
        // Any pending run is cancelled on the old handler before the field is replaced, so at most
        // one errorRunnable is queued.
        stopErrorTimeout();
        errorHandler = new Handler();
        errorHandler.postDelayed(errorRunnable, TIMEOUT_SCALE_MILLIS);
    }

    private void stopErrorTimeout() {
        // Does nothing before the first start, because the handler is still null.
        if (errorHandler != null) {
            errorHandler.removeCallbacks(errorRunnable);
        }
    }

    /**
     * A single shared instance, so removeCallbacks can match the runnable that was posted.
     */
    private Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w(LOG_TAG, "Error timeout");
            switchState(State.Error);
        }
    };

    private void startBodyScanTimeout() {
        // Removes the previous runnable through the old handler before both fields are replaced.
        stopBodyScanTimeout();
        extraDataRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(LOG_TAG, "Did not receive body scan info - timeout");
                switchState(State.WeightFinished);
            }
        };
        extraDataHandler = new Handler();
        extraDataHandler.postDelayed(extraDataRunnable, DELAY_BEFORE_EXTRA_DATA);
    }

    private void stopBodyScanTimeout() {
        if (extraDataHandler != null) {
            extraDataHandler.removeCallbacks(extraDataRunnable);
        }
    }

    @OnClick(R.id.contactUsLayout)
    public void onContactUsClicked() {
        ContactUsActivity.start(this);
    }

    @OnClick(R.id.tryAgainButton)
    public void tryAgainButtonClick() {
        // The try-again button is shown only by showErrorState, so this always leaves Error and,
        // because the state differs, re-enters the entry state in full.
        if (isOnboarding) {
            switchState(State.Search);
        } else {
            switchState(State.Weight);
        }
    }
}
