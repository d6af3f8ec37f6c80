/*
 * Stand-in backend (see BackendServer): the in-memory data, a fresh copy of seed.json per server.
 * Every collection is a JSON array of objects under the root, named as in seed.json; a collection
 * that an endpoint creates at run time starts empty.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Db {
    public final JsonObject root;
    /** token -> user id */
    public final Map<String, String> tokens = new HashMap<>();
    /** resource path (e.g. "image/ab12.jpg") -> bytes */
    public final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1000;

    Db() {
        try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
            root = BackendServer.parse(new String(BackendServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The collection of that name, created empty when absent. */
    public synchronized JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The object of the seed root (e.g. "userCenter"), or null. */
    public JsonObject object(String name) {
        return root.has(name) ? root.getAsJsonObject(name) : null;
    }

    /** The first object of the collection whose field equals value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> filter(String list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public void remove(String list, Predicate<JsonObject> test) {
        JsonArray a = list(list);
        for (int i = a.size() - 1; i >= 0; i--) {
            if (test.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
            }
        }
    }

    /** A new numeric id, unique in this server, as a string. */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** Issues a login token for the user. */
    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A stored resource for a GET path. The client asks for "<path>-<w>*<h>.jpg" or "<path>.mystl";
     * both map back to the stored "<path>".
     */
    public synchronized byte[] resource(String path) {
        byte[] f = files.get(path);
        if (f == null) {
            String stored = path.replaceFirst("-\\d+\\*\\d+\\.jpg$", "").replaceFirst("\\.mystl$", "");
            f = files.get(stored);
        }
        return f;
    }

    /**
     * A page of the list after lastId ("" = from the start), at most pageSize (0 = all) entries,
     * in the given order.
     */
    public static List<JsonObject> page(List<JsonObject> ordered, String idField, String lastId, int pageSize) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty()) {
            for (int i = 0; i < ordered.size(); i++) {
                if (ordered.get(i).get(idField).getAsString().equals(lastId)) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = pageSize <= 0 ? ordered.size() : Math.min(ordered.size(), from + pageSize);
        return from >= to ? new ArrayList<>() : new ArrayList<>(ordered.subList(from, to));
    }
}
