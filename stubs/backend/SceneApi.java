/*
 * Stand-in backend area (see BackendServer): the scene SDK's external control and log servers. The
 * control server answers with the scene config kept in state "scene_config" (a JSON object, by
 * scene type); the log server counts the events it is sent in state "scene_log".
 */
package backend;

import java.util.HashMap;
import java.util.Map;

public class SceneApi implements BackendServer.Area {
    public static final String CONFIG_PATH = "/external-adv-cloud-api/config/adv.config";
    public static final String LOG_PATH = "/apppubliclogs/exterlog";

    @Override
    public void register(BackendServer server) {
        server.state.put("scene_config", "{}");
        server.state.put("scene_log", new HashMap<String, Integer>());
        server.on(CONFIG_PATH, request -> String.valueOf(request.server.state.get("scene_config")));
        server.on(LOG_PATH, this::log);
    }

    @SuppressWarnings("unchecked")
    private Object log(BackendServer.Request request) {
        Map<String, Integer> events = (Map<String, Integer>) request.server.state.get("scene_log");
        synchronized (events) {
            String event = request.param("event") + ":" + request.param("type");
            Integer count = events.get(event);
            events.put(event, count == null ? 1 : count + 1);
        }
        return "{}";
    }
}
