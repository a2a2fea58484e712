package com.stone.download.callback;

/**
 * A download's course, on the main thread: started (onDS()), progress in percent (onPC), done with
 * the file's path (onDS(path)), failed (onDF), cancelled (onDC).
 */
public interface DownloadCallback {
    void onPC(int progress);

    void onDF(int errorCode, String msg);

    void onDS();

    void onDS(String path);

    void onDC();
}
