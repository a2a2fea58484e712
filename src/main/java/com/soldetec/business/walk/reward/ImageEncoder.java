package com.soldetec.business.walk.reward;

import android.graphics.Bitmap;
import android.util.Base64;

import com.soldetec.lib.common.utils.BitmapUtils;

/**
 * A picture as base64 text, for an H5 page.
 */
public class ImageEncoder {

    public static String encode(Bitmap bitmap) {
        return bitmap == null ? "" : Base64.encodeToString(BitmapUtils.bitmapToBytes(bitmap), Base64.NO_WRAP);
    }
}
