/*
 * Saves a base64 image sent by a web page as a PNG in the external DCIM/Camera folder. The
 * constructor captures content and fileName from the request. saveToAlbum asks for storage write
 * permission, and only when it is granted strips any data-URL prefix, decodes the bitmap and
 * passes the write to a background thread. writeImage compresses the image, rejects names that
 * escape the folder, writes the file, asks the media scanner to index it and returns its absolute
 * path through the callback.
 */
package com.soldetec.business.nativeh5.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.permission.PermissionCallback;
import com.soldetec.business.permission.PermissionManager;
import com.soldetec.lib.common.utils.BitmapUtils;
import com.soldetec.lib.common.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 保存图片到相册 handler
 *
 * Decode base64 content, compress as PNG, write to DCIM/Camera/
 * Uses PermissionManager for WRITE_EXTERNAL_STORAGE permission.
 */
public class ImageSaver {

    private String content;
    private String fileName;
    private CompletionHandler callback;
    private Activity activity;

    public ImageSaver(Activity activity, JSONObject jsonObject, CompletionHandler callback) {
        this.callback = callback;
        this.activity = activity;
        // If jsonObject or its "params" is missing, the exception is caught and content and
        // fileName stay null. saveToAlbum then reports " content is null".
        try {
            JSONObject params = jsonObject.optJSONObject("params");
            content = params.optString("content");
            fileName = params.optString("fileName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveToAlbum() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                String imageB64 = content;
                imageB64 = stripBase64Prefix(imageB64);
                if (!TextUtils.isEmpty(imageB64)) {
                    Bitmap bitmap = BitmapUtils.base64ToBitmap(imageB64);
                    String dir = getCameraDirectory();
                    // The default name uses the current time in milliseconds. With fileName
                    // "receipt" the result is "receipth5.png", since the suffix is appended with
                    // no separator.
                    String title = System.currentTimeMillis() + "h5.png";
                    if (!TextUtils.isEmpty(fileName)) {
                        title = fileName + "h5.png";
                    }
                    // The callback is later invoked from the worker thread, not from the thread
                    // that granted permission.
                    saveInBackground(activity, bitmap, dir, title);
                } else {
                    callback.faile(" content is null");
                }
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Keeps only the text after "base64," (7 characters). For example,
     * "data:image/png;base64,AAAA" gives "AAAA", and input without the marker is returned
     * unchanged.
     */
    private String stripBase64Prefix(String imageB64) {
        if (!TextUtils.isEmpty(imageB64) && imageB64.contains("base64,")) {
            int i = imageB64.indexOf("base64,");
            return imageB64.substring(i + 7);
        }
        return imageB64;
    }

    private String getCameraDirectory() {
        String filePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        File file = new File(filePath);
        if (!file.exists()) {
            // The mkdirs result is not checked. A folder that cannot be created shows up later as
            // a FileOutputStream exception reported through faile.
            file.mkdirs();
        }
        return filePath;
    }

    private void saveInBackground(final Context context, final Bitmap bitmap, final String directory, final String title) {
        ThreadUtils.execute(() -> writeImage(context, bitmap, directory, title));
    }

    private void writeImage(Context context, Bitmap bitmap, String directory, String title) {
        FileOutputStream outputStream = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so Android ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            File file = new File(directory, title);
            // fileName comes from the page, and a name such as "../x" would resolve outside the
            // folder. It is rejected with an IOException that reaches faile.
            if (!isInsideDirectory(new File(directory), file)) {
                throw new IOException("Invalid file name: " + title);
            }
            outputStream = new FileOutputStream(file);
            outputStream.write(bos.toByteArray());
            Uri uri = Uri.fromFile(file);
            // Broadcasts the new file's Uri so gallery apps can index it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            JSONObject bObj = new JSONObject();
            bObj.put("imgLocalPath", file.getAbsolutePath());
            callback.complete(bObj);
        } catch (Exception e) {
            e.printStackTrace();
            callback.faile(e.toString());
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths with a trailing separator so that a sibling such as
     * "/DCIM/Camera2/x" is not accepted by a plain prefix match against "/DCIM/Camera".
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}
