/*
 * Shares a picture that a web bridge call supplies as a base64 string to WeChat. The constructor
 * reads the request; share() checks that WeChat is installed and external storage is mounted,
 * decodes the image and asks for write-storage permission. A background thread then writes a JPEG
 * to a fixed file, and on the main thread the image is shared and code 0 sent back. Availability,
 * decoding and save failures send code 1. A permission denial sends nothing.
 */
package com.soldetec.business.walk.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.permission.PermissionCallback;
import com.soldetec.business.permission.PermissionManager;
import com.soldetec.business.share.ShareParams;
import com.soldetec.business.share.WeChatShareHelper;
import com.soldetec.business.utils.wechat.WxApiManager;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.BitmapUtils;
import com.soldetec.lib.common.utils.MainHandler;
import com.soldetec.lib.common.util.NumberUtils;
import com.soldetec.lib.common.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 步数图片分享
 */
public class StepSharePicHandler {
    /**
     * A fixed name, so each share overwrites the previous file in the "bdd_invite_code" directory
     * on external storage.
     */
    private String fileName = "bdd_share_step_pic.jpg";
    private CompletionHandler callback;
    private Activity activity;
    private String callbackName;
    private String content;
    private String actId;
    private String from;
    private String emptyKeyValue;
    private int shareType;
    private int wxType;

    /**
     * 分享图片对象
     */
    public StepSharePicHandler(JSONObject params, Activity activity, CompletionHandler callback) {
        this.callback = callback;
        this.activity = activity;
        try {
            callbackName = params.optString("callback");
            // If "params" is missing or not an object, the exception is caught and later fields
            // keep their defaults. content stays null, so share() fails to decode and reports 1.
            JSONObject paramsJson = (JSONObject) params.get("params");
            content = paramsJson.optString("content");
            actId =  paramsJson.optString("actid");
            from =  paramsJson.optString("from");
            emptyKeyValue =  paramsJson.optString("");
            // "type" arrives as a string; a missing or non-numeric value becomes -1, which
            // isShareAvailable rejects.
            shareType = NumberUtils.parseInt(paramsJson.optString("type"), -1);
            wxType = paramsJson.optInt("wx_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void share() {
        // Availability is checked before the base64 decode, so a device without WeChat or storage
        // never decodes the image.
        if (!isShareAvailable(shareType)) {
            sendResult(1);
            return;
        }
        final Bitmap bitmap = getContentBitmap();
        if (bitmap == null) {
            sendResult(1);
            ToastUtils.showResource(R.string.share_fail);
            return;
        }
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionManager.getInstance().request(activity, permission, new PermissionCallback() {
            @Override
            public void onGranted() {
                // 保存到文件
                saveAsync(bitmap, activity, "bdd_invite_code", fileName, new ShareResultCallback() {
                    @Override
                    public void onSuccess() {
                        // Runs on the main thread, because saveBitmap posts its callbacks through
                        // MainHandler.
                        shareBitmap(bitmap);
                        sendResult(0);
                    }

                    @Override
                    public void onFailure() {
                        sendResult(1);
                        ToastUtils.showResource(R.string.share_fail);
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void shareBitmap(Bitmap bitmap) {
        // Type 0 sends the saved image through WeChatShareHelper with the local-image flag. Type 1
        // only opens WeChat through H5Navigator and passes no image along.
        switch (shareType) {
            case 0:
                WeChatShareHelper shareHelper = new WeChatShareHelper();
                ShareParams shareParams = buildShareParams(bitmap);
                shareParams.setLocalImage(true);
                shareHelper.share(activity, shareParams, "weChat");
                break;
            case 1:
                H5Navigator.openWeChat(activity);
                break;
            default:
                break;
        }
    }

    /**
     * The bridge receives {"code":0} on success and {"code":1} on failure; with a null callback
     * nothing is sent.
     */
    private void sendResult(int code) {
        if (callback == null) {
            return;
        }
        JSONObject rs = new JSONObject();
        try {
            rs.put("code", code);
            callback.complete(rs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private File getShareFile() {
        File destDir = new File(Environment.getExternalStorageDirectory(), "bdd_invite_code");
        return new File(destDir, fileName);
    }

    private ShareParams buildShareParams(Bitmap bitmap) {
        File file = getShareFile();
        ShareParams shareParams = new ShareParams();
        shareParams.setFile(file);
        shareParams.setBitmap(bitmap);
        shareParams.setType(2);
        return shareParams;
    }

    /**
     * Only types 0 and 1 can pass; a missing WeChat shows a toast, and other types fail without a
     * message. Mounted external storage is required in every case.
     */
    private boolean isShareAvailable(int shareType) {
        boolean isAvailable = false;
        switch (shareType) {
            case 0:
            case 1:
                if (WxApiManager.getInstance(activity).isWxAppInstalled()) {
                    isAvailable = true;
                } else {
                    ToastUtils.showResource(R.string.no_install_weixin);
                }
                break;
            default:
                break;
        }

        return isAvailable && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public Bitmap getContentBitmap() {
        // Accepts either a data URI or raw base64. Example: "data:image/png;base64,XYZ" becomes
        // "XYZ", while a string without "base64," passes through unchanged. A null or empty result
        // gives a null bitmap.
        String base64 = stripBase64Prefix(content);
        return !TextUtils.isEmpty(base64) ? BitmapUtils.base64ToBitmap(base64) : null;
    }

    private String stripBase64Prefix(String str) {
        // Cuts after the first "base64," only.
        return !TextUtils.isEmpty(str) && str.contains("base64,") ? str.substring(str.indexOf("base64,") + "base64,".length()) : str;
    }

    /**
     * 后台线程保存图片
     */
    private void saveAsync(final Bitmap bm, final Context context, final String dirName, final String fileName, final ShareResultCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                saveBitmap(bm, context, dirName, fileName, callback);
            }
        };
        // Compression and file writing run on ThreadUtils' executor, off the calling thread.
        ThreadUtils.execute(runnable);
    }

    /**
     * 保存图片
     */
    private void saveBitmap(Bitmap bm, final Context context, String dirName, String fileName, final ShareResultCallback callback) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG, at quality 100, is built in memory before the file is opened.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File destDir = new File(Environment.getExternalStorageDirectory(), dirName);
        // mkdir creates only the last directory level and its result is not checked. If the
        // directory is still missing, FileOutputStream throws and onFailure is posted.
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        File file = new File(destDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            // Success is posted right after the write; the stream is closed afterwards in finally,
            // on the worker thread.
            if (callback != null) {
                MainHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                MainHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * saveBitmap delivers both methods on the main thread.
     */
    public interface ShareResultCallback {
        void onSuccess();
        void onFailure();
    }

}
