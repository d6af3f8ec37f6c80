/*
 * Stand-in backend (see BackendServer): the chat endpoints. Messages live in the list "messages":
 * {id, fromUserId, toUserId, content, sendTime, read}; a conversation is the messages of a pair.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatEndpoints {

    static void register(BackendServer s) {
        s.route("chat/open", req -> {
            req.requireUser();
            JsonObject partner = req.db.find("users", "userId", req.str("receiveUserId"));
            Map<String, Object> data = new HashMap<>();
            data.put("canChat", partner != null);
            data.put("canCheckInfo", partner != null);
            data.put("phone", partner == null ? "" : str(partner, "servicePhone"));
            data.put("userInfoVO", partner == null ? null : Map.of("nickName", str(partner, "nickName")));
            return data;
        });
        s.route("chat/get", req -> {
            String me = req.requireUser();
            String other = req.str("receiveUserId");
            JsonObject partner = req.db.find("users", "userId", other);
            List<JsonObject> pair = req.db.filter("messages", m -> me.equals(str(m, "fromUserId")) && other.equals(str(m, "toUserId"))
                    || other.equals(str(m, "fromUserId")) && me.equals(str(m, "toUserId")));
            for (JsonObject m : pair) {
                if (other.equals(str(m, "fromUserId"))) {
                    m.addProperty("read", true);
                }
            }
            Collections.reverse(pair);
            Map<String, Object> data = new HashMap<>();
            data.put("isOnline", partner != null && System.currentTimeMillis() - partner.get("lastBeat").getAsLong() < 60_000);
            data.put("chats", Db.page(pair, "id", req.str("lastId"), req.integer("pageSize")));
            data.put("fromUser", user(req.db.find("users", "userId", me)));
            data.put("receiveUser", partner == null ? Map.of("userId", other, "avatar", "") : user(partner));
            return data;
        });
        s.route("chat/send", req -> {
            String me = req.requireUser();
            String to = req.str("receiveUserId");
            if (req.db.find("users", "userId", to) == null) {
                throw new BackendServer.ApiError("用户不存在");
            }
            if (req.str("content").isEmpty()) {
                throw new BackendServer.ApiError("消息不能为空");
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", req.db.newId());
            m.addProperty("fromUserId", me);
            m.addProperty("toUserId", to);
            m.addProperty("content", req.str("content"));
            m.addProperty("sendTime", Db.now());
            m.addProperty("read", false);
            req.db.list("messages").add(m);
            return new HashMap<>();
        });
        s.route("chat/list", req -> {
            String me = req.requireUser();
            // partner id -> unread count, the latest conversation first
            Map<String, Integer> unread = new LinkedHashMap<>();
            List<JsonObject> all = req.db.filter("messages", m -> me.equals(str(m, "fromUserId")) || me.equals(str(m, "toUserId")));
            Collections.reverse(all);
            for (JsonObject m : all) {
                boolean mine = me.equals(str(m, "fromUserId"));
                unread.merge(str(m, mine ? "toUserId" : "fromUserId"), !mine && !m.get("read").getAsBoolean() ? 1 : 0, Integer::sum);
            }
            List<JsonObject> rows = new ArrayList<>();
            unread.forEach((id, count) -> {
                JsonObject u = req.db.find("users", "userId", id);
                JsonObject row = new JsonObject();
                row.addProperty("userId", id);
                row.add("toUser", BackendServer.GSON.toJsonTree(Map.of("userId", id,
                        "nickName", u == null ? "" : str(u, "nickName"), "avatar", u == null ? "" : str(u, "avatar"))));
                row.addProperty("unReadCount", count);
                rows.add(row);
            });
            return Map.of("list", Db.page(rows, "userId", req.str("lastId"), req.integer("pageSize")));
        });
    }

    private static Map<String, Object> user(JsonObject u) {
        return Map.of("userId", str(u, "userId"), "avatar", str(u, "avatar"));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
