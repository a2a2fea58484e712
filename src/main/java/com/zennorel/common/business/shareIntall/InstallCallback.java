/*
 * Reports an install batch and qqid; UploadCallback signals when the upload has finished.
 */
package com.zennorel.common.business.shareIntall;

public interface InstallCallback {
    void report(String installBatchId, String qqid, UploadCallback callback);

    interface UploadCallback {
        void onUploaded();
    }
}
