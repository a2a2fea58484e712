package com.zennorel.common.interfaces.outer;

import com.zennorel.common.business.shareIntall.ShareInstallInfo;

/**
 * Ids and install info an earlier install of the host app kept.
 */
public interface IHistoryParams {
    boolean isCoverInstall();

    String getIme();

    String getAndroidId();

    String getHistoryCleanQid();

    ShareInstallInfo getShareInstallInfo();
}
