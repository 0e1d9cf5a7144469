/*
 * Starts the system gallery picker or the camera for a profile photo, from an activity or a
 * fragment, and the result arrives in that caller's onActivityResult under the given request code.
 * For the camera, a new file in the app cache is made first, shared with the camera through
 * SelvevelBitmapUtils' FileProvider URI, and returned so the caller can read it once the result
 * comes back.
 */
package com.selvevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Opens the camera or the gallery for a profile photo; the result comes to the caller's
 * onActivityResult with the request code given.
 */
public class IntentUtils {

    public static void launchGalleryIntent(Activity activity, int requestCode) {
        activity.startActivityForResult(galleryIntent(), requestCode);
    }

    public static void launchGalleryIntent(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(galleryIntent(), requestCode);
    }

    /**
     * Returns the file the camera writes the photo to.
     */
    public static File launchCameraIntent(Activity activity, int requestCode) {
        File file = photoFile(activity);
        activity.startActivityForResult(cameraIntent(activity, file), requestCode);
        return file;
    }

    public static File launchCameraIntent(Fragment fragment, int requestCode) {
        // The fragment must be attached, because its context gives both the cache directory and
        // the provider URI.
        File file = photoFile(fragment.getContext());
        fragment.startActivityForResult(cameraIntent(fragment.getContext(), file), requestCode);
        return file;
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    private static Intent cameraIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full photo to that URI, and the write grant lets
        // the camera app use the content URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, SelvevelBitmapUtils.getUriForFile(context, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static File photoFile(Context context) {
        return new File(context.getCacheDir(), "SelvevelPhoto" + System.currentTimeMillis() + ".jpg");
    }
}
