/*
 * Drives the app's scale flows against Robolectric's Bluetooth shadows, with the test playing the
 * scale. setUpDevice turns on the BLE feature, the permissions, the GPS provider and the adapter,
 * and points the shared BLEConnectionManager at that adapter. A test first gets the app scanning,
 * either by building ScaleConnectActivity or through startReading, and then calls scaleAppears.
 * That helper feeds a scan result, takes the GATT the app opened and stores it with the notify
 * characteristic in the gatt and readCharacteristic fields. Only after that can scaleSends push
 * frames as notifications and lastWrite read back the app's latest write.
 */
package com.selvevel.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.TextView;

import com.bluetooth.BLEConnectionManager;
import com.selvevel.AppTestSupport;
import com.selvevel.R;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.User;
import com.selvevel.reading.ReadingSuccessActivity;
import com.selvevel.setup.scale.FirstReadingActivity;
import com.selvevel.setup.scale.SelectUserSlotActivity;
import com.selvevel.utils.BytesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.UUID;

/**
 * The scale found, connected and read. Robolectric's Bluetooth shadows are the
 * device; the test plays the scale by answering the app's writes with its 20-byte frames.
 */
public class ScaleConnectTest extends AppTestSupport {

    /**
     * Address given to the simulated scale; both the scan result and the connection notice use it.
     */
    private static final String SCALE_ADDRESS = "AA:BB:CC:DD:EE:FF";
    /**
     * The service and characteristics the app looks for: READ is built with the notify property
     * and carries the scale's frames, and WRITE takes the app's commands.
     */
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID READ = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * Both stay null until scaleAppears runs, so scaleSends and lastWrite must be called after it.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic readCharacteristic;

    @Before
    public void setUpDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Turns on the BLE feature, the Bluetooth and location permissions, the GPS provider and
        // the adapter before any activity starts to scan.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The connection manager is a process-wide singleton: point it at this test's adapter.
        BLEConnectionManager manager = BLEConnectionManager.getInstance();
        set(manager, "bluetoothAdapter", BluetoothAdapter.getDefaultAdapter());
        set(manager, "adapterIsScanning", false);
        manager.deviceHandler = null;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the target's own runtime class, so the field must be
        // declared there and not in a superclass.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The scale advertises its fff0 service; the app connects and discovers it and any others. */
    private void scaleAppears(BluetoothGattService... others) throws Exception {
        // Waits until the app has registered a scan callback, because the scan result below is
        // delivered through it.
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SCALE_ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback()
                .onLeScan(device, -50, new byte[] {0x03, 0x03, (byte) 0xf0, (byte) 0xff, 0x00});
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        // The device can hold several GATT objects across scans; the last one is the connection
        // the app has just opened.
        gatt = shadowDevice.getBluetoothGatts().get(shadowDevice.getBluetoothGatts().size() - 1);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        readCharacteristic = new BluetoothGattCharacteristic(READ, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(readCharacteristic);
        // WRITE gets only the write property, so the app's commands go to it.
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadowOf(gatt).addDiscoverableService(service);
        for (BluetoothGattService other : others) {
            shadowOf(gatt).addDiscoverableService(other);
        }
        // Lets the app's request to enable notifications on the read characteristic succeed.
        shadowOf(gatt).allowCharacteristicNotification(readCharacteristic);
        // Reports the connection; idle then runs the callbacks that follow, including the app's
        // first write, which the tests check right after.
        shadowOf(gatt).notifyConnection(SCALE_ADDRESS);
        idle();
    }

    private void scaleSends(String hex) {
        // Sets the frame as the characteristic value and calls the app's GATT callback as a
        // notification would; idle lets the app handle the frame and answer it.
        readCharacteristic.setValue(BytesUtils.hexStringToByteArray(hex));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, readCharacteristic);
        idle();
    }

