/*
 * Stand-in for the share-install SDK (com.sh.sdk.shareinstall), which no registry serves: the
 * answer of ShareInstall.getInstallParams.
 */
package com.sh.sdk.shareinstall.listener;

public interface AppGetInstallListener {
    void onGetInstallFinish(String installParams);
}
