// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: the download states of an
// app ad. A placeholder ad is no app download, so the stand-in never reports to it.
package com.bykv.vk.openvk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(int percent);

    void onDownloadPaused(int percent);

    void onDownloadFailed(int percent);

    void onDownloadFinished();

    void onInstalled();
}
