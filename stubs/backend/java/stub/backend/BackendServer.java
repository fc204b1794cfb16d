// Stand-in for the freight company's backend (not the real server): answers the app's API, tracking and image calls from Store.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTPS on 127.0.0.1:443 for every host the app calls (the hosts file and trustStore flags route
 * them here). Paths are matched without looking at the host.
 */
public final class BackendServer {
    private static final String API = "/api/index.php/rest/";
    private static final String TRACKING = "/API/MobileAppWebApi/";
    private static final String[] IMAGE_PATHS = {
            "/portal/uploads/notifications/", "/trackdroid/uploads/notifications/", "/uploads/notifications/"};
    private static final char[] PASSWORD = "stubpass".toCharArray();
    private static BackendServer running;

    private final Store store;
    private final File images;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(Store store, File images) {
        this.store = store;
        this.images = images;
    }

    /** Starts the HTTPS server on 127.0.0.1:443 once per JVM (idempotent; later calls return the running one). */
    public static synchronized BackendServer start() {
        if (running != null) return running;
        try {
            // Another class loader (a Robolectric sandbox) gets its own copy of this class: the
            // system class loader's copy owns the port, and this copy shares its store.
            Class<?> root = null;
            try {
                root = Class.forName(BackendServer.class.getName(), true, ClassLoader.getSystemClassLoader());
            } catch (ClassNotFoundException notOnSystemPath) {
                // this copy is the only one
            }
            if (root != null && root != BackendServer.class) {
                Object rootStore = root.getMethod("store").invoke(null);
                running = new BackendServer(Store.viewOf(rootStore), null);
                return running;
            }
            File data = new File(System.getProperty("stub.data", "stubs/backend/data"));
            File keystore = new File(System.getProperty("stub.keystore", new File(data, "../stub.p12").getPath()));
            BackendServer server = new BackendServer(Store.load(data), new File(data, "images"));
            server.listen(keystore);
            running = server;
            return running;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start: " + e, e);
        }
    }

    /** The live store, so a test can check what a request stored. */
    public static Store store() {
        return start().store;
    }

