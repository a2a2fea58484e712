/*
 * Stand-in backend area (see BackendServer): what the H5 pages' own requests reach through the
 * app's JS bridge, and the idiom page, whose script talks to the bridge. /h5api/user answers the
 * user of the page's token as the page's params name him, /h5api/idiom/answer checks an idiom game
 * answer and pays coins for a right one, /h5api/news/show counts the shows a page reports. The other
 * pages are AppApi's.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class H5Api implements BackendServer.Area {
    static final String[] IDIOMS = {"一心一意", "画蛇添足", "守株待兔", "亡羊补牢"};
    static final int ANSWER_COINS = 10;

    @Override
    public void register(BackendServer server) {
        server.on("/h5/idiom.html", request -> "<html><head><title>idiom</title><script>"
                + "function call(m,a){return JSON.parse(_SHBridge.call(m,JSON.stringify(a||{})));}"
                + "function viewDidAppear(){} function viewDidDisAppear(){}"
                + "function updateFKCCYCoin(){call('idiom.fetchOrUpdateCoins',{params:{action:'2'},callback:'onCoins'});}"
                + "function onCoins(r){document.getElementById('coin').innerText=JSON.parse(r).coin;}"
                + "window.onload=function(){call('h5LoadFinishSync');updateFKCCYCoin();};"
                + "</script></head><body><h1>idiom</h1><p id=\"coin\"></p></body></html>");
        server.on("/h5api/user", this::user);
        server.on("/h5api/idiom/answer", this::answer);
        server.on("/h5api/news/show", this::newsShow);
    }

    private Object user(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "login token expired");
        }
        JsonObject data = new JsonObject();
        data.addProperty("nickname", request.param("nickname"));
        data.addProperty("coins", user.coins);
        return data;
    }

    private Object answer(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "login token expired");
        }
        int level = Math.max(0, request.intParam("level", 0));
        boolean right = IDIOMS[level % IDIOMS.length].equals(request.param("answer"));
        if (right) {
            user.coins += ANSWER_COINS;
        }
        JsonObject data = new JsonObject();
        data.addProperty("right", right);
        data.addProperty("coins", user.coins);
        return data;
    }

    private Object newsShow(BackendServer.Request request) {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("fields", body.get("param").getAsString().split("\t").length);
        data.addProperty("shows", body.getAsJsonArray("show").size());
        return data;
    }
}
