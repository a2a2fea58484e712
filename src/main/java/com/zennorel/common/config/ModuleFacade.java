/*
 * Lazily created singleton that forwards module initialization and id lookups to other classes and
 * reports a fixed flavor. UrlConfig reads that flavor to pick the hosts and the geo endpoint
 * version, so the value returned here decides which server set is used.
 */
package com.zennorel.common.config;

import android.content.Context;

import com.zennorel.common.business.upload.UploadManager;
import com.zennorel.common.business.antifraud.StatsHelper;
import com.zennorel.common.business.mdid.IdStorage;
import com.zennorel.common.business.mdid.OaidManager;

public class ModuleFacade {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile ModuleFacade instance;

    private ModuleFacade() {
    }

    public static ModuleFacade getInstance() {
        if (null == instance) {
            synchronized (ModuleFacade.class) {
                if (null == instance) {
                    instance = new ModuleFacade();
                }
            }
        }
        return instance;
    }

    public void initMdid(Context context) {
        OaidManager.init(context);
    }

    public void initStats(Context context) {
        StatsHelper.init(context);
    }

    public void initUpload(Context context) {
        UploadManager.getInstance().init(context);
    }

    public String getOaid() {
        return IdStorage.getAaid();
    }

    public String getVaid() {
        return IdStorage.getOaid();
    }

    public void onPrepare(Context context) {

    }

    public String getBusinessId() {
        return StatsHelper.getDeviceId();
    }

    public String getExtra() {
        return null;
    }

    /**
     * Returns "a", which makes UrlConfig choose the inside.alpha host in both test and release
     * mode and the v2 geo path.
     */
    public String getFlavor() {
        return "a";
    }
}
