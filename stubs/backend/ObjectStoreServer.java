/*
 * Stand-in for the Aliyun OSS object store that http/OSSHelper uploads to with the real OSS Android SDK
 * (its endpoint is pointed here by the system property "modelclass.oss" = url()). A small HTTP server on
 * 127.0.0.1 (a free port) that accepts the SDK's PutObject, path-style as the SDK sends it to an IP
 * endpoint (PUT /<bucket>/<object key>). It checks the STS credentials against those the backend issued
 * (access key id, security token, expiry, the issued bucket/key, and the V1 signature), stores the bytes
 * (also as a resource of the backend, so the res host serves them), answers with the ETag (the MD5, as
 * OSS does for a simple put), and performs the upload callback: the x-oss-callback header (base64 JSON
 * callbackUrl/callbackBody) with ${bucket} ${object} ${etag} ${size} ${mimeType} and the ${x:...} vars of
 * x-oss-callback-var filled in is POSTed to callbackUrl; the callback's answer is the put's reply body.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ObjectStoreServer {

    public final BackendServer backend;
    /** "bucket/object key" -> bytes */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** For tests: while set, an accepted put waits on it (2 s at most) with holding true, before it is stored. */
    public volatile CountDownLatch hold;
    public volatile boolean holding;
    private HttpServer server;

    /** Starts an object store whose credentials and callbacks are those of this backend. */
    public static ObjectStoreServer start(BackendServer backend) {
        ObjectStoreServer s = new ObjectStoreServer(backend);
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.server.createContext("/", s::serve);
        s.server.setExecutor(Executors.newFixedThreadPool(2));
        s.server.start();
        return s;
    }

    private ObjectStoreServer(BackendServer backend) {
        this.backend = backend;
    }

    /** "http://127.0.0.1:port", the SDK's endpoint. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int slash = path.indexOf('/', 1);
            if (!"PUT".equals(ex.getRequestMethod()) || slash < 0) {
                error(ex, 405, "MethodNotAllowed", "only PutObject is served");
                return;
            }
            String bucket = path.substring(1, slash);
            String key = path.substring(slash + 1);
            byte[] body = BackendServer.readAll(ex.getRequestBody());
            String denied = checkCredentials(ex.getRequestHeaders(), bucket, key);
            if (denied != null) {
                error(ex, 403, denied, "the STS credentials do not allow this put");
                return;
            }
            CountDownLatch h = hold;
            if (h != null) {
                holding = true;
                h.await(2, TimeUnit.SECONDS);
                holding = false;
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                md5.append(String.format("%02X", b));
            }
            String etag = md5.toString();
            objects.put(bucket + "/" + key, body);
            synchronized (backend.db) {
                backend.db.files.put(key, body);
            }
            ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", requestId());
            String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
            if (callback == null) {
                send(ex, 200, new byte[0], "application/xml");
                return;
            }
            Map<String, String> vars = new HashMap<>();
            vars.put("bucket", bucket);
            vars.put("object", key);
            vars.put("etag", etag);
            vars.put("size", String.valueOf(body.length));
            vars.put("mimeType", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
            String callbackVars = ex.getRequestHeaders().getFirst("x-oss-callback-var");
            if (callbackVars != null) {
                for (Map.Entry<String, JsonElement> e : decode(callbackVars).entrySet()) {
                    vars.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                }
            }
            postCallback(ex, decode(callback), vars);
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, 500, "InternalError", String.valueOf(e));
        }
    }

    /** null when the request is signed with live credentials the backend issued for this object. */
    private String checkCredentials(Headers h, String bucket, String key) throws Exception {
        String auth = h.getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.lastIndexOf(':') < 4) {
            return "AccessDenied";
        }
        String accessKeyId = auth.substring(4, auth.lastIndexOf(':'));
        JsonObject t;
        synchronized (backend.db) {
            t = backend.db.find("stsTokens", "accessKeyId", accessKeyId);
        }
        if (t == null) {
            return "InvalidAccessKeyId";
        }
        if (!ModelEndpoints.str(t, "securityToken").equals(h.getFirst("x-oss-security-token"))) {
            return "InvalidSecurityToken";
        }
        if (Instant.parse(ModelEndpoints.str(t, "expiration")).isBefore(Instant.now())) {
            return "SecurityTokenExpired";
        }
        if (!bucket.equals(ModelEndpoints.str(t, "bucketName"))
                || !key.equals(ModelEndpoints.str(t, "fileDir") + "/" + ModelEndpoints.str(t, "objectKey"))) {
            return "AccessDenied";
        }
        // V1 signature: method, Content-MD5, Content-Type, Date, the sorted x-oss- headers, /bucket/key.
        StringBuilder toSign = new StringBuilder("PUT\n");
        toSign.append(first(h, "Content-MD5")).append('\n').append(first(h, "Content-Type")).append('\n')
                .append(first(h, "Date")).append('\n');
        TreeMap<String, String> oss = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : h.entrySet()) {
            if (e.getKey().toLowerCase().startsWith("x-oss-")) {
                oss.put(e.getKey().toLowerCase(), e.getValue().get(0).trim());
            }
        }
        oss.forEach((k, v) -> toSign.append(k).append(':').append(v).append('\n'));
        toSign.append('/').append(bucket).append('/').append(key);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(ModelEndpoints.str(t, "accessKeySecret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
        return signature.equals(auth.substring(auth.lastIndexOf(':') + 1)) ? null : "SignatureDoesNotMatch";
    }

    /** Fills the callback body, posts it, and answers the put with the callback's reply (203 if it failed). */
    private void postCallback(HttpExchange ex, JsonObject callback, Map<String, String> vars) throws IOException {
        String type = callback.has("callbackBodyType") ? callback.get("callbackBodyType").getAsString()
                : "application/x-www-form-urlencoded";
        boolean form = !type.contains("json");
        Matcher m = Pattern.compile("\\$\\{([^}]*)}").matcher(callback.get("callbackBody").getAsString());
        StringBuffer filled = new StringBuffer();
        while (m.find()) {
            String value = vars.getOrDefault(m.group(1), "");
            m.appendReplacement(filled, Matcher.quoteReplacement(form ? URLEncoder.encode(value, StandardCharsets.UTF_8) : value));
        }
        m.appendTail(filled);
        HttpURLConnection c = (HttpURLConnection) new URL(callback.get("callbackUrl").getAsString()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(filled.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        if (status != 200) {
            error(ex, 203, "CallbackFailed", "the callback answered " + status);
            return;
        }
        byte[] answer;
        try (InputStream in = c.getInputStream()) {
            answer = BackendServer.readAll(in);
        }
        send(ex, 200, answer, "application/json");
    }

    private static JsonObject decode(String base64Json) {
        return JsonParser.parseString(new String(Base64.getDecoder().decode(base64Json), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String first(Headers h, String name) {
        String v = h.getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String id = requestId();
        ex.getResponseHeaders().set("x-oss-request-id", id);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(ex, status, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
