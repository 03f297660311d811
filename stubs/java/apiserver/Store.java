// Stand-in for the apps' API servers (which can't be had): the in-memory store of the replacement
// server. Tables of JSON rows keyed by id; the answers are computed from them (see Api).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Tables of JSON rows (field names as the apps' models read them), with id sequences. */
public final class Store {
    private final Map<String, TreeMap<Long, JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();
    /** Uploaded files by key. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Session token -> user id. */
    final Map<String, Long> sessions = new HashMap<>();

    public static Store fromSeed() {
        Store store = new Store();
        InputStream in = Store.class.getResourceAsStream("/apiserver/seed.json");
        if (in == null) {
            try {
                in = new java.io.FileInputStream("stubs/resources/apiserver/seed.json");
            } catch (java.io.IOException e) {
                return store;
            }
        }
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            if (e.getKey().equals("sessions")) {
                for (Map.Entry<String, JsonElement> s : e.getValue().getAsJsonObject().entrySet()) {
                    store.sessions.put(s.getKey(), s.getValue().getAsLong());
                }
                continue;
            }
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                store.insert(e.getKey(), row.getAsJsonObject());
            }
        }
        store.indexFeeds();
        return store;
    }

    /** Every seeded piece of content also stands in the feeds, as new content does when posted. */
    private void indexFeeds() {
        List<String[]> order = new ArrayList<>();
        for (String table : new String[]{"tutorials", "goods", "posts", "features", "links", "questions", "answers", "live_rooms"}) {
            for (JsonObject row : all(table)) order.add(new String[]{table, str(row, "id")});
        }
        order.sort((a, b) -> Long.compare(num(get(a[0], Long.parseLong(a[1])), "created_time"),
                num(get(b[0], Long.parseLong(b[1])), "created_time")));
        for (String[] o : order) addFeed(o[0], get(o[0], Long.parseLong(o[1])));
    }

    /**
     * A feed row for new content (feedable = the content) or for an act on content: a favorite, a
     * like (of an answer), a follow (of a question) or a comment is the feedable, the content its contextable.
     */
    synchronized void addFeed(String table, JsonObject row) {
        JsonObject feed = new JsonObject();
        feed.addProperty("user_id", num(row, table.equals("follows") ? "fan_id" : "user_id"));
        feed.addProperty("feedable_type", Api.typeOf(table));
        feed.addProperty("feedable_id", num(row, "id"));
        String prefix = table.equals("favorites") ? "favoriteable" : table.equals("likes") ? "likeable"
                : table.equals("follows") ? "followable" : table.equals("comments") ? "commentable" : null;
        JsonObject subject = row;
        if (prefix != null) {
            feed.addProperty("contextable_type", str(row, prefix + "_type"));
            feed.addProperty("contextable_id", num(row, prefix + "_id"));
            JsonObject target = get(Api.tableOf(str(row, prefix + "_type")), num(row, prefix + "_id"));
            if (target != null) subject = target;
        }
        feed.addProperty("title", str(subject, "title") != null ? str(subject, "title") : str(subject, "content"));
        if (subject.has("images")) feed.add("images", subject.get("images"));
        feed.addProperty("created_time", num(row, "created_time"));
        insert("feeds", feed);
    }

    public synchronized TreeMap<Long, JsonObject> table(String name) {
        TreeMap<Long, JsonObject> t = tables.get(name);
        if (t == null) {
            t = new TreeMap<>();
            tables.put(name, t);
        }
        return t;
    }

    public synchronized List<JsonObject> all(String name) {
        return new ArrayList<>(table(name).values());
    }

    public synchronized JsonObject get(String name, long id) {
        return table(name).get(id);
    }

    /** Stores the row, giving it the next id when it has none, and created/updated times. */
    public synchronized JsonObject insert(String name, JsonObject row) {
        long id = num(row, "id");
        long next = sequences.containsKey(name) ? sequences.get(name) : 0;
        if (id <= 0) {
            id = next + 1;
            row.addProperty("id", id);
        }
        sequences.put(name, Math.max(next, id));
        long now = now();
        if (!row.has("created_time")) row.addProperty("created_time", now);
        if (!row.has("updated_time")) row.addProperty("updated_time", num(row, "created_time"));
        table(name).put(id, row);
        return row;
    }

    public synchronized JsonObject remove(String name, long id) {
        return table(name).remove(id);
    }

    /** First row whose fields equal the given pairs (key, value, key, value...). */
    public synchronized JsonObject first(String name, Object... pairs) {
        for (JsonObject row : table(name).values()) {
            if (matches(row, pairs)) return row;
        }
        return null;
    }

    public synchronized List<JsonObject> where(String name, Object... pairs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(name).values()) {
            if (matches(row, pairs)) out.add(row);
        }
        return out;
    }

    public synchronized int count(String name, Object... pairs) {
        return where(name, pairs).size();
    }

    private static boolean matches(JsonObject row, Object[] pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String want = String.valueOf(pairs[i + 1]);
            String have = str(row, (String) pairs[i]);
            if (have == null) have = "0";
            if (!have.equals(want)) return false;
        }
        return true;
    }

    // ---- JSON helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A field as text; numbers without a fraction lose their ".0". */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) return e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
        }
        if (p.isBoolean()) return p.getAsBoolean() ? "1" : "0";
        return p.getAsString();
    }

    static long num(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.isEmpty()) return 0;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
