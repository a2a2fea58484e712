// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves.
package com.bykv.vk.openvk;

public interface TTVfDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
