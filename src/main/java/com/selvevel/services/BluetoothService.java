/*
 * Background started service that connects to the scale and posts a notification when a locked
 * weight reading arrives. It initialises the shared thread helpers and the BluetoothManager
 * singleton when created, then starts a scan and subscribes to DataManager's background record
 * stream on each start command. Records arrive through the listener callbacks; only locked weights
 * for a user with notifications enabled produce a notification. onDestroy removes the subscription
 * and stops scanning and connecting.
 */
package com.selvevel.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.selvevel.R;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.BluetoothManager;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.DeviceInfo;
import com.selvevel.utils.StringUtils;
import com.selvevel.utils.ThreadUtils;

/**
 * Connects to the scale in background and posts a notification when a locked weight arrives
 */
public class BluetoothService extends Service implements DataManager.RawBTDataListener {
    /**
     * Reusing one fixed id means each new weight notification replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 784;

    @Override
    public void onCreate() {
        super.onCreate();
        // ThreadUtils and BluetoothManager are initialised with this context before any scanning
        // call uses them.
        ThreadUtils.init(this);
        BluetoothManager.INSTANCE.init(this);
        // Any scan already in progress is stopped first, so onStartCommand starts from an idle
        // state.
        BluetoothManager.INSTANCE.stopScanning();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the device can't use the scale or Bluetooth is off, the service stops itself rather
        // than waiting idle.
        if(BluetoothManager.INSTANCE.deviceSupportsScale() && BluetoothManager.INSTANCE.isBluetoothOn()) {
            BluetoothManager.INSTANCE.scanAndConnectScale(true);
            DataManager.INSTANCE.subscribesBackgroundRawBTDataListener(this);
        } else {
            stopSelf();
        }
        // The platform's default return value decides whether the system restarts the service
        // after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription made in onStartCommand so the stopped service stops receiving
        // records, and ends its scan and connection so that a scan in the foreground can start.
        DataManager.INSTANCE.unSubscribesRawBTDataListener(this);
        BluetoothManager.INSTANCE.stopScanningAndConnection();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    @Override
    public void onRawBTDataRecordReceived(@NonNull DataRecord rawBTData) {
        // Both checks must pass; every other record type, and every record when notifications are
        // off, is dropped.
        if (UserManager.INSTANCE.isNotificationEnabledForCurrentUser() && rawBTData.getDataType() == DataRecord.DataType.LOCKED_WEIGHT_DATA) {
            fireLocalNotification(rawBTData);
        }
    }

    /**
     * Device info changes are ignored because this service only reacts to weight records.
     */
    @Override
    public void onDeviceInfoUpdated(@Nullable DeviceInfo deviceInfo) {

    }

    private void fireLocalNotification(@NonNull DataRecord rawBTData) {
        Intent resultIntent = new Intent(this, DashboardActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent that opens the
        // dashboard and updates its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("New weight from the scale")
                .setContentText(StringUtils.weightFloatToString(rawBTData.getBodyWeight(), UserManager.INSTANCE.getCurrentUser().getUnit()))
                .setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
