/*
 * Stand-in backend (see BackendServer): the core endpoints: the heartbeat and the image upload.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CoreEndpoints {

    static void register(BackendServer s) {
        // HeartBeatRequest: records the caller's last beat; unread messages per sender
        s.route("daemon/beat", req -> {
            String me = req.userId();
            Map<String, Integer> unread = new LinkedHashMap<>();
            if (me != null) {
                JsonObject user = req.db.find("users", "userId", me);
                if (user != null) {
                    user.addProperty("lastBeat", System.currentTimeMillis());
                }
                for (JsonElement e : req.db.list("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (me.equals(m.get("toUserId").getAsString()) && !m.get("read").getAsBoolean()) {
                        unread.merge(m.get("fromUserId").getAsString(), 1, Integer::sum);
                    }
                }
            }
            List<Map<String, Object>> newChat = new ArrayList<>();
            unread.forEach((userId, count) -> {
                Map<String, Object> c = new HashMap<>();
                c.put("userId", userId);
                c.put("unreadCount", count);
                newChat.add(c);
            });
            Map<String, Object> data = new HashMap<>();
            data.put("nextExecuteSecond", 10);
            data.put("newChat", newChat);
            return data;
        });

        // UpdateImageApi: stores the multipart "file" as image/<id>.<ext>
        s.route("upload/image", req -> {
            req.requireUser();
            byte[] file = req.file("file");
            if (file == null) {
                throw new BackendServer.ApiError("没有图片");
            }
            String name = req.fileName("file");
            String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
            String path = "image/" + req.db.newId() + "." + ext;
            req.db.files.put(path, file);
            Map<String, Object> data = new HashMap<>();
            data.put("url", path);
            return data;
        });
    }
}
