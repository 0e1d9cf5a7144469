/*
 * Declares service fff3 with characteristics fff4 and fff5 so that canParseCharacteristic can
 * claim them. Both parse callbacks leave the values unused.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import java.util.UUID;

public class CSFFF3Protocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_FFF3 = "fff3";
    private static final String CHARACTERISTIC_UUID_PREFIX_NOTIFY = "fff4";
    /**
     * Both ids use the shared base postfix. A match also requires service fff3, so the same short
     * id under another service is rejected.
     */
    private static final String CHARACTERISTIC_UUID_PREFIX_WRITE = "fff5";

    @Override
    @NonNull
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_FFF3);
    }

    @Override
    @NonNull
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] {
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_NOTIFY),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_WRITE)
        };
    }

    @Override
    public void parseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void parseFailedCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int gattStatusCode) {

    }
}
