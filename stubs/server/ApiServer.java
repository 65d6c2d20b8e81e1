/*
 * Stand-in for the poetry API and the daily-poem service, written for this project: a small HTTP
 * server on 127.0.0.1 (com.sun.net.httpserver) that answers the app's requests from the data file
 * /server/data.json on the class path (stubs/server/data.json). It filters, pages (5 rows a page),
 * searches and looks up by id; it issues daily-poem tokens, keeps them in memory and checks them;
 * it also serves each video's page, the audio of the one poem with a reading (a short WAV of
 * silence made here) and the classics' thumbnails (small PNGs made here). "{base}" in the data's
 * strings becomes this server's base url, e.g. http://127.0.0.1:PORT.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
    private static final int PAGE_SIZE = 5;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static HttpServer server;
    private static String base;
    private static JsonObject data;

    /** Starts the server once per JVM (port 0 = any free port) and returns its base url. */
    public static synchronized String start(int port) {
        if (server != null) {
            return base;
        }
        try {
            if (base != null) {
                port = Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            if (data == null) {
                data = load(url);
            }
            server.createContext("/", ApiServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = url;
            return base;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops serving, as an outage would; start() then serves again at the same address. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    private static JsonObject load(String url) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) {
                throw new IOException("class path resource /server/data.json not found");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", url);
            return GSON.fromJson(text, JsonObject.class);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            int page = q.getOrDefault("page", "").isEmpty() ? 1 : Math.max(1, Integer.parseInt(q.get("page")));
            String id = path.substring(path.lastIndexOf('/') + 1);
            JsonObject answer;
            if (path.equals("/poetry/list")) {
                answer = page(rows("poems", p -> is(p, "dynasty", q.get("dynasty")) && is(p, "shape", q.get("shape"))
                        && is(p, "author", q.get("author")) && hasTag(p, q.get("type"))), page);
            } else if (path.equals("/classics/list")) {
                answer = page(rows("classics", c -> is(c, "type", q.get("type"))), page);
            } else if (path.equals("/video")) {
                answer = page(rows("videos", v -> true), page);
            } else if (path.equals("/search")) {
                answer = page(search(q.getOrDefault("type", ""), q.getOrDefault("keyword", "")), page);
            } else if (path.startsWith("/poetry/detail/")) {
                answer = poemDetail(find("poems", id));
            } else if (path.startsWith("/classics/directorys/")) {
                answer = directorys(find("classics", id));
            } else if (path.startsWith("/classics/detail/")) {
                answer = chapter(id);
            } else if (path.equals("/token")) {
                String token = UUID.randomUUID().toString();
                TOKENS.add(token);
                answer = obj("status", "success", "data", token);
            } else if (path.equals("/one.json")) {
                if (!TOKENS.contains(String.valueOf(ex.getRequestHeaders().getFirst("X-User-Token")))) {
                    sendJson(ex, 401, obj("status", "error"));
                    return;
                }
                JsonArray daily = data.getAsJsonArray("daily");
                answer = obj("status", "success", "data", daily.get(LocalDate.now().getDayOfYear() % daily.size()));
            } else if (path.startsWith("/videos/") && path.endsWith(".html") && find("videos", strip(id)) != null) {
                JsonObject video = find("videos", strip(id));
                String title = html(str(video, "title"));
                String page0 = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + html(str(video, "desc")) + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page0.getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.startsWith("/audio/") && path.endsWith(".wav") && find("poems", strip(id)) != null
                    && !str(find("poems", strip(id)).getAsJsonObject("read"), "mp3").isEmpty()) {
                send(ex, 200, "audio/wav", wav(2));
                return;
            } else if (path.startsWith("/thumbs/") && path.endsWith(".png") && find("classics", strip(id)) != null) {
                send(ex, 200, "image/png", png(0x404040 | (strip(id).hashCode() * 0x9E3779B1 & 0xBFBFBF)));
                return;
            } else {
                answer = null; // unknown route, or unknown id for a page, audio or thumbnail
            }
            sendJson(ex, answer == null ? 404 : 200, answer == null ? obj("message", "not found") : answer);
        } catch (RuntimeException e) {
            sendJson(ex, 500, obj("message", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject answer) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** obj("a", 1, "b", element) -> {"a":1,"b":element} */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    /** "1003.wav" -> "1003" */
    private static String strip(String file) {
        int dot = file.lastIndexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An empty or absent wanted value matches anything. */
    private static boolean is(JsonObject o, String name, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(o, name));
    }

    private static boolean hasTag(JsonObject poem, String tag) {
        return tag == null || tag.isEmpty() || poem.getAsJsonArray("tags").contains(new JsonPrimitive(tag));
    }

    private static String text(JsonObject o, String name) {
        return str(o, name).replaceAll("<[^>]*>", "");
    }

    private static List<JsonObject> rows(String kind, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (test.test(o)) {
                rows.add(kind.equals("poems") ? pick(o, "id", "title", "author", "dynasty", "content", "thumb")
                        : kind.equals("classics") ? pick(o, "id", "title", "author", "dynasty", "content", "thumb", "type")
                        : pick(o, "id", "title", "url", "thumb"));
            }
        }
        return rows;
    }

    /** shi: poems by title or text; author: poems by author; book: classics by title or text; empty: poems by any. */
    private static List<JsonObject> search(String type, String key) {
        switch (type) {
            case "shi":
                return rows("poems", p -> str(p, "title").contains(key) || text(p, "content").contains(key));
            case "author":
                return rows("poems", p -> str(p, "author").contains(key));
            case "book":
                return rows("classics", c -> str(c, "title").contains(key) || text(c, "content").contains(key));
            case "":
                return rows("poems", p -> str(p, "title").contains(key) || text(p, "content").contains(key)
                        || str(p, "author").contains(key));
            default:
                return new ArrayList<>();
        }
    }

    private static JsonObject page(List<JsonObject> rows, int page) {
        int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        return obj("data", obj("list", list, "pager", obj("page", page, "total", pages, "max", pages)));
    }

    /** A copy of the named members; an absent member becomes "". */
    private static JsonObject pick(JsonObject o, String... names) {
        JsonObject copy = new JsonObject();
        for (String name : names) {
            copy.add(name, o.has(name) ? o.get(name) : GSON.toJsonTree(""));
        }
        return copy;
    }

    private static JsonObject find(String kind, String id) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject author(String name) {
        return obj("name", name, "desc", str(data.getAsJsonObject("authors"), name));
    }

    private static JsonObject poemDetail(JsonObject poem) {
        if (poem == null) {
            return null; // 404
        }
        JsonObject detail = pick(poem, "id", "title", "dynasty", "content", "read");
        detail.addProperty("type", str(poem, "shape"));
        return obj("data", obj("detail", detail, "author", author(str(poem, "author")),
                "translates", str(poem, "translate"), "appreciates", str(poem, "appreciate")));
    }

    private static JsonObject directorys(JsonObject classic) {
        if (classic == null) {
            return null;
        }
        JsonArray directorys = new JsonArray();
        for (JsonElement c : classic.getAsJsonArray("chapters")) {
            directorys.add(pick(c.getAsJsonObject(), "id", "title"));
        }
        return obj("data", obj("detail", pick(classic, "id", "title", "content"),
                "author", author(str(classic, "author")), "directorys", directorys));
    }

    private static JsonObject chapter(String id) {
        for (JsonElement classic : data.getAsJsonArray("classics")) {
            for (JsonElement c : classic.getAsJsonObject().getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                if (id.equals(str(chapter, "id"))) {
                    return obj("data", obj("detail", pick(chapter, "id", "title", "content"),
                            "translate", str(chapter, "translate"), "appreciate", str(chapter, "appreciate")));
                }
            }
        }
        return null;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** 16-bit mono PCM at 8 kHz, all zero samples. */
    private static byte[] wav(int seconds) {
        int rate = 8000;
        int size = rate * 2 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        return b.array();
    }

    /** A 32x32 RGB PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int side = 32;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < side; y++) {
                z.write(0);
                for (int x = 0; x < side; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(side).putInt(side).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        d.writeInt(body.length);
        d.write(name);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }
}
