// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves. Nothing in the project
// loads one; only a converter reads it.
package com.bykv.vk.openvk;

public interface TTVfObject {
    int getImageMode();
}
