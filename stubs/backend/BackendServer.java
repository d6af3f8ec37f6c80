/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (a free port) that keeps its data in
 * memory, seeded from seed.json beside this file. It answers POST <api path> with the HttpData envelope
 * {"code":1,"message":"success","data":...} and GET <resource path> with stored files. Each area's
 * endpoints are registered by the *Endpoints classes of this package.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** The header that carries the login token. */
    public static final String TOKEN_HEADER = "token";

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler: answered as {"code":code,"message":message,"data":null}. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        public ApiError(String message) {
            this(0, message);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Db db = new Db();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;

    public static BackendServer start() {
        BackendServer s = new BackendServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.server.createContext("/", s::serve);
        s.server.setExecutor(Executors.newFixedThreadPool(4));
        s.server.start();
        return s;
    }

    private BackendServer() {
        CoreEndpoints.register(this);
        LoginEndpoints.register(this);
        ProfileEndpoints.register(this);
        MainEndpoints.register(this);
        MineEndpoints.register(this);
        ChatEndpoints.register(this);
        CartEndpoints.register(this);
        CommentEndpoints.register(this);
        ModelEndpoints.register(this);
        VipEndpoints.register(this);
    }

    /** Registers the handler of one api path, as the app's getApi() returns it (no leading slash). */
    public void route(String apiPath, Handler handler) {
        routes.put(apiPath, handler);
    }

    /** "http://127.0.0.1:port/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = db.resource(path);
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file,
                        path.endsWith(".jpg") || path.endsWith(".png") ? "image/jpeg" : "application/octet-stream");
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, ("no api " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Req req = new Req(this, ex.getRequestHeaders().getFirst(TOKEN_HEADER),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            JsonObject reply = new JsonObject();
            try {
                Object data;
                synchronized (db) {
                    data = h.handle(req);
                }
                reply.addProperty("code", 1);
                reply.addProperty("message", "success");
                reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("message", e.getMessage());
                reply.add("data", null);
            }
            send(ex, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
