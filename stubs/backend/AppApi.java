/*
 * Stand-in backend area (see BackendServer): what the app's start path asks for. Token login, the
 * polling config, the coin balance, messages, update check, reports, the time award, the new-user
 * steps and the H5 pages.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class AppApi implements BackendServer.Area {
    /** Coins of the new-user reward. */
    static final int NEW_USER_BONUS = 3000;
    /** Steps the new-user gift adds. */
    static final int NEW_USER_STEPS = 1000;
    static final int TIME_AWARD_PIC_COIN = 50;
    static final int TIME_AWARD_VIDEO_COIN = 100;
    static final int TIME_AWARD_WAIT_SECONDS = 300;

    @Override
    public void register(BackendServer server) {
        server.state.put("polling_config", defaultPollingConfig());
        server.state.put("latest_version", "1.0.0");

        server.on("/login/main_login/loginwithtoken", this::loginWithToken);
        server.on("/app-control/polling.config", this::pollingConfig);
        server.on("/select_bonus/index", this::balance);
        server.on("/notice/index", this::notices);
        server.on("/androidupdate/android", this::update);
        server.on("/appstatistics/socketstate", AppApi::received);
        server.on("/apppubliclogs/push", AppApi::received);
        server.on("/timesaward/index", this::timeAward);
        server.on("/timesaward/get_coin", this::timeAwardCoin);
        server.on("/get_num/getRewardNum", this::newUserBonus);
        server.on("/index_popup/news_person", this::newUserStatus);
        server.on("/get_reward/getFreshReward", this::newUserReward);
        server.on("/syncstep/step_add", this::newUserSteps);
        server.on("/cash/new_withdrawal", this::newUserWithdrawal);
        server.on("/pubTool/getPos", this::position);
        server.on("/h5/*", this::page);
    }

    /** The login answer the app saves as its account (LoginResponseInfo). */
    public static JsonObject loginData(BackendServer.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("nickname", user.nickname);
        info.addProperty("figureurl", "");
        info.addProperty("accountname", user.nickname);
        info.addProperty("sex", "0");
        info.addProperty("usertype", String.valueOf(user.platform));
        info.addProperty("createtime", String.valueOf(user.regSeconds));
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject userinfo = new JsonObject();
        userinfo.addProperty("accid", user.id);
        userinfo.addProperty("mid", user.id);
        userinfo.addProperty("mobile", (String) user.data.getOrDefault("mobile", ""));
        userinfo.add("info", user.data.containsKey("info") ? (JsonArray) user.data.get("info") : infos);
        JsonObject data = new JsonObject();
        data.addProperty("login_token", user.token);
        data.addProperty("tsid", "ts" + user.id);
        data.addProperty("invite_code", "K" + user.id);
        data.addProperty("isecpm", "0");
        data.addProperty("have_invited", "0");
        data.add("userinfo", userinfo);
        return data;
    }

    private Object loginWithToken(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "login token expired");
        }
        return loginData(user);
    }

    static JsonObject defaultPollingConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("polling_interval", 300);
        JsonObject audit = new JsonObject();
        audit.addProperty("onoff", "0");
        config.add("app_audit", audit);
        config.addProperty("act_channel_onoff", "");
        config.addProperty("sync_wechat_step", true);
        return config;
    }

    private Object pollingConfig(BackendServer.Request request) {
        return ((JsonObject) request.server.state.get("polling_config")).deepCopy();
    }

    private Object balance(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        JsonObject data = new JsonObject();
        data.addProperty("gold", user.coins);
        data.addProperty("money", user.money());
        return data;
    }

    /** Each user has a welcome notice, unread until the list is opened (read=1). */
    private Object notices(BackendServer.Request request) {
        BackendServer.User user = request.user();
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        if (user != null) {
            if ("1".equals(request.param("read"))) {
                user.data.put("notice_read", true);
            }
            JsonObject welcome = new JsonObject();
            welcome.addProperty("title", "欢迎来到快乐计步");
            welcome.addProperty("content", user.nickname + "，每天走路就能领金币。");
            welcome.addProperty("time", user.regSeconds);
            list.add(welcome);
        }
        data.addProperty("unread", user == null || user.data.containsKey("notice_read") ? 0 : list.size());
        data.add("list", list);
        return data;
    }

    private Object update(BackendServer.Request request) {
        String latest = (String) request.server.state.get("latest_version");
        JsonObject data = new JsonObject();
        boolean newer = compareVersions(latest, request.param("appver")) > 0;
        data.addProperty("update", newer ? 1 : 0);
        data.addProperty("version", latest);
        data.addProperty("url", newer ? request.server.url() + "/apk/kljb-" + latest + ".apk" : "");
        return data;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** Keeps the last report of each path in the state, under "params:" + path. */
    static Object received(BackendServer.Request request) {
        request.server.state.put("params:" + request.path, request.params);
        JsonObject data = new JsonObject();
        data.addProperty("received", request.params.size());
        return data;
    }

    /**
     * Status 1: a coin award, 2: a video award (they alternate), 3: waiting with a countdown.
     */
    private JsonObject timeAwardState(BackendServer.User user) {
        long now = System.currentTimeMillis() / 1000;
        long next = user.data.containsKey("time_award_next") ? (Long) user.data.get("time_award_next") : 0L;
        int claimed = user.data.containsKey("time_award_count") ? (Integer) user.data.get("time_award_count") : 0;
        JsonObject data = new JsonObject();
        data.addProperty("status", now < next ? 3 : (claimed % 2 == 0 ? 1 : 2));
        data.addProperty("pic_coin", TIME_AWARD_PIC_COIN);
        data.addProperty("video_coin", TIME_AWARD_VIDEO_COIN);
        data.addProperty("countdown", Math.max(0, next - now));
        return data;
    }

    private Object timeAward(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        return timeAwardState(user);
    }

    private Object timeAwardCoin(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        int status = timeAwardState(user).get("status").getAsInt();
        boolean video = "video".equals(request.param("type"));
        if (status == 3 || (status == 2) != video) {
            return BackendServer.Reply.error("-2", "no award now");
        }
        int coins = video ? TIME_AWARD_VIDEO_COIN : TIME_AWARD_PIC_COIN;
        user.coins += coins;
        int claimed = user.data.containsKey("time_award_count") ? (Integer) user.data.get("time_award_count") : 0;
        user.data.put("time_award_count", claimed + 1);
        user.data.put("time_award_next", System.currentTimeMillis() / 1000 + TIME_AWARD_WAIT_SECONDS);
        return BackendServer.Reply.ok(timeAwardState(user)).supc(coins);
    }

    private Object newUserBonus(BackendServer.Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("bonus", NEW_USER_BONUS);
        return data;
    }

    /** "1" while a signed-in user has not had the new-user reward. */
    private Object newUserStatus(BackendServer.Request request) {
        BackendServer.User user = request.user();
        JsonObject data = new JsonObject();
        data.addProperty("status", user != null && !user.data.containsKey("fresh_reward") ? "1" : "0");
        return data;
    }

    private Object newUserReward(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null || user.data.containsKey("fresh_reward")) {
            return BackendServer.Reply.error("-1", user == null ? "not logged in" : "already received");
        }
        user.data.put("fresh_reward", true);
        user.coins += NEW_USER_BONUS;
        JsonObject data = new JsonObject();
        data.addProperty("bonus", NEW_USER_BONUS);
        return BackendServer.Reply.ok(data).supc(NEW_USER_BONUS);
    }

    private Object newUserSteps(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null || !"fresh".equals(request.param("type")) || user.data.containsKey("fresh_steps")) {
            return BackendServer.Reply.error("-1", "no step gift");
        }
        user.data.put("fresh_steps", true);
        JsonObject data = new JsonObject();
        data.addProperty("add_step", NEW_USER_STEPS);
        return data;
    }

    /** The withdraw prompt shows for a new user who has had the reward. */
    private Object newUserWithdrawal(BackendServer.Request request) {
        BackendServer.User user = request.user();
        JsonObject data = new JsonObject();
        data.addProperty("is_show", user != null && user.data.containsKey("fresh_reward") ? "1" : "0");
        return data;
    }

    private static final Object[][] CITIES = {
            {"北京", 39.90, 116.40}, {"上海", 31.23, 121.47}, {"广州", 23.13, 113.26},
            {"深圳", 22.54, 114.06}, {"杭州", 30.27, 120.15}, {"成都", 30.57, 104.07}};

    /** The nearest of a few cities to the given lat/lng. */
    private Object position(BackendServer.Request request) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(request.param("lat"));
            lng = Double.parseDouble(request.param("lng"));
        } catch (NumberFormatException e) {
            return BackendServer.Reply.error("-1", "no position");
        }
        Object[] nearest = CITIES[0];
        for (Object[] city : CITIES) {
            if (Math.hypot(lat - (Double) city[1], lng - (Double) city[2])
                    < Math.hypot(lat - (Double) nearest[1], lng - (Double) nearest[2])) {
                nearest = city;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("city", (String) nearest[0]);
        data.addProperty("country", "中国");
        return data;
    }

    /** A plain page titled after its file name, e.g. /h5/privacy.html. */
    private Object page(BackendServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".html", "");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : request.params.entrySet()) {
            query.append("<li>").append(entry.getKey()).append('=').append(entry.getValue()).append("</li>");
        }
        return "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><ul>" + query + "</ul></body></html>";
    }
}
