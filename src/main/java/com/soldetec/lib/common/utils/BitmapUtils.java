/*
 * Decodes Base64 text into a Bitmap and compresses a Bitmap to bytes, choosing PNG or JPEG from
 * how a URL ends.
 */
package com.soldetec.lib.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap encoding.
 */
public class BitmapUtils {

    /** Accepts plain Base64 or a data URL. */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // Everything up to the first comma is dropped, so "data:image/png;base64,AAAA" decodes
            // only "AAAA"; null input or bad Base64 ends in the catch and returns null.
            int comma = base64.indexOf(',');
            byte[] bytes = Base64.decode(comma >= 0 ? base64.substring(comma + 1) : base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap.CompressFormat getCompressFormat(String url) {
        // Only a ".png" ending, in any case, gives PNG; a null URL or any other ending gives JPEG.
        return url != null && url.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 applies to JPEG; PNG is lossless and ignores it.
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return compressToBytes(bitmap, Bitmap.CompressFormat.PNG);
    }
}
