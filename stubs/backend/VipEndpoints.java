/*
 * Stand-in backend (see BackendServer): the endpoints of area VIP, over the seeded "vipPlans" and
 * "payChannels". Pay orders go to the list "payOrders" {payOrderId, userId, level, money, state, createTime};
 * nothing here confirms a payment, so an order stays "unpaid" and the user's level stays.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class VipEndpoints {

    static void register(BackendServer s) {
        // MemberSettingApi: the plans and the caller's level
        s.route("member/setting", req -> {
            JsonObject user = req.db.find("users", "userId", req.requireUser());
            Map<String, Object> data = new HashMap<>();
            data.put("list", req.db.list("vipPlans"));
            data.put("currentLevel", user.get("level").getAsInt());
            return data;
        });

        // VipOrderCreateApi: a pending pay order for the plan's price
        s.route("vip/order/create", req -> {
            String me = req.requireUser();
            JsonObject plan = req.db.find("vipPlans", "level", String.valueOf(req.integer("level")));
            if (plan == null || plan.get("money").getAsInt() <= 0) {
                throw new BackendServer.ApiError("该会员无需购买");
            }
            JsonObject order = new JsonObject();
            order.addProperty("payOrderId", req.db.newId());
            order.addProperty("userId", me);
            order.addProperty("level", plan.get("level").getAsInt());
            order.addProperty("money", plan.get("money").getAsInt());
            order.addProperty("state", "unpaid");
            order.addProperty("createTime", Db.now());
            req.db.list("payOrders").add(order);
            Map<String, Object> data = new HashMap<>();
            data.put("payOrderId", order.get("payOrderId").getAsString());
            return data;
        });

        // OrderInfoApi: the pay channels of the order (Alipay at index 1)
        s.route("pay/order/info", req -> {
            order(req);
            Map<String, Object> data = new HashMap<>();
            data.put("channelList", req.db.list("payChannels"));
            return data;
        });

        // PayParamsApi: the order string for the channel; the order stays unpaid
        s.route("pay/params", req -> {
            JsonObject order = order(req);
            if (req.db.find("payChannels", "channelId", req.str("channelId")) == null) {
                throw new BackendServer.ApiError("不支持的支付方式");
            }
            JsonObject plan = req.db.find("vipPlans", "level", order.get("level").getAsString());
            Map<String, Object> aliParams = new HashMap<>();
            aliParams.put("orderStr", "out_trade_no=" + order.get("payOrderId").getAsString()
                    + "&total_amount=" + String.format(java.util.Locale.ROOT, "%.2f", order.get("money").getAsInt() / 100.0)
                    + "&subject=" + plan.get("levelDesc").getAsString() + "&channel=" + req.str("channelId"));
            Map<String, Object> data = new HashMap<>();
            data.put("aliParams", aliParams);
            return data;
        });
    }

    private static JsonObject order(Req req) {
        JsonObject order = req.db.find("payOrders", "payOrderId", req.str("payOrderId"));
        if (order == null) {
            throw new BackendServer.ApiError("订单不存在");
        }
        return order;
    }
}
