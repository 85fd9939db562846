// The sign-in stand-in of the stand-in server (SMS code, WeChat code, account calls): sendMobileCode "sends" the
// code 123456 to an 11-digit number and keeps it; login answers a user for that number and code; the account and
// profile calls answer success; getOssConfig names this server as the OSS endpoint.
package stubs.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class UserApi {
    static final String CODE = "123456";
    private static final Map<String, String> SENT = new ConcurrentHashMap<>();

    static void register() {
        StubServer.register("user/sendMobileCode", p -> {
            String mobile = p.getOrDefault("mobile", "");
            if (!mobile.matches("\\d{11}")) return fail("手机号格式错误");
            SENT.put(mobile, CODE);
            return StubServer.ok(JsonNull.INSTANCE);
        });
        StubServer.register("user/login", p -> CODE.equals(SENT.get(p.getOrDefault("mobile", "")))
            && CODE.equals(p.get("code")) ? user("用户" + p.get("mobile").substring(7)) : fail("验证码错误"));
        StubServer.register("user/wxLogin", p -> p.getOrDefault("code", "").isEmpty() ? fail("授权失败") : user("微信用户"));
        for (String path : new String[] {"user/logout", "user/cancelAccount", "user/updateUserInfo"})
            StubServer.register(path, p -> StubServer.ok(JsonNull.INSTANCE));
        StubServer.register("user/getOssConfig", p -> {
            JsonObject o = new JsonObject();
            for (String k : new String[] {"accessKeyId", "accessKeySecret", "expiration", "securityToken"}) o.addProperty(k, "stub");
            o.addProperty("endpoint", StubServer.baseUrl());
            o.addProperty("cname", StubServer.baseUrl() + "img/avatar");
            return StubServer.ok(o);
        });
    }

    private static JsonObject user(String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("token", UUID.randomUUID().toString());
        u.addProperty("nickname", nickname);
        u.addProperty("descr", "");
        u.addProperty("headimgurl", "");
        return StubServer.ok(u);
    }

    private static JsonObject fail(String msg) {
        JsonObject o = StubServer.ok(JsonNull.INSTANCE);
        o.addProperty("code", "400");
        o.addProperty("msg", msg);
        return o;
    }
}
