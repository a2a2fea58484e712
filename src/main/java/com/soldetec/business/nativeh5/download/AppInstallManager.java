/*
 * Tracks downloads in two maps keyed by package name, both held by one shared instance.
 * startDownload adds an entry to downloading, and the onDF, onDS(String) and onDC callbacks remove
 * it. install records the file in downloaded before launching the system installer.
 * getInstallStatus reads these maps on every call and also asks the system whether each package is
 * installed.
 */
package com.soldetec.business.nativeh5.download;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.nativeh5.model.AppDownloadInfo;
import com.soldetec.business.utils.ConnectionUtils;
import com.stone.download.Crypto;
import com.stone.download.callback.DownloadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The apps H5 pages download: fetches an APK, opens the installer when it is there, and tells a
 * page each package's state: 0 nothing, 1 downloading, 2 downloaded, 3 installed.
 */
public class AppInstallManager {
    private static final AppInstallManager INSTANCE = new AppInstallManager();
    /** Package name to the URL being downloaded for it. */
    private final Map<String, String> downloading = new HashMap<>();
    /** Package name to its downloaded APK. */
    private final Map<String, String> downloaded = new HashMap<>();

    public static AppInstallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks run in order of precedence: installed, then downloaded while the file still exists,
     * then downloading. For example, a package that is not installed, whose recorded APK has been
     * deleted and which is being downloaded again, reports 1. A package never seen reports 0.
     */
    public JSONArray getInstallStatus(List<String> packages) throws Exception {
        JSONArray array = new JSONArray();
        for (String pkg : packages) {
            int status = 0;
            if (ConnectionUtils.isPackageInstalled(AppGlobals.getContext(), pkg)) {
                status = 3;
            } else if (downloaded.containsKey(pkg) && new File(downloaded.get(pkg)).exists()) {
                status = 2;
            } else if (downloading.containsKey(pkg)) {
                status = 1;
            }
            array.put(new JSONObject().put("package_name", pkg).put("status", status));
        }
        return array;
    }

    public void startDownload(final Activity activity, final AppDownloadInfo info) {
        // A second request for a package that is already downloading is ignored, even if it has a
        // different URL.
        if (downloading.containsKey(info.getPackageName())) {
            return;
        }
        downloading.put(info.getPackageName(), info.getUrl());
        Crypto.download(info.getUrl(), info.getPackageName(), new DownloadCallback() {
            @Override
            public void onPC(int progress) {
            }

            @Override
            public void onDF(int errorCode, String msg) {
                downloading.remove(info.getPackageName());
            }

            @Override
            public void onDS() {
            }

            @Override
            public void onDS(String path) {
                downloading.remove(info.getPackageName());
                // The entry is removed before install, so the status goes from 1 to 2 once install
                // has recorded an existing file.
                install(activity, path, info.getPackageName());
            }

            @Override
            public void onDC() {
                downloading.remove(info.getPackageName());
            }
        });
    }

    public void install(Activity activity, String path, String packageName) {
        File file = new File(path);
        // A missing file returns quietly and nothing is recorded, so the package keeps its
        // previous status.
        if (!file.exists()) {
            return;
        }
        downloaded.put(packageName, path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK is shared through the app's FileProvider authority, the package name plus
        // ".fileprovider", which has to match the provider declared in the manifest. The read
        // grant lets the installer open the file.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
