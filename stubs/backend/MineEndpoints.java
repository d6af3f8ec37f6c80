/*
 * Stand-in backend (see BackendServer): the endpoints of the Mine tab and the screens it opens. Orders are
 * created by CartEndpoints (OrderCreateApi) in the list "orders":
 * {id, userId, stateDesc, totalPrice, addressId, evaluated, createTime,
 *  modelList:[{modelId, image, title, price, count, size, star, commentContent, commentImages}]}.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class MineEndpoints {

    static void register(BackendServer s) {
        s.route("member/info", req -> {
            JsonObject user = user(req, req.requireUser());
            return Map.of("level", user.get("level").getAsInt());
        });
        s.route("user/center/page", req -> req.db.object("userCenter"));
        s.route("model/remove", req -> {
            String me = req.requireUser();
            String id = req.str("modelId");
            if (req.db.filter("models", m -> id.equals(str(m, "id")) && me.equals(str(m, "createUser"))).isEmpty()) {
                throw new BackendServer.ApiError("模型不存在");
            }
            req.db.remove("models", m -> id.equals(str(m, "id")));
            req.db.remove("cart", c -> id.equals(str(c, "modelId")));
            return "";
        });
        s.route("fund/withdrawal/list", req -> {
            req.requireUser();
            String userId = req.str("userId");
            List<JsonObject> all = req.db.filter("withdrawals", w -> userId.equals(str(w, "userId")));
            Collections.reverse(all);
            return Map.of("list", Db.page(all, "withdrawalOrderNo", req.str("lastId"), req.integer("pageSize")));
        });
        s.route("user/fans/follow/list", req -> {
            String me = req.requireUser();
            boolean fans = req.integer("type") == 1;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : req.db.filter("follows", f -> me.equals(str(f, fans ? "followUserId" : "userId")))) {
                JsonObject u = req.db.find("users", "userId", str(f, fans ? "userId" : "followUserId"));
                if (u != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", str(u, "userId"));
                    row.addProperty("nickName", str(u, "nickName"));
                    row.add("avatar", u.get("avatar")); // null when the user has none
                    list.add(row);
                }
            }
            return Map.of("list", list);
        });
        s.route("user/invitation/code", req -> {
            String me = req.requireUser();
            JsonObject code = req.db.find("invitationCodes", "userId", me);
            if (code == null) {
                code = new JsonObject();
                code.addProperty("userId", me);
                code.addProperty("code", "YQ" + req.db.newId());
                req.db.list("invitationCodes").add(code);
            }
            return Map.of("code", str(code, "code"));
        });
        s.route("order/list", req -> {
            String me = req.requireUser();
            List<JsonObject> mine = req.db.filter("orders", o -> me.equals(str(o, "userId")));
            Collections.reverse(mine);
            return Map.of("list", Db.page(mine, "id", req.str("lastId"), req.integer("pageSize")));
        });
        s.route("order/details", req -> {
            JsonObject order = order(req, req.requireUser());
            JsonObject out = order.deepCopy();
            out.add("address", req.db.find("addresses", "id", str(order, "addressId")));
            return out;
        });
        s.route("order/evaluate", req -> {
            JsonObject order = order(req, req.requireUser());
            for (JsonElement e : req.arr("evaluateList")) {
                JsonObject item = e.getAsJsonObject();
                for (JsonElement m : order.getAsJsonArray("modelList")) {
                    JsonObject model = m.getAsJsonObject();
                    if (str(model, "modelId").equals(str(item, "modelId"))) {
                        model.add("star", item.get("star"));
                        model.add("commentContent", item.get("content"));
                        model.add("commentImages", item.get("images"));
                    }
                }
            }
            order.addProperty("evaluated", true);
            return "";
        });
        s.route("address/list", req -> {
            String me = req.requireUser();
            List<JsonObject> mine = req.db.filter("addresses", a -> me.equals(str(a, "userId")));
            mine.sort((a, b) -> Boolean.compare(defaultFlag(b), defaultFlag(a)));
            return Map.of("list", mine);
        });
        s.route("address/default", req -> {
            String me = req.requireUser();
            String id = req.str("addressId");
            List<JsonObject> mine = req.db.filter("addresses", a -> me.equals(str(a, "userId")));
            if (mine.stream().noneMatch(a -> id.equals(str(a, "id")))) {
                throw new BackendServer.ApiError("地址不存在");
            }
            for (JsonObject a : mine) {
                a.addProperty("defaultFlag", id.equals(str(a, "id")));
            }
            return "";
        });
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static boolean defaultFlag(JsonObject a) {
        return a.has("defaultFlag") && a.get("defaultFlag").getAsBoolean();
    }

    private static JsonObject user(Req req, String userId) {
        JsonObject user = req.db.find("users", "userId", userId);
        if (user == null) {
            throw new BackendServer.ApiError("用户不存在");
        }
        return user;
    }

    /** The caller's order named by the request's orderId. */
    private static JsonObject order(Req req, String me) {
        JsonObject order = req.db.find("orders", "id", req.str("orderId"));
        if (order == null || !me.equals(str(order, "userId"))) {
            throw new BackendServer.ApiError("订单不存在");
        }
        return order;
    }
}
