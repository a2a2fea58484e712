/*
 * Stand-in backend area (see BackendServer): the walk tab, sign-in and the task center. Today's
 * steps grow with the step counter's readings, or rise to WeChat's reported ones for a user who
 * syncs them; the step levels, lucky bubbles, red packets, offline coins, the goal, the seven-day
 * sign cycle and the tasks are kept per user and computed from them.
 * The carousel's banners and the full-screen dialogs' styles are kept in the state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WalkApi implements BackendServer.Area {
    /** Step levels of the dashboard and the coins each gives. */
    static final int[] LEVEL_STEPS = {1000, 3000, 6000, 10000};
    static final int[] LEVEL_COINS = {20, 50, 100, 200};
    /** Coins of the lucky bubbles of types 1 to 3; a collected bubble comes back after a while. */
    static final int[] BUBBLE_COINS = {10, 20, 30};
    static final long BUBBLE_BACK_MILLIS = 10 * 60 * 1000;
    /** Readings that jump more than this at once are not believed. */
    static final int MAX_STEP_JUMP = 30000;
    /** Offline coins: one per five minutes away, from half an hour on, at most 60. */
    static final long OFFLINE_AFTER_MILLIS = 30 * 60 * 1000;
    static final int OFFLINE_MAX = 60;
    static final int RED_PACKET_COIN = 50;
    static final int RED_PACKET_WAIT_SECONDS = 600;
    /** The seven-day sign cycle; the seventh day holds a box. */
    static final int[] SIGN_COINS = {18, 28, 38, 48, 58, 68, 100};
    static final String TASK_VIDEO = "2";
    static final String TASK_APP_UPDATE = "21";
    static final String TASK_PUSH = "22";
    /** WeChat's steps that the step mini program reported, by the code it handed the app. */
    private static final Map<String, Integer> WECHAT_STEPS = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        server.state.put("home_banners", homeBanners(server));
        server.state.put("dialog_styles", dialogStyles());

        server.on("/syncstep/index", this::syncSteps);
        server.on("/award/index", this::award);
        server.on("/sup/index/index", this::sup);
        server.on("/syncstep/get_offline_coin", this::offlineCoin);
        server.on("/syncstep/get_goal_step", this::goal);
        server.on("/syncstep/update_goal_step", this::updateGoal);
        server.on("/activity_bubble/index", this::activityBubbles);
        server.on("/float_redbag/float_redbag/index", this::floatRedPackets);
        server.on("/float_redbag/float_redbag/get_coin", this::floatRedPacketCoin);
        server.on("/bubble_redbag/bubble_redbag/index", this::bubbleRedPackets);
        server.on("/bubble_redbag/bubble_redbag/get_coin", this::bubbleRedPacketCoin);
        server.on("/home/float", this::homeFloat);
        server.on("/home/banner", request -> ((JsonArray) request.server.state.get("home_banners")).deepCopy());
        server.on("/get_style/index", this::style);
        server.on("/stylev2/index", request -> ((JsonArray) request.server.state.get("dialog_styles")).deepCopy());
        server.on("/sign/index", this::signIndex);
        server.on("/sign/sign", this::sign);
        server.on("/hztaskcenter/api/getsignin/v1", this::signGrid);
        server.on("/hztaskcenter/api/signin/v1", this::signIn);
        server.on("/hztaskcenter/api/getsigninhistory/v1", this::signHistory);
        server.on("/hztaskcenter/api/getsignrewardall/v1", this::signRewardAll);
        server.on("/index/index", this::tasks);
        server.on("/reward/getTaskReward", this::taskReward);
        server.on("/task/task_notify", this::taskNotify);
    }

    // ---- steps ----

    /** The user of the request: "lt", or the lt inside the common params sent under "". */
    static BackendServer.User user(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null && request.param("").startsWith("{")) {
            JsonElement lt = JsonParser.parseString(request.param("")).getAsJsonObject().get("lt");
            user = lt == null ? null : request.server.userByToken(lt.getAsString());
        }
        return user;
    }

    static String today() {
        return day(new Date());
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    static int intOf(BackendServer.User user, String key) {
        Object value = user.data.get(key);
        return value == null ? 0 : (Integer) value;
    }

    static long longOf(BackendServer.User user, String key) {
        Object value = user.data.get(key);
        return value == null ? 0 : (Long) value;
    }

    /** Steps today: the counted readings, plus the new-user gift. */
    static int steps(BackendServer.User user) {
        if (!today().equals(user.data.get("steps_day"))) {
            user.data.put("steps_day", today());
            user.data.put("steps", 0);
            user.data.put("steps_exchanged", 0);
            user.data.remove("levels_got");
        }
        return intOf(user, "steps") + (user.data.containsKey("fresh_steps") ? AppApi.NEW_USER_STEPS : 0);
    }

    /** WeChat's step mini program reports a user's steps; the app sends the code back as wxStep. */
    public static String reportWeChatSteps(int steps) {
        String code = "wxsteps" + UUID.randomUUID().toString().replace("-", "");
        WECHAT_STEPS.put(code, steps);
        return code;
    }

    private Object syncSteps(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        int reading = request.intParam("info", 0);
        int steps = steps(user);
        boolean illegal = false;
        if (user.data.containsKey("sensor")) {
            int delta = reading - intOf(user, "sensor");
            if (delta > MAX_STEP_JUMP) {
                illegal = true;
            } else if (delta > 0) {
                user.data.put("steps", intOf(user, "steps") + delta);
            }
        }
        if (!illegal) {
            user.data.put("sensor", reading);
        }
        // A user who may sync WeChat's steps, with the sync on, counts them where they are more.
        Integer weChat = WECHAT_STEPS.remove(request.param("wxStep"));
        if (weChat != null && user.platform == 2 && "1".equals(request.param("wxOnOff")) && weChat > steps(user)) {
            user.data.put("steps", intOf(user, "steps") + weChat - steps(user));
        }
        long now = System.currentTimeMillis();
        long lastSeen = longOf(user, "last_seen");
        if (lastSeen > 0 && now - lastSeen >= OFFLINE_AFTER_MILLIS) {
            int coins = (int) Math.min(OFFLINE_MAX, (now - lastSeen) / 300000);
            user.data.put("offline", Math.min(OFFLINE_MAX, intOf(user, "offline") + coins));
        }
        user.data.put("last_seen", now);

        JsonObject data = new JsonObject();
        data.addProperty("illegal", illegal ? "1" : "0");
        data.addProperty("and_step", steps(user));
        // "0": a user signed in with WeChat (platform 2) may sync WeChat's steps.
        data.addProperty("sync_wx_status", user.platform == 2 ? "0" : "1");
        data.addProperty("lastKey", Long.toHexString(now));
        data.add("step", levels(user));
        data.add("luck_bubble", luckyBubbles(user));
        if (intOf(user, "offline") > 0) {
            JsonObject offline = new JsonObject();
            offline.addProperty("coin", intOf(user, "offline"));
            offline.addProperty("multiple", "2");
            data.add("offline_info", offline);
        }
        return data;
    }

    /** got: 0 not reached, 3 reached and to claim, 1 claimed. */
    static JsonArray levels(BackendServer.User user) {
        int steps = steps(user);
        int claimed = intOf(user, "levels_got");
        JsonArray levels = new JsonArray();
        for (int i = 0; i < LEVEL_STEPS.length; i++) {
            JsonObject level = new JsonObject();
            level.addProperty("step", LEVEL_STEPS[i]);
            level.addProperty("gold", LEVEL_COINS[i]);
            level.addProperty("got", i < claimed ? 1 : steps >= LEVEL_STEPS[i] ? 3 : 0);
            level.addProperty("position_rate", LEVEL_STEPS[i] * 100 / LEVEL_STEPS[LEVEL_STEPS.length - 1]);
            levels.add(level);
        }
        return levels;
    }

    /** Steps not yet exchanged, for the type 4 bubble. */
    static int exchangeable(BackendServer.User user) {
        return steps(user) - intOf(user, "steps_exchanged");
    }

    /** Bubbles 1 to 3 while not collected lately, and bubble 4 for the steps to exchange. */
    static JsonArray luckyBubbles(BackendServer.User user) {
        JsonArray bubbles = new JsonArray();
        long now = System.currentTimeMillis();
        for (int type = 1; type <= 3; type++) {
            if (now - longOf(user, "bubble_" + type) >= BUBBLE_BACK_MILLIS) {
                bubbles.add(bubble(type, BUBBLE_COINS[type - 1], 0, type != 3));
            }
        }
        if (exchangeable(user) >= 100) {
            bubbles.add(bubble(4, Math.min(200, exchangeable(user) / 50), exchangeable(user), true));
        }
        return bubbles;
    }

    static JsonObject bubble(int type, int coin, int step, boolean display) {
        JsonObject bubble = new JsonObject();
        bubble.addProperty("id", type);
        bubble.addProperty("type", type);
        bubble.addProperty("coin", coin);
        bubble.addProperty("step", step);
        bubble.addProperty("display", display);
        return bubble;
    }

    /**
     * Collects a reward: a lucky bubble (1 to 4), the first step level reached (5), the offline
     * coins (7); "d" after a type doubles its last reward once.
     */
    private Object award(BackendServer.Request request) {
        BackendServer.User user = user(request);
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        String type = request.param("type");
        int coin = 0;
        if (type.endsWith("d")) {
            String base = type.substring(0, type.length() - 1);
            coin = intOf(user, "last_award_" + base);
            user.data.remove("last_award_" + base);
        } else if (type.equals("1") || type.equals("2") || type.equals("3")) {
            int index = Integer.parseInt(type);
            if (System.currentTimeMillis() - longOf(user, "bubble_" + index) >= BUBBLE_BACK_MILLIS) {
                coin = BUBBLE_COINS[index - 1];
                user.data.put("bubble_" + index, System.currentTimeMillis());
            }
        } else if (type.equals("4")) {
            int steps = exchangeable(user);
            if (steps >= 100) {
                coin = Math.min(200, steps / 50);
                user.data.put("steps_exchanged", intOf(user, "steps_exchanged") + steps);
            }
        } else if (type.equals("5")) {
            int claimed = intOf(user, "levels_got");
            if (claimed < LEVEL_STEPS.length && steps(user) >= LEVEL_STEPS[claimed]) {
                coin = LEVEL_COINS[claimed];
                user.data.put("levels_got", claimed + 1);
            }
        } else if (type.equals("7")) {
            coin = intOf(user, "offline");
            user.data.put("offline", 0);
        }
        if (coin <= 0) {
            return BackendServer.Reply.error("1", "nothing to collect");
        }
        if (!type.endsWith("d")) {
            user.data.put("last_award_" + type, coin);
        }
        user.coins += coin;
        JsonObject data = new JsonObject();
        data.addProperty("coin", coin);
        data.addProperty("luckybubble_mt", 0);
        data.addProperty("luckybubble_mt_style", 1);
        data.add("step", levels(user));
        return data;
    }

    /** The surprise after a reward's ad: nothing more here. */
    private Object sup(BackendServer.Request request) {
        return new JsonObject();
    }

    private Object offlineCoin(BackendServer.Request request) {
        BackendServer.User user = user(request);
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        JsonObject data = new JsonObject();
        data.addProperty("offline_coin", intOf(user, "offline"));
        data.addProperty("multiple", "2");
        return data;
    }

    private Object goal(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        JsonObject data = new JsonObject();
        data.addProperty("goal", user.data.containsKey("goal") ? String.valueOf(user.data.get("goal")) : "6000");
        return data;
    }

    private Object updateGoal(BackendServer.Request request) {
        BackendServer.User user = request.user();
        int goal = request.intParam("goal", 0);
        if (user == null || goal < 2000 || goal > 30000) {
            return BackendServer.Reply.error("1", "目标步数无效");
        }
        user.data.put("goal", goal);
        return new JsonObject();
    }

    /** The H5 activity bubble (type 12) and the offline coins bubble (type 13). */
    private Object activityBubbles(BackendServer.Request request) {
        JsonArray list = new JsonArray();
        list.add(activity("act_news", 12, request.server.url() + "/h5/promo.html", "看资讯"));
        list.add(activity("act_offline", 13, "", "离线收益"));
        return list;
    }

    static JsonObject activity(String id, int type, String url, String des) {
        JsonObject active = new JsonObject();
        active.addProperty("id", id);
        active.addProperty("type", type);
        active.addProperty("url", url);
        active.addProperty("des", des);
        active.addProperty("style", 1);
        active.addProperty("num", 0);
        return active;
    }

    // ---- red packets ----

    /** Three floating packets: claimable (1) or waiting (2) for countdown seconds after a claim. */
    private Object floatRedPackets(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        JsonArray packets = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            packets.add(floatRedPacket(user, i));
        }
        JsonObject data = new JsonObject();
        data.add("redbag_info", packets);
        return data;
    }

    static JsonObject floatRedPacket(BackendServer.User user, int sequence) {
        long wait = (longOf(user, "float_packet_" + sequence) - System.currentTimeMillis()) / 1000;
        JsonObject packet = new JsonObject();
        packet.addProperty("status", wait > 0 ? 2 : 1);
        packet.addProperty("coin", RED_PACKET_COIN);
        packet.addProperty("countdown", Math.max(wait, 0));
        packet.addProperty("url", "");
        return packet;
    }

    private Object floatRedPacketCoin(BackendServer.Request request) {
        BackendServer.User user = request.user();
        int sequence = request.intParam("type", 0);
        if (user == null || sequence < 1 || sequence > 3) {
            return BackendServer.Reply.error("1", "no such packet");
        }
        if (longOf(user, "float_packet_" + sequence) > System.currentTimeMillis()) {
            return BackendServer.Reply.error("2", "received");
        }
        user.coins += RED_PACKET_COIN;
        user.data.put("float_packet_" + sequence, System.currentTimeMillis() + RED_PACKET_WAIT_SECONDS * 1000L);
        return floatRedPacket(user, sequence);
    }

    /** The shake, lucky and dismantle bubbles the user has not opened yet. */
    private Object bubbleRedPackets(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        JsonArray list = new JsonArray();
        for (String type : new String[]{"shake", "lucky", "dismantle"}) {
            if (!user.data.containsKey("bubble_redbag_" + type)) {
                JsonObject bubble = new JsonObject();
                bubble.addProperty("type", type);
                bubble.addProperty("img_url", "");
                bubble.addProperty("redbag_name", type.equals("shake") ? "摇一摇" : type.equals("lucky") ? "幸运红包" : "拆红包");
                bubble.addProperty("coin", 30);
                bubble.addProperty("countdown", type.equals("lucky") ? 60 : 0);
                bubble.addProperty("left_times", 4 - intOf(user, "dismantled"));
                if (type.equals("dismantle")) {
                    JsonArray coins = new JsonArray();
                    for (int i = 0; i < 4; i++) {
                        JsonObject packet = new JsonObject();
                        packet.addProperty("coin", 10 * (i + 1));
                        packet.addProperty("status", i < intOf(user, "dismantled") ? 0 : i == intOf(user, "dismantled") ? 1 : 2);
                        coins.add(packet);
                    }
                    bubble.add("coins", coins);
                }
                list.add(bubble);
            }
        }
        JsonObject data = new JsonObject();
        data.add("bubble_redbag_list", list);
        return data;
    }

    /** Opens a red-packet bubble: lucky doubles with double_status 1, dismantle opens a packet. */
    private Object bubbleRedPacketCoin(BackendServer.Request request) {
        BackendServer.User user = request.user();
        String type = request.param("type");
        if (user == null || user.data.containsKey("bubble_redbag_" + type)) {
            return BackendServer.Reply.error("1", "红包已领取");
        }
        int coin = type.equals("lucky") && "1".equals(request.param("double_status")) ? 60 : 30;
        if (type.equals("dismantle")) {
            int opened = intOf(user, "dismantled") + 1;
            coin = 10 * opened;
            user.data.put("dismantled", opened);
        }
        if (!type.equals("dismantle") || intOf(user, "dismantled") >= 4) {
            user.data.put("bubble_redbag_" + type, true);
        }
        user.coins += coin;
        JsonObject data = new JsonObject();
        data.addProperty("coin", coin);
        return data;
    }

    private Object homeFloat(BackendServer.Request request) {
        JsonObject banner = new JsonObject();
        banner.addProperty("onoff", true);
        banner.addProperty("mer_id", "home_float");
        banner.addProperty("open_style", "1");
        banner.addProperty("jump_url", request.server.url() + "/h5/promo.html");
        banner.addProperty("img_url", "");
        return banner;
    }

    /** The walk tab's carousel: one banner, kept in the state under "home_banners". */
    static JsonArray homeBanners(BackendServer server) {
        JsonObject banner = new JsonObject();
        banner.addProperty("onoff", true);
        banner.addProperty("mer_id", "home_banner");
        banner.addProperty("open_style", "1");
        banner.addProperty("jump_url", server.url() + "/h5/promo.html");
        banner.addProperty("img_url", "");
        JsonArray banners = new JsonArray();
        banners.add(banner);
        return banners;
    }

    /**
     * The full-screen dialogs' styles, kept in the state under "dialog_styles": per scene key and
     * ad type, style 2 (the alternate dialog) for the time award's.
     */
    static JsonArray dialogStyles() {
        JsonObject style = new JsonObject();
        style.addProperty("key", "bigsdjl");
        style.addProperty("adv_type", "1");
        style.addProperty("style_type", 2);
        JsonArray styles = new JsonArray();
        styles.add(style);
        return styles;
    }

    private Object style(BackendServer.Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("dia_style", 1);
        return data;
    }

    // ---- sign-in ----

    @SuppressWarnings("unchecked")
    static TreeMap<String, Integer> signs(BackendServer.User user) {
        return (TreeMap<String, Integer>) user.data.computeIfAbsent("signs", key -> new TreeMap<String, Integer>());
    }

    static String dayOffset(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return day(calendar.getTime());
    }

    /** Consecutive signed days up to today, or up to yesterday while today is unsigned. */
    static int streak(BackendServer.User user) {
        TreeMap<String, Integer> signs = signs(user);
        int start = signs.containsKey(today()) ? 0 : -1;
        int streak = 0;
        while (signs.containsKey(dayOffset(start - streak))) {
            streak++;
        }
        return streak;
    }

    /** Today's place (0 to 6) in the seven-day cycle. */
    static int todayIndex(BackendServer.User user) {
        int streak = streak(user);
        return signs(user).containsKey(today()) ? (streak - 1) % 7 : streak % 7;
    }

    /**
     * Signs today with the coins of its cycle day; doubled (after a video) gives them twice, or
     * once more on a day already signed. 0 when there is nothing left to give.
     */
    static int signToday(BackendServer.User user, boolean doubled) {
        String today = today();
        boolean signed = signs(user).containsKey(today);
        if (signed && (!doubled || user.data.containsKey("doubled_" + today))) {
            return 0;
        }
        int coin = SIGN_COINS[todayIndex(user)];
        if (!signed) {
            signs(user).put(today, coin);
        }
        if (doubled) {
            user.data.put("doubled_" + today, true);
            coin *= signed ? 1 : 2;
        }
        user.coins += coin;
        return coin;
    }

    private Object signIndex(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        boolean signed = signs(user).containsKey(today());
        int signNum = signed ? todayIndex(user) + 1 : todayIndex(user);
        JsonArray config = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("coin", SIGN_COINS[i]);
            item.addProperty("name", "第" + (i + 1) + "天");
            item.addProperty("is_sign", i < signNum ? 2 : 0);
            config.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("config", config);
        data.addProperty("signNum", signNum);
        data.addProperty("todayIsSign", signed);
        data.addProperty("getDouble", user.data.containsKey("doubled_" + today()));
        return data;
    }

    /** A num (the sign count) asks for the double after a video. */
    private Object sign(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        int coin = signToday(user, !request.param("num").isEmpty());
        if (coin == 0) {
            return BackendServer.Reply.error("1", "今日已签到");
        }
        JsonObject data = new JsonObject();
        data.addProperty("num", todayIndex(user) + 1);
        data.addProperty("bonus", coin);
        return data;
    }

    /**
     * The task center's seven cells: past days signed (2) or missed (1), today to sign (6), signed
     * with its double open (8, 9 on the box day) or taken (10), days ahead (6, 7 for the box).
     */
    private Object signGrid(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        int index = todayIndex(user);
        boolean signed = signs(user).containsKey(today());
        JsonArray cells = new JsonArray();
        for (int i = 0; i < 7; i++) {
            String date = dayOffset(i - index);
            int type;
            if (i < index) {
                type = signs(user).containsKey(date) ? 2 : 1;
            } else if (i == index) {
                type = !signed ? 6 : user.data.containsKey("doubled_" + date) ? 10 : i == 6 ? 9 : 8;
            } else {
                type = i == 6 ? 7 : 6;
            }
            JsonObject cell = new JsonObject();
            cell.addProperty("index", i);
            cell.addProperty("day", i + 1);
            cell.addProperty("date", date);
            cell.addProperty("localSignType", type);
            cell.addProperty("rewardnum", String.valueOf(SIGN_COINS[i]));
            cell.addProperty("signver", "2");
            cell.addProperty("toastMsg", "+" + SIGN_COINS[i]);
            cells.add(cell);
        }
        JsonObject sign = new JsonObject();
        sign.add("taskCenterSignItemBeanList", cells);
        sign.addProperty("days", streak(user));
        sign.addProperty("tomnum", SIGN_COINS[(index + 1) % 7]);
        sign.addProperty("signver", "2");
        JsonObject banner = new JsonObject();
        banner.addProperty("onoff", true);
        banner.addProperty("open_style", "1");
        banner.addProperty("jump_url", request.server.url() + "/h5/gamecenter.html");
        banner.addProperty("mer_id", "task_head");
        JsonObject head = new JsonObject();
        head.addProperty("mer_id", "task_head");
        head.add("banner", banner);
        JsonObject data = new JsonObject();
        data.add("sign", sign);
        data.add("head", head);
        return data;
    }

    /** type "0" signs today, "1" signs it doubled or takes its double. */
    private Object signIn(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        int coin = signToday(user, "1".equals(request.param("type")));
        if (coin == 0) {
            return BackendServer.Reply.error("1", "今日已签到");
        }
        JsonObject data = new JsonObject();
        data.addProperty("rewardnum", coin);
        return data;
    }

    /**
     * Every day from the first of last month to the end of next month: signed days (icon 2, with
     * their coins), missed days (1), today unsigned and the days ahead of the cycle (6, 7 for a
     * box) with the coins they would give.
     */
    private Object signHistory(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 2);
        end.set(Calendar.DAY_OF_MONTH, 1);
        String today = today();
        int index = todayIndex(user);
        JsonArray rewards = new JsonArray();
        for (int ahead = 0; day.before(end); day.add(Calendar.DAY_OF_MONTH, 1)) {
            String date = day(day.getTime());
            JsonObject reward = new JsonObject();
            reward.addProperty("date", date);
            if (signs(user).containsKey(date)) {
                reward.addProperty("icon", 2);
                reward.addProperty("rewardnum", signs(user).get(date));
            } else if (date.compareTo(today) < 0) {
                reward.addProperty("icon", 1);
                reward.addProperty("rewardnum", 0);
            } else {
                int cycleDay = (index + ahead) % 7;
                reward.addProperty("icon", cycleDay == 6 ? 7 : 6);
                reward.addProperty("rewardnum", SIGN_COINS[cycleDay]);
                reward.addProperty("isbonus", cycleDay == 6 ? 1 : 0);
            }
            if (date.compareTo(today) >= 0) {
                ahead++;
            }
            rewards.add(reward);
        }
        JsonObject data = new JsonObject();
        data.addProperty("today", today);
        data.addProperty("days", streak(user));
        data.addProperty("signver", "2");
        data.add("rewards", rewards);
        return data;
    }

    private Object signRewardAll(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        int total = 0;
        for (Map.Entry<String, Integer> sign : signs(user).entrySet()) {
            total += sign.getValue() * (user.data.containsKey("doubled_" + sign.getKey()) ? 2 : 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("rewardall", total);
        return data;
    }

    // ---- tasks ----

    /**
     * The invite page, the video task (ten a day, a minute apart, its coins growing) and the app
     * update task.
     */
    private Object tasks(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        JsonArray list = new JsonArray();
        list.add(task("1", "1", "邀请好友赚金币", "日赚百元，上不封顶", "8888", request.server.url() + "/h5/promo.html", 0, 1, 0, 0));
        int videos = intOf(user, "task_video");
        long wait = (longOf(user, "task_video_at") + 60000 - System.currentTimeMillis()) / 1000;
        JsonObject video = task(TASK_VIDEO, "2", "看创意视频", "海量视频 上不封顶", "100", "", videos >= 10 ? 2 : 0, 10, videos,
                videos > 0 && wait > 0 ? (int) wait : 0);
        JsonArray coins = new JsonArray();
        for (int i = 0; i < 10; i++) {
            coins.add(String.valueOf(100 + 20 * i));
        }
        video.add("config", coins);
        list.add(video);
        list.add(task(TASK_APP_UPDATE, "1", "升级新版本", "升级到最新版领金币", "500", "",
                user.data.containsKey("task_update_done") ? 2 : 0, 1, 0, 0));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    static JsonObject task(String id, String type, String title, String des, String coin, String url, int status, int num, int finish, int time) {
        JsonObject task = new JsonObject();
        task.addProperty("id", id);
        task.addProperty("type", type);
        task.addProperty("title", title);
        task.addProperty("des", des);
        task.addProperty("coin", coin);
        task.addProperty("url", url);
        task.addProperty("icon", "");
        task.addProperty("status", status);
        task.addProperty("num", num);
        task.addProperty("finish", finish);
        task.addProperty("time", time);
        return task;
    }

    /** The video task's next reward, or the app update's once. */
    private Object taskReward(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        String id = request.param("id");
        int coin;
        int finish;
        if (TASK_VIDEO.equals(id) && intOf(user, "task_video") < 10
                && System.currentTimeMillis() - longOf(user, "task_video_at") >= 60000) {
            finish = intOf(user, "task_video") + 1;
            coin = 100 + 20 * (finish - 1);
            user.data.put("task_video", finish);
            user.data.put("task_video_at", System.currentTimeMillis());
        } else if (TASK_APP_UPDATE.equals(id) && !user.data.containsKey("task_update_done")) {
            user.data.put("task_update_done", true);
            coin = 500;
            finish = 1;
        } else {
            return BackendServer.Reply.error("1", "任务未完成");
        }
        user.coins += coin;
        JsonObject data = new JsonObject();
        data.addProperty("coin", coin);
        data.addProperty("num", TASK_VIDEO.equals(id) ? 10 : 1);
        data.addProperty("finish", finish);
        data.addProperty("time", TASK_VIDEO.equals(id) ? 60 : 0);
        return data;
    }

    /** A task done on the phone: push notifications on are kept; an ad app's install is only heard. */
    private Object taskNotify(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user != null && TASK_PUSH.equals(request.param("id"))) {
            user.data.put("task_push_on", true);
        }
        return new JsonObject();
    }
}
