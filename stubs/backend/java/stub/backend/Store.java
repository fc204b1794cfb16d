// Stand-in for the freight company's backend (not the real server): its in-memory store, seeded from stubs/backend/data.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Everything the stand-in knows. Every field is a thread-safe JDK collection, so a second copy of
 * this class (another class loader, e.g. a second Robolectric sandbox) can share the same data.
 */
public final class Store {
    /** Users by mobile; each: fullname, mobile, email, user_id, status, user_type_id (fastival is added per reply). */
    public final Map<String, Map<String, String>> usersByMobile;
    /** Push tokens by user_id. */
    public final Map<String, String> pushTokens;
    /** feedback/add requests, in arrival order (the fields sent, plus "id"). */
    public final List<Map<String, String>> feedback;
    /** docket/add (lost docket) requests, in arrival order (the fields sent, plus "id"). */
    public final List<Map<String, String>> lostDockets;
    /** Notifications: id, image, title, message, created_at, created_by, modified_at, draft. */
    public final List<Map<String, String>> notifications;
    /** Dockets by TenancyName, then by upper-case DocketNo. */
    public final Map<String, Map<String, Map<String, String>>> dockets;
    /** Locations by TenancyName. */
    public final Map<String, List<Map<String, String>>> locations;
    /** The festival as JSON text ({"image": ...}), or null when there is none. */
    public final AtomicReference<String> festival;
    /** The highest user_id handed out so far. */
    public final AtomicInteger lastUserId;

    private Store(Map<String, Map<String, String>> usersByMobile, Map<String, String> pushTokens,
                  List<Map<String, String>> feedback, List<Map<String, String>> lostDockets,
                  List<Map<String, String>> notifications, Map<String, Map<String, Map<String, String>>> dockets,
                  Map<String, List<Map<String, String>>> locations, AtomicReference<String> festival,
                  AtomicInteger lastUserId) {
        this.usersByMobile = usersByMobile;
        this.pushTokens = pushTokens;
        this.feedback = feedback;
        this.lostDockets = lostDockets;
        this.notifications = notifications;
        this.dockets = dockets;
        this.locations = locations;
        this.festival = festival;
        this.lastUserId = lastUserId;
    }

    /** A store seeded from the data files in dir (users.json, dockets.json, locations.json, notifications.json, festival.json). */
    static Store load(File dir) throws IOException {
        Store s = new Store(new ConcurrentHashMap<>(), new ConcurrentHashMap<>(), new CopyOnWriteArrayList<>(),
                new CopyOnWriteArrayList<>(), new CopyOnWriteArrayList<>(), new ConcurrentHashMap<>(),
                new ConcurrentHashMap<>(), new AtomicReference<>(), new AtomicInteger());
        JsonElement users = read(dir, "users.json");
        if (users != null) {
            for (JsonElement e : users.getAsJsonArray()) {
                Map<String, String> u = new ConcurrentHashMap<>(strings(e.getAsJsonObject()));
                s.usersByMobile.put(u.get("mobile"), u);
                s.lastUserId.accumulateAndGet(Integer.parseInt(u.get("user_id")), Math::max);
            }
        }
        JsonElement dockets = read(dir, "dockets.json");
        if (dockets != null) {
            for (Map.Entry<String, JsonElement> t : dockets.getAsJsonObject().entrySet()) {
                Map<String, Map<String, String>> byNo = new ConcurrentHashMap<>();
                for (JsonElement e : t.getValue().getAsJsonArray()) {
                    Map<String, String> d = strings(e.getAsJsonObject());
                    byNo.put(d.get("DocketNo").toUpperCase(), d);
                }
                s.dockets.put(t.getKey(), byNo);
            }
        }
        JsonElement locations = read(dir, "locations.json");
        if (locations != null) {
            for (Map.Entry<String, JsonElement> t : locations.getAsJsonObject().entrySet()) {
                List<Map<String, String>> list = new CopyOnWriteArrayList<>();
                for (JsonElement e : t.getValue().getAsJsonArray()) list.add(strings(e.getAsJsonObject()));
                s.locations.put(t.getKey(), list);
            }
        }
        JsonElement notifications = read(dir, "notifications.json");
        if (notifications != null) {
            for (JsonElement e : notifications.getAsJsonArray()) s.notifications.add(strings(e.getAsJsonObject()));
        }
        JsonElement festival = read(dir, "festival.json");
        s.festival.set(festival == null || festival.isJsonNull() ? null : new Gson().toJson(festival));
        return s;
    }

    /** A view of another class loader's Store (same data, same collections), read from its public fields. */
    @SuppressWarnings("unchecked")
    static Store viewOf(Object other) throws ReflectiveOperationException {
        Class<?> c = other.getClass();
        return new Store((Map<String, Map<String, String>>) c.getField("usersByMobile").get(other),
                (Map<String, String>) c.getField("pushTokens").get(other),
                (List<Map<String, String>>) c.getField("feedback").get(other),
                (List<Map<String, String>>) c.getField("lostDockets").get(other),
                (List<Map<String, String>>) c.getField("notifications").get(other),
                (Map<String, Map<String, Map<String, String>>>) c.getField("dockets").get(other),
                (Map<String, List<Map<String, String>>>) c.getField("locations").get(other),
                (AtomicReference<String>) c.getField("festival").get(other),
                (AtomicInteger) c.getField("lastUserId").get(other));
    }

    /** The user with this user_id, or null. */
    public Map<String, String> userById(String userId) {
        if (userId == null) return null;
        for (Map<String, String> u : usersByMobile.values()) {
            if (userId.equals(u.get("user_id"))) return u;
        }
        return null;
    }

    private static JsonElement read(File dir, String name) throws IOException {
        File f = new File(dir, name);
        if (!f.isFile()) return null;
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** The object's members as strings (numbers and booleans as their text, null as ""), in file order. */
    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }
}