    private void listen(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(API) && method.equals("POST")) {
                Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Map<String, Object> reply = api(path.substring(API.length()), form);
                if (reply == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                else json(ex, 200, reply);
                return;
            }
            if (path.startsWith(TRACKING) && method.equals("POST")) {
                JsonElement body;
                try {
                    body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (RuntimeException bad) {
                    body = null;
                }
                JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                String name = path.substring(TRACKING.length());
                if (name.equals("TrackDocket")) json(ex, 200, trackDocket(request));
                else if (name.equals("GetLocation")) json(ex, 200, getLocation(request));
                else send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (method.equals("GET")) {
                for (String prefix : IMAGE_PATHS) {
                    if (path.startsWith(prefix)) {
                        File f = image(path.substring(prefix.length()));
                        if (f == null) break;
                        send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                        return;
                    }
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- https://www.freight.example/api/index.php/rest/... (form fields in) ----

    /** The reply for one API call, or null for a path the app does not call. */
    private Map<String, Object> api(String call, Map<String, String> f) {
        switch (call) {
            case "user/register": {
                String mobile = f.getOrDefault("mobile", "").trim();
                if (mobile.isEmpty()) return refuse("Mobile number is required");
                Map<String, String> user;
                synchronized (store.usersByMobile) {
                    if (store.usersByMobile.containsKey(mobile)) return refuse("Mobile number is already registered");
                    user = new ConcurrentHashMap<>();
                    user.put("fullname", f.getOrDefault("fullname", "").trim());
                    user.put("mobile", mobile);
                    user.put("email", f.getOrDefault("email", "").trim());
                    user.put("user_id", String.valueOf(store.lastUserId.incrementAndGet()));
                    user.put("status", "1");
                    user.put("user_type_id", "2");
                    store.usersByMobile.put(mobile, user);
                }
                String token = f.getOrDefault("fcm_code", "");
                if (!token.isEmpty()) store.pushTokens.put(user.get("user_id"), token);
                return ok("Registration successful", userJson(user));
            }
            case "user/check_login": {
                String mobile = f.getOrDefault("mobile", "").trim();
                Map<String, String> user = store.usersByMobile.get(mobile);
                if (user == null) return refuse("Mobile number is not registered");
                return ok("Login successful", userJson(user));
            }
            case "notifications/list": {
                if (store.userById(f.get("user_id")) == null) return refuse("User not found");
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> n : store.notifications) {
                    if (!"1".equals(n.get("draft"))) list.add(n);
                }
                // newest first ("yyyy-MM-dd HH:mm:ss" sorts as text)
                list.sort(Comparator.comparing((Map<String, String> n) -> n.getOrDefault("created_at", "")).reversed());
                return ok(list.size() + " notification(s)", list);
            }
            case "users/fcmtoken": {
                Map<String, String> user = store.userById(f.get("user_id"));
                if (user == null) return refuse("User not found");
                String token = f.getOrDefault("fcm_code", "").trim();
                if (token.isEmpty()) return refuse("Token is required");
                store.pushTokens.put(user.get("user_id"), token);
                return ok("Token updated", null);
            }
            case "user/updateprofile": {
                Map<String, String> user = store.userById(f.get("user_id"));
                if (user == null) return refuse("User not found");
                if (!f.containsKey("email")) return refuse("Email is required");
                String email = f.get("email").trim();
                user.put("email", email);
                return ok("Profile updated", email.isEmpty()
                        ? "Profile updated: e-mail removed"
                        : "Profile updated: e-mail is now " + email);
            }
            case "docket/add": {
                String[] names = {"user_id", "consignor_name", "consignee_name", "booking_date",
                        "from_location", "to_destination", "weight", "email"};
                Map<String, String> req = fields(f, names);
                if (req == null) return refuse(missing(f, names));
                int id = append(store.lostDockets, req);
                return ok("Request #" + id + " for the docket from " + req.get("from_location") + " to "
                        + req.get("to_destination") + " has been received", null);
            }
            case "feedback/add": {
                String[] names = {"user_id", "name", "email", "mobile", "message"};
                Map<String, String> req = fields(f, names);
                if (req == null) return refuse(missing(f, names));
                int id = append(store.feedback, req);
                return ok("Thank you " + req.get("name") + ", your feedback #" + id + " has been received", null);
            }
            default:
                return null;
        }
    }

    /** The user object the app reads: the stored fields plus fastival (the festival JSON text, or ""). */
    private Map<String, String> userJson(Map<String, String> user) {
        Map<String, String> u = new LinkedHashMap<>();
        for (String k : new String[]{"fullname", "mobile", "email", "user_id", "status", "user_type_id"}) {
            u.put(k, user.getOrDefault(k, ""));
        }
        String festival = store.festival.get();
        u.put("fastival", festival == null ? "" : festival);
        return u;
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("responce", true);
        r.put("code", "pt_00");
        r.put("message", message);
        if (data != null) r.put("data", data);
        return r;
    }

    private static Map<String, Object> refuse(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("responce", false);
        r.put("code", "pt_01");
        r.put("message", message);
        return r;
    }

    /** The named fields of the request (trimmed), or null when one is absent. */
    private static Map<String, String> fields(Map<String, String> f, String... names) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String n : names) {
            if (!f.containsKey(n)) return null;
            m.put(n, f.get(n).trim());
        }
        return m;
    }

    private static String missing(Map<String, String> f, String... names) {
        List<String> absent = new ArrayList<>();
        for (String n : names) if (!f.containsKey(n)) absent.add(n);
        return "Missing field(s): " + String.join(", ", absent);
    }

    /** Adds the entry with the next id ("1", "2", ...) and returns that id. */
    private static int append(List<Map<String, String>> list, Map<String, String> entry) {
        synchronized (list) {
            int id = list.size() + 1;
            entry.put("id", String.valueOf(id));
            list.add(entry);
            return id;
        }
    }

    // ---- https://tracking.example/API/MobileAppWebApi/... (JSON body in) ----

    private Map<String, Object> trackDocket(JsonObject req) {
        String tenancy = text(req, "TenancyName");
        String docketNo = text(req, "DocketNo");
        String type = text(req, "DOCType");
        Map<String, Object> r = new LinkedHashMap<>();
        Map<String, Map<String, String>> byNo = store.dockets.get(tenancy);
        Map<String, String> docket = byNo == null ? null : byNo.get(docketNo.toUpperCase());
        if (docket != null && type.equalsIgnoreCase("DKT")) {
            r.putAll(docket);
            r.put("IsSuccess", true);
            r.put("Message", "Docket " + docket.get("DocketNo") + " found");
            return r;
        }
        r.put("DocketNo", docketNo);
        r.put("IsSuccess", false);
        if (byNo == null) r.put("Message", "Unknown tenancy " + tenancy);
        else if (!type.equalsIgnoreCase("DKT")) r.put("Message", "Unsupported document type " + type);
        else r.put("Message", "Docket " + docketNo + " not found");
        return r;
    }

    private Object getLocation(JsonObject req) {
        List<Map<String, String>> list = store.locations.get(text(req, "TenancyName"));
        return list == null ? new ArrayList<>() : list;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    // ---- images ----

    /** The image file with this name, or null when there is none. */
    private File image(String name) {
        File f = new File(images, name);
        return f.isFile() ? f : null;
    }

    // ---- plumbing ----

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
