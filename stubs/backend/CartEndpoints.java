/*
 * Stand-in backend (see BackendServer): the cart endpoints: the cart list and removal, the print
 * parameters, and order creation. Run-time collections: "cart" {userId, modelId} (added by MainEndpoints'
 * cart/add), "orders" {id, userId, stateDesc, totalPrice, addressId, printParamId, evaluated, createTime,
 * modelList:[{modelId, image, title, price, count, size, star, commentImages, commentContent}]}
 * (read by MineEndpoints).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CartEndpoints {

    static void register(BackendServer s) {
        s.route("cart/list", req -> {
            String me = req.requireUser();
            JsonArray list = new JsonArray();
            for (JsonObject c : req.db.filter("cart", c -> me.equals(c.get("userId").getAsString()))) {
                JsonObject item = new JsonObject();
                item.add("modelId", c.get("modelId"));
                list.add(item);
            }
            return Map.of("modelList", list);
        });
        s.route("cart/remove", req -> {
            String me = req.requireUser();
            List<String> ids = req.strList("modelIdList");
            req.db.remove("cart", c -> me.equals(c.get("userId").getAsString()) && ids.contains(c.get("modelId").getAsString()));
            return new JsonObject();
        });
        s.route("print/params", req -> Map.of("list", req.db.list("printParams")));
        s.route("order/create", req -> {
            String me = req.requireUser();
            JsonObject address = req.db.find("addresses", "id", req.str("addressId"));
            if (address == null || !me.equals(address.get("userId").getAsString())) {
                throw new BackendServer.ApiError("请选择收货地址");
            }
            JsonArray models = new JsonArray();
            List<String> ordered = new ArrayList<>();
            int total = 0;
            for (JsonElement e : req.arr("itemList")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject model = req.db.find("models", "id", item.get("modelId").getAsString());
                int count = item.get("count").getAsInt();
                String size = item.get("size").getAsString();
                if (model == null) {
                    throw new BackendServer.ApiError("模型不存在");
                }
                JsonObject m = new JsonObject();
                m.add("modelId", model.get("id"));
                m.add("image", model.get("coverImage"));
                m.add("title", model.get("title"));
                m.add("price", model.get("price"));
                m.addProperty("count", count);
                m.addProperty("size", size);
                m.addProperty("star", 5);
                m.add("commentImages", new JsonArray());
                m.addProperty("commentContent", "");
                models.add(m);
                ordered.add(model.get("id").getAsString());
                total += model.get("price").getAsInt() * count;
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", req.db.newId());
            order.addProperty("userId", me);
            order.addProperty("stateDesc", "待发货");
            order.addProperty("totalPrice", total);
            order.addProperty("addressId", req.str("addressId"));
            order.addProperty("printParamId", req.str("printParamId"));
            order.addProperty("evaluated", false);
            order.addProperty("createTime", Db.now());
            order.add("modelList", models);
            req.db.list("orders").add(order);
            req.db.remove("cart", c -> me.equals(c.get("userId").getAsString()) && ordered.contains(c.get("modelId").getAsString()));
            return Map.of("orderId", order.get("id").getAsString());
        });
    }
}
