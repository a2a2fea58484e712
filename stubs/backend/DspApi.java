/*
 * Stand-in backend area (see BackendServer): the ad server of the app maker's own ad SDK
 * (com.stone.aaa), which can't be had. It answers an ad request with placeholder ads built from it
 * (a splash image for a splash request, else adCount video ads for the slot), each with show, click,
 * win and loss trackers, and counts the trackers it is sent.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import standin.AdPlaceholder;

public class DspApi implements BackendServer.Area {
    /** The path of the app's native material URL (ApiUrls.getNativeMaterialUrl). */
    public static final String ADS_PATH = "/sdknative/appmaterial";
    static final String TRACK_PATH = "/dsp/track";

    @Override
    public void register(BackendServer server) {
        server.state.put("dsp_tracks", new HashMap<String, Integer>());
        server.on(ADS_PATH, this::ads);
        server.on(TRACK_PATH, this::track);
    }

    private Object ads(BackendServer.Request request) {
        String slotId = request.param("slotId");
        if (slotId.isEmpty()) {
            return BackendServer.Reply.error("3", "no slot id");
        }
        boolean splash = request.intParam("adType", 0) == 1;
        int count = splash ? 1 : Math.max(1, request.intParam("adCount", 1));
        JsonArray ads = new JsonArray();
        for (int i = 0; i < count; i++) {
            String adId = slotId + "-" + (i + 1);
            JsonObject ad = new JsonObject();
            ad.addProperty("adId", adId);
            ad.addProperty("title", AdPlaceholder.title(slotId));
            ad.addProperty("desc", "A placeholder ad");
            ad.addProperty("iconUrl", AdPlaceholder.IMAGE);
            JsonArray images = new JsonArray();
            images.add(AdPlaceholder.IMAGE);
            ad.add("imageUrls", images);
            ad.addProperty("buttonText", "Open");
            ad.addProperty("type", 1);
            ad.addProperty("creativeType", splash ? 1 : 2);
            if (!splash) {
                ad.addProperty("videoUrl", request.server.url() + "/dsp/media/" + adId + ".mp4");
            }
            ad.addProperty("ecpm", "100");
            JsonArray trackers = new JsonArray();
            for (String event : new String[]{"show", "click", "win", "loss"}) {
                JsonObject tracker = new JsonObject();
                tracker.addProperty("event", event);
                tracker.addProperty("url", request.server.url() + TRACK_PATH + "?event=" + event + "&ad=" + adId);
                trackers.add(tracker);
            }
            ad.add("trackers", trackers);
            ads.add(ad);
        }
        JsonObject data = new JsonObject();
        data.add("ads", ads);
        return data;
    }

    @SuppressWarnings("unchecked")
    private Object track(BackendServer.Request request) {
        Map<String, Integer> tracks = (Map<String, Integer>) request.server.state.get("dsp_tracks");
        synchronized (tracks) {
            tracks.merge(request.param("event") + " " + request.param("ad"), 1, Integer::sum);
        }
        return new JsonObject();
    }

    /** How often the server was sent the tracker of event for ad. */
    @SuppressWarnings("unchecked")
    public static int tracked(BackendServer server, String event, String adId) {
        Map<String, Integer> tracks = (Map<String, Integer>) server.state.get("dsp_tracks");
        synchronized (tracks) {
            return tracks.getOrDefault(event + " " + adId, 0);
        }
    }
}
