/*
 * Drives the connection to a Bluetooth LE scale through the shared BLEConnectionManager, which
 * reports back to this single enum instance. A scan is started with the service and characteristic
 * UUIDs collected from the protocol list. Incoming characteristic values are routed to every
 * protocol that can parse them, and the protocols' callbacks feed ScaleManager and DataManager.
 * After service discovery succeeds, a Handler loop asks the scale for its user slots every five
 * seconds until it is stopped, and sendUserInfo writes the current user's frame to the write
 * characteristic. Scan failures and timeouts lead to reconnect, which falls back to a new scan,
 * and subscribed listeners hear connect and disconnect on the main thread.
 */
package com.selvevel.managers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bluetooth.BLEConnectionManager;
import com.selvevel.SelvevelApplication;
import com.selvevel.models.DataRecord;
import com.selvevel.models.DeviceInfo;
import com.selvevel.models.User;
import com.selvevel.protocols.CSBaseProtocol;
import com.selvevel.protocols.CSBatteryLevelProtocol;
import com.selvevel.protocols.CSDataRecordProtocol;
import com.selvevel.protocols.CSDeviceInfoProtocol;
import com.selvevel.protocols.CSHeartRateProtocol;
import com.selvevel.utils.BytesUtils;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public enum BluetoothManager
        implements BLEConnectionManager.BLEConnectionListener, CSDeviceInfoProtocol.CSDeviceInfoProtocolListener,
        CSDataRecordProtocol.CSDataRecordProtocolListener, CSBatteryLevelProtocol.CSBatteryLevelProtocolListener,
        CSHeartRateProtocol.CSHeartRateProtocolListener {


    /**
     * The enum's single constant. Its constructor runs once, on first use of INSTANCE, and
     * registers this object as the BLEConnectionManager listener.
     */
    INSTANCE;


    public static final String VALID_SCALE_DEVICE_TYPE = "01";
    private static final String LOG_TAG = "CSBluetoothManager";
    /**
     * Tail of the Bluetooth base UUID; a 16-bit value padded to eight hex digits and followed by
     * this tail gives a full 128-bit UUID string.
     */
    private static final String SELVEVEL_SCALE_UUID_POSTFIX = "-0000-1000-8000-00805f9b34fb";
    private static final String SELVEVEL_SCALE_DEVICE_UUID = "0000fff0" + SELVEVEL_SCALE_UUID_POSTFIX;
    /**
     * Delay in milliseconds between slot requests, as passed to Handler.postDelayed.
     */
    private static final int USER_SLOTS_REPEATED_REQUEST_INTERVAL = 5000;
    /**
     * Protocols that receive characteristic updates in onCharacteristicValueUpdated and whose
     * UUIDs are requested when scanning.
     */
    private ArrayList<CSBaseProtocol> protocols;
    private Context context;
    private ArrayList<CSBluetoothConnectionListener> listeners;
    /**
     * Set while a reconnect is in progress so repeated failures don't start overlapping attempts;
     * cleared on connect, disconnect, scan completion and either stop method.
     */
    private boolean isReconnecting;

    /**
     * Maps each listed protocol's service UUID to its characteristic UUIDs; a protocol sharing a
     * service UUID with an earlier one would replace that entry.
     */
    private HashMap<UUID, UUID[]> serviceCharacteristicUUID;
    /**
     * True once the device type from the first unlocked weight record has been handed to the
     * device info protocol; reset by each new scan, each reconnect and each failed scan.
     */
    private boolean hasFoundDeviceType;
    /**
     * Mode of the last scan, reused when reconnect has to fall back to a new scan.
     */
    private boolean scanningInBackground;


    BluetoothManager() {
        BLEConnectionManager.getInstance().setBLEConnectionListener(this);
        protocols = new ArrayList<>();
        listeners = new ArrayList<>();

        CSDeviceInfoProtocol infoProtocol = new CSDeviceInfoProtocol();
        infoProtocol.setListener(this);

        CSDataRecordProtocol dataRecordProtocol = new CSDataRecordProtocol();
        dataRecordProtocol.setListener(this);

        CSBatteryLevelProtocol batteryLevelProtocol = new CSBatteryLevelProtocol();
        batteryLevelProtocol.setListener(this);

        CSHeartRateProtocol heartRateProtocol = new CSHeartRateProtocol();
        heartRateProtocol.setListener(this);

        // The device info protocol reads the scale's info characteristics; the data record
        // protocol parses its frames.
        protocols.add(infoProtocol);
        protocols.add(dataRecordProtocol);

        // Built after the list is filled, so only the protocols added above are scanned for.
        serviceCharacteristicUUID = new HashMap<>();
        for (CSBaseProtocol protocol : protocols) {
            serviceCharacteristicUUID.put(protocol.getProtocolServiceUUID(),
                    protocol.getProtocolCharacteristicUUIDs());
        }
    }

    /**
     * Must run before scanning: with no context, scanAndConnectScale does nothing and
     * deviceSupportsScale returns false.
     */
    public void init(@NonNull Context context) {
        this.context = context;
    }

    public boolean isBluetoothOn() {
        return BLEConnectionManager.getInstance().isBluetoothEnabled();
    }

    public boolean deviceSupportsScale() {
        return context != null && BLEConnectionManager.getInstance().isBLESupported(context);
    }

    public Intent getEnableBluetoothIntent() {
        return BLEConnectionManager.getInstance().getBluetoothActivityIntent();
    }

    // Scan and connect to Bluetooth scale.
    public void scanAndConnectScale(boolean isScanningInBackground) {

        // An existing connection is kept, and no scan state is reset.
        if (BLEConnectionManager.getInstance().isBluetoothConnected()) {
            return;
        }

        if (context != null) {
            LogUtils.d(LOG_TAG, "Scan and connect scale called");
            // A new scan lets the next unlocked weight record set the device type again.
            hasFoundDeviceType = false;
            scanningInBackground = isScanningInBackground;
            // Background scans and pre-Lollipop devices use low power. Only foreground scans on
            // Lollipop and later ask for low latency.
            int scanMode = ScanSettings.SCAN_MODE_LOW_POWER;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isScanningInBackground) {
                scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;
            }
            BLEConnectionManager.getInstance()
                    .scanAndConnect(context, SELVEVEL_SCALE_DEVICE_UUID, serviceCharacteristicUUID, scanMode);
        }
    }

    // Stop scanning BLE.
    public void stopScanning() {
        isReconnecting = false;
        BLEConnectionManager.getInstance().stopBluetoothScanning();
    }

    /**
     * Also stops the slot request loop, which would otherwise keep posting itself every five
     * seconds.
     */
    public void stopScanningAndConnection() {
        isReconnecting = false;
        BLEConnectionManager.getInstance().stopBluetoothScanningAndConnection();
        stopRepeatedRequestsForSlots();
    }

    /**
     * Listeners are kept in a plain list, so adding the same one twice notifies it twice, and
     * remove takes out one occurrence.
     */
    public void subscribesScaleConnectionListener(@NonNull CSBluetoothConnectionListener listener) {
        listeners.add(listener);
    }

    public void unSubscribesScaleConnectionListener(@NonNull CSBluetoothConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs at most one attempt at a time. It reuses the last device if BLEConnectionManager can,
     * otherwise it scans again in the remembered mode. The flag stays set until a connect,
     * disconnect or scan-completion callback clears it.
     */
    private void reconnect() {
        if (!isReconnecting) {
            isReconnecting = true;
            hasFoundDeviceType = false;
            if (!BLEConnectionManager.getInstance().reconnectIfPossible()) {
                LogUtils.d(LOG_TAG, "Reconnection to last BLE device is impossible, starting a new scanning");
                scanAndConnectScale(scanningInBackground);
            }
        }
    }


    @Override
    public void onDeviceConnected() {
        isReconnecting = false;
        LogUtils.d(LOG_TAG, "Device connected, discovering services and characteristics...");
    }

    @Override
    public void onDeviceDisconnected() {
        // Listeners are called on the main thread; this callback does not call reconnect.
        isReconnecting = false;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (CSBluetoothConnectionListener listener : listeners) {
                    listener.onBluetoothScaleDisconnected();
                }
            }
        });
    }

    @Override
    public void onManufacturerDataReceived(String manufacturer) {
        // The manufacturer string becomes the current scale id, which keys the stored user slot.
        // The slot map is cleared so replies for this scale start from empty.
        ScaleManager.INSTANCE.setScaleId(manufacturer);
        ScaleManager.INSTANCE.addScaleIfNeeded(context, manufacturer);
        ScaleManager.INSTANCE.clearUserSlots();
    }

    private BluetoothGattCharacteristic getWriteCharacteristic() {
        // Left-padding with zeros to 36 characters turns the 32-character short form into
        // 0000fff2-0000-1000-8000-00805f9b34fb.
        String writeUuidString = "fff2-0000-1000-8000-00805f9b34fb";
        while (writeUuidString.length() < 36) {
            writeUuidString = "0" + writeUuidString;
        }
        UUID writeUUID = UUID.fromString(writeUuidString);
        // Callers check the result for null before writing.
        return BLEConnectionManager.getInstance().getConnectedCharacteristic(writeUUID);
    }

    public void requestUsersOnScale() {
        BluetoothGattCharacteristic characteristic = getWriteCharacteristic();
        if (characteristic != null) {
            // A 20-byte frame: three fixed leading bytes, then zeros, with index 19 kept for the
            // checksum.
            byte[] frame =
                    {(byte) 0xca, (byte) 0xa0, (byte) 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
            // XOR over all bytes. Index 19 is still zero at this point, so the result covers bytes
            // 0 to 18; here it is 0xca ^ 0xa0 ^ 0x01 = 0x6b.
            byte checksum = (byte) 0x00;
            for (byte b : frame) {
                checksum ^= b;
            }
            frame[19] = checksum;
            LogUtils.e(LOG_TAG, "Requesting users on scale: " + BytesUtils.bytesToHexString(frame));
            BLEConnectionManager.getInstance().writeCharacteristic(characteristic, frame);
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * touches INSTANCE, and that thread needs a Looper.
     */
    private Handler requestSlotsHandler = new Handler();
    private Runnable requestSlotsRunnable = new Runnable() {
        @Override
        public void run() {
            BluetoothManager.INSTANCE.requestUsersOnScale();
            // Reschedules itself, so the loop continues until stopRepeatedRequestsForSlots removes
            // the pending post.
            requestSlotsHandler.postDelayed(this, USER_SLOTS_REPEATED_REQUEST_INTERVAL);
        }
    };

    public void startRepeatedRequestsForSlots() {
        // Sends the first request right away on the caller's thread, and each later one runs on
        // the handler's thread. Calling this again while the loop runs adds a second chain;
        // removeCallbacks clears every pending post of the runnable.
        requestSlotsRunnable.run();
    }

    public void stopRepeatedRequestsForSlots() {
        requestSlotsHandler.removeCallbacks(requestSlotsRunnable);
    }

    public void sendUserInfo() {

        // Slot stored for the current scale id. ScaleManager saves it when it finds the current
        // user among the slots, or saves 0 otherwise.
        int userSlot = ScaleManager.INSTANCE.getUserSlot(SelvevelApplication.getContext());
        BluetoothGattCharacteristic characteristic = getWriteCharacteristic();
        User user = UserManager.INSTANCE.getCurrentUser();

        if (characteristic != null && user != null) {
            LogUtils.d(LOG_TAG, "Sending scale your user info. Slot we're sending is: " + userSlot);
            long now = System.currentTimeMillis();
            // Current time in whole seconds since the epoch, cast to int before conversion to
            // bytes.
            byte[] epoch = BytesUtils.intToBytes((int) (now / 1000));
            int isMale = user.isMale() ? 1 : 0;
            byte age = (byte) user.getAge();
            byte height = (byte) user.getHeight();
            // 0 for metric, 1 for imperial, 2 otherwise.
            int unitMeasure =
                    UserManager.INSTANCE.getCurrentUser().isMetric() ? 0 : UserManager.INSTANCE.getCurrentUser()
                                                                                               .isImperial() ? 1 : 2;
            // Hex of the user id followed by the decimal slot, left-padded to at least ten
            // characters; the last ten characters give five bytes. For example, hex
            // 000000000000abcd with slot 3 gives 000000000000abcd3, and its tail 00000abcd3 is
            // sent.
            String id = BytesUtils.bytesToHexString(BytesUtils.longToBytes(user.getUserId())) + userSlot;
            while (id.length() < 10) {
                id = "0" + id;
            }
            String idAndSlot = id.substring(id.length() - 10);
            byte[] idAndSlotBytes = BytesUtils.hexStringToByteArray(idAndSlot);

            // Layout: three fixed bytes, five id-and-slot bytes, the four epoch bytes in reverse
            // of the order intToBytes returns, then the sex flag, age and height (each keeping
            // only its low eight bits), the unit code, three zero bytes and the checksum at index
            // 19.
            byte[] frame = {(byte) 0xca, (byte) 0xa0, (byte) 0x02, idAndSlotBytes[0], idAndSlotBytes[1], idAndSlotBytes[2],
                    idAndSlotBytes[3], idAndSlotBytes[4],
                    epoch[3], epoch[2], epoch[1], epoch[0], (byte) isMale, age, height, (byte) unitMeasure,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte)0x00};
            byte checksum = (byte) 0x00;
            for (byte b : frame) {
                checksum ^= b;
            }

            frame[19] = checksum;
            LogUtils.e(LOG_TAG, BytesUtils.bytesToHexString(frame));
            BLEConnectionManager.getInstance().writeCharacteristic(characteristic, frame);
        }
        else {
            LogUtils.e(LOG_TAG, "Couldn't write user info to scale");
            // Without a write characteristic or a current user, the stored slot for this scale is
            // reset to 0.
            ScaleManager.INSTANCE.saveUserSlotToScale(SelvevelApplication.getContext(), 0);
        }
    }

    @Override
    public void onBluetoothScanningCompleted(boolean success, @Nullable BluetoothDevice device,
                                             @Nullable ArrayList<BluetoothGattCharacteristic> characteristics,
                                             @Nullable BLEConnectionManager.BLEConnectionErrorType error) {

        // Cleared first so that reconnect below can start a new attempt.
        isReconnecting = false;

        if (success) {
            LogUtils.d(LOG_TAG, "Discovering services completed");
            // Services are discovered, so polling the scale for its user slots begins.
            startRepeatedRequestsForSlots();
        } else {
            LogUtils.d(LOG_TAG, "Error with Bluetooth scanning: " + error);
            hasFoundDeviceType = false;

            // Scan failure, timeout and a null error trigger reconnect; any other error type is
            // only logged.
            if (error != null) {
                switch (error) {
                    case BLUETOOTH_SCANNING_FAILED:
                        reconnect();
                        break;
                    case REQUEST_TIME_OUT:
                        reconnect();
                        break;
                }
            } else {
                reconnect();
            }
        }
    }

    @Override
    public void onCharacteristicValueUpdated(boolean success, @NonNull BluetoothGattCharacteristic characteristic,
                                             int status) {

        // Every protocol that accepts the characteristic receives it, so one update can reach more
        // than one protocol.
        for (CSBaseProtocol protocol : protocols) {
            if (protocol.canParseCharacteristic(characteristic)) {
                if (success) {
                    protocol.parseCharacteristic(characteristic);
                } else {
                    protocol.parseFailedCharacteristic(characteristic, status);
                }
            }
        }
    }

    // CSDeviceInfoProtocolListener

    @Override
    public void onAllDeviceInfoCollected(@NonNull DeviceInfo deviceInfo) {
        // Listeners learn of the connection here, once all device info is collected, not in
        // onDeviceConnected.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (CSBluetoothConnectionListener listener : listeners) {
                    listener.onBluetoothScaleConnected();
                }
            }
        });
        DataManager.INSTANCE.setCurrentConnectedDeviceInfo(deviceInfo);
    }

    @Override
    public void onUserInfoSynced(long userId, int slot, boolean isNewUser) {
        ScaleManager.INSTANCE.addUserSlotToMap(context, userId, slot, isNewUser);
    }

    @Override
    public void onUserInfoReceived() {
        LogUtils.d(LOG_TAG, "User info succeeded");
        ScaleManager.INSTANCE.onUserInfoSetToScale();
    }

    // CSDataRecordProtocolListener

    @Override
    public void onDataRecordReceived(@NonNull DataRecord dataRecord) {

        // check if it is a first contact between current device and BT scale
        if (dataRecord.getDataType() == DataRecord.DataType.UNLOCKED_WEIGHT_DATA && !hasFoundDeviceType) {
            // Only the first unlocked weight record after a scan or reconnect passes its device
            // type to the device info protocol; the flag stops later ones.
            for (CSBaseProtocol protocol : protocols) {
                if (protocol instanceof CSDeviceInfoProtocol) {
                    hasFoundDeviceType = true;
                    ((CSDeviceInfoProtocol) protocol).setDeviceType(dataRecord.getDeviceType());
                    break;
                }
            }
        }

        // Every record is forwarded, including the one that set the device type.
        DataManager.INSTANCE.addRawBTDataRecord(dataRecord);
    }

    @Override
    public void onInvalidDeviceTypeReceived(@NonNull String deviceType) {
        LogUtils.d(LOG_TAG, "Invalid device type received: " + deviceType);
    }

    // CSBatteryLevelProtocolListener

    @Override
    public void onBatteryLevelReceived(int batteryLevel) {
        LogUtils.d(LOG_TAG, "Battery received: " + batteryLevel);
    }

    // CSHeartRateProtocolListener

    @Override
    public void onHeartRateDataReceived(int heartRate, @NonNull String bodyLocation) {
        LogUtils.d(LOG_TAG, "Heart rate data received: " + heartRate + " body location: " + bodyLocation);
    }

    /**
     * Callback for UI code: connected fires after device info is collected, and disconnected fires
     * when the link drops. Both run on the main thread.
     */
    public interface CSBluetoothConnectionListener {
        void onBluetoothScaleConnected();

        void onBluetoothScaleDisconnected();
    }
}
