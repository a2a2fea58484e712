/*
 * Pairs an ad event name with a tracking URL, and sends the URLs that match one event from a list
 * of trackers.
 */
package com.stone.aaa;

import android.content.Context;

import com.ralvivo.aaa.e.network.core.RequestQueues;
import com.ralvivo.aaa.e.network.request.HttpGetRequest;

import java.util.List;

/**
 * 广告的一个监测地址：event 为 show 或 click 时请求 url。
 */
public class Tracker {
    private final String event;
    private final String url;

    public Tracker(String event, String url) {
        this.event = event;
        this.url = url;
    }

    public String getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 请求 trackers 里事件为 event 的监测地址，extra 拼在地址后（可为空）。
     */
    public static void send(Context context, List<Tracker> trackers, String event, String extra) {
        // A null list sends nothing; event itself must not be null, since equals is called on it.
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            // Trackers with a null or empty URL are skipped, and several trackers with the same
            // event each send.
            if (event.equals(tracker.event) && tracker.url != null && tracker.url.length() > 0) {
                // extra joins with & if the URL already has a query, else with ?: t?a=1 plus
                // ceffect=2 gives t?a=1&ceffect=2.
                String url = extra == null ? tracker.url : tracker.url + (tracker.url.contains("?") ? "&" : "?") + extra;
                RequestQueues.get(context).add(new HttpGetRequest(0, url, null));
            }
        }
    }
}
