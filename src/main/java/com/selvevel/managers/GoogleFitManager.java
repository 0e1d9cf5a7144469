/*
 * Connects to the Google Fit History API for the current user and writes weight readings to it.
 * buildFitnessClient creates and connects a GoogleApiClient. On connection it records the
 * connected and sync flags for the current user and tells the optional listener. On a resolvable
 * failure it starts the resolution flow from the given activity, after which googleSignInSuccess
 * connects the same client again. syncWeightDataToFit needs a client built beforehand and reports
 * the insert result only to the log, while the flag methods store and read preferences keyed by
 * the current user's id as a string.
 */
package com.selvevel.managers;

import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selvevel.base.BaseActivity;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.PreferencesUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public enum GoogleFitManager {

    INSTANCE;

    public interface GoogleFitListener {
        void onConnected();

        void onConnectionFailed();
    }


    private static final String LOG_TAG = "GoogleFitManager";
    /**
     * Replaced on each build; used by syncWeightDataToFit and googleSignInSuccess.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Request code handed to startResolutionForResult, so the activity receives the sign-in result
     * in onActivityResult under this code.
     */
    public static final int SIGN_IN_REQUEST_CODE = 5000;

    private BaseActivity activity;

    /**
     * Same as the two-argument form, with no listener.
     */
    public void buildFitnessClient(BaseActivity activity) {
        buildFitnessClient(activity, null);
    }

    /**
     * Each call builds and connects a new client and replaces the stored one, which is
     * disconnected, so later inserts use the client built last. googleFitListener may be null.
     */
    public void buildFitnessClient(final BaseActivity activity, final GoogleFitListener googleFitListener) {

        this.activity = activity;
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }

        googleApiClient = new GoogleApiClient.Builder(activity).addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnected(Bundle bundle) {
                        LogUtils.d(LOG_TAG, "Connected.");
                        // Connecting turns on both the connected and the sync flags for the
                        // current user; turning sync on also reports it to analytics.
                        saveConnectedToGoogleFit(activity, true);
                        syncGoogleFit(activity, true);
                        if (googleFitListener != null) {
                            googleFitListener.onConnected();
                        }

                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // Only logs. Other causes are ignored, and no reconnect is started here.
                        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            LogUtils.d(LOG_TAG, "Connection lost. Cause: Network Lost.");
                        } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            LogUtils.d(LOG_TAG, "Connection lost. Reason: Service Disconnected.");
                        }
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult result) {
                        LogUtils.d(LOG_TAG, "Google Play services connection failed. Cause: " + result.toString());
                        // With a resolution, the listener is told of failure only if starting the
                        // resolution throws; otherwise the outcome comes back to the activity.
                        if (result.hasResolution()) {

                            try {
                                result.startResolutionForResult(activity, SIGN_IN_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException e) {
                                LogUtils.w(LOG_TAG, "Exception in GoogleFitManager: " + e.getMessage());
                                if (googleFitListener != null) {
                                    googleFitListener.onConnectionFailed();
                                }
                            }
                        } else {
                            if (googleFitListener != null) {
                                googleFitListener.onConnectionFailed();
                            }
                        }

                    }
                })
                .build();

        googleApiClient.connect();
    }

    public void googleSignInSuccess() {
        // Reconnects the current client after sign-in, so buildFitnessClient must have run first.
        googleApiClient.connect();
    }


    public void syncWeightDataToFit(Context context, float weight, Date date) {

        LogUtils.d(LOG_TAG, "Started syncing a data point to Google Fit");

        // One raw weight data source tied to this app's package.
        DataSet dataSet = DataSet.create(new DataSource.Builder().setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build());

        DataPoint dp = dataSet.createDataPoint()
                .setTimestamp(date.getTime(), TimeUnit.MILLISECONDS);

        // Going through Float.toString rounds the decimal text the float prints as, not its binary
        // value: 72.45f becomes 72.45, then 72.5 with half-up rounding to one decimal.
        BigDecimal bd = new BigDecimal(Float.toString(weight));
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        weight = bd.floatValue();

        dp.getValue(Field.FIELD_WEIGHT).setFloat(weight);

        dataSet.add(dp);
        // The result arrives asynchronously and is only logged; a failed insert is not retried.
        Fitness.HistoryApi.insertData(googleApiClient, dataSet)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        LogUtils.d(LOG_TAG, "Finished syncing a data point to Google Fit: " + status.isSuccess());
                    }
                });
    }


    public void saveConnectedToGoogleFit(Context context, boolean isConnected) {
        PreferencesUtils.saveConnectedToGoogleFit(context,
                String.valueOf(UserManager.INSTANCE.getCurrentUserId()),
                isConnected);
    }

    public boolean isConnectedToGoogleFit(Context context) {
        return PreferencesUtils.isConnectedToGoogleFit(context,
                String.valueOf(UserManager.INSTANCE.getCurrentUserId()));
    }

    public void syncGoogleFit(Context context, boolean isSync) {
        PreferencesUtils.saveSyncGoogleFit(context,
                String.valueOf(UserManager.INSTANCE.getCurrentUserId()),
                isSync);

        // Analytics are tracked only when syncing is turned on.
        if (isSync) {
            OldAnalyticsManager.INSTANCE.trackUserSyncingToGoogleFit(isSync);
        }
    }

    public boolean isSyncGoogleFit(Context context) {
        return PreferencesUtils.isSyncGoogleFit(context,
                String.valueOf(UserManager.INSTANCE.getCurrentUserId()));
    }
}
