/*
 * Asks the backend whether a newer app version exists and, if one does, offers it in a dialog
 * whose "update now" button starts UpdateDownloader. The screen stored by addListener is the
 * target for check(), while checkUpdate takes its screen as an argument. The value from decides
 * how loud the check is: with 1, network, parse and "already latest" results are toasted, and with
 * any other value, only an available update is shown. Progress listeners pass straight through to
 * the downloader.
 */
package com.soldetec.business.update.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.kuailejibu.R;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app update: asks the backend for a newer version and offers it in a dialog on the screen
 * that listens.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    /**
     * Held until release(), which clears it. A later check() then finds no target, and offer()
     * shows nothing.
     */
    private Activity activity;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** The screen that shows the update dialog. */
    public void addListener(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
    }

    public void addProgressListener(UpdateProgressListener listener) {
        UpdateDownloader.getInstance().setListener(listener);
    }

    public void removeProgressListener() {
        UpdateDownloader.getInstance().setListener(null);
    }

    public void check() {
        // from 0 means a silent background check, so errors and "already latest" are not shown.
        request(activity, 0);
    }

    /**
     * from 1 (settings): the user asked, so "already the latest" is said too.
     */
    public void checkUpdate(Activity activity, int from) {
        request(activity, from);
    }

    private void request(final Activity target, final int from) {
        Map<String, String> params = AppConfig.getBaseParams();
        HttpClient.post(ApiUrls.androidUpdateUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject data = null;
                try {
                    // A missing or non-object "data" gives null and is treated as "no update", not
                    // as an error.
                    data = new JSONObject(result).optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not JSON counts as a network problem, and only the
                    // user-started check (from 1) says so.
                    if (from == 1) {
                        ToastUtils.show(R.string.bad_net_work);
                    }
                    return;
                }
                // Only update == 1 offers the update. A missing key reads as 0.
                if (data != null && data.optInt("update") == 1) {
                    offer(target, data.optString("version"), data.optString("url"));
                } else if (from == 1) {
                    ToastUtils.show(R.string.update_latest);
                }
            }

            @Override
            public void onFailure(String error) {
                if (from == 1) {
                    ToastUtils.show(R.string.bad_net_work);
                }
            }
        });
    }

    private void offer(final Activity target, String version, final String url) {
        // The reply arrives after a network round trip, so the screen may be gone or closing by
        // then. No dialog is built on it in that case.
        if (target == null || target.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(target)
                .setTitle(target.getString(R.string.update_title, version))
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is passed so the download and the installer
                        // start do not depend on this Activity still being alive.
                        UpdateDownloader.getInstance().download(target.getApplicationContext(), url);
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }
}
