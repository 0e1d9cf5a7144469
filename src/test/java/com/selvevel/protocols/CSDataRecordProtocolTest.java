/*
 * Checks how raw Bluetooth frames become readings. Hex frames are wrapped in GATT characteristics
 * and pushed through BluetoothManager.onCharacteristicValueUpdated, and the results are collected
 * from DataManager's raw-data listener, which this test class itself implements. setUp installs a
 * metric user 175 cm tall as the current user, because the decoded record's BMI depends on that
 * height. The heart-rate and user-slot tests skip BluetoothManager and call the protocol classes'
 * parseCharacteristic directly with their own listeners. Body-composition frames here are 20
 * bytes: a four-byte header, a unit/lock byte, then fields of two bytes each.
 */
package com.selvevel.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selvevel.managers.BluetoothManager;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.DeviceInfo;
import com.selvevel.models.User;
import com.selvevel.utils.BytesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The decoding every reading rests on: the scale's 20-byte frames as BluetoothManager hands them
 * to CSDataRecordProtocol.
 */
@RunWith(RobolectricTestRunner.class)
public class CSDataRecordProtocolTest implements DataManager.RawBTDataListener {

    /**
     * JUnit makes a new test instance per test method, so this list starts empty in each test and
     * collects only that test's records.
     */
    private final List<DataRecord> received = new ArrayList<>();

    @Before
    public void setUp() {
        // Height 175 with User.METRIC is what the BMI assertion relies on: 70 kg / (1.75 m × 1.75
        // m) ≈ 22.86.
        User user = new User();
        user.setUserId(42);
        user.setHeight(175);
        user.setUnit(User.METRIC);
        UserManager.INSTANCE.setCurrentUser(user, false);
        // The listener is registered on the DataManager singleton, so it must be removed in
        // tearDown or records from later tests would still reach this instance's list.
        DataManager.INSTANCE.subscribesRawBTDataListener(this);
    }

    @After
    public void tearDown() {
        DataManager.INSTANCE.unSubscribesRawBTDataListener(this);
    }

    @Override
    public void onRawBTDataRecordReceived(@NonNull DataRecord rawBTData) {
        received.add(rawBTData);
    }

    @Override
    public void onDeviceInfoUpdated(@Nullable DeviceInfo deviceInfo) {
    }

    /** A frame as the scale sends it on its fff1 characteristic. */
    public static BluetoothGattCharacteristic frame(String hex) {
        // The characteristic is added to a service so it has a parent service, as a real scale
        // characteristic would, and both use the fff0/fff1 ids on the Bluetooth base UUID.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(characteristic);
        characteristic.setValue(BytesUtils.hexStringToByteArray(hex));
        return characteristic;
    }

    private void send(String hex) {
        // The frame goes through BluetoothManager's notification entry point rather than the
        // protocol directly, so routing by characteristic id is tested too.
        BluetoothManager.INSTANCE.onCharacteristicValueUpdated(true, frame(hex), 0);
    }

    @Test
    public void lockedFullDataFrameGivesTheBodyComposition() {
        // kg with one decimal, locked: 70.0 kg, fat 20.0, water 55.5, muscle 30.0, BMR 1600,
        // visceral fat 8.0, bone 3.1
        send("ca0bf401" + "01" + "02bc" + "00c8" + "022b" + "012c" + "0640" + "0050" + "001f" + "00");

        assertEquals(1, received.size());
        DataRecord record = received.get(0);
        assertEquals(DataRecord.DataType.LOCKED_WEIGHT_DATA, record.getDataType());
        assertEquals(70.0f, record.getBodyWeight(), 0.001f);
        assertEquals(20.0f, record.getFatPercentage(), 0.001f);
        assertEquals(55.5f, record.getWaterPercentage(), 0.001f);
        assertEquals(30.0f, record.getMuscleWeight(), 0.001f);
        assertEquals(1600f, record.getBMR(), 0.001f);
        assertEquals(8.0f, record.getVisceralFatPercentage(), 0.001f);
        assertEquals(3.1f, record.getBoneWeight(), 0.001f);
        assertEquals(70f / (1.75f * 1.75f), record.getBMI(), 0.001f);
        assertEquals(1.1f, record.getProtocolVersionNumber(), 0.001f);
        assertNotNull(record.getTimestamp());
    }

