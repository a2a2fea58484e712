/*
 * Keeps the unread notice count in one shared instance and refreshes it by posting the login token
 * to the notice endpoint. setUnreadCount is the only place the count changes, and it dispatches
 * the event only when the value differs, so a refresh that finds the same count sends nothing.
 * KljbMessageActivity calls init again after the user has read the notices.
 */
package com.soldetec.business.message.manager;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's unread notices. A new count is announced as event 20, which refreshes the
 * red dots.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    /**
     * Starts at 0, so an init while signed out, before any fetch, dispatches nothing.
     */
    private int unreadCount;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** Fetches the unread count; a signed-out user has none. */
    public void init() {
        if (!AppConfig.isLoggedIn()) {
            setUnreadCount(0);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.post(ApiUrls.noticeUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only the unread field of the data object is used. A reply without data
                    // leaves the count as it was, and a missing unread field reads as 0.
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    if (data != null) {
                        setUnreadCount(data.optInt("unread"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves both the count and the dots unchanged.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void setUnreadCount(int count) {
        // For example, going from 3 to 0 dispatches once, and going from 0 to 0 dispatches
        // nothing.
        if (count != unreadCount) {
            unreadCount = count;
            AccountEventDispatcher.getInstance().dispatch(20);
        }
    }
}
