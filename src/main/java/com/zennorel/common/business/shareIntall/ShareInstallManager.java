/*
 * Parses share-install JSON on first open, stores its fields in KeyValueStore and hands the batch
 * id and qqid to a registered InstallCallback. The raw JSON under share_install_customer_data is
 * what the other methods work from. uploadPendingLog reports it again until the upload flag is
 * set. saveInstallInfo writes it with the flag already set, so it is never reported. Without a
 * prior setCallback, reporting is silently skipped.
 */
package com.zennorel.common.business.shareIntall;

import android.content.Context;
import android.text.TextUtils;

import com.zennorel.common.business.prefs.KeyValueStore;
import com.zennorel.common.config.AppEnv;
import com.zennorel.common.util.StringUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ShareInstallManager {

    /**
     * One static uploader shared by all calls; setCallback replaces it rather than adding to it.
     */
    private static InstallCallback callback;

    /**
     * Returns early unless AppEnv is initialized, the context and data are present and this is the
     * first open, so later opens never overwrite stored invite data.
     */
    public static void handleInstall(Context context, String customData) {
        if (!AppEnv.isInitialized()) {
            return;
        }
        if (context == null || TextUtils.isEmpty(customData)) {
            return;
        }
        if (!AppEnv.isFirstOpen()) {
            return;
        }
        try {
            // Parsing into JSONObject first sends malformed input to the catch and lets an empty
            // object such as {} be ignored before Gson runs.
            JSONObject obj = new JSONObject(customData);
            int length = obj.length();
            if (length > 0) {
                Gson gson = new Gson();
                ShareInstallInfo info = gson.fromJson(customData, ShareInstallInfo.class);
                if (info == null) {
                    return;
                }
                // Data without a qqid is dropped and nothing is stored.
                if (TextUtils.isEmpty(info.getQqid())) {
                    return;
                }
                KeyValueStore.getInstance().putString("share_install_invite_code", info.getInvite_code());
                KeyValueStore.getInstance().putString("share_install_from", info.getFrom());
                KeyValueStore.getInstance().putString("share_install_batchid", info.getInstallbatchid());
                KeyValueStore.getInstance().putString("share_install_customer_data", customData);
                reportInstall(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCallback(InstallCallback mCallback) {
        callback = mCallback;
    }

    /**
     * Reports again from the stored JSON. Does nothing when no data is stored or the upload flag
     * is already true.
     */
    public static void uploadPendingLog() {
        String customerData = KeyValueStore.getInstance().getString("share_install_customer_data", "");
        if (TextUtils.isEmpty(customerData)) {
            return;
        }
        boolean alreadyUpload = KeyValueStore.getInstance().getBoolean("share_install_log_already_upload", false);
        if (alreadyUpload) {
            return;
        }
        try {
            Gson gson = new Gson();
            ShareInstallInfo info = gson.fromJson(customerData, ShareInstallInfo.class);
            reportInstall(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearInviteCache() {
        // Clears only the invite code and source; the batch id, raw data and upload flag remain,
        // so uploadPendingLog is unaffected.
        KeyValueStore.getInstance().putString("share_install_invite_code", null);
        KeyValueStore.getInstance().putString("share_install_from", null);
    }

    private static void reportInstall(ShareInstallInfo info) {
        if (info == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        String installBatchId = info.getInstallbatchid();
        String qqid = info.getQqid();
        // The flag is set and the qqid passed to AppEnv only when the uploader calls onUploaded;
        // if it never does, uploadPendingLog will report again.
        callback.report(installBatchId, qqid, new InstallCallback.UploadCallback() {
            @Override
            public void onUploaded() {
                KeyValueStore.getInstance().putBoolean("share_install_log_already_upload", true);
                AppEnv.setCleanQid(qqid);
            }
        });
    }

    public static void saveInstallInfo(ShareInstallInfo info) {
        if (info == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            String customerData = gson.toJson(info);

            KeyValueStore.getInstance().putString("share_install_invite_code", info.getInvite_code());
            KeyValueStore.getInstance().putString("share_install_from", info.getFrom());
            KeyValueStore.getInstance().putString("share_install_batchid", info.getInstallbatchid());
            KeyValueStore.getInstance().putString("share_install_customer_data", customerData);
            // Marks the upload as done, so data stored here is never reported by uploadPendingLog.
            KeyValueStore.getInstance().putBoolean("share_install_log_already_upload", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns true when no customer data is stored.
    public static boolean hasCustomerData() {
        String customerData = KeyValueStore.getInstance().getString("share_install_customer_data", "");
        return StringUtil.isEmptyOrNull(customerData);
    }

}
