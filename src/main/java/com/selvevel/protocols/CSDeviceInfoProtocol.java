/*
 * Collects the Device Information strings (model, serial, firmware, hardware, software,
 * manufacturer), plus a device type set by the caller, into one DeviceInfo and reports it once.
 * Each read is decoded as UTF-8 and stored in the matching field. After every read and every
 * setDeviceType call, checkAndNotifyDeviceInfoFound asks the DeviceInfo whether all info is
 * collected. When it is, the listener receives the object and the field is cleared, so later reads
 * and setDeviceType calls are ignored for the rest of this instance's life.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selvevel.models.DeviceInfo;
import com.selvevel.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.UUID;

public class CSDeviceInfoProtocol extends CSBaseProtocol {

    private static final String LOG_TAG = "CSDeviceInfoProtocol";

    private static final String SERVICE_UUID_PREFIX_DEVICE_INFO = "180a";
    private static final String CHARACTERISTIC_UUID_PREFIX_MODEL_NUMBER = "2a24";
    private static final String CHARACTERISTIC_UUID_PREFIX_SERIAL_NUMBER = "2a25";
    private static final String CHARACTERISTIC_UUID_PREFIX_FIRMWARE_REVISION = "2a26";
    private static final String CHARACTERISTIC_UUID_PREFIX_HARDWARE_REVISION = "2a27";
    private static final String CHARACTERISTIC_UUID_PREFIX_SOFTWARE_REVISION = "2a28";
    private static final String CHARACTERISTIC_UUID_PREFIX_MANUFACTURER_NAME = "2a29";

    /**
     * Accumulator shared by parseCharacteristic and setDeviceType; it becomes null once delivered.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();

    @Override
    @NonNull
    public UUID getProtocolServiceUUID() {
        return  getCompleteUUID(SERVICE_UUID_PREFIX_DEVICE_INFO);
    }

    @Override
    @NonNull
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] {
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_MODEL_NUMBER),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_SERIAL_NUMBER),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_FIRMWARE_REVISION),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_HARDWARE_REVISION),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_SOFTWARE_REVISION),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_MANUFACTURER_NAME)
        };
    }

    @Override
    public void parseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {
        // Already delivered, so further reads do not start a new record.
        if (deviceInfo == null) {
            return;
        }

        String outputString = null;
        try {
            // A null value makes the String constructor throw. The catch logs this and leaves
            // outputString null, so nothing is stored.
            outputString = new String(characteristic.getValue(), Charset.forName("UTF-8"));
        } catch (Exception e) {
            LogUtils.d(LOG_TAG, "Error retrieving device info: " + e.getMessage());
        }

        // Empty strings are skipped, so a blank read cannot fill a field. A UUID outside the six
        // listed ids is decoded but stored nowhere.
        if (!TextUtils.isEmpty(outputString)) {
            if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_MODEL_NUMBER)) {
                deviceInfo.setModelNumber(outputString);
            }
            else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_SERIAL_NUMBER)) {
                deviceInfo.setSerialNumber(outputString);
            }
            else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_FIRMWARE_REVISION)) {
                deviceInfo.setFirmwareRevision(outputString);
            }
            else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_HARDWARE_REVISION)) {
                deviceInfo.setHardwareRevision(outputString);
            }
            else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_SOFTWARE_REVISION)) {
                deviceInfo.setSoftwareRevision(outputString);
            }
            else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_MANUFACTURER_NAME)) {
                deviceInfo.setManufacturerName(outputString);
            }
        }

        // Checked after each read, so whichever field arrives last triggers delivery regardless of
        // arrival order.
        checkAndNotifyDeviceInfoFound();
    }

    @Override
    public void parseFailedCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int gattStatusCode) {

    }

    /**
     * The device type can complete the record too, so it also runs the completion check. After
     * delivery it has no effect.
     */
    public void setDeviceType(String deviceType) {
        if (deviceInfo != null) {
            deviceInfo.setDeviceType(deviceType);
        }

        checkAndNotifyDeviceInfoFound();
    }

    private CSDeviceInfoProtocolListener listener;
    public void setListener(@Nullable CSDeviceInfoProtocolListener listener) {
        this.listener = listener;
    }

    private void checkAndNotifyDeviceInfoFound() {
        if(deviceInfo != null && deviceInfo.allInfoCollected()) {
            if (listener != null) {
                listener.onAllDeviceInfoCollected(deviceInfo);
            }

            // Clearing here makes delivery one-shot. If no listener is set at this moment, the
            // record is still discarded and cannot be reported later.
            deviceInfo = null;
        }
    }

    public interface CSDeviceInfoProtocolListener {
        void onAllDeviceInfoCollected(@NonNull DeviceInfo newDeviceInfo);
    }

}
