/*
 * Stand-in backend area (see BackendServer): accounts. Third-party and SMS login, binding a
 * WeChat account or a mobile to an account, the bind checks, and the account appeal. Each user
 * keeps the accounts bound to it in data "info" (the login answer's info list) and "mobile".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi implements BackendServer.Area {
    private static final int MOBILE = 1;

    private final Map<String, BackendServer.User> owners = new HashMap<>();
    private final Random random = new Random();

    @Override
    public void register(BackendServer server) {
        server.on("/login/main_login/bind_check", this::bindCheck);
        server.on("/login/visitor_login/loginname_usertype_is_exist", this::accountExists);
        server.on("/login/main_login/loginwithotheraccount", this::loginWithOtherAccount);
        server.on("/login/account_api/bind_other", this::bindOther);
        server.on("/login/send_sms/sendmessage", this::sendSms);
        server.on("/login/main_login/loginwithmessage", this::loginWithSms);
        server.on("/login/account_api/bind_mobile", this::bindMobile);
        server.on("/user_status/index", this::userStatus);
        server.on("/login/main_login/account_appeal", this::appeal);
    }

    private static String key(int type, String name) {
        return type + ":" + name;
    }

    /** A user signed up elsewhere starts with the one account AppApi.loginData gives it. */
    private static JsonArray infos(BackendServer.User user) {
        if (!user.data.containsKey("info")) {
            user.data.put("info", AppApi.loginData(user).getAsJsonObject("userinfo").getAsJsonArray("info"));
        }
        return (JsonArray) user.data.get("info");
    }

    private static boolean hasType(BackendServer.User user, int type) {
        for (JsonElement info : infos(user)) {
            if (info.getAsJsonObject().get("usertype").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** Binds an account of the given type to the user, which makes it the user's current one. */
    private synchronized void bind(BackendServer.User user, int type, String name, BackendServer.Request request) {
        JsonObject info = new JsonObject();
        info.addProperty("nickname", nickname(type, name, request));
        info.addProperty("figureurl", request.param("figureurl"));
        info.addProperty("accountname", name);
        info.addProperty("sex", request.param("sex").isEmpty() ? "0" : request.param("sex"));
        info.addProperty("usertype", String.valueOf(type));
        info.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        infos(user).add(info);
        if (type == MOBILE) {
            user.data.put("mobile", name);
        }
        user.platform = type;
        owners.put(key(type, name), user);
    }

    private static String nickname(int type, String name, BackendServer.Request request) {
        return type == MOBILE ? name.substring(0, 3) + "****" + name.substring(7) : request.param("nickname");
    }

    /** The owner of the account, or a new user with it. */
    private BackendServer.User ownerOrSignUp(int type, String name, BackendServer.Request request) {
        BackendServer.User user = owners.get(key(type, name));
        if (user == null) {
            user = request.server.signUp(nickname(type, name, request), type);
            user.data.put("info", new JsonArray());
            bind(user, type, name, request);
        }
        return user;
    }

    /** Status "1" with the user's token: the account is free and the user has none of its type. */
    private Object bindCheck(BackendServer.Request request) {
        BackendServer.User user = request.user();
        int type = request.intParam("usertype", 0);
        boolean bindable = user != null && !owners.containsKey(key(type, request.param("accountname")))
                && !hasType(user, type);
        JsonObject data = new JsonObject();
        data.addProperty("status", bindable ? "1" : "0");
        data.addProperty("lt", bindable ? user.token : "");
        return data;
    }

    private Object accountExists(BackendServer.Request request) {
        JsonObject data = new JsonObject();
        boolean exists = owners.containsKey(key(request.intParam("usertype", 0), request.param("loginname")));
        data.addProperty("status", exists ? "1" : "0");
        return data;
    }

    private Object loginWithOtherAccount(BackendServer.Request request) {
        if (request.param("unionid").isEmpty()) {
            return BackendServer.Reply.error("-1", "missing unionid");
        }
        return AppApi.loginData(ownerOrSignUp(request.intParam("usertype", 0), request.param("unionid"), request));
    }

    private Object bindOther(BackendServer.Request request) {
        BackendServer.User user = request.user();
        int type = request.intParam("usertype", 0);
        BackendServer.User owner = owners.get(key(type, request.param("unionid")));
        if (user == null) {
            return BackendServer.Reply.error("-1", "login token expired");
        } else if (owner != null && owner != user) {
            return BackendServer.Reply.error("-2", "该微信已绑定其他账号");
        }
        if (owner == null) {
            bind(user, type, request.param("unionid"), request);
        }
        return AppApi.loginData(user);
    }

    /**
     * The code is kept in the server's state under "sms:" and the mobile, and printed as the phone
     * would show it.
     */
    private Object sendSms(BackendServer.Request request) {
        String mobile = request.param("mobile_num");
        if (!mobile.matches("1\\d{10}")) {
            return BackendServer.Reply.error("-1", "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        request.server.state.put("sms:" + mobile, code);
        System.out.println("[sms to " + mobile + "] 您的验证码是 " + code);
        BackendServer.Reply reply = BackendServer.Reply.ok(null);
        reply.message = "验证码已发送";
        return reply;
    }

    /** A code is good once. */
    private static boolean checkCode(BackendServer.Request request) {
        String mobile = request.param("mobile_num");
        Object code = request.server.state.get("sms:" + mobile);
        if (code == null || !code.equals(request.param("sms_code"))) {
            return false;
        }
        request.server.state.remove("sms:" + mobile);
        return true;
    }

    private Object loginWithSms(BackendServer.Request request) {
        if (!checkCode(request)) {
            return BackendServer.Reply.error("-3", "验证码错误");
        }
        return AppApi.loginData(ownerOrSignUp(MOBILE, request.param("mobile_num"), request));
    }

    private Object bindMobile(BackendServer.Request request) {
        BackendServer.User user = request.user();
        String mobile = request.param("mobile_num");
        BackendServer.User owner = owners.get(key(MOBILE, mobile));
        if (user == null) {
            return BackendServer.Reply.error("-1", "login token expired");
        } else if (!checkCode(request)) {
            return BackendServer.Reply.error("-3", "验证码错误");
        } else if (owner != null && owner != user) {
            return BackendServer.Reply.error("-2", "该手机号已绑定其他账号");
        }
        if (owner == null) {
            int current = user.platform;
            bind(user, MOBILE, mobile, request);
            user.platform = current;
        }
        return AppApi.loginData(user);
    }

    /** State 1: the account is frozen and may appeal; 2: an appeal is waiting; 0: nothing to appeal. */
    private Object userStatus(BackendServer.Request request) {
        BackendServer.User user = request.user();
        if (user == null) {
            return BackendServer.Reply.error("-1", "login token expired");
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", !user.data.containsKey("frozen") ? 0 : user.data.containsKey("appeal") ? 2 : 1);
        return data;
    }

    private Object appeal(BackendServer.Request request) {
        BackendServer.User user = request.user();
        String text = request.param("appeal_info").trim();
        if (user == null) {
            return BackendServer.Reply.error("-1", "login token expired");
        } else if (!user.data.containsKey("frozen") || user.data.containsKey("appeal")) {
            return BackendServer.Reply.error("-2", "无需申诉");
        } else if (text.isEmpty() || text.length() > 250) {
            return BackendServer.Reply.error("-3", "申诉内容应为1到250个字");
        }
        user.data.put("appeal", text);
        return BackendServer.Reply.ok(null);
    }
}
