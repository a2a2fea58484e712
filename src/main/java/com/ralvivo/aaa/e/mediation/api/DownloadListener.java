/*
 * Callbacks for the download state of an app ad; the percent arguments carry the progress.
 */
package com.ralvivo.aaa.e.mediation.api;

public interface DownloadListener {
    void onIdle();

    void onDownloadActive(int percent);

    void onDownloadPaused(int percent);

    void onDownloadFailed(int percent);

    void onDownloadFinished();

    void onInstalled();
}
