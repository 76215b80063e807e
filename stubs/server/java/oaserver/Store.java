// Part of the stand-in for the company's OA server (see OaServer): the seed data and the state the calls move.
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/** The OA server's data: the seed (/oaserver/seed.json on the class path) and the state the calls move. */
class Store {
    /** Seed dates are days from today, "@-1 09:30" (epoch milliseconds) or "#-1 09:30" / "#-1" (text). */
    private static final Pattern DAY = Pattern.compile("^([@#])(-?\\d+)(?: (\\d{1,2}):(\\d{2}))?$");
    private static final SecureRandom RANDOM = new SecureRandom();

    final List<JsonObject> users, flows, documents, announcements, cars, carApplies, orders, messages, feedbacks = new ArrayList<>();
    final JsonArray industries, lastAuditors;
    final JsonObject update;
    final double pricePerKm;
    final Map<String, byte[]> files = new HashMap<>();
    /** Log-in tokens and one-time verified tokens (first log-in, SMS check), each to its user id. */
    final Map<String, Long> sessions = new HashMap<>(), verified = new HashMap<>();
    /** Phone to {code, expiry millis}. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<Long, String> pushTokens = new HashMap<>();
    private long seq = 100000;

    Store() throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/oaserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = resolve(new JsonParser().parse(r)).getAsJsonObject();
        }
        users = list(seed, "users");
        flows = list(seed, "flows");
        documents = list(seed, "documents");
        announcements = list(seed, "announcements");
        cars = list(seed, "cars");
        carApplies = list(seed, "carApplies");
        orders = list(seed, "orders");
        messages = list(seed, "messages");
        industries = seed.getAsJsonArray("industries");
        lastAuditors = seed.getAsJsonArray("lastAuditors");
        update = seed.getAsJsonObject("update");
        pricePerKm = seed.get("pricePerKm").getAsDouble();
        for (Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            String v = e.getValue().getAsString();
            files.put(e.getKey(), v.startsWith("png:") ? png(v) : v.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(resolve(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DAY.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate day = LocalDate.now().plusDays(Long.parseLong(m.group(2)));
                if (m.group(3) == null) return new JsonPrimitive(day.toString());
                LocalDateTime t = day.atTime(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
                return m.group(1).equals("#") ? new JsonPrimitive(t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                        : new JsonPrimitive(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
        }
        return e;
    }

    /** A plain picture, "png:WIDTHxHEIGHT:#RRGGBB". */
    static byte[] png(String spec) {
        String[] a = spec.split(":");
        String[] size = a[1].split("x");
        BufferedImage img = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(a[2]).getRGB();
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    long nextId() {
        return ++seq;
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String code() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static boolean b(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static JsonObject byId(List<JsonObject> list, long id) {
        for (JsonObject o : list) if (l(o, "id") == id) return o;
        return null;
    }

    JsonObject user(long id) {
        return byId(users, id);
    }

    String name(long userId) {
        JsonObject u = user(userId);
        return u == null ? "" : s(u, "name");
    }

    /** Whether the user's app icons hold the given key (DOCUMENT_AUDIT, CAR_AUDIT, CAR_DELEGATE, CAR_PAICHE_VIEW). */
    boolean may(long userId, String icon) {
        JsonObject u = user(userId);
        for (JsonElement e : u.getAsJsonArray("staffAppIcons")) if (!empty(s(e.getAsJsonObject(), icon))) return true;
        return false;
    }

    /** The unit (StaffStructManage) of the user with the given id, or null. */
    JsonObject unit(long userId, long structManageId) {
        JsonObject u = user(userId);
        if (u == null) return null;
        for (JsonElement e : u.getAsJsonArray("staffStructManages")) {
            if (l(e.getAsJsonObject(), "structManageId") == structManageId) return e.getAsJsonObject();
        }
        return null;
    }

    void message(long toStaffId, String kind, String text, Long orderId, Long carStartTime) {
        messages.add(0, put(new JsonObject(), "id", nextId(), "staffId", toStaffId, "kind", kind, "message", text, "isRead", "0",
                "createdTime", now(), "orderId", orderId, "carStartTime", carStartTime));
        String device = pushTokens.get(toStaffId);
        if (device != null) System.out.println("[推送] " + device + " <- " + text);
    }

    /** Sets key/value pairs on o (null values are left out) and returns o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add((String) kv[i], e);
            else if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else if (v instanceof Boolean b) o.addProperty((String) kv[i], b);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    /** Through java.time, so the clock stays real when a test sandbox rewrites System.currentTimeMillis. */
    static long now() {
        return java.time.Instant.now().toEpochMilli();
    }
}
