package com.soldetec.business.share;

import android.app.Activity;

/**
 * Shares to the platform named: "weChat" a chat, anything else the moments.
 */
public class WeChatShareHelper extends ShareSender {

    public boolean share(Activity activity, ShareParams params, String platform) {
        return "weChat".equals(platform) ? shareToSession(activity, params) : shareToTimeline(activity, params);
    }
}
