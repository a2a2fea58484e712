package com.soldetec.business.update.manager;

/**
 * The progress of the app update's download.
 */
public interface UpdateProgressListener {
    void onDownloadStart();

    /** Percent, 0 to 100. */
    void onProgress(int value);

    /** The downloaded update is handed to the installer. */
    default void onInstall() {
    }

    /** The update was given up. */
    default void onCancel() {
    }
}
