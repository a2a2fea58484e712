/*
 * Stand-in for WeChat's open API server (api.weixin.qq.com), which can't be had: the sign-in code
 * that the WeChat app hands the app is exchanged here for an access token, and the token for the
 * user's profile. Answers are WeChat's plain JSON, not the app's envelope. The WeChat app's
 * stand-in (standin.WeChatApp) gets codes from issueCode, as WeChat's server would give them.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatApi implements BackendServer.Area {
    /** code or access token -> WeChat user (nickname). */
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        server.on("/sns/oauth2/access_token", this::accessToken);
        server.on("/sns/userinfo", this::userInfo);
    }

    /** A one-time code for the WeChat user of that nickname. */
    public static synchronized String issueCode(String nickname) {
        String code = "wxcode" + UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, nickname);
        return code;
    }

    private static String error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", code);
        json.addProperty("errmsg", message);
        return json.toString();
    }

    private static void addIds(JsonObject json, String appId, String nickname) {
        json.addProperty("openid", "o" + Integer.toHexString((appId + nickname).hashCode()));
        json.addProperty("unionid", "u" + Integer.toHexString(nickname.hashCode()));
    }

    private Object accessToken(BackendServer.Request request) {
        String nickname;
        synchronized (WeChatApi.class) {
            nickname = CODES.remove(request.param("code"));
        }
        if (nickname == null || request.param("appid").isEmpty() || request.param("secret").isEmpty()) {
            return error(40029, "invalid code");
        }
        String token = "wxat" + UUID.randomUUID().toString().replace("-", "");
        synchronized (WeChatApi.class) {
            TOKENS.put(token, request.param("appid") + "\n" + nickname);
        }
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        json.addProperty("expires_in", 7200);
        json.addProperty("scope", "snsapi_userinfo");
        addIds(json, request.param("appid"), nickname);
        return json.toString();
    }

    private Object userInfo(BackendServer.Request request) {
        String owner;
        synchronized (WeChatApi.class) {
            owner = TOKENS.get(request.param("access_token"));
        }
        if (owner == null) {
            return error(40001, "invalid access_token");
        }
        String appId = owner.substring(0, owner.indexOf('\n'));
        String nickname = owner.substring(owner.indexOf('\n') + 1);
        JsonObject json = new JsonObject();
        json.addProperty("nickname", nickname);
        json.addProperty("sex", 0);
        json.addProperty("headimgurl", "");
        addIds(json, appId, nickname);
        return json.toString();
    }
}
