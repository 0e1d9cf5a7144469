package com.selvevel.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.BluetoothManager;
import com.selvevel.managers.GoogleFitManager;
import com.jaredrummler.android.device.DeviceName;

/**
 * Base for the app's screens: subclasses supply the status bar colour, and this class handles
 * camera, gallery and Bluetooth permissions and turning Bluetooth on for the scale.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These request codes must stay distinct, because both result callbacks route on them. Camera
     * and gallery are protected so that subclasses can match their own permission results.
     */
    protected static final int CAMERA_PERMISSION_REQUEST_CODE = 332;
    private static final int BLUETOOTH_PERMISSION_REQUEST_CODE = 333;
    private static final int ENABLE_BLUETOOTH_REQUEST_CODE = 334;
    protected static final int GALLERY_PERMISSION_REQUEST_CODE = 335;

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] GALLERY_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Must return a colour resource id, which is resolved with ContextCompat.getColor each time
     * setContentView runs.
     */
    protected abstract int getStatusBarColor();

    /**
     * Inflate the layout, bind the views and then set the status bar color
     * provided by the subclass.
     *
     * @param layoutResID    a {@link LayoutRes} to be inflated.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        // Binding has to follow super.setContentView, because the views exist only after
        // inflation.
        ButterKnife.bind(this);

        // Window.setStatusBarColor exists only from Lollipop on; older versions keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission must be granted. An empty grantResults, as when the request is
        // interrupted, counts as a denial and closes the screen.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == BLUETOOTH_PERMISSION_REQUEST_CODE && granted) {
            if (!BluetoothManager.INSTANCE.isBluetoothOn()) {
                // The answer comes back to onActivityResult, which starts the scan on OK.
                startActivityForResult(BluetoothManager.INSTANCE.getEnableBluetoothIntent(), ENABLE_BLUETOOTH_REQUEST_CODE);
            } else {
                BluetoothManager.INSTANCE.scanAndConnectScale(false);
            }
        } else if (requestCode == BLUETOOTH_PERMISSION_REQUEST_CODE) {
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case ENABLE_BLUETOOTH_REQUEST_CODE:
                // Result codes other than OK and CANCELED are ignored.
                switch (resultCode) {
                    case RESULT_OK:
                        BluetoothManager.INSTANCE.scanAndConnectScale(false);
                        break;
                    case RESULT_CANCELED:
                        finish();
                        break;
                }
                break;

            case GoogleFitManager.SIGN_IN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    GoogleFitManager.INSTANCE.googleSignInSuccess();
                }
                break;
        }
    }

    /**
     * Check that the device supports the scale and that the bluetooth permissions are granted,
     * then connect to the scale or ask the user to turn bluetooth on.
     */
    protected void checkBluetoothCapabilityAndPermissions() {
        // Check to see if device supports scale.
        if (!BluetoothManager.INSTANCE.deviceSupportsScale()) {
            return;
        }

        // Check to see if we have the each permission or not.
        if (!areBluetoothPermissionsGranted()) {
            return;
        }

        // The model lookup is asynchronous, so connecting or enabling happens later in the
        // callback.
        DeviceName.with(this).request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo deviceInfo, Exception error) {
                String manufacturerModel = deviceInfo.marketName;

                // On "S6" devices bluetooth is always turned off and enabled again before connecting.
                if (BluetoothManager.INSTANCE.isBluetoothOn() && !(manufacturerModel.contains("S6"))) {
                    BluetoothManager.INSTANCE.scanAndConnectScale(false);
                } else {
                    // After disabling, the enable request turns Bluetooth back on.
                    // onActivityResult then starts the scan on OK and finishes on cancel.
                    BluetoothAdapter.getDefaultAdapter().disable();
                    startActivityForResult(BluetoothManager.INSTANCE.getEnableBluetoothIntent(), ENABLE_BLUETOOTH_REQUEST_CODE);
                }
            }
        });

    }

    /**
     * Stops at the first missing permission and requests the whole list in one go. Returns false
     * while that request is pending, and its answer arrives in onRequestPermissionsResult. Returns
     * true only when every permission is held, including for an empty list.
     */
    private boolean arePermissionsGranted(String permissionMessage, String[] permissionList, int permissionRequestCode) {
        for (String permission : permissionList) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    // When the system reports an earlier refusal, the explanation dialog goes
                    // first. OK re-requests the permissions and Cancel finishes the activity.
                    showPermissionDialog(permissionMessage, permissionList, permissionRequestCode);
                } else {
                    ActivityCompat.requestPermissions(this, permissionList, permissionRequestCode);
                }
                return false;
            }
        }
        return true;
    }

    protected boolean areBluetoothPermissionsGranted() {
        return arePermissionsGranted(getString(R.string.permission_bluetooth_message), BLUETOOTH_PERMISSIONS, BLUETOOTH_PERMISSION_REQUEST_CODE);
    }

    protected boolean areCameraPermissionsGranted() {
        return arePermissionsGranted(getString(R.string.permission_camera_message), CAMERA_PERMISSIONS, CAMERA_PERMISSION_REQUEST_CODE);
    }

    protected boolean areGalleryPermissionsGranted() {
        return arePermissionsGranted(getString(R.string.permission_camera_message), GALLERY_PERMISSIONS, GALLERY_PERMISSION_REQUEST_CODE);
    }

    /**
     * Request permissions.
     *
     * @param message            Message to be displayed as permissions explanation.
     * @param permissionsToCheck Permissions to request.
     * @param requestCode        Request code to be returned after Activity permissions.
     */
    private void showPermissionDialog(String message, final String[] permissionsToCheck, final int requestCode) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(BaseActivity.this, permissionsToCheck, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BaseActivity.this.finish();
                    }
                })
                .show();
    }

}
