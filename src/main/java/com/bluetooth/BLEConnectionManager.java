package com.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLEConnectionManager will manage the scanning/connection of an physical device for BLE connection, facilitate read/write operations.
 * 
 */
public class BLEConnectionManager implements BLEDeviceHandler.BLEDeviceHandlerListener {

    public static enum BLEConnectionErrorType {
        /**
         * The physical Bluetooth is not available, suggest user to enable.
         */
        BLUETOOTH_DISABLED,
        /**
         * This enum will serve normal Bluetooth scanning error, there is nothing much user can do other than retry.
         */
        BLUETOOTH_SCANNING_FAILED,
        /**
         * 1. The same process is not allowed to be tried again unless the pending operation is completed or stopped.<br/>
         * 2. It could also indicate a dangling operation that has not set to stop, e.g. BluetoothAdapter.stopScan().
         */
        PREVIOUS_OPERATION_IS_PENDING,
        /**
         * The Bluetooth scanning/connection has reached the time-out period, suggest user to retry.
         */
        REQUEST_TIME_OUT,
    }

    public interface BLEConnectionListener {
        /**
         * Called every time when Bluetooth scanning is completed, <i>success</i> indicates the whether the Bluetooth connection and service/characteristic discovery is complete.
         * @param success <i>true</i> if Bluetooth connection is set and characteristics discovery is completed else <i>false</i>.
         * @param result The <b>BluetoothDevice</b> that has been successfully connected to.
         * @param characteristics The <b>ArrayList</b> of <b>BluetoothGattCharacteristic</b> from discovery.
         * @param connectionErrorType The <b>BLEConnectionErrorType</b> which provides specific error information of the failed scanning if any otherwise <i>null</i>.
         */
        void onBluetoothScanningCompleted(boolean success, BluetoothDevice result, ArrayList<BluetoothGattCharacteristic> characteristics, BLEConnectionErrorType connectionErrorType);

        /**
         * Called every time when BLE characteristic value updated/be read.
         * @param success <i>true</i> if the status is <i>GATT_SUCCESS</i> otherwise <i>false</i>.
         * @param characteristic The <b>BluetoothGattCharacteristic</b> that read/write operation is performed.
         * @param status the GATT status code, <i>GATT_SUCCESS</i> = 0.
         */
        void onCharacteristicValueUpdated(boolean success, BluetoothGattCharacteristic characteristic, int status);

        /**
         * Call every time when BLE device is connected to the mobile phone.
         */
        void onDeviceConnected();

        /**
         * Call every time when BLE device, pre-paired or non-paired previously, is disconnected.
         */
        void onDeviceDisconnected();

        /**
         * Called when a matching device is found in the scanning results.
         * <i>String</i> exposes the return from BluetoothDevice#toString.
         */
        void onManufacturerDataReceived(String bleScanResult);
    }

    private static final String LOG_TAG = "BLEConnectionManager";

    /**
     * Lazily created in getInstance. Every caller shares one listener, one device handler and one
     * scan state.
     */
    private static BLEConnectionManager instance;

    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BLEConnectionListener listener;
    private String pendingBTScanningDeviceNameOrUUID; // in case the BluetoothAdapter wants to start scanning
    private HashMap<UUID, UUID[]> pendingServiceCharacteristicMap;
    private List<BluetoothGattCharacteristic> characteristics;

    private Context context;

    // scan time-out settings
    private long timeoutPeriod = -1;
    /**
     * A Handler made this way binds to the Looper of the thread that runs the constructor, so the
     * first getInstance call must happen on a thread with a Looper, and the timeout runs on that
     * thread.
     */
    private Handler timer = new Handler();

    private boolean adapterIsScanning = false;

    private LeScanCallback preLollipopBLEScanCallback;
    @SuppressLint("NewApi")
    private ScanCallback lollipopBLEScanCallback;

    public BLEDeviceHandler deviceHandler;


    /**
     * Private constructor to allow the class be singleton
     */
    private BLEConnectionManager() {
        /* Set up callbacks*/

        // Lollipop ScanCallback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lollipopBLEScanCallback = new ScanCallback() {

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);

