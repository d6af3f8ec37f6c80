/*
 * Stand-in backend (see BackendServer): the main screens' endpoints: users' pages, the article feed
 * and details, follows and collections, the model categories, lists and details, adding to the cart.
 * Run-time collections: "follows" {userId, followUserId}, "collects" {userId, articleId},
 * "history" {userId, articleId, time} (reading history, oldest first), "cart" {userId, modelId}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class MainEndpoints {

    static void register(BackendServer s) {
        s.route("user/info", req -> {
            String id = req.str("userId");
            JsonObject u = user(req.db, id);
            boolean self = id.equals(req.userId());
            JsonObject o = u.deepCopy();
            o.remove("mobile");
            o.addProperty("fansCount", req.db.filter("follows", f -> is(f, "followUserId", id)).size());
            o.addProperty("followerCount", req.db.filter("follows", f -> is(f, "userId", id)).size());
            o.addProperty("articleCount", req.db.filter("articles", a -> is(a, "createUser", id) && (self || published(a))).size());
            return o;
        });
        s.route("user/search", req -> {
            String me = req.userId();
            JsonArray list = new JsonArray();
            for (JsonObject u : req.db.filter("users", u -> !req.str("keyword").isEmpty()
                    && u.get("nickName").getAsString().contains(req.str("keyword")))) {
                JsonObject o = userInfo(u);
                o.addProperty("follow", me != null && follows(req.db, me, u.get("userId").getAsString()));
                list.add(o);
            }
            return listOf(list);
        });
        s.route("article/list", req -> {
            Db db = req.db;
            int scene = req.integer("scene");
            String me = scene >= 3 ? req.requireUser() : null;
            List<JsonObject> articles;
            if (scene == 1) {
                articles = newestFirst(db.filter("articles", MainEndpoints::published));
            } else if (scene == 2) {
                articles = newestFirst(db.filter("articles", a -> published(a) && is(a, "createUser", req.str("userId"))));
            } else if (scene == 3) {
                articles = newestFirst(db.filter("articles", a -> is(a, "createUser", me)));
            } else if (scene == 4 || scene == 5) {
                articles = new ArrayList<>();
                for (JsonObject e : db.filter(scene == 4 ? "collects" : "history", e -> is(e, "userId", me))) {
                    JsonObject a = db.find("articles", "id", e.get("articleId").getAsString());
                    if (a != null) {
                        articles.add(0, a);
                    }
                }
            } else {
                throw new BackendServer.ApiError("未知的场景");
            }
            JsonArray list = new JsonArray();
            for (JsonObject a : Db.page(articles, "id", req.str("lastId"), req.integer("pageSize"))) {
                list.add(article(db, a));
            }
            return listOf(list);
        });
        s.route("article/details", req -> {
            JsonObject a = article(req.db, req.str("articleId"));
            a.addProperty("scanCount", a.get("scanCount").getAsInt() + 1);
            String me = req.userId();
            if (me != null) {
                req.db.remove("history", h -> is(h, "userId", me) && is(h, "articleId", req.str("articleId")));
                JsonObject h = new JsonObject();
                h.addProperty("userId", me);
                h.addProperty("articleId", req.str("articleId"));
                h.addProperty("time", Db.now());
                req.db.list("history").add(h);
            }
            return article(req.db, a);
        });
        s.route("user/follow", req -> {
            String me = req.requireUser();
            String id = user(req.db, req.str("userId")).get("userId").getAsString();
            req.db.remove("follows", f -> is(f, "userId", me) && is(f, "followUserId", id));
            if (req.bool("follow")) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", me);
                f.addProperty("followUserId", id);
                req.db.list("follows").add(f);
            }
            return "";
        });
        s.route("article/collect", req -> {
            String me = req.requireUser();
            JsonObject a = article(req.db, req.str("articleId"));
            String id = req.str("articleId");
            boolean had = collects(req.db, me, id);
            if (had != req.bool("collect")) {
                if (had) {
                    req.db.remove("collects", c -> is(c, "userId", me) && is(c, "articleId", id));
                } else {
                    JsonObject c = new JsonObject();
                    c.addProperty("userId", me);
                    c.addProperty("articleId", id);
                    req.db.list("collects").add(c);
                }
                a.addProperty("likeCount", a.get("likeCount").getAsInt() + (had ? -1 : 1));
            }
            return "";
        });
        s.route("user/follow/check", req -> {
            String me = req.requireUser();
            JsonArray list = new JsonArray();
            for (String id : req.strList("userIdList")) {
                if (follows(req.db, me, id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", id);
                    o.addProperty("follow", true);
                    list.add(o);
                }
            }
            return listOf(list);
        });
        s.route("article/collect/check", req -> {
            String me = req.requireUser();
            JsonArray list = new JsonArray();
            for (String id : req.strList("objectIdList")) {
                if (collects(req.db, me, id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("objectId", id);
                    o.addProperty("likes", true);
                    list.add(o);
                }
            }
            return listOf(list);
        });
        s.route("model/type", req -> listOf(req.db.list("categories")));
        s.route("model/list", req -> {
            Db db = req.db;
            int scene = req.integer("scene");
            List<JsonObject> models;
            if (scene == 1) {
                String category = req.str("categoryId");
                models = newestFirst(db.filter("models", m -> m.get("openFlag").getAsBoolean()
                        && (category.isEmpty() || category.equals("0") || is(m, "category", category))));
            } else if (scene == 2) {
                models = new ArrayList<>();
                for (String id : req.strList("modelIdList")) {
                    JsonObject m = db.find("models", "id", id);
                    if (m != null) {
                        models.add(m);
                    }
                }
            } else if (scene == 3) {
                String me = req.requireUser();
                models = newestFirst(db.filter("models", m -> is(m, "createUser", me)));
            } else {
                throw new BackendServer.ApiError("未知的场景");
            }
            JsonArray list = new JsonArray();
            Db.page(models, "id", req.str("lastId"), req.integer("pageSize")).forEach(list::add);
            return listOf(list);
        });
        s.route("model/details", req -> model(req.db, req.str("articleId")));
        s.route("cart/add", req -> {
            String me = req.requireUser();
            String id = model(req.db, req.str("modelId")).get("id").getAsString();
            if (req.db.filter("cart", c -> is(c, "userId", me) && is(c, "modelId", id)).isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", me);
                c.addProperty("modelId", id);
                req.db.list("cart").add(c);
            }
            return "";
        });
    }

    static boolean is(JsonObject o, String field, String value) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value);
    }

    static boolean published(JsonObject article) {
        return article.get("articleState").getAsInt() == 3;
    }

    static boolean follows(Db db, String userId, String followUserId) {
        return !db.filter("follows", f -> is(f, "userId", userId) && is(f, "followUserId", followUserId)).isEmpty();
    }

    static boolean collects(Db db, String userId, String articleId) {
        return !db.filter("collects", c -> is(c, "userId", userId) && is(c, "articleId", articleId)).isEmpty();
    }

    static JsonObject user(Db db, String userId) {
        JsonObject u = db.find("users", "userId", userId);
        if (u == null) {
            throw new BackendServer.ApiError("用户不存在");
        }
        return u;
    }

    static JsonObject article(Db db, String id) {
        JsonObject a = db.find("articles", "id", id);
        if (a == null) {
            throw new BackendServer.ApiError("文章不存在");
        }
        return a;
    }

    static JsonObject model(Db db, String id) {
        JsonObject m = db.find("models", "id", id);
        if (m == null) {
            throw new BackendServer.ApiError("模型不存在");
        }
        return m;
    }

    /** The stored article as ArticleResponse, with its author as userInfo. */
    static JsonObject article(Db db, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.add("userInfo", userInfo(user(db, a.get("createUser").getAsString())));
        return o;
    }

    static JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String field : new String[]{"userId", "nickName", "avatar", "desc"}) {
            o.add(field, u.get(field));
        }
        return o;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject o) -> o.get("updateTime").getAsString()));
        Collections.reverse(list);
        return list;
    }

    static JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }
}
