/*
 * Combines two Heart Rate service characteristics, the measurement (2a37) and the body sensor
 * location (2a38), into one listener callback. Each read updates one cached field. Once a rate has
 * been read and a location string exists, every later read of either characteristic reports the
 * current pair again. The rate is decoded as 8 or 16 bits according to the flags byte, and the
 * location byte is mapped to a name.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;
import android.text.TextUtils;


import java.util.UUID;

public class CSHeartRateProtocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_HEART_RATE = "180d";
    private static final String CHARACTERISTIC_UUID_PREFIX_HEART_RATE_MEASUREMENT = "2a37";
    private static final String CHARACTERISTIC_UUID_PREFIX_BODY_SENSOR_LOCATION = "2a38";

    @Override
    @NonNull
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_HEART_RATE);
    }

    @Override
    @NonNull
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] {
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_HEART_RATE_MEASUREMENT),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_BODY_SENSOR_LOCATION),
        };
    }

    @Override
    public void parseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {
        if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_HEART_RATE_MEASUREMENT)) {
            heartRate = getHeartRateInBPM(characteristic);
        }
        else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_BODY_SENSOR_LOCATION)) {
            bodySensorLocation = getBodySensorLocation(characteristic);
        }

        // Both caches must be filled first. Example: reading the location first stores "Chest" but
        // reports nothing; the next measurement then reports the rate together with "Chest".
        if((heartRate >= 0) && (!TextUtils.isEmpty(bodySensorLocation))) {
            if (listener != null) {
                listener.onHeartRateDataReceived(heartRate, bodySensorLocation);
            }
        }
    }

    @Override
    public void parseFailedCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int gattStatusCode) {

    }


    /**
     * -1 means no measurement has been read yet; any parsed value is 0 or more.
     */
    private int heartRate = -1;
    private String bodySensorLocation;

    private CSHeartRateProtocolListener listener;
    public void setListener(@NonNull CSHeartRateProtocolListener newListener) {
        this.listener = newListener;
    }

    private int getHeartRateInBPM(@NonNull BluetoothGattCharacteristic characteristic) {
        int heartRateValue = 0;
        // Needs the flags byte plus at least one rate byte; shorter values give 0.
        if(characteristic.getValue() != null && characteristic.getValue().length > 1) {
            // A value without a rate gives 0, which still passes the >= 0 check. The first byte
            // holds the flags: bit 0 set means the rate after it is 16-bit, little-endian.
            int format = (characteristic.getValue()[0] & 0x01) != 0
                    ? BluetoothGattCharacteristic.FORMAT_UINT16 : BluetoothGattCharacteristic.FORMAT_UINT8;
            // Reads from offset 1, right after the flags byte. getIntValue returns null when the
            // value is too short for the chosen format, and that becomes 0 below. Example: bytes
            // 01 48 00 set flag bit 0, so 16-bit little-endian 0x0048 gives 72 bpm.
            Integer rate = characteristic.getIntValue(format, 1);
            heartRateValue = rate != null ? rate : 0;
        }

        return heartRateValue;
    }

    private String getBodySensorLocation(@NonNull BluetoothGattCharacteristic characteristic) {
        // Returned for a null or empty value. This string is non-empty, so it still lets the pair
        // be reported.
        String bodySensorLocationString = "N/A";
        if(characteristic.getValue() != null && characteristic.getValue().length > 0) {
            // Compared as a signed byte, so raw values above 127 are negative and land in
            // "Undefined" along with 7 to 127.
            switch (characteristic.getValue()[0]) {
                case 1:
                    bodySensorLocationString = "Chest";
                    break;
                case 2:
                    bodySensorLocationString = "Wrist";
                    break;
                case 3:
                    bodySensorLocationString = "Finger";
                    break;
                case 4:
                    bodySensorLocationString = "Hand";
                    break;
                case 5:
                    bodySensorLocationString = "Ear Lobe";
                    break;
                case 6:
                    bodySensorLocationString = "Foot";
                    break;
                case 0:
                    bodySensorLocationString = "Other";
                    break;
                default:
                    bodySensorLocationString = "Undefined";
                    break;
            }
        }

        return bodySensorLocationString;
    }

    public interface CSHeartRateProtocolListener {
        void onHeartRateDataReceived(int heartRateBPM, @NonNull String bodySensorLocation);
    }
}
