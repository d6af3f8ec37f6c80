/*
 * Stand-in backend (see BackendServer): the login endpoints. The SMS gateway is a stand-in too:
 * a "sent" code goes to the log and stays in the db list "sms" {mobile, guid, code, sentAt, expiresAt},
 * where a test can read it.
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class LoginEndpoints {
    static final long CODE_LIFE_MS = 5 * 60_000;
    static final long RESEND_MS = 60_000;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer s) {
        // AppCodeLoginApi: a guid and a six-digit code for the mobile, at most one per 60 s
        s.route("app/code/login", req -> {
            String mobile = req.str("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendServer.ApiError("请输入正确的手机号");
            }
            long now = System.currentTimeMillis();
            if (!req.db.filter("sms", o -> o.get("mobile").getAsString().equals(mobile)
                    && now - o.get("sentAt").getAsLong() < RESEND_MS).isEmpty()) {
                throw new BackendServer.ApiError("验证码已发送，请60秒后再试");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("guid", UUID.randomUUID().toString());
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            sms.addProperty("sentAt", now);
            sms.addProperty("expiresAt", now + CODE_LIFE_MS);
            req.db.list("sms").add(sms);
            System.out.println("[SMS stand-in] to " + mobile + ": 验证码 " + sms.get("code").getAsString());
            Map<String, Object> data = new HashMap<>();
            data.put("guid", sms.get("guid").getAsString());
            return data;
        });

        // AppAuthLoginApi: an unexpired (mobile, guid, code) logs in; the user is created on first login
        s.route("app/auth/login", req -> {
            String mobile = req.str("mobile");
            long now = System.currentTimeMillis();
            List<JsonObject> sent = req.db.filter("sms", o -> o.get("mobile").getAsString().equals(mobile)
                    && o.get("guid").getAsString().equals(req.str("guid"))
                    && o.get("code").getAsString().equals(req.str("verifyCode"))
                    && o.get("expiresAt").getAsLong() > now);
            if (sent.isEmpty()) {
                throw new BackendServer.ApiError("验证码错误");
            }
            JsonObject user = req.db.find("users", "mobile", mobile);
            if (user == null) {
                user = BackendServer.parse("{\"nickName\":\"用户" + mobile.substring(7) + "\",\"avatar\":\"\","
                        + "\"backgroundImage\":\"\",\"desc\":\"\",\"gender\":0,\"birth\":\"\",\"career\":\"\","
                        + "\"speciality\":[],\"areaCode\":\"\",\"province\":\"\",\"city\":\"\",\"area\":\"\","
                        + "\"balance\":0,\"level\":1,\"hasBindWechat\":false,\"servicePhone\":\"\",\"lastBeat\":0}");
                user.addProperty("userId", req.db.newId());
                user.addProperty("mobile", mobile);
                req.db.list("users").add(user);
            }
            String userId = user.get("userId").getAsString();
            Map<String, Object> data = new HashMap<>();
            data.put("token", req.db.issueToken(userId));
            data.put("userId", userId);
            return data;
        });

        // RichTextApi: the stored title and HTML of the key
        s.route("app/richText", req -> {
            JsonObject text = req.db.find("richTexts", "key", req.str("key"));
            if (text == null) {
                throw new BackendServer.ApiError("内容不存在");
            }
            return text;
        });
    }
}
