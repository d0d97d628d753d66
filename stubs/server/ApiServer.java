package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stands in for the app's server, which can't be had: a small HTTP server on loopback that answers
 * every {@code api.ApiService} call from the catalogue shipped beside it ({@code catalogue.json}),
 * computing each answer from the data and the request. It keeps the comments, shares and support
 * messages it is sent, and serves the media files beside it with Content-Length and Range.
 */
public final class ApiServer {
    private static final Map<String, Integer> ORDER_IDS = Map.of("carousel", -150, "moviehot", -99, "serieshot", -98,
            "moviedub", -97, "seriesdub", -96, "latestseries", -120, "latestmovies", -119);
    private static final Gson GSON = new Gson();
    private static ApiServer instance;

    private final String base;
    private final JsonObject data;
    private final int pageSize;
    private final Map<Integer, JsonObject> posters = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    private final Map<Integer, Integer> shares = new HashMap<>();
    private final List<Map<String, String>> supportMessages = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String lastMediaPath;
    private int nextCommentId = 1;

    private ApiServer(String base) {
        this.base = base;
        InputStream in = ApiServer.class.getResourceAsStream("catalogue.json");
        data = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        pageSize = data.get("pageSize").getAsInt();
        for (JsonElement e : data.getAsJsonArray("posters")) {
            JsonObject p = e.getAsJsonObject();
            int id = p.get("id").getAsInt();
            posters.put(id, p);
            shares.put(id, p.get("shares").getAsInt());
            comments.put(id, new ArrayList<>());
            if (p.has("comments")) p.getAsJsonArray("comments").forEach(c -> comments.get(id).add(c.getAsJsonObject()));
        }
    }

    /** Starts this class loader's server on a free loopback port (once), points the app's setting at it, returns its URL. */
    public static synchronized String startOnFreePort() {
        if (instance == null) instance = start();
        System.setProperty("rallafen.api.url", instance.base);
        return instance.base;
    }

    private static ApiServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            ApiServer server = new ApiServer("http://127.0.0.1:" + http.getAddress().getPort());
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running server of this class loader (null before it starts). */
    public static ApiServer get() {
        return instance;
    }

    /** Path of the last media file asked for. */
    public String lastMediaPath() {
        return lastMediaPath;
    }

    /** Every request received, as "METHOD path?query body". */
    public List<String> requests() {
        return requests;
    }

    /** The support messages received (email, name, message). */
    public List<Map<String, String>> supportMessages() {
        return supportMessages;
    }

