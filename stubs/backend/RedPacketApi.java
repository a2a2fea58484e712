/*
 * Stand-in backend area (see BackendServer): the red-packet group chat. The group's messages
 * (type 1/2 text, 3 red packet) live in memory; a member posts a new red packet once a minute.
 * Each red packet is split evenly into a fixed number of claims; a user who has claimed
 * SEND_UNLOCK_CLAIMS of them may send messages (send_status 1).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RedPacketApi implements BackendServer.Area {
    static final int SEND_UNLOCK_CLAIMS = 20;
    static final int PACKET_COINS = 100;
    static final int PACKET_SHARES = 10;
    static final long NEW_PACKET_MS = 60_000L;
    static final String[] MEMBERS = {"小明", "阿花", "步步高"};
    static final String[] QUICK_MESSAGES = {"谢谢老板！", "大家今天走了多少步？", "手气不错~"};

    /** One message of the group; a red packet also keeps its claims. */
    static class Message {
        final int id;
        final int type;
        final String nickname;
        final String msg;
        final long timeMs;
        final List<Claim> claims = new ArrayList<>();

        Message(int id, int type, String nickname, String msg, long timeMs) {
            this.id = id;
            this.type = type;
            this.nickname = nickname;
            this.msg = msg;
            this.timeMs = timeMs;
        }

        Claim claimOf(String userId) {
            for (Claim claim : claims) {
                if (claim.userId.equals(userId)) {
                    return claim;
                }
            }
            return null;
        }

        /** An even share of what is left; the last claim takes the rest. */
        Claim claim(String userId, String nickname, long timeMs) {
            int left = PACKET_COINS;
            for (Claim claim : claims) {
                left -= claim.coin;
            }
            Claim claim = new Claim(userId, nickname, left / (PACKET_SHARES - claims.size()), timeMs);
            claims.add(claim);
            return claim;
        }
    }

    static class Claim {
        final String userId;
        final String nickname;
        final int coin;
        final long timeMs;

        Claim(String userId, String nickname, int coin, long timeMs) {
            this.userId = userId;
            this.nickname = nickname;
            this.coin = coin;
            this.timeMs = timeMs;
        }
    }

    private final List<Message> messages = new ArrayList<>();
    private long lastPacketMs;

    @Override
    public void register(BackendServer server) {
        server.state.put("redpacket_group", this);
        post(2, "管理员", "欢迎加入红包群，群里每天都有红包雨！");
        for (String member : MEMBERS) {
            postRedPacket(member);
        }
        server.on("/group_redbag/index/get_redbag_list", this::list);
        server.on("/group_redbag/index/open", this::open);
    }

    /** The group of a running backend, for a test that lets a member post. */
    public static RedPacketApi of(BackendServer server) {
        return (RedPacketApi) server.state.get("redpacket_group");
    }

    public synchronized void post(int type, String nickname, String msg) {
        messages.add(new Message(messages.size() + 1, type, nickname, msg, System.currentTimeMillis()));
    }

    /** A member's red packet, of which two other members have already had their share. */
    public synchronized void postRedPacket(String nickname) {
        post(3, nickname, "恭喜发财，大吉大利");
        Message packet = messages.get(messages.size() - 1);
        for (String member : MEMBERS) {
            if (!member.equals(nickname) && packet.claims.size() < 2) {
                packet.claim("m_" + member, member, packet.timeMs);
            }
        }
        lastPacketMs = packet.timeMs;
    }

    private static int claimCount(BackendServer.User user) {
        return user.data.containsKey("rp_claims") ? (Integer) user.data.get("rp_claims") : 0;
    }

    private static int sendStatus(BackendServer.User user) {
        return claimCount(user) >= SEND_UNLOCK_CLAIMS ? 1 : 0;
    }

    /** The messages after front_time (seconds), with the coin the signed-in user has had of each. */
    private synchronized Object list(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        if (System.currentTimeMillis() - lastPacketMs >= NEW_PACKET_MS) {
            postRedPacket(MEMBERS[messages.size() % MEMBERS.length]);
        }
        long front;
        try {
            front = Long.parseLong(request.param("front_time").trim());
        } catch (NumberFormatException e) {
            front = 0;
        }
        JsonArray lists = new JsonArray();
        for (Message message : messages) {
            if (message.timeMs / 1000 > front) {
                Claim mine = message.claimOf(user.id);
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(message.id));
                item.addProperty("type", message.type);
                item.addProperty("nickname", message.nickname);
                item.addProperty("figureurl", "");
                item.addProperty("msg", message.msg);
                item.addProperty("coin", mine == null ? 0 : mine.coin);
                lists.add(item);
            }
        }
        JsonArray quick = new JsonArray();
        for (String text : QUICK_MESSAGES) {
            quick.add(text);
        }
        JsonObject data = new JsonObject();
        data.addProperty("send_status", sendStatus(user));
        data.add("lists", lists);
        data.add("send_messages", quick);
        return data;
    }

    /**
     * Claims the user's share of a red packet, once; status 1 when no share is left. other_list
     * holds everybody else's claims.
     */
    private synchronized Object open(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "not logged in");
        }
        Message packet = null;
        for (Message message : messages) {
            if (message.type == 3 && String.valueOf(message.id).equals(request.param("redbag_id"))) {
                packet = message;
            }
        }
        if (packet == null) {
            return BackendServer.Reply.error("-2", "no such red packet");
        }
        Claim mine = packet.claimOf(user.id);
        int gained = 0;
        if (mine == null && packet.claims.size() < PACKET_SHARES) {
            mine = packet.claim(user.id, user.nickname, System.currentTimeMillis());
            gained = mine.coin;
            user.coins += gained;
            user.data.put("rp_claims", claimCount(user) + 1);
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        JsonArray others = new JsonArray();
        for (Claim claim : packet.claims) {
            if (claim != mine) {
                JsonObject item = new JsonObject();
                item.addProperty("figureurl", "");
                item.addProperty("nickname", claim.nickname);
                item.addProperty("time", format.format(new Date(claim.timeMs)));
                item.addProperty("coin", claim.coin);
                others.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("coin", mine == null ? 0 : mine.coin);
        data.addProperty("status", packet.claims.size() >= PACKET_SHARES ? 1 : 0);
        data.addProperty("send_status", sendStatus(user));
        data.add("lists", new JsonArray());
        data.add("other_list", others);
        return BackendServer.Reply.ok(data).supc(gained);
    }
}
