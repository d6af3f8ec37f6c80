/*
 * Stand-in backend (see BackendServer): one API request, its fields read from a JSON body or, for a
 * multipart upload, from its text parts (files are in files()).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final BackendServer server;
    public final Db db;
    public final String token;
    public final JsonObject body;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();

    Req(BackendServer server, String token, String contentType, byte[] raw) {
        this.server = server;
        this.db = server.db;
        this.token = token;
        if (contentType != null && contentType.startsWith("multipart/")) {
            body = new JsonObject();
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), raw);
        } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            body = new JsonObject(); // e.g. the object store's upload callback
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                body.addProperty(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        } else {
            String s = new String(raw, StandardCharsets.UTF_8).trim();
            body = s.isEmpty() ? new JsonObject() : BackendServer.parse(s);
        }
    }

    /** The caller's user id, or null when the token is missing or unknown. */
    public String userId() {
        return token == null ? null : db.tokens.get(token);
    }

    /** The caller's user id; an "auth" endpoint fails with code -1 without a valid token. */
    public String requireUser() {
        String id = userId();
        if (id == null) {
            throw new BackendServer.ApiError(-1, "请先登录");
        }
        return id;
    }

    public boolean has(String key) {
        return body.has(key) && !body.get(key).isJsonNull();
    }

    /** A string field, "" when absent. */
    public String str(String key) {
        return has(key) ? body.get(key).getAsString() : "";
    }

    public int integer(String key) {
        return has(key) && !str(key).isEmpty() ? (int) Double.parseDouble(str(key)) : 0;
    }

    public double number(String key) {
        return has(key) && !str(key).isEmpty() ? Double.parseDouble(str(key)) : 0;
    }

    public boolean bool(String key) {
        return has(key) && Boolean.parseBoolean(str(key));
    }

    /** A list field, empty when absent. */
    public JsonArray arr(String key) {
        if (has(key) && body.get(key).isJsonPrimitive() && str(key).startsWith("[")) {
            return com.google.gson.JsonParser.parseString(str(key)).getAsJsonArray(); // a multipart text part
        }
        return has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray();
    }

    public List<String> strList(String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : arr(key)) {
            list.add(e.getAsString());
        }
        return list;
    }

    /** An uploaded file's bytes (multipart), or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    public String fileName(String key) {
        return fileNames.get(key);
    }

    private void parseMultipart(String boundary, byte[] raw) {
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(name.group(1), bytes);
                fileNames.put(name.group(1), file.group(1));
            } else {
                body.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