    public synchronized int shareCount(int poster) {
        return shares.getOrDefault(poster, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
            Map<String, List<String>> q = params(query);
            params(body).forEach((k, v) -> q.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
            if (path.startsWith("/media/") || path.startsWith("/Trailer/tt")) {
                media(ex, path);
                return;
            }
            Object answer = answer(ex.getRequestMethod().equals("POST"), path, q);
            if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private Object answer(boolean post, String path, Map<String, List<String>> q) {
        Integer poster = num(one(q, "poster"));
        JsonObject p = poster == null ? null : posters.get(poster);
        if (p == null && path.matches("/api/(cast|keywords|related|seasons)")) return new JsonArray();
        switch (path) {
            case "/api/search": return search(String.valueOf(one(q, "q")).trim().toLowerCase());
            case "/api/home": return home();
            case "/api/posters": return page(byOrder(one(q, "order"), num(one(q, "genre"))), one(q, "page"), this::poster);
            case "/api/search/advanced": return page(advanced(q), one(q, "page"), this::poster);
            case "/api/posters/category": return page(category(num(one(q, "category"))), one(q, "page"), this::poster);
            case "/api/posters/ids": return list(ints(q.get("ids")).stream().map(posters::get), this::poster);
            case "/api/countries": return countries();
            case "/api/actors": return actors(one(q, "query"), one(q, "page"));
            case "/api/cast": return list(p.getAsJsonArray("cast").asList().stream().map(JsonElement::getAsJsonArray),
                    c -> actor(c.get(0).getAsInt(), c.get(1).getAsString()));
            case "/api/keywords": return named(p.getAsJsonArray("keywords"), "keywords");
            case "/api/related": return related(p);
            case "/api/seasons": return seasons(p);
            case "/api/comments": return post ? addComment(one(q, "user"), p, one(q, "content")) : comments(poster);
            case "/api/share": return post && p != null ? share(poster) : null;
            case "/api/support": return post ? support(one(q, "email"), one(q, "name"), one(q, "message")) : null;
            case "/api/subtitles": return subtitles(String.valueOf(one(q, "subtitle")));
            case "/api/items": return post ? items(q.getOrDefault("ids", List.of())) : null;
            default: return null;
        }
    }

    private JsonObject poster(JsonObject p) {
        int id = p.get("id").getAsInt();
        JsonObject o = obj("persianTitle", p.get("originalTitle"), "year", p.get("year").getAsString(), "rating", p.get("imdb"),
                "image", base + "/media/poster/" + id + "/poster.jpg", "cover", base + "/media/images1000/" + id + "/cover.jpg",
                "genreId", p.getAsJsonArray("genres").get(0), "genres", named(p.getAsJsonArray("genres"), "genres"),
                "countries", named(p.getAsJsonArray("countries"), "countries"),
                "url", sources(p).filter(s -> s.has("quality")).findFirst().map(s -> s.get("url")).orElse(null));
        for (String k : new String[]{"id", "type", "title", "imdb", "description", "classification", "duration", "accessType", "commentEnabled"}) {
            o.add(k, p.get(k));
        }
        return o;
    }

    private static boolean has(JsonObject p, String array, int id) {
        return p.getAsJsonArray(array).asList().stream().anyMatch(e -> (e.isJsonArray() ? e.getAsJsonArray().get(0) : e).getAsInt() == id);
    }

    private static boolean movie(JsonObject p) {
        return p.get("type").getAsString().equals("movie");
    }

    private static boolean flag(JsonObject p, String field) {
        return p.get(field).getAsBoolean();
    }

    private static Comparator<JsonObject> by(String field) {
        return Comparator.comparingDouble((JsonObject p) -> p.get(field).getAsDouble()).reversed();
    }

    private List<JsonObject> all(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        return posters.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    /** A list order, or "genre" / "keyword" / "country" / "actor" with that id (newest first). */
    private List<JsonObject> byOrder(String order, Integer id) {
        switch (String.valueOf(order)) {
            case "carousel": return all(p -> flag(p, "featured"), by("views"));
            case "moviehot": return all(ApiServer::movie, by("views"));
            case "serieshot": return all(p -> !movie(p), by("views"));
            case "moviedub": return all(p -> movie(p) && flag(p, "dubbed"), by("id"));
            case "seriesdub": return all(p -> !movie(p) && flag(p, "dubbed"), by("id"));
            case "latestmovies": return all(ApiServer::movie, by("id"));
            case "latestseries": return all(p -> !movie(p), by("id"));
            case "genre": case "keyword": case "country": case "actor":
                String array = order.equals("actor") ? "cast" : order.equals("country") ? "countries" : order + "s";
                return all(p -> has(p, array, id), by("year").thenComparing(by("id")));
            default: return List.of();
        }
    }

    /** type 3 movies, 2 series; any of the genres and of the countries (-1: any); order 1 year, 2 rank, 3, 4 both. */
    private List<JsonObject> advanced(Map<String, List<String>> q) {
        String type = String.valueOf(one(q, "type")), minRank = one(q, "minRank"), from = one(q, "publishFrom"), to = one(q, "publishTo");
        List<Integer> genres = ints(q.get("genres")), countries = ints(q.get("countries"));
        Predicate<JsonObject> f = p -> (type.equals("3") ? movie(p) : !type.equals("2") || !movie(p))
                && (genres.isEmpty() || genres.stream().anyMatch(g -> has(p, "genres", g)))
                && (countries.isEmpty() || countries.stream().anyMatch(c -> has(p, "countries", c)))
                && (minRank == null || p.get("imdb").getAsDouble() >= Double.parseDouble(minRank))
                && (from == null || p.get("year").getAsInt() >= Integer.parseInt(from))
                && (to == null || p.get("year").getAsInt() <= Integer.parseInt(to))
                && (!"true".equals(one(q, "dubbed")) || flag(p, "dubbed"))
                && (!"true".equals(one(q, "softSub")) || flag(p, "softSub"));
        switch (String.valueOf(one(q, "order"))) {
            case "1": return all(f, by("year").thenComparing(by("id")));
            case "2": return all(f, by("imdb").thenComparing(by("id")));
            case "3": return all(f, by("year").thenComparing(by("imdb")));
            case "4": return all(f, by("imdb").thenComparing(by("year")));
            default: return all(f, by("id"));
        }
    }

    private List<JsonObject> category(Integer id) {
        JsonObject c = id == null ? null : find(data.getAsJsonArray("categories"), id);
        return c == null ? List.of() : c.getAsJsonArray("items").asList().stream().map(i -> posters.get(i.getAsInt())).collect(Collectors.toList());
    }

    /** Other posters sharing a genre with p: most shared genres first, then most viewed. */
    private JsonArray related(JsonObject p) {
        return list(all(o -> o != p && shared(o, p) > 0, Comparator.comparingLong((JsonObject o) -> -shared(o, p))
                .thenComparing(by("views"))).stream().limit(pageSize), this::poster);
    }

    private static long shared(JsonObject o, JsonObject p) {
        return o.getAsJsonArray("genres").asList().stream().filter(g -> has(p, "genres", g.getAsInt())).count();
    }

    private JsonObject search(String text) {
        return obj("items", list(text.isEmpty() ? Stream.<JsonObject>empty() : all(p -> p.get("title").getAsString().toLowerCase().contains(text)
                || p.get("originalTitle").getAsString().toLowerCase().contains(text), by("views")).stream(), this::poster));
    }

    /** The home payload: banners (slides of a poster, category, genre or link) and sections ("genres": list orders or genres). */
    private JsonObject home() {
        JsonArray banners = list(data.getAsJsonArray("banners").asList().stream().map(JsonElement::getAsJsonObject), b -> {
            String key = b.has("poster") ? "movie" : b.has("category") ? "category" : b.has("genre") ? "genre" : null;
            JsonObject target = key == null ? null : key.equals("movie") ? poster(posters.get(b.get("poster").getAsInt()))
                    : key.equals("genre") ? genre(b.get("genre").getAsInt()) : find(data.getAsJsonArray("categories"), b.get("category").getAsInt()).deepCopy();
            if (target != null) target.remove("items");
            return obj("id", b.get("id"), "type", b.get("type"), "title", (target == null ? b : target).get("title"), key, target,
                    "image", base + "/media/images1000/banner" + b.get("id") + "/cover.jpg",
                    "url", b.has("url") ? b.get("url").getAsString().replace("{base}", base) : null);
        });
        JsonArray sections = list(data.getAsJsonArray("home").asList().stream(), e -> {
            boolean genre = e.getAsJsonPrimitive().isNumber();
            JsonObject g = genre ? genre(e.getAsInt()) : obj("id", ORDER_IDS.get(e.getAsString()), "title", data.getAsJsonObject("orders").get(e.getAsString()));
            g.add("posters", page(byOrder(genre ? "genre" : e.getAsString(), genre ? e.getAsInt() : null), "0", this::poster));
            return g;
        });
        return obj("banners", banners, "genres", sections);
    }

    private JsonObject genre(int id) {
        return obj("id", id, "title", data.getAsJsonArray("genres").get(id));
    }

    private static JsonObject find(JsonArray list, int id) {
        return list.asList().stream().map(JsonElement::getAsJsonObject).filter(o -> o.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    /** The ids of a poster's genres / countries / keywords as objects {id, title} (countries with their flag). */
    private JsonArray named(JsonArray ids, String table) {
        return list(ids.asList().stream().map(JsonElement::getAsInt), id -> {
            JsonObject o = table.equals("genres") ? genre(id) : find(data.getAsJsonArray(table), id).deepCopy();
            if (table.equals("countries")) o.addProperty("flag", base + "/media/flag/" + id + "/poster.jpg");
            return o;
        });
    }

    /** Countries, with y and x carrying the id and the name (the advanced search's value/label pairs). */
    private JsonArray countries() {
        JsonArray a = named(list(data.getAsJsonArray("countries").asList().stream(), c -> c.getAsJsonObject().get("id")), "countries");
        a.forEach(c -> {
            c.getAsJsonObject().add("y", c.getAsJsonObject().get("id"));
            c.getAsJsonObject().add("x", c.getAsJsonObject().get("title"));
        });
        return a;
    }

    private JsonObject actor(int id, String role) {
        JsonObject a = find(data.getAsJsonArray("actors"), id).deepCopy();
        a.addProperty("image", base + "/media/actor/" + id + "/face.jpg");
        if (role != null) a.addProperty("cast", role);
        return a;
    }

    private JsonArray actors(String query, String page) {
        String t = query == null || query.equals("null") ? "" : query.trim().toLowerCase();
        return page(data.getAsJsonArray("actors").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(a -> a.get("name").getAsString().toLowerCase().contains(t)).collect(Collectors.toList()), page, a -> actor(a.get("id").getAsInt(), null));
    }

    private String mediaUrl(int poster, long source) {
        return base + "/media/" + poster + "/" + source + "/clip.mp4";
    }

    /** A movie is one season whose one episode (id = the poster's id) holds the movie's sources. */
    private JsonArray seasons(JsonObject p) {
        if (movie(p)) return list(Stream.of(p), m -> season(p, 1, "فیلم", List.of(obj("id", p.get("id"), "extra", p.get("extra"), "access", p.get("accessType")))));
        JsonArray seasons = new JsonArray();
        for (JsonElement s : p.getAsJsonArray("seasons")) {
            seasons.add(season(p, seasons.size() + 1, "فصل " + (seasons.size() + 1), s.getAsJsonArray().asList().stream()
                    .map(JsonElement::getAsJsonObject).collect(Collectors.toList())));
        }
        return seasons;
    }

    /** Sources: an mp4 for each of the poster's qualities, then the episode's extra ones (embed, youtube); id = episode id * 10 + n. */
    private JsonObject season(JsonObject p, int number, String title, List<JsonObject> eps) {
        int pid = p.get("id").getAsInt();
        JsonArray episodes = new JsonArray();
        for (JsonObject raw : eps) {
            long eid = raw.get("id").getAsLong();
            int n = episodes.size() + 1;
            String access = raw.has("access") ? raw.get("access").getAsString() : "1";
            List<String> kinds = new ArrayList<>();
            p.getAsJsonArray("qualities").forEach(k -> kinds.add(k.getAsString()));
            if (raw.has("extra")) raw.getAsJsonArray("extra").forEach(k -> kinds.add(k.getAsString()));
            JsonArray sources = new JsonArray();
            for (String kind : kinds) {
                long sid = eid * 10 + sources.size() + 1;
                boolean file = kind.matches("\\d+");
                String url = kind.equals("youtube") ? "https://www.youtube.com/watch?v=rl" + sid : mediaUrl(pid, sid);
                sources.add(obj("id", sid, "episodeId", eid, "season", "" + number, "episode", "" + n, "type", file ? "mp4" : kind,
                        "title", file ? "کیفیت " + kind : kind.equals("embed") ? "پخش آنلاین" : "یوتیوب", "url", url,
                        "altUrl", file ? URLEncoder.encode(sid + "#" + kind + "#" + url, UTF_8) : null, "quality", file ? Integer.valueOf(kind) : null,
                        "markedRed", kind.equals("1080"), "markedBlue", kind.equals("embed")));
            }
            episodes.add(obj("id", eid, "title", movie(p) ? p.get("title") : "قسمت " + n, "description", movie(p) ? p.get("description")
                    : title + "، قسمت " + n + " «" + p.get("title").getAsString() + "»", "playAccess", access, "downloadAccess", access, "sources", sources));
        }
        return obj("id", pid * 100 + number, "title", title, "episodes", episodes);
    }

    private Stream<JsonObject> sources(JsonObject p) {
        return seasons(p).asList().stream().flatMap(s -> s.getAsJsonObject().getAsJsonArray("episodes").asList().stream())
                .flatMap(e -> e.getAsJsonObject().getAsJsonArray("sources").asList().stream()).map(JsonElement::getAsJsonObject);
    }

    /** For "poster/season/episode": the poster's subtitle files, if that episode exists. */
    private JsonArray subtitles(String key) {
        String[] k = key.split("/");
        JsonObject p = k.length == 3 ? posters.get(num(k[0])) : null;
        if (p == null || sources(p).noneMatch(s -> s.get("season").getAsString().equals(k[1]) && s.get("episode").getAsString().equals(k[2]))) {
            return new JsonArray();
        }
        return list(p.getAsJsonArray("subtitles").asList().stream().map(JsonElement::getAsString), lang -> obj("id", lang.equals("fa") ? 1 : 2,
                "title", lang.equals("fa") ? "فارسی" : "English", "language", lang, "type", "srt", "url", base + "/media/subtitles/" + key + "/" + lang + ".srt"));
    }

    /** Four strings per downloaded file (poster id, episode and source ids, file name): one item each, in order. */
    private JsonArray items(List<String> ids) {
        JsonArray a = new JsonArray();
        for (int i = 0; i + 3 < ids.size(); i += 4) {
            JsonObject p = posters.get(num(ids.get(i)));
            JsonObject o = obj("id", num(ids.get(i)), "title", ids.get(i + 3));
            if (p != null) {
                o = obj("id", p.get("id"), "title", p.get("title"), "image", base + "/media/poster/" + p.get("id") + "/poster.jpg",
                        "dubbed", p.get("dubbed"), "subtitle", p.get("softSub"), "releaseInfo", p.get("year").getAsString());
                List<String> keys = ids.subList(i + 1, i + 3);
                for (JsonObject s : sources(p).filter(s -> keys.contains(s.get("id").getAsString()) && s.has("quality")).collect(Collectors.toList())) {
                    for (String k : new String[]{"quality", "season", "episode"}) o.add(k, s.get(k));
                    o.add("x265", s.get("markedRed"));
                    o.add("extraInfo", s.get("title"));
                }
            }
            a.add(o);
        }
        return a;
    }

    /** A media file by its last path segment; a trailer (tt + the poster id without its first two digits) is the clip. */
    private void media(HttpExchange ex, String path) throws IOException {
        lastMediaPath = path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/Trailer/tt")) {
            name = posters.keySet().stream().anyMatch(id -> path.equals("/Trailer/tt" + String.valueOf(id).substring(2))) ? "clip.mp4" : "";
        }
        InputStream in = name.isEmpty() ? null : ApiServer.class.getResourceAsStream("media/" + name);
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        byte[] bytes = in.readAllBytes();
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg" : "text/plain; charset=utf-8";
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.matches("bytes=\\d*-\\d*") || range.equals("bytes=-")) {
            send(ex, 200, type, bytes);
            return;
        }
        String[] r = range.substring(6).split("-", -1);
        int start = r[0].isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
        int end = r[0].isEmpty() || r[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(r[1]), bytes.length - 1);
        boolean ok = start <= end && start < bytes.length;
        ex.getResponseHeaders().set("Content-Range", ok ? "bytes " + start + "-" + end + "/" + bytes.length : "bytes */" + bytes.length);
        send(ex, ok ? 206 : 416, type, ok ? Arrays.copyOfRange(bytes, start, end + 1) : new byte[0]);
    }

    private synchronized JsonArray comments(Integer poster) {
        return list(comments.getOrDefault(poster, List.of()).stream(), c -> {
            JsonObject o = c.deepCopy();
            o.addProperty("avatar", base + "/media/avatar/" + o.get("id") + "/face.jpg");
            return o;
        });
    }

    /** Keeps a comment whose content is Base64 of non-blank UTF-8 text, on a poster that takes comments. */
    private synchronized JsonObject addComment(String user, JsonObject p, String content) {
        String text = "";
        try {
            text = new String(Base64.getMimeDecoder().decode(String.valueOf(content)), UTF_8).trim();
        } catch (IllegalArgumentException e) {
            // not Base64: refused below
        }
        if (p == null || text.isEmpty() || !flag(p, "commentEnabled")) return contact(400, "نظر ثبت نشد", Map.of());
        int id = nextCommentId++;
        JsonObject c = obj("id", id, "name", "کاربر " + user, "content", content.trim(), "time", "همین الان", "visible", true);
        comments.get(p.get("id").getAsInt()).add(c);
        return contact(200, "نظر شما ثبت شد", Map.of("id", "" + id, "content", content.trim(), "user", "کاربر " + user,
                "image", base + "/media/avatar/" + id + "/face.jpg"));
    }

    private synchronized Integer share(int poster) {
        return shares.merge(poster, 1, Integer::sum);
    }

    private JsonObject support(String email, String name, String message) {
        if (email == null || !email.contains("@") || message == null || message.isBlank()) return contact(400, "پیام ارسال نشد", Map.of());
        supportMessages.add(Map.of("email", email, "name", String.valueOf(name), "message", message));
        return contact(200, "پیام شما ارسال شد", Map.of("id", "" + supportMessages.size()));
    }

    private static JsonObject contact(int code, String message, Map<String, String> values) {
        return obj("code", code, "message", message, "values", list(values.entrySet().stream(), v -> obj("name", v.getKey(), "value", v.getValue())));
    }

    /** An object of the key / value pairs given (null values left out). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (kv[i] == null || v == null) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static <T> JsonArray list(Stream<T> items, Function<T, ? extends JsonElement> f) {
        JsonArray a = new JsonArray();
        items.filter(Objects::nonNull).forEach(i -> a.add(f.apply(i)));
        return a;
    }

    /** Page n (from 0) of pageSize items. */
    private <T> JsonArray page(List<T> items, String page, Function<T, ? extends JsonElement> f) {
        Integer n = num(page);
        return list(items.stream().skip((long) Math.max(0, n == null ? 0 : n) * pageSize).limit(pageSize), f);
    }

    private static Map<String, List<String>> params(String raw) {
        Map<String, List<String>> m = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            m.computeIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String one(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static Integer num(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The numbers among the values (also comma-separated), without -1 ("any"). */
    private static List<Integer> ints(List<String> values) {
        return values == null ? List.of() : values.stream().flatMap(v -> Arrays.stream(v.split(","))).map(ApiServer::num)
                .filter(n -> n != null && n != -1).collect(Collectors.toList());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
