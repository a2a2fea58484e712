/*
 * Stand-in for the share-install SDK (com.sh.sdk.shareinstall), which no registry serves. The real
 * SDK matches this install to a share link clicked before it, on its own server, and returns that
 * link's params. No such server can be had, so no install matches and the params are "".
 */
package com.sh.sdk.shareinstall;

import android.content.Context;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;

public class ShareInstall {
    private static final ShareInstall INSTANCE = new ShareInstall();
    private Context context;
    private boolean macEnable;

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setMacEnable(boolean macEnable) {
        this.macEnable = macEnable;
    }

    public void getInstallParams(AppGetInstallListener listener) {
        if (listener != null) {
            listener.onGetInstallFinish("");
        }
    }
}
