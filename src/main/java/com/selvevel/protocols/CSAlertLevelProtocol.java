/*
 * Declares one GATT service (1802) holding one characteristic (2a06) for the base class's
 * matching. The parse callbacks leave matched values unused, so this class only decides which
 * characteristics it claims.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import java.util.UUID;

public class CSAlertLevelProtocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_ALERT = "1802";
    /**
     * Expanded by getCompleteUUID like the service id, so it matches only under service 1802.
     */
    private static final String CHARACTERISTIC_UUID_PREFIX_ALERT = "2a06";

    @Override
    @NonNull
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_ALERT);
    }

    @Override
    @NonNull
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] {
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_ALERT)
        };
    }

    @Override
    public void parseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void parseFailedCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int gattStatusCode) {

    }

}