    @Test
    public void stoneWeightFrameIsKeptInKilograms() {
        // stone unit, one decimal, locked: 11 st 7.0 lb = 161 lb
        send("ca0bf301" + "19" + "0b46" + "00000000000000000000000000");

        assertEquals(1, received.size());
        DataRecord record = received.get(0);
        assertEquals(161f / 2.2f, record.getBodyWeight(), 0.001f);
        assertEquals("01", record.getDeviceType());
        // The test expects no timestamp on this frame, unlike the full body-composition frame.
        assertNull(record.getTimestamp());
    }

    @Test
    public void unlockedPoundsFrameIsConverted() {
        // lbs unit, one decimal, not locked: 154.0 lb
        send("ca0bf301" + "10" + "0604" + "00000000000000000000000000");

        assertEquals(DataRecord.DataType.UNLOCKED_WEIGHT_DATA, received.get(0).getDataType());
        assertEquals(70f, received.get(0).getBodyWeight(), 0.001f);
    }

    @Test
    public void frameOfAnotherLengthIsDropped() {
        // The same frame as the full-data test with its final byte removed, so 19 bytes; it must
        // produce no record at all.
        send("ca0bf401" + "01" + "02bc" + "00c8" + "022b" + "012c" + "0640" + "0050" + "001f");

        assertTrue(received.isEmpty());
    }

    /** A value on a characteristic of a standard service, by their short ids. */
    private static BluetoothGattCharacteristic standard(String service, String characteristic, String hex) {
        // Expands 16-bit assigned numbers into full UUIDs on the Bluetooth base UUID, so standard
        // GATT services can be simulated with short ids such as 180d.
        BluetoothGattService gattService = new BluetoothGattService(
                UUID.fromString("0000" + service + "-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic gattCharacteristic = new BluetoothGattCharacteristic(
                UUID.fromString("0000" + characteristic + "-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        gattService.addCharacteristic(gattCharacteristic);
        gattCharacteristic.setValue(BytesUtils.hexStringToByteArray(hex));
        return gattCharacteristic;
    }

    @Test
    public void heartRateIsReadAfterItsFlagsByte() {
        // A one-element array lets the anonymous listener write a value the test can read
        // afterwards; -1 marks that no callback has fired yet.
        final int[] bpm = {-1};
        CSHeartRateProtocol protocol = new CSHeartRateProtocol();
        protocol.setListener(new CSHeartRateProtocol.CSHeartRateProtocolListener() {
            @Override
            public void onHeartRateDataReceived(int heartRateBPM, @NonNull String bodySensorLocation) {
                bpm[0] = heartRateBPM;
            }
        });
        // The body sensor location characteristic (2a38) is fed first, before any measurement.
        protocol.parseCharacteristic(standard("180d", "2a38", "01"));

        // sensor contact bits set, 8-bit rate 72, then an RR interval
        protocol.parseCharacteristic(standard("180d", "2a37", "16" + "48" + "0004"));
        assertEquals(72, bpm[0]);
        // 16-bit rate 300
        protocol.parseCharacteristic(standard("180d", "2a37", "01" + "2c01"));
        assertEquals(300, bpm[0]);
    }

    @Test
    public void userSlotsFrameReportsThreeSlotsWithTheEmptyOne() {
        final List<String> slots = new ArrayList<>();
        CSDataRecordProtocol protocol = new CSDataRecordProtocol();
        protocol.setListener(new CSDataRecordProtocol.CSDataRecordProtocolListener() {
            @Override
            public void onDataRecordReceived(@NonNull DataRecord dataRecord) {
            }

            @Override
            public void onInvalidDeviceTypeReceived(@NonNull String invalidDeviceType) {
            }

            @Override
            public void onUserInfoReceived() {
            }

            @Override
            public void onUserInfoSynced(long userId, int scaleSlot, boolean isNewUser) {
                // Each synced slot is recorded as "slot:userId:isNewUser" so order and contents
                // can be compared as strings.
                slots.add(scaleSlot + ":" + userId + ":" + isNewUser);
            }
        });

        // selector 02: slots 4 to 6; user 1000, empty, user 2000
        protocol.parseCharacteristic(frame("ca0bf102" + "0000003e81" + "0000000000" + "0000007d01" + "00"));

        assertEquals(3, slots.size());
        assertEquals("4:1000:false", slots.get(0));
        assertEquals("5:0:true", slots.get(1));
        assertEquals("6:2000:false", slots.get(2));
    }
}
