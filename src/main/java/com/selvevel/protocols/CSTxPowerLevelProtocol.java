/*
 * Declares the Bluetooth Tx Power service (short id 1804) and its one Tx Power Level
 * characteristic (short id 2a07), turning each short id into a full UUID through the inherited
 * getCompleteUUID; both parse callbacks leave any read result unhandled.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import java.util.UUID;

public class CSTxPowerLevelProtocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_TX_POWER = "1804";
    private static final String CHARACTERISTIC_UUID_PREFIX_TX_POWER = "2a07";

    @NonNull
    @Override
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_TX_POWER);
    }

    @NonNull
    @Override
    public UUID[] getProtocolCharacteristicUUIDs() {
        // A new one-element array is built on each call, so callers may change it without
        // affecting later calls.
        return new UUID[]{getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_TX_POWER)};
    }

    @Override
    public void parseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void parseFailedCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int responseCode) {

    }
}
