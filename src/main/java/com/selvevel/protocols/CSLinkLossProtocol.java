/*
 * Declares the link loss service (1803) with a single characteristic for canParseCharacteristic to
 * match. The parse callbacks leave matched values unused.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import java.util.UUID;

public class CSLinkLossProtocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_LINK_LOSS = "1803";
    /**
     * Same short id as the alert characteristic. canParseCharacteristic tells the two apart only
     * by service UUID, which is 1803 here.
     */
    private static final String CHARACTERISTIC_UUID_PREFIX_LINK_LOSS = "2a06";

    @Override
    @NonNull
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_LINK_LOSS);
    }

    @Override
    @NonNull
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] {
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_LINK_LOSS)
        };
    }

    @Override
    public void parseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void parseFailedCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int gattStatusCode) {

    }
}
