package com.soldetec.business.update.manager;

/**
 * The progress of the app update's download.
 */
public interface UpdateProgressListener {
    void onDownloadStart();

    /** Percent, 0 to 100. */
    void onProgress(int value);

    /** The APK is downloaded and the installer opens. */
    void onInstall();

    void onCancel();
}
