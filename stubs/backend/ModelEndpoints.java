/*
 * Stand-in backend (see BackendServer): the model endpoints. It issues the STS credentials the
 * object store (ObjectStoreServer) accepts, records each uploaded file with its md5 when the object store
 * posts the upload callback, answers CheckFileApi from those records, and stores published models in
 * "models" (the shape of seed.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class ModelEndpoints {

    static final String BUCKET = "modelclass";
    static final String CALLBACK = "oss/callback";

    static void register(BackendServer s) {
        // "stsTokens": what was issued, for the object store to check; "files": uploads seen by callback.
        s.route("oss/sts/token", req -> {
            String userId = req.requireUser();
            JsonObject t = new JsonObject();
            t.addProperty("accessKeyId", "STS." + hex());
            t.addProperty("accessKeySecret", hex());
            t.addProperty("securityToken", hex());
            t.addProperty("expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
            t.addProperty("fileId", req.db.newId());
            t.addProperty("fileDir", req.bool("other") ? "other" : "model");
            t.addProperty("objectKey", hex());
            t.addProperty("bucketName", BUCKET);
            t.addProperty("callbackServer", req.server.url() + CALLBACK);
            JsonObject issued = t.deepCopy();
            issued.addProperty("userId", userId);
            issued.addProperty("fileSize", (long) req.number("fileSize"));
            req.db.list("stsTokens").add(issued);
            return t;
        });

        // Posted by the object store after a put: bucket, object, etag (the md5), size and the x: vars.
        s.route(CALLBACK, req -> {
            JsonObject t = req.db.find("stsTokens", "fileId", req.str("fileId"));
            if (t == null || !req.str("object").equals(str(t, "fileDir") + "/" + str(t, "objectKey"))) {
                throw new BackendServer.ApiError("未知的上传");
            }
            String fileName = req.str("fileName");
            JsonObject f = new JsonObject();
            f.addProperty("fileId", req.str("fileId"));
            f.addProperty("url", req.str("object"));
            f.addProperty("fileName", fileName);
            f.addProperty("md5", req.str("etag").toLowerCase());
            f.addProperty("extName", fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "");
            f.addProperty("size", req.integer("size"));
            f.addProperty("userId", str(t, "userId"));
            f.addProperty("createTime", Db.now());
            req.db.list("files").add(f);
            Map<String, Object> answer = new HashMap<>();
            answer.put("fileId", req.str("fileId"));
            answer.put("url", req.str("object"));
            return answer;
        });

        s.route("file/check", req -> {
            req.requireUser();
            String md5 = req.str("md5");
            String ext = req.str("extName");
            List<JsonObject> hits = req.db.filter("files",
                    f -> str(f, "md5").equalsIgnoreCase(md5) && str(f, "extName").equalsIgnoreCase(ext));
            Map<String, Object> bean = new HashMap<>();
            bean.put("exist", !hits.isEmpty());
            bean.put("url", hits.isEmpty() ? "" : str(hits.get(0), "url"));
            bean.put("fileName", hits.isEmpty() ? "" : str(hits.get(0), "fileName"));
            return bean;
        });

        s.route("model/edit", req -> {
            String userId = req.requireUser();
            String id = req.str("id");
            JsonObject m;
            if (id.isEmpty()) {
                m = new JsonObject();
                id = req.db.newId();
                m.addProperty("id", id);
                m.addProperty("createUser", userId);
                m.addProperty("saleCount", 0);
                JsonObject size = new JsonObject();
                size.addProperty("sizeLabel", "原始尺寸");
                size.addProperty("size", "1:1");
                JsonArray sizes = new JsonArray();
                sizes.add(size);
                m.add("modelSizeList", sizes);
            } else {
                m = req.db.find("models", "id", id);
                if (m == null || !userId.equals(str(m, "createUser"))) {
                    throw new BackendServer.ApiError("模型不存在");
                }
            }
            m.addProperty("title", req.str("title"));
            m.addProperty("coverImage", req.str("coverImage"));
            m.addProperty("desc", req.str("desc"));
            m.add("images", req.arr("images").deepCopy());
            m.add("oneStlPieces", pieces(m, "oneStlPieces", req.strList("onePiece"), "thumbnail", req.db));
            m.add("stlFiles", pieces(m, "stlFiles", req.strList("files"), "thumbnail", req.db));
            m.add("otherFiles", pieces(m, "otherFiles", req.strList("otherFile"), "fileName", req.db));
            m.addProperty("openFlag", req.bool("openFlag"));
            m.addProperty("price", Math.round(req.number("price")));
            m.addProperty("original", req.bool("original"));
            m.addProperty("category", String.valueOf(req.integer("category")));
            m.addProperty("updateTime", Db.now());
            if (req.db.find("models", "id", id) == null) {
                req.db.list("models").add(m);
            }
            return id;
        });
    }

    /**
     * {file, extra} entries for the sent urls. The extra field (thumbnail or fileName) is kept from the
     * model's stored entry of the same file; a new attachment takes its name from the upload record.
     */
    private static JsonArray pieces(JsonObject model, String field, List<String> urls, String extra, Db db) {
        Map<String, String> known = new HashMap<>();
        if (model.has(field)) {
            for (JsonElement e : model.getAsJsonArray(field)) {
                known.put(str(e.getAsJsonObject(), "file"), str(e.getAsJsonObject(), extra));
            }
        }
        JsonArray out = new JsonArray();
        for (String url : urls) {
            JsonObject upload = db.find("files", "url", url);
            String value = known.containsKey(url) ? known.get(url)
                    : "fileName".equals(extra) && upload != null ? str(upload, "fileName")
                    : "fileName".equals(extra) ? url.substring(url.lastIndexOf('/') + 1) : "";
            JsonObject p = new JsonObject();
            p.addProperty("file", url);
            p.addProperty(extra, value);
            out.add(p);
        }
        return out;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
