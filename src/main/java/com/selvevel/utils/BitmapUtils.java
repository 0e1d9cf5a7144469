/*
 * Loads an image from a content Uri at reduced size and saves bitmaps as JPEG files in the app
 * cache. getBitmapFromCameraURI opens the Uri twice. The first pass reads only the bounds; the
 * second decodes with the power-of-two factor from sampleSize. saveBitmapToFile writes a bitmap
 * under the cache directory.
 */
package com.selvevel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.selvevel.SelvevelApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picked photo downsized for upload and writes it out as a JPEG.
 */
public class BitmapUtils {

    static final int MAX_SIDE = 800;

    public static Bitmap getBitmapFromCameraURI(Context context, Uri uri, ContentResolver contentResolver) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels. It consumes the
            // stream, so a fresh one is opened for the real decode.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = contentResolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            try (InputStream in = contentResolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            LogUtils.w("BitmapUtils", "Could not read " + uri + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Doubles the factor until the longer side divided by it is at most MAX_SIDE. For 3000x2000 it
     * tries 3000, 1500 and 750, and returns 4. If the bounds pass failed, the sizes are -1 and it
     * returns 1.
     */
    static int sampleSize(int width, int height) {
        int sampleSize = 1;
        while (Math.max(width, height) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Returns null when there is no bitmap or it can't be written.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(SelvevelApplication.getContext().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 85 of 100; an existing cache file with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file;
        } catch (IOException e) {
            LogUtils.w("BitmapUtils", "Could not write " + file + ": " + e.getMessage());
            return null;
        }
    }
}
