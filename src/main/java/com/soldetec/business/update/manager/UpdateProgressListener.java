package com.soldetec.business.update.manager;

/**
 * The progress of the app update's download.
 */
public interface UpdateProgressListener {
    void onDownloadStart();

    /** Percent, 0 to 100. */
    void onProgress(int value);
}
