/*
 * Reads the battery level characteristic (2a19 under service 180f) and forwards its first byte to
 * the registered listener as a percentage. Until setListener is called, values are read but not
 * reported. A null or empty value is dropped with no callback.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import java.util.UUID;

public class CSBatteryLevelProtocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_BATTERY = "180f";
    private static final String CHARACTERISTIC_UUID_PREFIX_BATTERY = "2a19";

    @Override
    @NonNull
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_BATTERY);
    }

    @Override
    @NonNull
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] {
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_BATTERY)
        };
    }

    @Override
    public void parseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {
        int batteryLevelPercentage = 0;
        if(characteristic.getValue() != null && characteristic.getValue().length > 0) {
            // Only the first byte is used. Java bytes are signed, so values 0 to 127 convert
            // unchanged.
            batteryLevelPercentage = characteristic.getValue()[0];
            if(listener != null) {
                listener.onBatteryLevelReceived(batteryLevelPercentage);
            }
        }
    }

    @Override
    public void parseFailedCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int gattStatusCode) {

    }

    private CSBatteryLevelProtocolListener listener;
    /**
     * Replaces any earlier listener, so only one is notified.
     */
    public void setListener(@NonNull CSBatteryLevelProtocolListener newListener) {
        this.listener = newListener;
    }

    public interface CSBatteryLevelProtocolListener {
        void onBatteryLevelReceived(int batteryLevelPercentage);
    }
}
