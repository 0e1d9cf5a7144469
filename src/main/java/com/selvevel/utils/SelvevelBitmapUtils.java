/*
 * Turns the camera's photo file into a shareable content URI, decodes it back as a downsampled
 * Bitmap, and deletes it when done.
 */
package com.selvevel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The camera's photo file: shared through the app's FileProvider, read back downsized, deleted once
 * uploaded.
 */
public class SelvevelBitmapUtils {

    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus ".fileprovider"; FileProvider rejects a file that
        // no provider with that authority covers.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Bitmap getBitmapFromCameraURI(File file, Uri uri, ContentResolver contentResolver) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels; the second pass
        // decodes at the sample size chosen from that size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = BitmapUtils.sampleSize(bounds.outWidth, bounds.outHeight);
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static void deletePhoto(File file) {
        // Null or missing files are skipped, and a failed delete is only logged.
        if (file != null && file.exists() && !file.delete()) {
            LogUtils.w("SelvevelBitmapUtils", "Could not delete " + file);
        }
    }
}
