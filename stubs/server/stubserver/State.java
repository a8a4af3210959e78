// Part of the stand-in for the app's backend (index.php and the hosts its replies point at), which
// cannot be had. This file holds the server's in-memory state, the seed loading and JSON helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class State {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final String DOC_BUCKET = "company-doc";
    static final String CDN_BUCKET = "company-cdn";

    final String root; // http://127.0.0.1:PORT
    String appVersion;
    String defaultStoreId;
    /** member id -> current access token. Sessions outlive reset(), like devices outlive a data reload. */
    final Map<String, String> tokens = new HashMap<>();

    Map<String, JsonObject> stores, members, lecturers, coursewares, courses, rules, certs, orders, papers;
    List<JsonObject> exercises, news, messages, ads, views, interactions, notes, grants, reports;
    /** member id -> day (yyyy-MM-dd) -> seconds studied (CourseViewEdit heartbeats). */
    Map<String, TreeMap<String, Integer>> studySeconds;
    /** member|curriculum|courseware */
    Set<String> learned;
    /** phone|type -> code, and phone -> last code issued */
    Map<String, String> codes, lastCodes;
    Map<String, Set<String>> newsRead, messagesViewed;
    /** OSS objects and other uploads: URL path -> bytes */
    Map<String, byte[]> objects;
    private long counter;

    State(String root) {
        this.root = root;
    }

    void load() {
        JsonObject seed;
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the classpath");
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        counter = 10000000L;
        appVersion = str(seed, "appVersion", "1.0.0");
        defaultStoreId = str(seed, "defaultStoreId");
        stores = index(seed, "stores", "StoreId");
        lecturers = index(seed, "lecturers", "LecturerId");
        coursewares = index(seed, "coursewares", "CoursewareId");
        courses = index(seed, "courses", "CurriculumId");
        rules = index(seed, "examRules", "RuleId");
        certs = index(seed, "certificates", "CertificateSetId");
        exercises = objs(arr(seed, "exercises"));
        news = objs(arr(seed, "news"));
        messages = objs(arr(seed, "messages"));
        ads = objs(arr(seed, "ads"));
        members = new LinkedHashMap<>();
        orders = new LinkedHashMap<>();
        papers = new LinkedHashMap<>();
        views = new ArrayList<>();
        interactions = new ArrayList<>();
        notes = new ArrayList<>();
        grants = new ArrayList<>();
        reports = new ArrayList<>();
        studySeconds = new HashMap<>();
        learned = new HashSet<>();
        codes = new HashMap<>();
        lastCodes = new HashMap<>();
        newsRead = new HashMap<>();
        messagesViewed = new HashMap<>();
        objects = new HashMap<>();
        for (JsonObject m : objs(arr(seed, "members"))) {
            JsonObject mem = m.deepCopy();
            mem.addProperty("RegTime", fmt(daysAgo(dbl(m, "RegDaysAgo"), 0)));
            for (JsonObject s : objs(arr(mem, "Stores"))) {
                if (str(s, "StoreKey") == null) s.addProperty("StoreKey", deriveKey(str(mem, "MemberId"), str(s, "StoreId")));
            }
            members.put(str(mem, "MemberId"), mem);
        }
        for (JsonObject n : news) {
            for (JsonElement who : arr(n, "ReadBy")) readSet(newsRead, who.getAsString()).add(str(n, "NewsId"));
        }
        for (JsonObject msg : messages) {
            for (JsonElement who : arr(msg, "ViewedBy")) readSet(messagesViewed, who.getAsString()).add(str(msg, "MessageItemId"));
        }
        this.seed = seed;
    }

    /** the seed as last loaded; the API classes apply their own parts of it */
    JsonObject seed;

    String nextId() {
        return String.valueOf(++counter);
    }

    // ---------------------------------------------------------------- members

    JsonObject memberByPhone(String phone) {
        if (phone == null) return null;
        for (JsonObject m : members.values()) if (phone.equals(str(m, "Mobile"))) return m;
        return null;
    }

    /** the member's membership marked IsMain, else the first one, else null */
    JsonObject mainMembership(JsonObject m) {
        JsonObject first = null;
        for (JsonObject s : objs(arr(m, "Stores"))) {
            if (first == null) first = s;
            if (integer(s, "IsMain") == 1) return s;
        }
        return first;
    }

    String storeKey(JsonObject m) {
        JsonObject s = m == null ? null : mainMembership(m);
        return s == null ? "" : str(s, "StoreKey", "");
    }

    String mainStoreId(JsonObject m) {
        JsonObject s = m == null ? null : mainMembership(m);
        return s == null ? defaultStoreId : str(s, "StoreId");
    }

    String systemId(String storeId) {
        JsonObject s = stores.get(storeId);
        return s == null ? defaultStoreId : str(s, "SystemId");
    }

    String headUrl(JsonObject m) {
        String head = str(m, "Head", "");
        if (head.isEmpty()) return "";
        if (str(m, "HeadIsKey") != null) return objectUrl(head, CDN_BUCKET);
        return img(head);
    }

    static String deriveKey(String memberId, String storeId) {
        return md5(("store-key|" + memberId + "|" + storeId).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
    }

    static String uniqueId(String memberId) {
        return md5(("unique|" + memberId).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
    }

    // ---------------------------------------------------------------- courses

    /** One section of a course with its chapter, courseware and 1-based numbers. */
    static final class Sec {
        JsonObject chapter, section, cw;
        int chapterNum, sectionNum;
    }

    List<Sec> sections(JsonObject course) {
        List<Sec> out = new ArrayList<>();
        int c = 0;
        for (JsonObject ch : objs(arr(course, "Chapters"))) {
            c++;
            int s = 0;
            for (JsonObject sec : objs(arr(ch, "Sections"))) {
                Sec x = new Sec();
                x.chapter = ch;
                x.section = sec;
                x.cw = coursewares.get(str(sec, "CoursewareId"));
                x.chapterNum = c;
                x.sectionNum = ++s;
                out.add(x);
            }
        }
        return out;
    }

    /** seconds of a courseware: its TotalTime, or for a document the sum of its pages */
    static int totalTime(JsonObject cw) {
        if (cw == null) return 0;
        if (cw.has("Pages")) {
            int t = 0;
            for (JsonObject p : objs(arr(cw, "Pages"))) t += integer(p, "Seconds");
            return t;
        }
        return integer(cw, "TotalTime");
    }

    JsonObject courseware(String id, String field) {
        if (id == null) return null;
        if ("CoursewareId".equals(field)) return coursewares.get(id);
        for (JsonObject cw : coursewares.values()) if (id.equals(str(cw, field))) return cw;
        return null;
    }

    boolean owns(String memberId, String curriculumId) {
        for (JsonObject o : orders.values()) {
            if (memberId.equals(str(o, "MemberId")) && "2".equals(str(o, "Recharge"))
                    && "1".equals(str(o, "Status")) && curriculumId.equals(str(o, "CurriculumId"))) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- URLs

    String url(String path) {
        return root + path;
    }

    String img(String name) {
        return name == null || name.isEmpty() ? "" : url("/media/img/" + name + ".png");
    }

    String audio(String name, int seconds) {
        return url("/media/audio/" + name + "_" + Math.max(1, seconds) + "s.mp3");
    }

    /** A full URL stays; a path on this server gets the root; an OSS object key becomes its URL here. */
    String objectUrl(String keyOrUrl, String defaultBucket) {
        if (keyOrUrl == null || keyOrUrl.isEmpty()) return "";
        if (keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) return keyOrUrl;
        if (keyOrUrl.startsWith("/")) return url(keyOrUrl);
        for (String path : objects.keySet()) if (path.endsWith("/" + keyOrUrl)) return url(path);
        return url("/" + defaultBucket + "/" + keyOrUrl);
    }

    // ---------------------------------------------------------------- time

    static long now() {
        return Instant.now().toEpochMilli();
    }

    /** a moment `days` days back (9:00 plus slot*7 minutes; for today, slot+1 minutes ago) */
    static long daysAgo(double days, int slot) {
        if (days <= 0) return now() - (slot + 1) * 60000L;
        return LocalDate.now(ZONE).minusDays((long) days).atTime(9, 0).plusMinutes(slot * 7L)
                .atZone(ZONE).toInstant().toEpochMilli();
    }

    static String fmt(long ms) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(ms).atZone(ZONE));
    }

    static String day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate().toString();
    }

    static String secs(long ms) {
        return String.valueOf(ms / 1000);
    }

    /** seconds as minutes, one decimal at most: 300 -> "5", 5 -> "0.1" */
    static String minutes(int seconds) {
        String s = String.format(Locale.ROOT, "%.1f", seconds / 60.0);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String k, String def) {
        String s = str(o, k);
        return s == null ? def : s;
    }

    static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int integer(JsonObject o, String k) {
        return (int) Math.round(dbl(o, k));
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** a number without a trailing ".0" when whole */
    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String md5(byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Set<String> readSet(Map<String, Set<String>> map, String key) {
        Set<String> s = map.get(key);
        if (s == null) map.put(key, s = new HashSet<>());
        return s;
    }

    private static Map<String, JsonObject> index(JsonObject seed, String list, String idField) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject o : objs(arr(seed, list))) m.put(str(o, idField), o);
        return m;
    }
}
