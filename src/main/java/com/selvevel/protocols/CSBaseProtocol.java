/*
 * Common base for per-service GATT parsers. Each subclass supplies a service UUID and the
 * characteristic UUIDs it owns, and canParseCharacteristic uses them to decide whether a
 * characteristic should go to that subclass's parseCharacteristic. getCompleteUUID widens short
 * ids to full 128-bit UUIDs. isSameUUID compares a received UUID against either a short or a full
 * string.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import java.util.UUID;

public abstract class CSBaseProtocol {

    private static final String SELVEVEL_SCALE_UUID_POSTFIX = "-0000-1000-8000-00805f9b34fb";

    public abstract void parseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic);

    public abstract void parseFailedCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int gattStatusCode);

    @NonNull
    public abstract UUID getProtocolServiceUUID();

    @NonNull
    public abstract UUID[] getProtocolCharacteristicUUIDs();

    public boolean canParseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {
        if(characteristic.getService() != null) {
            String serviceUuidString = characteristic.getService().getUuid().toString();
            if(getProtocolServiceUUID().toString().equals(serviceUuidString)) {
                for(UUID uuid : getProtocolCharacteristicUUIDs()) {
                    String characteristicString = characteristic.getUuid().toString();
                    String assignedStringId = uuid.toString();

                    if (characteristicString.equals(assignedStringId)) {
                        return true;
                    }

                }
            }
        }

        return false;
    }

    @NonNull
    protected UUID getCompleteUUID(@NonNull String shortUuid) {
        String targetUuid = shortUuid + CSBaseProtocol.SELVEVEL_SCALE_UUID_POSTFIX;
        // Left-pads with zeros to the 36-character UUID form. For example, "180f" plus the
        // 28-character postfix is 32 characters, so four zeros are added, giving
        // 0000180f-0000-1000-8000-00805f9b34fb.
        while (targetUuid.length() < 36) {
            targetUuid = "0" + targetUuid;
        }

        return UUID.fromString(targetUuid);
    }

    protected boolean isSameUUID(@NonNull UUID uuid, @NonNull String shortUuidString) {
        if(shortUuidString.length() < 36) {
            return uuid.toString().equals(getCompleteUUID(shortUuidString).toString());
        }
        else if(shortUuidString.length() == 36) {
            return uuid.toString().equals(shortUuidString);
        }

        // Strings longer than 36 characters never match.
        return false;
    }
}
