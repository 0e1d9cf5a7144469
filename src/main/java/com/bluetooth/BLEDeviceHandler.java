/*
 * Drives one GATT client through connecting, service discovery, subscription setup and data
 * delivery, with the Android stack calling back into this same object.
 * connectDeviceAndDiscoverServices opens the link, onConnectionStateChange starts discovery, and
 * onServicesDiscovered fills two queues. startNextOperationOrFinish then runs one queued operation
 * at a time, resumed from onDescriptorWrite or onCharacteristicRead, and reports the collected
 * characteristics once both queues are empty. The gatt handle, the connected flag and both queues
 * are shared between the caller's methods and the callbacks, and closeGatt resets them together.
 */
package com.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * One GATT connection for BLEConnectionManager: connects the device, discovers its services, turns
 * on notifications for the characteristics of the services in the map, reads the ones that only
 * read, and hands every changed or read characteristic on. GATT allows one operation at a time, so
 * descriptor writes and reads are queued.
 */
public class BLEDeviceHandler extends BluetoothGattCallback {

    private static final String LOG_TAG = "BLEDeviceHandler";
    /**
     * The standard Client Characteristic Configuration descriptor; writing an enable value to it
     * asks the peripheral to start sending notifications or indications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface BLEDeviceHandlerListener {
        void onGattConnected();

        void onGattDisconnected();

        void onCharacteristicsDiscoveryCompleted(ArrayList<BluetoothGattCharacteristic> characteristics);

        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, int status);
    }

    private final Context context;
    private final BLEDeviceHandlerListener listener;
    /**
     * Maps a service UUID to the characteristic UUIDs wanted in it; services missing from the map
     * are skipped during discovery. Only a non-null map passed to connectDeviceAndDiscoverServices
     * replaces it.
     */
    private HashMap<UUID, UUID[]> serviceCharacteristicMap;
    private BluetoothDevice bluetoothDevice;
    private BluetoothGatt gatt;
    /**
     * Set on STATE_CONNECTED and cleared by closeGatt or a disconnect; it decides whether a
     * disconnect is reported to the listener.
     */
    private boolean connected;
    /**
     * Descriptor writes are all drained before any read starts; see startNextOperationOrFinish.
     */
    private final Queue<BluetoothGattDescriptor> pendingDescriptors = new LinkedList<>();
    private final Queue<BluetoothGattCharacteristic> pendingReads = new LinkedList<>();
    /**
     * A new list is assigned on each successful discovery, so a list already handed to the
     * listener is not changed by a later discovery.
     */
    private ArrayList<BluetoothGattCharacteristic> discoveredCharacteristics = new ArrayList<>();

    public BLEDeviceHandler(Context context, HashMap<UUID, UUID[]> serviceCharacteristicMap, BLEDeviceHandlerListener listener) {
        this.context = context;
        this.serviceCharacteristicMap = serviceCharacteristicMap;
        this.listener = listener;
    }

    public void connectDeviceAndDiscoverServices(BluetoothDevice device, HashMap<UUID, UUID[]> serviceCharacteristicMap) {
        if (serviceCharacteristicMap != null) {
            this.serviceCharacteristicMap = serviceCharacteristicMap;
        }
        // Closing first releases any earlier client and empties both queues, so the new connection
        // starts with connected false and nothing pending.
        closeGatt();
        bluetoothDevice = device;
        // autoConnect false asks for a direct connection; the outcome arrives later in
        // onConnectionStateChange on this object, and the returned handle is kept for writes,
        // disconnect and close.
        gatt = device.connectGatt(context, false, this);
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public boolean isDeviceConnected() {
        return connected;
    }

    public void discoverServices() {
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    /**
     * Connects the last device again; false when there is none.
     */
    public boolean reconnectIfPossible() {
        if (bluetoothDevice == null) {
            return false;
        }
        // The stored map is passed back in, so the characteristics wanted stay the same as for the
        // last connection.
        connectDeviceAndDiscoverServices(bluetoothDevice, serviceCharacteristicMap);
        return true;
    }

    public void writeOnCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt != null) {
            gatt.writeCharacteristic(characteristic);
        }
    }

