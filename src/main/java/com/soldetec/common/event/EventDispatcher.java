package com.soldetec.common.event;

import android.util.Log;

/**
 * The app's named events, such as "newuser_redpacket" when the new-user red packet opens. Nothing
 * in the app subscribes to them, so they end in the log.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String event, Object data) {
        Log.d("EventDispatcher", event + " " + data);
    }
}
