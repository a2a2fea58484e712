/*
 * Stand-in backend area (see BackendServer): the ad SDK's reports (request, return, trigger, show,
 * click, final play, download), counted per path in state "ad_reports". (The SDK's config polling
 * never gets here: its parameters need a system service whose name is hidden.)
 */
package backend;

import java.util.HashMap;
import java.util.Map;

public class AdSdkApi implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        server.state.put("ad_reports", new HashMap<String, Integer>());
        for (String report : new String[]{"sdknewrequest", "sdkreturn", "sdktrigger", "sdkshow", "sdkclick",
                "sdkfinalplay", "sdkreport"}) {
            server.on("/apppubliclogs/" + report, this::report);
        }
    }

    @SuppressWarnings("unchecked")
    private Object report(BackendServer.Request request) {
        Map<String, Integer> reports = (Map<String, Integer>) request.server.state.get("ad_reports");
        synchronized (reports) {
            Integer count = reports.get(request.path);
            reports.put(request.path, count == null ? 1 : count + 1);
        }
        return "{\"received\":" + request.params.size() + "}";
    }
}
