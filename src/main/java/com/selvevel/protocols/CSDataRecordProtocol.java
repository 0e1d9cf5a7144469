package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.BytesUtils;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.UnitsUtils;

import java.util.Date;
import java.util.UUID;

/**
 * Decodes 20-byte frames from the fff1 characteristic into DataRecord and user-slot callbacks.
 */
public class CSDataRecordProtocol extends CSBaseProtocol {

    private static final String LOG_TAG = "CSDataRecordProtocol";

    public static final String SERVICE_UUID_PREFIX_DATA_RECORD = "fff0";
    public static final String CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_READ = "fff1";
    public static final String CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_WRITE = "fff2";

    private static final String DATA_RECORD_HEADER_BYTES = "ca";
    /**
     * This is a count of hex characters, so it means 20 received bytes. Frames of any other length
     * are dropped without logging.
     */
    private static final int DATA_LENGTH = 40;


    @Override
    @NonNull
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_DATA_RECORD);
    }

    @Override
    @NonNull
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] {
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_READ),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_WRITE)
        };
    }

    @Override
    public void parseCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {
        // Only the characteristic UUID is compared here. The service is not checked.
        if(isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_READ)) {
            decodeCharacteristic(characteristic);
        }
        else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_WRITE)) {
            // TODO: Check write characteristic changes
        }
    }

    @Override
    public void parseFailedCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int gattStatusCode) {

    }

    /**
     * Data record characteristic data listener
     */
    private CSDataRecordProtocolListener listener;
    public void setListener(@NonNull CSDataRecordProtocolListener newListener) {
        this.listener = newListener;
    }

    public interface CSDataRecordProtocolListener {
        void onDataRecordReceived(@NonNull DataRecord dataRecord);
        void onInvalidDeviceTypeReceived(@NonNull String invalidDeviceType);
        void onUserInfoReceived();
        void onUserInfoSynced(long userId, int scaleSlot, boolean isNewUser);
    }

    /**
     * Decode bluetooth characteristic received
     */
    private void decodeCharacteristic(@NonNull BluetoothGattCharacteristic characteristic){
        if(characteristic.getValue() != null){
            // Convert received bytes into hexadecimal string
            String receivedHex = BytesUtils.bytesToHexString(characteristic.getValue());

            if(receivedHex.length() == DATA_LENGTH) {
                LogUtils.d(LOG_TAG, receivedHex);

                // Check cmd from index 4 to index 6
                String mainCmd = receivedHex.substring(4, 6);
                // Layout: header in chars 0-2, version in 2-4, command in 4-6. Unknown commands
                // are ignored. f1 and f2 frames are never checked against the ca header.
                switch (mainCmd) {
                    case "f4":
                        parseFullData(receivedHex);
                        break;
                    case "f3":
                        parseWeightData(receivedHex);
                        break;
                    case "f2":
                        parseUserInfoReceived(receivedHex);
                        break;
                    case "f1":
                        parseSavedUserOnScale(receivedHex);
                        break;
                }
            }
        }
    }

    /**
     * One f1 frame covers three consecutive scale slots of 5 bytes each. Each slot holds 9 hex
     * chars of user id and 1 hex char of user code. For example, "0000003e81" gives id 0x3e8 =
     * 1000 and code 1.
     */
    private void parseSavedUserOnScale(String receivedHex) {
        // Get slot from index 6 to 8
        String scaleUserSlot = receivedHex.substring(6, 8);
        // Selector 01 starts at slot 1, 02 at slot 4, and any other value at slot 7.
        int actualUserSlot = scaleUserSlot.equals("01") ? 1 : (scaleUserSlot.equals("02") ? 4 : 7);
        // True when the code nibble is 0. In that case the id sent is 0, and this value is passed
        // as the isNewUser argument.
        boolean isEmpty = false;
        String userSlot = receivedHex.substring(8, 18);
        String userId = userSlot.substring(0, 9);
        String userCode = userSlot.substring(9, 10);
        // Callbacks fire once per slot, in slot order. Nothing is sent without a listener.
        if(listener != null){
            int userCodeDec = BytesUtils.hexStringToDecimal(userCode);
            long userIdLong = 0;
            if(userCodeDec > 0) {
                userIdLong = getUserIdForSlot(userId);
                isEmpty = false;
            } else {
                isEmpty = true;
            }
            listener.onUserInfoSynced(userIdLong, actualUserSlot, isEmpty);
        }

        userSlot = receivedHex.substring(18, 28);
        userId = userSlot.substring(0, 9);
        userCode = userSlot.substring(9, 10);
        if(listener != null) {
            int userCodeDec = BytesUtils.hexStringToDecimal(userCode);
            long userIdLong = 0;
            if (userCodeDec > 0) {
                userIdLong = getUserIdForSlot(userId);
                isEmpty = false;
            } else {
                isEmpty = true;
            }
            listener.onUserInfoSynced(userIdLong, actualUserSlot + 1, isEmpty);
        }

        userSlot = receivedHex.substring(28, 38);
        userId = userSlot.substring(0, 9);
        userCode = userSlot.substring(9,10);
        if(listener != null) {
            int userCodeDec = BytesUtils.hexStringToDecimal(userCode);
            long userIdLong = 0;
            if (userCodeDec > 0) {
                userIdLong = getUserIdForSlot(userId);
                isEmpty = false;
            } else {
                isEmpty = true;
            }
            listener.onUserInfoSynced(userIdLong, actualUserSlot + 2, isEmpty);
        }
    }

    /**
     * Ids of 0 or above 8,000,000,000 are reported as 0. Nine hex digits can reach 68,719,476,735,
     * so the upper bound can be hit.
     */
    private long getUserIdForSlot(String slotUser) {
        long userId = BytesUtils.hexStringToLong(slotUser);
        return userId == 0 || userId > 8000000000L ? 0 : userId;
    }

    /**
     * The rest of the f2 frame is not read.
     */
    private void parseUserInfoReceived(String receivedHex) {
        if(listener != null) {
            listener.onUserInfoReceived();
        }
    }

    /**
     * Extract bluetooth characteristic received with ca f3 command
     * This command lock is specifically used for weight data and there is no body fat and body water data
     */
    private void parseWeightData(String receivedHex){
        //Fill rest with zero
        if(receivedHex.length() < DATA_LENGTH){
            for(int i=0; receivedHex.length()<DATA_LENGTH; i++){
                receivedHex = receivedHex + "0";
            }
        }

        if(!receivedHex.substring(0, 2).equals(DATA_RECORD_HEADER_BYTES)) {
            // We received invalid bytes
            LogUtils.d(LOG_TAG, "Invalid bytes received: " + receivedHex);
            return;
        }
        // The version byte is in tenths: 0x0b = 11 gives 1.1.
        float protocolVersionNumber = BytesUtils.hexStringToDecimal(receivedHex.substring(2, 4))/10.f;

        // A scale type other than 01 is reported, but the record is still built and sent.
        String scaleType = receivedHex.substring(6, 8);
        if(!scaleType.equals("01")) {
            if(listener != null) {
                listener.onInvalidDeviceTypeReceived(scaleType);
            }
        }

        // Check weight locked or not
        String statusCtrl = receivedHex.substring(8, 10);
        // Get binary of ctrl cmd
        String binary = BytesUtils.hexStringToBinary(statusCtrl);
        // Check the length of binary, change it to 8 bits if it is not long enough
        if(binary.length()<8){
            // Index 0 is the most significant bit. The indices used below (3-4 unit, 5-6 decimal
            // point, 7 lock) only hold once the string has 8 characters.
            for(int i=0; binary.length()<8; i++){
                binary = "0" + binary;
            }
        }

        String weightBits = receivedHex.substring(10, 14);
        // Example: 0x04d2 = 1234 with decimal bits 00 gives 123.4.
        float weight = getDecimalNumberFromHex(weightBits, getDecimalPointFromBits(binary));

        // Any unit pattern other than 10 or 11 is kept as kilograms.
        if(isImperial(binary)) {
            weight = UnitsUtils.lbsToKg(weight);
        }
        else if (isStone(binary)) {
            // First byte holds the stones, second byte the remaining pounds
            float stones = getDecimalNumberFromHex(weightBits.substring(0, 2), 0);
            float partialPounds = getDecimalNumberFromHex(weightBits.substring(2, 4), getDecimalPointFromBits(binary));
            // Example: 0x0b05 with decimal bits 01 gives 11 st * 14 + 5 = 159 lb before
            // conversion.
            weight = UnitsUtils.lbsToKg((stones * UnitsUtils.STONE_WEIGHT_CONVERSION) + partialPounds);
        }

        DataRecord dataRecord = new DataRecord();
        dataRecord.setProtocolVersionNumber(protocolVersionNumber);
        dataRecord.setDeviceType(scaleType);
        dataRecord.setBodyWeight(weight);
        dataRecord.setSource("SCALE");
        dataRecord.setScaleId(ScaleManager.INSTANCE.getScaleId());
        // f3 records carry no timestamp and no body composition.
        dataRecord.setDataType(isLocked(binary));

        if(listener != null){
            listener.onDataRecordReceived(dataRecord);
        }
    }

    /**
     * Extract bluetooth characteristic received with ca f4 command
     * This command unlock is used for lock weight and lock impedance
     */
    private void parseFullData(String receivedHex){
        //Fill rest with zero
        if(receivedHex.length() < DATA_LENGTH){
            for(int i=0; receivedHex.length()<DATA_LENGTH; i++){
                receivedHex = receivedHex + "0";
            }
        }

        if(!receivedHex.substring(0, 2).equals(DATA_RECORD_HEADER_BYTES)) {
            // We received invalid bytes
            LogUtils.d(LOG_TAG, "Invalid bytes received: " + receivedHex);
            return;
        }
        float protocolVersionNumber = BytesUtils.hexStringToDecimal(receivedHex.substring(2, 4))/10.f;

        // Check weight locked or not
        String statusCtrl = receivedHex.substring(8, 10);
        // Get binary of ctrl cmd
        String binary = BytesUtils.hexStringToBinary(statusCtrl);
        // Check the length of binary, change it to 8 bits if it is not long enough
        if(binary.length()<8){
            for(int i=0; binary.length()<8; i++){
                binary = "0" + binary;
            }
        }

        String weightBits = receivedHex.substring(10, 14);
        float weight = getDecimalNumberFromHex(weightBits, getDecimalPointFromBits(binary));

        if(isImperial(binary)) {
            weight = UnitsUtils.lbsToKg(weight);
        }
        else if (isStone(binary)) {
            // The first byte holds stones, as in parseWeightData.
            float stones = getDecimalNumberFromHex(weightBits.substring(0, 2), 0);
            float partialPounds = getDecimalNumberFromHex(weightBits.substring(2, 4), getDecimalPointFromBits(binary));
            weight = UnitsUtils.lbsToKg((stones * UnitsUtils.STONE_WEIGHT_CONVERSION) + partialPounds);
        }

        // These fields use fixed precision whatever the status bits say: one decimal place, except
        // BMR with none. For example, 0x00c8 = 200 gives 20.0.
        float fatPercentage = getDecimalNumberFromHex(receivedHex.substring(14, 18), 1);
        float waterPercentage = getDecimalNumberFromHex(receivedHex.substring(18, 22), 1);
        float ffmPercentage = getDecimalNumberFromHex(receivedHex.substring(22, 26), 1);
        float bmr = getDecimalNumberFromHex(receivedHex.substring(26, 30), 0);
        float visFat = getDecimalNumberFromHex(receivedHex.substring(30, 34), 1);
        float boneWeight = getDecimalNumberFromHex(receivedHex.substring(34, 38), 1);
        // Height is divided by 100 to get metres, and the weight used is already in kg. For
        // example, 70 kg at 175 cm gives 70 / 1.75² ≈ 22.9. A height of 0 gives Infinity, or NaN
        // when weight is 0.
        float userHeight = UserManager.INSTANCE.getCurrentUser().getHeight() / 100.f;
        float bmi = weight / (userHeight * userHeight);


        DataRecord dataRecord = new DataRecord();
        dataRecord.setProtocolVersionNumber(protocolVersionNumber);
        // Only f4 records get a timestamp, and it is the time of receipt.
        dataRecord.setTimestamp(new Date());
        dataRecord.setBodyWeight(weight);
        dataRecord.setFatPercentage(fatPercentage);
        dataRecord.setWaterPercentage(waterPercentage);
        dataRecord.setMuscleWeight(ffmPercentage);
        dataRecord.setBMR(bmr);
        dataRecord.setVisceralFatPercentage(visFat);
        dataRecord.setBoneWeight(boneWeight);
        dataRecord.setBMI(bmi);
        dataRecord.setSource("SCALE");
        dataRecord.setScaleId(ScaleManager.INSTANCE.getScaleId());
        if(fatPercentage > 0) {
            LogUtils.i(LOG_TAG, "Received fat. IsLocked is " + isLocked(binary));
        }
        dataRecord.setDataType(isLocked(binary));

        if(listener != null){
            listener.onDataRecordReceived(dataRecord);
        }
    }

    /**
     * Get the weight precision based on the decimal point bits
     * 00 means yyy.y
     * 01 means yyyy
     * 10 means yy.yy
     */
    private int getDecimalPointFromBits(@NonNull String binary) {
        // Example: status 0x04 is 00000100, so bits 5-6 are "10", giving two decimals. The pattern
        // "11" also falls to one decimal.
        String decPointBits = binary.substring(5, 7);

        int decimalPoint;
        switch (decPointBits) {
            case "01":
                decimalPoint = 0;
                break;
            case "10":
                decimalPoint = 2;
                break;
            default:
                // Covers case "00"
                decimalPoint = 1;
                break;
        }

        return decimalPoint;
    }

    /**
     * Check the unit for the measurements
     * Can be determined directly without calculating the sign bits
     * 00 is kg
     */
    private boolean isKilograms(@NonNull String binary) {
        String unit = binary.substring(3, 5);
        return unit.equals("00");
    }

    /**
     * Check the unit for the measurements
     * Can be determined directly without calculating the sign bits
     * 10 is lbs
     */
    private boolean isImperial(@NonNull String binary) {
        String unit = binary.substring(3, 5);
        LogUtils.w("IMPERIAL", unit);
        return unit.equals("10");
    }

    /**
     * Check the unit for the measurements
     * Can be determined directly without calculating the sign bits
     * 11 is stone
     */
    private boolean isStone(@NonNull String binary) {
        String unit = binary.substring(3, 5);
        LogUtils.w("STONE", unit);
        return unit.equals("11");
    }

    /**
     * Check to know if the measurements are locked or not
     * 0 is unlocked
     * 1 is locked
     */
    private DataRecord.DataType isLocked(@NonNull String binary) {
        // Get lock cmd from index 7 to 8
        String lockCmd = binary.substring(7, 8);
        // Bit 7 is the least significant bit, so an odd status byte means locked.
        if(lockCmd.equals("1"))
            return DataRecord.DataType.LOCKED_WEIGHT_DATA;
        else
            return DataRecord.DataType.UNLOCKED_WEIGHT_DATA;
    }

    /**
     * Convert shorts hex to decimal number
     * @param hexNumber - hex string
     * @param numOfDecPoint - number of decimal point for this value
     */
    private float getDecimalNumberFromHex(String hexNumber, int numOfDecPoint){
        float number = BytesUtils.hexStringToDecimal(hexNumber);
        // Divide the value when there is decimal points involved
        if(numOfDecPoint>0) number = number/(float)Math.pow(10, numOfDecPoint);
        return number;
    }

}
