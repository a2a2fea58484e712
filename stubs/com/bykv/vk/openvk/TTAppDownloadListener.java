// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves. A placeholder ad is no app
// download, so nothing reports to it.
package com.bykv.vk.openvk;

public interface TTAppDownloadListener {
}
