/*
 * Stand-in backend (see BackendServer): the comment endpoints, over "comments" (seed: id, type
 * 1 article / 2 model, objectId, parentId "" or the root comment, userId, content, images, createTime,
 * likeCount, replyUserId) and "commentLikes" ({userId, commentId}, run time).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CommentEndpoints {

    static void register(BackendServer s) {
        // AppCommentApi: first-level comments newest first, each with its first 2 replies
        s.route("comment/list", req -> {
            int type = req.integer("type");
            String objectId = req.str("objectId");
            List<JsonObject> all = req.db.filter("comments",
                    c -> c.get("type").getAsInt() == type && c.get("objectId").getAsString().equals(objectId));
            List<JsonObject> roots = new ArrayList<>(all);
            roots.removeIf(c -> !c.get("parentId").getAsString().isEmpty());
            Collections.reverse(roots);
            roots.sort(Comparator.comparing((JsonObject c) -> c.get("createTime").getAsString()).reversed());
            JsonArray comments = new JsonArray();
            for (JsonObject root : Db.page(roots, "id", req.str("lastId"), req.integer("pageSize"))) {
                JsonObject c = withUser(req.db, root);
                List<JsonObject> replies = replies(req.db, root.get("id").getAsString());
                JsonArray children = new JsonArray();
                for (JsonObject r : Db.page(replies, "id", "", 2)) {
                    children.add(reply(req.db, r));
                }
                c.add("children", children);
                c.addProperty("childCount", replies.size());
                comments.add(c);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("comments", comments);
            data.put("totalComment", all.size());
            return data;
        });

        // AppCommentChildrenApi: replies of a comment after lastId, oldest first
        s.route("comment/children", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : Db.page(replies(req.db, req.str("parentCommentId")), "id", req.str("lastId"), req.integer("pageSize"))) {
                list.add(reply(req.db, r));
            }
            return list;
        });

        // CheckCommentsLikesApi: those of the ids the caller liked
        s.route("comment/likes/check", req -> {
            String me = req.requireUser();
            List<String> ids = req.strList("commentIdList");
            JsonArray likes = new JsonArray();
            for (JsonObject l : req.db.filter("commentLikes", l -> l.get("userId").getAsString().equals(me))) {
                String id = l.get("commentId").getAsString();
                if (ids.contains(id) && !likes.contains(l.get("commentId"))) {
                    likes.add(id);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("likes", likes);
            return data;
        });

        // CommentMakeApi: a first-level comment, or a reply under the target's root to the target's author
        s.route("comment/make", req -> {
            String me = req.requireUser();
            int type = req.integer("type");
            String last = "";
            for (JsonElement e : req.arr("commentObjectList")) {
                JsonObject o = e.getAsJsonObject();
                String content = o.has("commentContent") ? o.get("commentContent").getAsString() : "";
                String objectId = o.has("objectId") ? o.get("objectId").getAsString() : "";
                String targetId = o.has("targetId") ? o.get("targetId").getAsString() : "";
                JsonObject object = req.db.find(type == 1 ? "articles" : "models", "id", objectId);
                if (content.isEmpty() || object == null) {
                    throw new BackendServer.ApiError(content.isEmpty() ? "请输入评论内容" : "评论对象不存在");
                }
                JsonObject c = new JsonObject();
                c.addProperty("parentId", "");
                c.addProperty("replyUserId", "");
                if (!targetId.isEmpty()) {
                    JsonObject target = req.db.find("comments", "id", targetId);
                    if (target == null) {
                        throw new BackendServer.ApiError("评论不存在");
                    }
                    String root = target.get("parentId").getAsString();
                    c.addProperty("parentId", root.isEmpty() ? targetId : root);
                    c.add("replyUserId", target.get("userId"));
                }
                last = req.db.newId();
                c.addProperty("id", last);
                c.addProperty("type", type);
                c.addProperty("objectId", objectId);
                c.addProperty("userId", me);
                c.addProperty("content", content);
                c.add("images", o.has("images") && o.get("images").isJsonArray() ? o.get("images") : new JsonArray());
                c.addProperty("createTime", Db.now());
                c.addProperty("likeCount", 0);
                req.db.list("comments").add(c);
                object.addProperty("commentCount", (object.has("commentCount") ? object.get("commentCount").getAsInt() : 0) + 1);
            }
            return last;
        });

        // LikeCommentApi: sets or unsets the caller's like and keeps likeCount
        s.route("comment/like", req -> {
            String me = req.requireUser();
            String id = req.str("commentId");
            JsonObject c = req.db.find("comments", "id", id);
            if (c == null) {
                throw new BackendServer.ApiError("评论不存在");
            }
            boolean liked = !req.db.filter("commentLikes",
                    l -> l.get("userId").getAsString().equals(me) && l.get("commentId").getAsString().equals(id)).isEmpty();
            if (req.bool("likes") != liked) {
                if (liked) {
                    req.db.remove("commentLikes", l -> l.get("userId").getAsString().equals(me) && l.get("commentId").getAsString().equals(id));
                } else {
                    JsonObject l = new JsonObject();
                    l.addProperty("userId", me);
                    l.addProperty("commentId", id);
                    req.db.list("commentLikes").add(l);
                }
                c.addProperty("likeCount", c.get("likeCount").getAsInt() + (liked ? -1 : 1));
            }
            return "";
        });
    }

    private static List<JsonObject> replies(Db db, String rootId) {
        return db.filter("comments", c -> c.get("parentId").getAsString().equals(rootId));
    }

    /** A copy of the stored comment with the author's nickName and avatar. */
    private static JsonObject withUser(Db db, JsonObject stored) {
        JsonObject c = stored.deepCopy();
        JsonObject u = db.find("users", "userId", stored.get("userId").getAsString());
        c.addProperty("nickName", u == null ? "" : u.get("nickName").getAsString());
        c.addProperty("avatar", u == null ? "" : u.get("avatar").getAsString());
        return c;
    }

    private static JsonObject reply(Db db, JsonObject stored) {
        JsonObject r = withUser(db, stored);
        JsonObject to = db.find("users", "userId", stored.get("replyUserId").getAsString());
        r.addProperty("replyNickName", to == null ? "" : to.get("nickName").getAsString());
        return r;
    }
}