    private String lastWrite() {
        // Hex of the bytes the app wrote last. The tests compare its first six characters, and for
        // the slot write also characters 6 to 16.
        return BytesUtils.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes());
    }

    /** The nine slots in three f1 frames; slotIds[i] is the user on slot i + 1, 0 for empty. */
    private void scaleSendsSlots(long... slotIds) {
        // Each frame is "ca0bf1", a frame number 01 to 03, three 10-character slot fields and a
        // closing "00": 8 + 30 + 2 = 40 hex characters, the 20 bytes of one frame. slotIds must
        // hold all nine entries. An occupied slot is the id as nine hex digits plus the slot as
        // one digit, so id 0x1f on slot 2 gives "00000001f2"; an empty slot is ten zeros.
        for (int frame = 0; frame < 3; frame++) {
            StringBuilder hex = new StringBuilder(String.format("ca0bf1%02x", frame + 1));
            for (int i = 0; i < 3; i++) {
                int slot = frame * 3 + i + 1;
                long id = slotIds[slot - 1];
                hex.append(id == 0 ? "0000000000" : String.format(Locale.US, "%09x%x", id, slot));
            }
            scaleSends(hex.append("00").toString());
        }
    }

    @Test
    public void onboardingFromScanToTheFirstReading() throws Exception {
        logIn("member-20", "Gus");
        // The first member logged in is kept as the other user who holds slot 1. The second
        // becomes the current user, whose profile is completed below before onboarding starts.
        User other = UserManager.INSTANCE.getCurrentUser();
        logIn("member-21", "Hal");
        User user = UserManager.INSTANCE.getCurrentUser();
        user.setHeight(180);
        user.setMale(true);
        user.setBirthDate("1/1/1980");
        UserManager.INSTANCE.setCurrentUser(user, false);
        // Clears activities started during login, so later getNextStartedActivity calls see only
        // the ones this flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ActivityController<ScaleConnectActivity> controller = Robolectric.buildActivity(ScaleConnectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScaleConnectActivity.class).putExtra("ONBOARDING_KEY", true)).setup();
        ScaleConnectActivity activity = controller.get();
        scaleAppears();
        // The regex splits the first six hex characters into spaced pairs, so this is the same
        // check as "caa001" elsewhere: the app's first write after connecting.
        assertEquals("ca a0 01", lastWrite().substring(0, 6).replaceAll("(..)(..)(..)", "$1 $2 $3"));

        // slot 1 holds another user, the rest are empty: the user picks a slot
        scaleSendsSlots(other.getUserId(), 0, 0, 0, 0, 0, 0, 0, 0);
        // The slot picker is started for a result, so the test waits for that request and replays
        // its intent into a separate activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent slotIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectUserSlotActivity.class.getName(), slotIntent.getComponent().getClassName());
        SelectUserSlotActivity slots = Robolectric.buildActivity(SelectUserSlotActivity.class, slotIntent).setup().get();
        slots.findViewById(R.id.nextButton).performClick();
        assertTrue(slots.isFinishing());
        // Robolectric does not pass the picker's result back, so the test delivers RESULT_OK to
        // the connect screen itself.
        shadowOf(activity).receiveResult(slotIntent, Activity.RESULT_OK, null);

        // the user's info goes to slot 2, the scale acknowledges, and the slots are read again
        assertEquals("caa002", lastWrite().substring(0, 6));
        // Characters 6 to 16 carry the user's id as nine hex digits followed by the slot number 2,
        // the same layout as a slot field in scaleSendsSlots.
        assertEquals(String.format(Locale.US, "%09x2", user.getUserId()), lastWrite().substring(6, 16));
        // The 42-character literal is cut to 40 hex characters, which is one 20-byte frame; the
        // app answers it with another caa001 write.
        scaleSends("ca0bf2010000000000000000000000000000000000".substring(0, 40));
        assertEquals("caa001", lastWrite().substring(0, 6));
        scaleSendsSlots(other.getUserId(), user.getUserId(), 0, 0, 0, 0, 0, 0, 0);
        // This time the second slot holds the user, and the app writes caa002 again, which the
        // next frame acknowledges.
        waitFor(() -> "caa002".equals(lastWrite().substring(0, 6)));
        scaleSends("ca0bf2010000000000000000000000000000000000".substring(0, 40));

        // live weight, the locked weight, then the body scan
        scaleSends("ca0bf30100" + "0320" + "00000000000000000000000000");
        // Differs from the previous frame only in its fifth byte; after it the title switches to
        // the body scan.
        scaleSends("ca0bf30101" + "0320" + "00000000000000000000000000");
        assertEquals(activity.getString(R.string.body_scan_title), ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        // The f4 frame ends the reading: the screen finishes and starts FirstReadingActivity,
        // which shows 80.0 kg and finds a saved record with 20 % fat.
        scaleSends("ca0bf40101" + "0320" + "00c8" + "022b" + "012c" + "0640" + "0050" + "001f" + "00");

        assertTrue(activity.isFinishing());
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstReadingActivity.class.getName(), first.getComponent().getClassName());
        FirstReadingActivity reading = Robolectric.buildActivity(FirstReadingActivity.class, first).setup().get();
        assertEquals(reading.getString(R.string.weight_format_kg, 80.0f),
                ((TextView) reading.findViewById(R.id.weightTextView)).getText().toString());
        DataRecord saved = DataManager.INSTANCE.getMostRecentSavedDataRecord(reading);
        assertNotNull(saved);
        assertEquals(20.0f, saved.getFatPercentage(), 0.001f);
        // The scale is registered with the server asynchronously, so the test waits until the
        // server's active scale for the user matches the local scale id.
        waitFor(() -> ScaleManager.INSTANCE.getScaleId().equals(server.getActiveScale(user.getUserId())));
    }

    /** A reading from the dashboard's connect button, once the app scans for the scale. */
    private ScaleConnectActivity startReading() throws Exception {
        // ONBOARDING_KEY false selects the everyday reading flow; the returned activity is already
        // scanning, so scaleAppears can be called next.
        ScaleConnectActivity activity = Robolectric.buildActivity(ScaleConnectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScaleConnectActivity.class).putExtra("ONBOARDING_KEY", false))
                .setup().get();
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        return activity;
    }

    @Test
    public void readingWithTheUserOnTheScaleShowsLiveWeightThenTheResult() throws Exception {
        User user = loggedInUser("member-22", "Ivy", User.METRIC, 170);
        ScaleConnectActivity activity = startReading();
        // the scale also offers its device information, which the app reads
        BluetoothGattService info = new BluetoothGattService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String id : new String[] {"2a24", "2a25", "2a26", "2a27", "2a28", "2a29"}) {
            BluetoothGattCharacteristic value = new BluetoothGattCharacteristic(UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            value.setValue("info " + id);
            info.addCharacteristic(value);
        }
        // A one-element array lets the anonymous listener store the reported DeviceInfo, because a
        // local variable it captures must be effectively final.
        com.selvevel.models.DeviceInfo[] reported = {null};
        DataManager.RawBTDataListener infoListener = new DataManager.RawBTDataListener() {
            @Override
            public void onRawBTDataRecordReceived(DataRecord rawBTData) {
            }

            @Override
            public void onDeviceInfoUpdated(com.selvevel.models.DeviceInfo deviceInfo) {
                reported[0] = deviceInfo;
            }
        };
        DataManager.INSTANCE.subscribesRawBTDataListener(infoListener);
        // The extra service is discovered alongside fff0, so the app can read its values.
        scaleAppears(info);

        scaleSendsSlots(0, user.getUserId(), 0, 0, 0, 0, 0, 0, 0);
        waitFor(() -> "caa002".equals(lastWrite().substring(0, 6)));
        scaleSends("ca0bf2010000000000000000000000000000000000".substring(0, 40));
        // After the acknowledged slot write, the screen shows the calibrating title until a weight
        // frame arrives.
        assertEquals(activity.getString(R.string.calibrating_title), text(activity.getWindow().getDecorView(), R.id.titleTextView));
        scaleSends("ca0bf30100" + "02a3" + "00000000000000000000000000");
        assertEquals("67.5", text(activity.getWindow().getDecorView(), R.id.weightTextView));
        // the live weight gives the device type, which completes the device information
        assertTrue(reported[0].allInfoCollected());
        // Unsubscribed so the listener does not outlive this test in the shared DataManager.
        DataManager.INSTANCE.unSubscribesRawBTDataListener(infoListener);

        // the locked weight, and no body scan within 30 s
        scaleSends("ca0bf30101" + "02a8" + "00000000000000000000000000");
        // Advances the main looper 30 seconds, so the wait for a body scan runs out and the
        // reading completes with weight only.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));

        assertTrue(activity.isFinishing());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadingSuccessActivity.class.getName(), success.getComponent().getClassName());
        // A 70 kg record one day back, saved before ReadingSuccessActivity is built. The screen
        // then compares 68 with 70 and reports 2.0 kg lost, while 68 stays the most recent
        // reading.
        DataRecord previous = new DataRecord();
        previous.setBodyWeight(70f);
        previous.setTimestamp(new java.util.Date(System.currentTimeMillis() - 86400000L));
        DataManager.INSTANCE.saveDataRecord(activity, previous);
        ReadingSuccessActivity result = Robolectric.buildActivity(ReadingSuccessActivity.class, success).setup().get();
        assertEquals(result.getString(R.string.lost_kg_message, 2.0f), text(result.getWindow().getDecorView(), R.id.readingMessageTextView));
        assertEquals(68.0f, DataManager.INSTANCE.getMostRecentSavedDataRecord(result).getBodyWeight(), 0.001f);

        // the frame carried no time: the saved reading is found again by the time it was given
        result.findViewById(R.id.deleteTextView).performClick();
        // Deleting removes the 68 reading, so the one-day-old 70 reading is the newest again, and
        // the screen closes.
        assertEquals(70f, DataManager.INSTANCE.getMostRecentSavedDataRecord(result).getBodyWeight(), 0.001f);
        assertTrue(result.isFinishing());
    }

    @Test
    public void disconnectDuringTheBodyScanStaysOnTheErrorState() throws Exception {
        User user = loggedInUser("member-28", "Ivy", User.METRIC, 170);
        ScaleConnectActivity activity = startReading();
        scaleAppears();
        scaleSendsSlots(0, user.getUserId(), 0, 0, 0, 0, 0, 0, 0);
        waitFor(() -> "caa002".equals(lastWrite().substring(0, 6)));
        scaleSends("ca0bf2010000000000000000000000000000000000".substring(0, 40));
        scaleSends("ca0bf30101" + "02a8" + "00000000000000000000000000");

        // Drops the connection after the locked weight, while the app is still waiting for a body
        // scan.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
        // The 30 seconds cover the body-scan wait; the assertions show the disconnect wins and no
        // result screen is started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));

        assertEquals(activity.getString(R.string.unable_to_find_scale), text(activity.getWindow().getDecorView(), R.id.titleTextView));
        assertTrue(!activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scanByNameConnectsOnlyTheDeviceOfThatName() throws Exception {
        loggedInUser("member-29", "Ivy", User.METRIC, 170);
        com.selvevel.managers.BluetoothManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        // Starts a scan for a device named "Body Scale".
        BLEConnectionManager.getInstance().scanAndConnect(RuntimeEnvironment.getApplication(), "Body Scale", new java.util.HashMap<>(), 0);
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SCALE_ADDRESS);
        shadowOf(scale).setName("Body Scale");
        // Both devices advertise this same record, so only their names tell them apart.
        byte[] record = {0x02, 0x01, 0x06};

        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(other, -50, record);
        // No GATT is opened for the device without the name; the named scale gets exactly one.
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(scale, -50, record);
        assertEquals(1, shadowOf(scale).getBluetoothGatts().size());
        // Stops scanning so its callback does not stay registered for later tests.
        com.selvevel.managers.BluetoothManager.INSTANCE.stopScanningAndConnection();
    }

    @Test
    public void noScaleWithin60SecondsShowsTheErrorStateAndTryAgainSearches() throws Exception {
        loggedInUser("member-23", "Ivy", User.METRIC, 170);
        ScaleConnectActivity activity = startReading();

        // Advances the main looper a full minute, the search time after which the screen gives up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));

        assertEquals(activity.getString(R.string.unable_to_find_scale), text(activity.getWindow().getDecorView(), R.id.titleTextView));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.contactUsLayout).getVisibility());
        // Giving up also removes the scan callback. Try again then shows the connecting title,
        // hides the button and registers a new scan.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        activity.findViewById(R.id.tryAgainButton).performClick();
        assertEquals(activity.getString(R.string.weight_connecting_title), text(activity.getWindow().getDecorView(), R.id.titleTextView));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tryAgainButton).getVisibility());
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void savedReadingGoesToGoogleFitWhileFitSyncIsOn() throws Exception {
        loggedInUser("member-24", "Ivy", User.METRIC, 170);
        // Marks Google Fit as connected and turns syncing on, so a saved reading is also sent
        // there.
        GoogleFitManager.INSTANCE.saveConnectedToGoogleFit(RuntimeEnvironment.getApplication(), true);
        GoogleFitManager.INSTANCE.syncGoogleFit(RuntimeEnvironment.getApplication(), true);
        ScaleConnectActivity activity = startReading();
        idle();

        DataRecord record = new DataRecord();
        record.setBodyWeight(70.26f);
        // The record has no timestamp of its own; the save gives it one, and the Fit data point
        // carries that same millisecond time. The weight of 70.26 arrives as 70.3, rounded to one
        // decimal place.
        DataManager.INSTANCE.saveDataRecord(activity, record);

        java.util.List<com.google.android.gms.fitness.data.DataSet> sets =
                com.google.android.gms.fitness.Fitness.HistoryApi.getInsertedDataSets();
        // The last inserted data set is the one from this save.
        com.google.android.gms.fitness.data.DataPoint point = sets.get(sets.size() - 1).getDataPoints().get(0);
        assertEquals(70.3f, point.getValue(com.google.android.gms.fitness.data.Field.FIELD_WEIGHT).asFloat(), 0.0001f);
        assertEquals(record.getTimestamp().getTime(), point.getTimestamp(java.util.concurrent.TimeUnit.MILLISECONDS));
    }

    @Test
    public void choosingAnOccupiedSlotAsksBeforeOverwriting() throws Exception {
        User user = loggedInUser("member-25", "Ivy", User.METRIC, 170);
        // All nine slots are given to the user, so any row chosen is occupied and leads to the
        // overwrite question.
        ScaleManager.INSTANCE.clearUserSlots();
        for (int slot = 1; slot <= 9; slot++) {
            ScaleManager.INSTANCE.getUserSlotsMap().put(slot, user);
        }
        SelectUserSlotActivity activity = Robolectric.buildActivity(SelectUserSlotActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.userSlotsRecyclerView);
        list.measure(0, 0);
        // A tall layout makes the rows at positions 0 and 2 both exist as view holders.
        list.layout(0, 0, 1000, 4000);
        // a row that showed a photo, bound again for a user without one, shows none
        android.widget.ImageView photo = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.profileImageView);
        photo.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xff0000ff));
        // Binding again must clear the image set above, or a recycled row would keep a previous
        // user's photo.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        assertNull(photo.getDrawable());

        // Next with no row chosen shows the slot-required snackbar instead of closing the screen.
        activity.findViewById(R.id.nextButton).performClick();
        idle();
        assertEquals(activity.getString(R.string.user_slot_required_error),
                text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        // Position 2 is slot 3. Because that slot is occupied, Next opens a confirmation dialog,
        // and the screen stays open until the positive button is pressed.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        enableClicks();
        activity.findViewById(R.id.nextButton).performClick();

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!activity.isFinishing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // The confirmed choice is stored as slot 3.
        assertEquals(3, ScaleManager.INSTANCE.getUserSlot(activity));
    }

    @Test
    public void readingThatMeetsTheGoalMarksItReached() throws Exception {
        loggedInUser("member-26", "Ivy", User.METRIC, 170);
        DataRecord earlier = new DataRecord();
        earlier.setBodyWeight(80f);
        earlier.setTimestamp(new java.util.Date(System.currentTimeMillis() - 86400000L));
        // Saved one day back, so it is the earlier of the two records once this screen saves the
        // new reading.
        DataManager.INSTANCE.saveDataRecord(RuntimeEnvironment.getApplication(), earlier);
        com.selvevel.models.GoalWeight goal = new com.selvevel.models.GoalWeight();
        goal.targetWeight = 75f;
        UserManager.INSTANCE.setGoalWeight(goal);
        DataRecord reading = new DataRecord();
        // 74.96 is below the 75 target, so this reading meets the goal.
        reading.setBodyWeight(74.96f);

        // The reading arrives as JSON under EXTRA_DATA_RECORD, with no timestamp of its own.
        ReadingSuccessActivity activity = Robolectric.buildActivity(ReadingSuccessActivity.class,
                new Intent().putExtra("EXTRA_DATA_RECORD", new com.google.gson.Gson().toJson(reading))).setup().get();

        assertEquals(activity.getString(R.string.reached_goal_weight), text(activity.getWindow().getDecorView(), R.id.readingMessageTextView));
        assertEquals(activity.getString(R.string.congrats_name, "Ivy"), text(activity.getWindow().getDecorView(), R.id.readingTitleTextView));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.goalWeightLayout).getVisibility());
        // Reaching the goal also stamps dateAchieved on the current goal.
        assertNotNull(UserManager.INSTANCE.getGoalWeight().dateAchieved);
        // the stored reading, saved once, carries the goal it reached
        assertEquals(2, DataManager.INSTANCE.getSavedDataRecords(activity).size());
        assertEquals(75f, DataManager.INSTANCE.getMostRecentSavedDataRecord(activity).getReachedGoalWeight().targetWeight, 0.001f);
    }

    @Test
    public void inTheBackgroundALockedWeightPostsANotification() throws Exception {
        loggedInUser("member-27", "Ivy", User.METRIC, 170);
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        android.app.Application app = RuntimeEnvironment.getApplication();

        // Pausing the dashboard starts BluetoothService, which listens for the scale while the app
        // is in the background.
        dashboard.pause();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(com.selvevel.services.BluetoothService.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ServiceController<com.selvevel.services.BluetoothService> service =
                Robolectric.buildService(com.selvevel.services.BluetoothService.class, started).create().startCommand(0, 1);
        // The frame goes straight to the connection manager, as if the scale had sent it; the
        // service turns the locked weight into a notification that reads 68.0 kg.
        com.bluetooth.BLEConnectionManager.getInstance().onCharacteristicChanged(com.selvevel.protocols.CSDataRecordProtocolTest.frame("ca0bf30101" + "02a8" + "00000000000000000000000000"), 0);
        idle();

        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("68.0 kg", shadowOf(notification).getContentText().toString());

        // Resuming the dashboard asks to stop the service, and destroying it must leave no scan
        // running.
        dashboard.resume();
        assertEquals(com.selvevel.services.BluetoothService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        // back in the foreground, the dashboard's connect finds the scale on the first try
        startReading();
        scaleAppears();
        // The first write after reconnecting is caa001, so the foreground connection starts afresh
        // after the service is gone.
        assertEquals("caa001", lastWrite().substring(0, 6));
        // Tears down the dashboard built above, which this test manages with its own controller.
        dashboard.pause().stop().destroy();
    }
}