                    Log.d(LOG_TAG, "Device found: " + result.toString());
                    if (result.getDevice() != null) {
                        // Scanning stops before connecting so later results for the same scan
                        // cannot start a second connection. Any result with a device is taken
                        // because the ScanFilter has already narrowed the results.
                        stopBluetoothScanning();
                        connectDevice(result.getDevice());
                        if (listener != null) {
                            listener.onManufacturerDataReceived(result.getDevice().toString());
                        }
                    }
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);

                    // Batch results are only logged and never connected.
                    for (ScanResult scanResult : results) {
                        Log.d(LOG_TAG, "Batch scanning result: " + scanResult.toString());
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);

                    Log.d(LOG_TAG, "Scanning failed with error code: " + errorCode);
                    // Goes through notifyBluetoothConnectionError, so a failed scan also clears
                    // the timer and the scanning flag.
                    notifyBluetoothConnectionError(BLEConnectionErrorType.BLUETOOTH_SCANNING_FAILED);
                }
            };
        }

        // Pre-lollipop ScanCallback
        preLollipopBLEScanCallback = new LeScanCallback() {

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                if (device != null) {
                    Log.d(LOG_TAG, "Device discovered: " + device.toString() + " " + pendingBTScanningDeviceNameOrUUID);
                    // filter by the service UUIDs advertised in the scan record
                    List<UUID> uuids = parseUuids(scanRecord);
                    // Only devices advertising the pending UUID in their scan record, or for a
                    // name the device of that name, are connected. Other devices are logged and
                    // ignored, and scanning goes on.
                    if (isStringUUID(pendingBTScanningDeviceNameOrUUID)
                            ? uuids.contains(UUID.fromString(pendingBTScanningDeviceNameOrUUID))
                            : pendingBTScanningDeviceNameOrUUID.equals(device.getName())) {
                        Log.d(LOG_TAG, "Matched device found: " + device.toString());
                        stopBluetoothScanning();
                        connectDevice(device);
                        if (listener != null) {
                            listener.onManufacturerDataReceived(device.toString());
                        }
                    }
                }
            }
        };
    }

    /**
     * Generate an instance of BLEConnectionManager with lazy initialization
     * @return an instance of BLEConnectionManager
     */
    public static BLEConnectionManager getInstance() {
        if (instance == null) {
            instance = new BLEConnectionManager();
        }

        return instance;
    }

    /**
     * This API sets the BLE operation's result listener.
     * @param listener the <i>BLEConnectionListener</i> implementation that returns the operation result of asynchronous calls.
     */
    public void setBLEConnectionListener(BLEConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * A boolean API to check if the physical device supports BLE operation
     * @param context an <i>Application/Activity Context</i> is needed to check for this device's BLE support.
     * @return <i>true</i> if this physical device supports BLE and vice versa.
     */
    public boolean isBLESupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * An API to check BluetoothAdapter is enabled
     * @return <i>true</i> is the BluetoothAdapter is currently enabled and ready for use.
     */
    public boolean isBluetoothEnabled() {
        // The adapter is null on hardware without Bluetooth, which makes this false.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * An API to return the default intent for starting BluetoothActivity that can enable Bluetooth
     * @return an <i>Intent</i> that can be use to start BluetoothActivity to enable the Bluetooth.
     */
    public Intent getBluetoothActivityIntent() {
        return new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    }

    /**
     * An API to check if there is any previous-paired Bluetooth device
     * @return an array of <i>BluetoothDevice[]</i> that were previously paired on this physical device.
     * Return null if there is no currently paired device.
     */
    public BluetoothDevice[] getCurrentlyPairedBluetoothDevice() {
        if (bluetoothAdapter != null && bluetoothAdapter.getBondedDevices() != null) {
            int deviceCount = bluetoothAdapter.getBondedDevices().size();
            if (deviceCount > 0) {
                return bluetoothAdapter.getBondedDevices().toArray(new BluetoothDevice[deviceCount]);
            }
        }

        // Returns null rather than an empty array when there are no bonded devices or there is no
        // adapter.
        return null;
    }

    /**
     * An API to perform scanning and connection to a physical BLE device, without time out.
     * @param context an <i>Application/Activity Context</i> needs to be feed in to properly guide the BLE scanning lifecycle.
     * @param deviceNameOrUUID the <i>String</i> of device name or the UUID.
     * If a paired device matches the name (or, for unnamed devices, one of its UUIDs) it is connected directly,
     * otherwise a BLE scan is started and the found device is connected afterward.<br/>
     * @param serviceCharacteristicMap the <i>HashMap</i> of ServiceUUID-CharacteristicsUUID[] to hook the notification to.
     * @param bleScanMode the scan mode used for the <i>ScanSettings</i>.
     */
    public void scanAndConnect(Context context,
            String deviceNameOrUUID,
            HashMap<UUID, UUID[]> serviceCharacteristicMap,
            int bleScanMode) {
        scanAndConnect(context, deviceNameOrUUID, serviceCharacteristicMap, bleScanMode, -1);
    }

    /**
     * An API to perform scanning and connection to a physical BLE device.
     * @param timeoutPeriod the <i>long</i> value indicates the time out period in milliseconds. Set to <i>-1</i> to remove time out.
     */
    public void scanAndConnect(Context context,
            String deviceNameOrUUID,
            HashMap<UUID, UUID[]> serviceCharacteristicMap,
            int bleScanMode,
            long timeoutPeriod) {

        // pass into context for use
        this.context = context;

        // ask the user to enable location if GPS is off
        locationStatusCheck(context);

        // report an error if the previous scanning is not stopped; that scan goes on
        if (adapterIsScanning) {
            if (listener != null) {
                listener.onBluetoothScanningCompleted(false, null, null, BLEConnectionErrorType.PREVIOUS_OPERATION_IS_PENDING);
            }
            return;
        }

        Log.d(LOG_TAG, "Attempting to scan and connect to a device");

        // The handler is built once, with the first serviceCharacteristicMap. Later calls reset it
        // and rely on the pending map passed to connectDeviceAndDiscoverServices.
        if(deviceHandler == null) {
            deviceHandler = new BLEDeviceHandler(context, serviceCharacteristicMap, this);
        }
        else {
            deviceHandler.reset();
        }

        // otherwise, start scan for the BluetoothDevice with the deviceNameOrUUID to initialize the deviceHandler that in turn will take care discovery and notification
        pendingServiceCharacteristicMap = serviceCharacteristicMap;
        pendingBTScanningDeviceNameOrUUID = deviceNameOrUUID;

        BluetoothDevice deviceToBeConnected = findPairedDeviceWithSameUUIDOrDeviceName(deviceNameOrUUID);

        if (deviceToBeConnected == null) {
            if (isBluetoothEnabled()) {
                // Set before the scan starts, so a second scanAndConnect before
                // stopBluetoothScanning reports PREVIOUS_OPERATION_IS_PENDING.
                adapterIsScanning = true;

                // The timeout only covers the scan path. A paired device found directly is
                // connected with no timer, and this field keeps its previous value.
                this.timeoutPeriod = timeoutPeriod;

                startBLEScan(deviceNameOrUUID, bleScanMode);

            } else {
                // report an error if BluetoothAdapter is not enabled
                notifyBluetoothConnectionError(BLEConnectionErrorType.BLUETOOTH_DISABLED);
            }
        }
        else {
            connectDevice(deviceToBeConnected);
        }
    }

    /**
     * An API to stop BLE device scanning/connection to avoid unnecessary CPU performance hit
     * This method is needed when calling the scanAndConnect() since it has no active termination and leave the scanning in progress that will lead to a CPU hit if never stopping it
     */
    public void stopBluetoothScanning() {
        // stop timer if any
        stopTimer();

        // Cleared before the scanners are stopped, and both scanners are stopped because
        // startBLEScan may have started either one.
        adapterIsScanning = false;

        if (bluetoothAdapter != null) {
            Log.d(LOG_TAG, "Stop BLE scanning");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                    bluetoothAdapter.getBluetoothLeScanner().stopScan(lollipopBLEScanCallback);
                }
            }

            // also stop the pre-lollipop scan
            bluetoothAdapter.stopLeScan(preLollipopBLEScanCallback);
        }
    }

    /**
     * Terminate scanning operation by terminating scanning and return operations.
     */
    public void stopBluetoothScanningAndConnection() {
        stopBluetoothScanning();
        if(deviceHandler != null) {
            deviceHandler.disconnectDevice();
        }
    }

    /**
     * Check if the BLE connection is set up.
     * @return <i>true</i> if the BLE connection is set up where GATT connection/service discovery complete else <i>false</i>.
     */
    public boolean isBluetoothConnected() {
        if(deviceHandler == null) {
            return false;
        }

        return deviceHandler.isDeviceConnected();
    }

    /**
     * The public API to reconnect previously discovered device if any, in case a cached <i>BLEDeviceHandler</i> is available.
     * @return <i>true</i> if the reconnection is initiated successfully with <i>BLEDeviceHandler</i> or there is already active GATT connection/service discovery is already complete,
     * <i>false</i> if the reconnection failed (since there will be no active GATT connection at all).
     */
    public boolean reconnectIfPossible() {

        if(!isBluetoothEnabled() || deviceHandler == null) {
            return false;
        }

        Log.d(LOG_TAG, "Reconnecting last connected BLE...");

        // When the device is already connected, services are discovered again and true is returned
        // without reconnecting.
        if(deviceHandler.isDeviceConnected()) {
            deviceHandler.discoverServices();
            return true;
        }
        else {
            return deviceHandler.reconnectIfPossible();
        }
    }

    /**
     * An API to return a <i>BluetoothGattCharacteristic</i> by its UUID.
     * @param uuid the <i>UUID</i> to be matched with.
     * @return the <i>BluetoothGattCharacteristic</i> with the UUID. null if the characteristic with that UUID is not found.
     */
    public BluetoothGattCharacteristic getConnectedCharacteristic(UUID uuid) {

        // Null until the first onCharacteristicsDiscoveryCompleted, so every lookup returns null
        // before discovery finishes.
        if (characteristics != null) {
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                if (characteristic.getUuid().equals(uuid)) {
                    return characteristic;
                }
            }
        }

        return null;
    }

    /**
     * Write a byte array on to the <i>BluetoothGattCharacteristic</i> that has been discovered.
     * @param characteristic the <i>BluetoothGattCharacteristic</i> that this operation is applied to.
     * @param value the <i>byte[]</i> to be written on to the <i>BluetoothGattCharacteristic</i>.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        // The value is stored on the characteristic object itself before the handler writes it.
        // deviceHandler exists only after a scanAndConnect call.
        characteristic.setValue(value);
        deviceHandler.writeOnCharacteristic(characteristic);
    }

    /**
     * Making sure GPS is enabled to perform BLE operation
     * @param context the <i>Context</i> for BLE operation
     */
    public void locationStatusCheck(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
        // Only the GPS provider is checked, and the dialog does not block the scan that follows.
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            buildAlertMessageNoGps();
        }
    }

    /**
     * This API returns the advertised data of the scanRecord keyed by their data types.
     * scanRecord is a byte array that contains raw data combined with Bluetooth UUID and manufacturer data.
     * @scanRecord a raw byte array that is produced by BluetoothDeviceAdapter
     * @return a Map<Integer, String> that contains data types along with the raw data in its hex string format representation.
     * For example, it will produce something like <1, CC> <2, DE5006D6B740> etc.
     */
    private Map<Integer, String> parseScanRecord(byte[] scanRecord) {
        int index = 0;

        Map<Integer, String> manuData = new HashMap<Integer, String>();

        while (index < scanRecord.length) {
            int length = scanRecord[index++] & 0xFF;

            // Stops at the zero-length padding that ends a record, and at any length that would
            // run past the array.
            if (length == 0 || length > scanRecord.length - index) {
                break;
            }

            int type = scanRecord[index];

            if (type == 0) {
                break;
            }
            index += length;

            // Takes the bytes after the type byte. For 02 01 06 the length is 2, the type is 1,
            // the data is {06}, and the entry is <1, "06">.
            byte[] data = Arrays.copyOfRange(scanRecord, index - length + 1, index);

            if (data.length > 0) {
                StringBuilder hexString = new StringBuilder(data.length * 2);
                for (int i = 0; i < data.length; ++i) {
                    // Each byte becomes two uppercase hex digits, e.g. 0xDE gives "DE".
                    hexString.append(String.format("%02X", data[i]));
                }
                manuData.put(type, hexString.toString());
            }
        }

        return manuData;
    }


    /**
     * This API returns the service UUIDs advertised as an array of 16-bit and 128-bit service UUID.
     * scanRecord is a byte array that contains raw data combined with Bluetooth UUID and manufacturer data.
     * @scanRecord a raw byte array that is produced by BluetoothDeviceAdapter
     * @return a List<UUID> that contains service UUIDs of the Bluetooth device.
     * For example, it will produce something like 180d, 180f, 180a.
     *
     * *****Notes*****
     * Using ByteBuffer, data can be put to it and then getX() can return back the value one by one
     */
    private List<UUID> parseUuids(byte[] scanRecord) {
        // Advertising fields are little-endian, so a 16-bit UUID sent as bytes 0D 18 reads as
        // 0x180d and becomes 0000180d-0000-1000-8000-00805f9b34fb. A 128-bit UUID arrives low half
        // first, so the first getLong is the least significant half.
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        List<UUID> uuids = new ArrayList<>();
        // Each field is a length byte, a type byte, then length - 1 data bytes. At least a length
        // and a type byte must remain, and a zero length or a length past the end stops parsing
        // and keeps the UUIDs found so far.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0 || length > buffer.remaining()) break;

            byte type = buffer.get();
            int dataLength = length - 1;
            switch (type) {

                // Partial list of 16-bit UUIDs
                case 0x02:
                    // Complete list of 16-bit UUIDs
                case 0x03:
                    // Each 16-bit UUID takes 2 data bytes, and whole UUIDs are read while at least
                    // 2 bytes remain.
                    while (dataLength >= 2) {
                        uuids.add(UUID.fromString(String.format(
                                "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        dataLength -= 2;
                    }
                    break;

                // Partial list of 128-bit UUIDs
                case 0x06:
                    // Complete list of 128-bit UUIDs
                case 0x07:
                    // Each 128-bit UUID takes 16 data bytes, read as two longs.
                    while (dataLength >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb));
                        dataLength -= 16;
                    }
                    break;

                default:
                    break;
            }
            // skipping unwanted beacon data
            buffer.position(buffer.position() + dataLength);
        }
        return uuids;
    }

    /**
     * Match the deviceNameOrUUID with the paired BluetoothDevice if any to bypass the additional scanning
     * @param deviceNameOrUUID the <i>String</i> representation of a BLE device's name or UUID. The UUID is only checked for devices without a name.
     * @return a <i>BluetoothDevice</i> if the physical device has been previously paired with this mobile device else return <i>null</i>.
     */
    private BluetoothDevice findPairedDeviceWithSameUUIDOrDeviceName(String deviceNameOrUUID) {

        BluetoothDevice[] devices = getCurrentlyPairedBluetoothDevice();

        if (devices != null && devices.length > 0) {

            for (BluetoothDevice device : devices) {
                if (device.getName() == null) {
                    // use BluetoothDevice.getUuids as unique identifier
                    if (device.getUuids() != null) {
                        for (ParcelUuid uuid : device.getUuids()) {
                            // compare on String level
                            if (uuid.getUuid().toString().equals(deviceNameOrUUID)) {
                                return device;
                            }
                        }
                    }
                }
                else {
                    // Named devices are matched only by exact, case-sensitive name. Their UUIDs
                    // are never compared.
                    if (device.getName().equals(deviceNameOrUUID)) {
                        return device;
                    }
                }

            }
        }
        return null;
    }

    /**
     * Start BLE scanning filtered based on the deviceNameOrUUID.
     * @param deviceNameOrUUID the <i>String</i> representation of BluetoothDevice's name/UUID.
     * @param bleScanMode the scan mode used when falling back to the <i>BluetoothLeScanner</i>.
     */
    private void startBLEScan(String deviceNameOrUUID, int bleScanMode) {

        // stop BLE scan if time out expires
        startTimer();

        UUID matchedUUID = isStringUUID(deviceNameOrUUID) ? UUID.fromString(deviceNameOrUUID) : null;

        UUID[] matchedUUIDs = null;
        if(matchedUUID != null){
            matchedUUIDs = new UUID[1];
            matchedUUIDs[0] = matchedUUID;
        }

        // The legacy scanner is always tried first. The BluetoothLeScanner, with its filter and
        // bleScanMode, is used only when startLeScan returns false on API 21 or higher.
        boolean isScanSuccess = bluetoothAdapter.startLeScan(preLollipopBLEScanCallback);

        if (isScanSuccess) {
            Log.d(LOG_TAG, "Start LE scanning with: " + deviceNameOrUUID);
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d(LOG_TAG, "Fail to start LE scanning with: " + deviceNameOrUUID);
                // fall back to the BluetoothLeScanner, filtered by service UUID or device name
                ScanFilter.Builder builder = new ScanFilter.Builder();
                if(matchedUUID != null) {
                    builder.setServiceUuid(new ParcelUuid(matchedUUID));
                }
                else {
                    builder.setDeviceName(deviceNameOrUUID);
                }

                List<ScanFilter> filters = new ArrayList<ScanFilter>();
                ScanFilter filter = builder.build();
                filters.add(filter);

                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(bleScanMode)
                        .build();

                bluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, lollipopBLEScanCallback);

                Log.d(LOG_TAG, "Start BLE scanning with: " + deviceNameOrUUID);
            }
        }
    }

    /**
     * Check if the given string follows a UUID format (36 characters with hyphens at positions 8, 13, 18 and 23)
     * @param deviceNameOrUUID the <i>String</i> to be checked for formatting
     * @return <i>true</i> if the <i>String</i> is UUID else <i>false</i>
     */
    private boolean isStringUUID(String deviceNameOrUUID) {
        // Only the length and the four hyphen positions decide the result. Index steps 8, 13, 18,
        // 23 by 5 each time.
        if(deviceNameOrUUID.length() == 36) {
            final int SEPARATORS = 4;

            int index = 8;

            for(int i = 0 ; i < SEPARATORS; ++i) {

                String match = Character.toString(deviceNameOrUUID.charAt(index));
                if(match.equals("-")) {
                    index += 5;
                }
                else {
                    return false;
                }
            }

            return true;

        }
        else {
            return false;
        }
    }

    /**
     * Connect and the BluetoothDevice with {@link BLEDeviceHandler}
     * @param bluetoothDevice the <i>BluetoothDevice</i> to be connected
     */
    private void connectDevice(BluetoothDevice bluetoothDevice) {

        if (deviceHandler != null) {
            Log.d(LOG_TAG, "Connecting device: " + bluetoothDevice.toString());
            deviceHandler.connectDeviceAndDiscoverServices(bluetoothDevice, pendingServiceCharacteristicMap);
        }
    }

    /**
     * Start the Bluetooth scanning/connection time out timer if timeoutPeriod is greater than 0.
     */
    private void startTimer() {
        // make sure no other existent timer
        stopTimer();

        // A value of zero or below, such as the default -1, means no timeout is posted.
        if (timeoutPeriod > 0) {
            timer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyBluetoothConnectionError(BLEConnectionErrorType.REQUEST_TIME_OUT);
                }
            }, timeoutPeriod);
        }
    }

    /**
     * Explicitly stop existing BLE scanning/connection timer.
     * Remove all callbacks and messages that are pending in the message queue.
     * Take note that it is allowed to call this Method when there isn't any pending callback removed.
     */
    private void stopTimer() {
        // A null token removes everything posted to this handler, which is only the timeout
        // runnable, so calling it with nothing pending is harmless.
        timer.removeCallbacksAndMessages(null);
    }

    /**
     * Notify listener about connection error/failure
     * @param errorType the <b>BLEConnectionErrorType</b> that indicates the error type of the scanning/connection
     */
    private void notifyBluetoothConnectionError(BLEConnectionErrorType errorType) {
        stopBluetoothScanningAndConnection();

        if (listener != null) {
            listener.onBluetoothScanningCompleted(false, null, null, errorType);
        }
    }


    /**
     * Show a dialog that offers to open the location settings.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage( R.string.location_services )
                .setCancelable( false )
                .setPositiveButton( R.string.enable_location,
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                    @SuppressWarnings("unused") final int id) {
                                context.startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
                            }
                        } );

        builder.setNegativeButton(R.string.disable_location,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                            @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                } );

        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onGattConnected() {
        if(listener != null) {
            listener.onDeviceConnected();
        }
    }

    @Override
    public void onGattDisconnected() {
        if(listener != null) {
            listener.onDeviceDisconnected();
        }
    }

    @Override
    public void onCharacteristicsDiscoveryCompleted(ArrayList<BluetoothGattCharacteristic> characteristics) {
        Log.d(LOG_TAG, "Characteristic discovered");
        // Kept so getConnectedCharacteristic can look characteristics up by UUID after discovery.
        this.characteristics = characteristics;

        if (listener != null) {
            // The device is looked up here rather than taken from the scan, so the paired and
            // scanned paths report the same way.
            BluetoothDevice bluetoothDevice = deviceHandler != null? deviceHandler.getBluetoothDevice() : null;
            listener.onBluetoothScanningCompleted(true, bluetoothDevice, characteristics, null);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, int status) {
        if (listener != null) {
            // Only a status of GATT_SUCCESS, 0, counts as success. The raw status is still passed
            // on.
            boolean success = status == BluetoothGatt.GATT_SUCCESS;
            listener.onCharacteristicValueUpdated(success, characteristic, status);
        }
    }

    public String bytesToHexString(byte[] bytes) {
        String result = "";
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, so {0x0A, 0xFF} gives "0aff". An empty
            // array gives "".
            result += String.format("%02x", b);
        }

        return result;
    }
}
