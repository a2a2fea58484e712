/*
 * Applies values carried over from an earlier install, supplied through history params, during
 * AppEnv.start and before AppEnv loads its stored values. Device identifiers, the historical qid
 * with its install date, and share-install data are each saved only when their own checks pass. A
 * null params object skips everything.
 */
package com.zennorel.common.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zennorel.common.business.shareIntall.ShareInstallInfo;
import com.zennorel.common.business.shareIntall.ShareInstallManager;
import com.zennorel.common.interfaces.outer.IHistoryParams;
import com.zennorel.common.util.DeviceIdUtil;
import com.zennorel.common.util.StringUtil;

import java.text.SimpleDateFormat;

public class HistoryInstallHandler {

    public static boolean isCoverInstall;

    public static void handle(Context context, IHistoryParams params) {
        if (params == null) {
            return;
        }
        // Stays false when handle returns early on null params.
        isCoverInstall = params.isCoverInstall();

        String imei = params.getIme();
        if (!StringUtil.isEmptyOrNull(imei) &&
                DeviceIdUtil.isValidImei(imei) &&
                DeviceIdUtil.hasImei()) {
            DeviceIdUtil.saveImei(imei);
        }

        String androidId = params.getAndroidId();
        if (!StringUtil.isEmptyOrNull(androidId) &&
                DeviceIdUtil.isValidAndroidId(androidId) &&
                DeviceIdUtil.hasAndroidId()) {
            DeviceIdUtil.saveAndroidId(androidId);
        }

        // Runs only when a historical qid is given and the store holds none. The package's first
        // install time, formatted as yyMMdd in the default time zone, becomes the install date
        // through setInstallInfo, which also clears the first-open flag. An exception here is
        // printed, and the share-install step below still runs.
        String historyCleanQid = params.getHistoryCleanQid();
        if (!StringUtil.isEmptyOrNull(historyCleanQid) &&
                AppEnv.isCleanQidMissing()) {
            try {
                String pkgName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
                String date = sdf.format(firstInstallTime);
                AppEnv.setInstallInfo(historyCleanQid, date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ShareInstallInfo shareInstallInfo = params.getShareInstallInfo();
        if (shareInstallInfo != null && ShareInstallManager.hasCustomerData()) {
            ShareInstallManager.saveInstallInfo(shareInstallInfo);
        }
    }

}
