/*
 * Stand-in backend area (see BackendServer): the servers of the maker's common and log SDKs
 * (com.zennorel). The log config names this server for every log; the logs are kept as they come
 * (AppApi.received), and attribution answers the channel this device was installed from.
 */
package backend;

import com.google.gson.JsonObject;

public class CommonSdkApi implements BackendServer.Area {
    static final String SOURCE = "/querydata/query/getUserData";
    static final String ACTIVITY = "/apppubliclogs_act/activity2";
    static final String PAGE = "/apppubliclogs/ontime";
    static final String PERMISSION = "/apppubliclogs/reportpower";
    static final String SHARE_INSTALL = "/apppubliclogs/shareinstall";
    static final String OPEN = "/apppubliclogs/open";

    @Override
    public void register(BackendServer server) {
        server.state.put("log_batch", 1);
        server.on("/report/kljb/url.json", this::logConfig);
        server.on(SOURCE, this::attribution);
        for (String path : new String[]{ACTIVITY, PAGE, PERMISSION, SHARE_INSTALL, OPEN}) {
            server.on(path, AppApi::received);
        }
    }

    /** The log config, a plain JSON object (no envelope). */
    private Object logConfig(BackendServer.Request request) {
        String url = request.server.url();
        JsonObject config = new JsonObject();
        config.addProperty("log-source", url + SOURCE);
        config.addProperty("log-appactgroup", url + ACTIVITY);
        config.addProperty("log-pageonline", url + PAGE);
        config.addProperty("log-permission", url + PERMISSION);
        config.addProperty("log-shareinstall", url + SHARE_INSTALL);
        config.addProperty("log-open", url + OPEN);
        config.addProperty("ext-source-onoff", "1");
        config.addProperty("appact-num", (Integer) request.server.state.get("log_batch"));
        return config.toString();
    }

    /** The install source: the app's own channel, from the params the device sent. */
    private Object attribution(BackendServer.Request request) {
        AppApi.received(request);
        JsonObject data = new JsonObject();
        data.addProperty("srcplat", request.param("appqid"));
        return data;
    }
}