    public void disconnectDevice() {
        if (gatt != null) {
            // disconnect is requested before close; closeGatt clears connected, so a later
            // STATE_DISCONNECTED callback, if one arrives, does not call onGattDisconnected.
            gatt.disconnect();
        }
        closeGatt();
    }

    /**
     * Forgets the connection state before a new scan; the last device stays for reconnecting.
     */
    public void reset() {
        closeGatt();
    }

    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        // Reset even when no client was open, so calling closeGatt twice does nothing more.
        connected = false;
        pendingDescriptors.clear();
        pendingReads.clear();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
            listener.onGattConnected();
            // Discovery starts at once on every connection; onServicesDiscovered continues the
            // setup.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A disconnect that follows no successful connection, such as a failed connect
            // attempt, is not reported to the listener.
            boolean wasConnected = connected;
            connected = false;
            if (wasConnected) {
                listener.onGattDisconnected();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // On failure nothing is queued, so onCharacteristicsDiscoveryCompleted does not fire for
        // this attempt.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.w(LOG_TAG, "Service discovery failed: " + status);
            return;
        }
        discoveredCharacteristics = new ArrayList<>();
        // Emptied so leftovers from an earlier discovery on the same connection are not run.
        pendingDescriptors.clear();
        pendingReads.clear();
        for (BluetoothGattService service : gatt.getServices()) {
            // A service missing from the map gives null and is skipped; a wanted characteristic
            // that the service lacks is skipped as well.
            UUID[] wanted = serviceCharacteristicMap.get(service.getUuid());
            if (wanted == null) {
                continue;
            }
            for (UUID uuid : wanted) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
                if (characteristic == null) {
                    continue;
                }
                discoveredCharacteristics.add(characteristic);
                int properties = characteristic.getProperties();
                // A characteristic that can notify or indicate is subscribed and never read; only
                // the other readable ones are queued for a read. Example: properties NOTIFY|READ
                // go to the descriptor queue only.
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    // Enables delivery on this side only; the peripheral starts sending after the
                    // descriptor write below.
                    gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                    if (descriptor != null) {
                        // Notification is chosen when both are offered, so NOTIFY|INDICATE writes
                        // ENABLE_NOTIFICATION_VALUE.
                        descriptor.setValue((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        // A characteristic without the configuration descriptor is still listed
                        // and enabled locally, but nothing is written for it.
                        pendingDescriptors.add(descriptor);
                    }
                } else if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    pendingReads.add(characteristic);
                }
            }
        }
        // Starts the first queued operation; with both queues empty it reports the list at once.
        startNextOperationOrFinish(gatt);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The status is not checked, so a failed write still moves the queue on.
        startNextOperationOrFinish(gatt);
    }

    private void startNextOperationOrFinish(BluetoothGatt gatt) {
        BluetoothGattDescriptor next = pendingDescriptors.poll();
        if (next != null && gatt.writeDescriptor(next)) {
            return;
        }
        // At most one operation is started per call, as a GATT client runs one at a time; a read
        // is polled only when no descriptor was taken, so reads wait until every descriptor write
        // is done.
        BluetoothGattCharacteristic read = next == null ? pendingReads.poll() : null;
        if (read != null && gatt.readCharacteristic(read)) {
            return;
        }
        // Each retry has already taken one item off a queue, so the recursion ends after at most
        // as many calls as there were queued items.
        if (next != null || read != null) {
            // The operation could not start (no callback follows): go on with the rest.
            startNextOperationOrFinish(gatt);
            return;
        }
        // Reached only when both queues are empty, from whichever callback completed the last
        // operation.
        listener.onCharacteristicsDiscoveryCompleted(discoveredCharacteristics);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications carry no status, so GATT_SUCCESS is passed to share the listener method
        // with read results.
        listener.onCharacteristicChanged(characteristic, BluetoothGatt.GATT_SUCCESS);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The read result goes to the listener with its status, even when the read failed, before
        // the next queued operation starts.
        listener.onCharacteristicChanged(characteristic, status);
        startNextOperationOrFinish(gatt);
    }
}
