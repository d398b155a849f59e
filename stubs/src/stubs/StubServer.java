/*
 * Server stand-in for the app's own server, which can't be had here. It serves exactly the calls
 * of com.calrorel.server.ApiInterface, at its paths and with its parameter names, computing each
 * answer from the request, from stubs/data.json and from the per-user state it holds in memory.
 * It also serves the placeholder images and audio in stubs/files and small pages for the links.
 * Start it with:  mvn -q test-compile exec:java -Dexec.mainClass=stubs.StubServer -Dexec.classpathScope=test
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class StubServer {
    public static final int DEFAULT_PORT = 8089;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final Path dir;
    private final JsonObject data;
    private final HttpServer server;

    /** Per user id: saved books, event reminders, features and categories. */
    private final Map<String, Set<String>> myList = new HashMap<>();
    private final Map<String, Set<String>> eventReminders = new HashMap<>();
    private final Map<String, Set<String>> features = new HashMap<>();
    private final Map<String, Set<String>> preferences = new HashMap<>();
    /** Counts of ad taps per ad id, and of official-link taps per "book id/type". */
    private final Map<String, Integer> adEvents = new HashMap<>();
    private final Map<String, Integer> bookEvents = new HashMap<>();
    private final List<Map<String, String>> messages = new ArrayList<>();
    private int requests;

    public StubServer(Path dir, int port) throws IOException {
        this.dir = dir;
        this.data = new Gson().fromJson(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
        server.createContext("/pages/", this::page);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(Paths.get("stubs"), port).start();
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int adEvents(String adId) {
        return adEvents.getOrDefault(adId, 0);
    }

    public synchronized int bookEvents(String bookId, String type) {
        return bookEvents.getOrDefault(bookId + "/" + type, 0);
    }

    /** How many API calls it has answered. */
    public synchronized int requests() {
        return requests;
    }

    public synchronized List<Map<String, String>> messages() {
        return new ArrayList<>(messages);
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        requests++;
        Map<String, String> p = params(exchange);
        String user = p.getOrDefault("user_id", "");
        JsonObject answer;
        switch (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()) {
            case "GET /api/books":
                answer = books(p.get("type"), null, "");
                break;
            case "GET /api/events":
                answer = books(p.get("type"), null, user);
                break;
            case "GET /api/mylist":
                answer = books(null, set(myList, user), user);
                break;
            case "GET /api/book":
                answer = details(p.get("book_id"), user);
                break;
            case "GET /api/interviews":
                answer = new JsonObject();
                answer.add("data", data.get("interviews"));
                answer.add("allads", ad(0));
                break;
            case "GET /api/ads":
                answer = new JsonObject();
                answer.add("allads", ad(0));
                break;
            case "GET /api/features":
                answer = choices(data.getAsJsonArray("features"), set(features, user));
                break;
            case "GET /api/preferences":
                answer = choices(data.getAsJsonArray("categories"), set(preferences, user));
                break;
            case "POST /api/features/toggle":
                flip(set(features, user), p.get("feature_id"));
                answer = choices(data.getAsJsonArray("features"), set(features, user));
                break;
            case "POST /api/preferences/toggle":
                flip(set(preferences, user), p.get("category_id"));
                answer = choices(data.getAsJsonArray("categories"), set(preferences, user));
                break;
            case "POST /api/mylist/toggle":
                answer = toggle(myList, user, p.get("book_id"), null);
                break;
            case "POST /api/events/toggle":
                answer = toggle(eventReminders, user, p.get("book_id"), "3");
                break;
            case "POST /api/adsevent":
                answer = count(adEvents, find(data.getAsJsonArray("ads"), p.get("ads_id")) == null ? null : p.get("ads_id"));
                break;
            case "POST /api/bookevent":
                answer = count(bookEvents, item(p.get("book_id")) == null ? null : p.get("book_id") + "/" + p.get("type"));
                break;
            case "POST /api/contactus":
                answer = contact(p);
                break;
            default:
                send(exchange, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
                return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String json = new Gson().toJson(answer).replace("{server}", base);
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The items of one type, or those whose ids are in a set, with the categories, an ad and the user's flags. */
    private JsonObject books(String type, Set<String> ids, String user) {
        JsonArray list = new JsonArray();
        if (ids != null) {
            for (String id : ids) {
                list.add(withUserFlags(item(id), user));
            }
        } else {
            for (JsonElement e : data.getAsJsonArray("items")) {
                if (e.getAsJsonObject().get("book_type").getAsString().equals(type)) {
                    list.add(withUserFlags(e.getAsJsonObject(), user));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        answer.add("allCategoryList", data.get("categories"));
        answer.add("allads", ad(type == null ? 0 : Integer.parseInt(type)));
        if ("7".equals(type)) {
            JsonObject header = new JsonObject();
            header.addProperty("text", data.get("bestseller_text").getAsString());
            answer.add("bestsellerBook", header);
        }
        return answer;
    }

    private JsonObject details(String id, String user) {
        JsonObject answer = new JsonObject();
        JsonObject item = item(id);
        if (item != null) {
            answer.add("mBookList", withUserFlags(item, user));
            answer.add("allads", ad(Integer.parseInt(item.get("book_type").getAsString())));
        } else {
            answer.add("allads", ad(0));
        }
        return answer;
    }

    private JsonObject withUserFlags(JsonObject item, String user) {
        JsonObject copy = item.deepCopy();
        String id = item.get("id").getAsString();
        JsonObject category = find(data.getAsJsonArray("categories"), item.get("category_id").getAsString());
        copy.addProperty("categoryName", category == null ? "" : category.get("name").getAsString());
        copy.addProperty("saveMyList", set(myList, user).contains(id));
        copy.addProperty("save", set(eventReminders, user).contains(id));
        return copy;
    }

    private JsonObject choices(JsonArray all, Set<String> chosen) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            copy.addProperty("ispreference", chosen.contains(copy.get("id").getAsString()));
            list.add(copy);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("data", list);
        answer.add("allads", ad(0));
        return answer;
    }

    /** Flips an item in the user's set; the item must exist, and for events be an event. */
    private JsonObject toggle(Map<String, Set<String>> sets, String user, String id, String type) {
        JsonObject answer = new JsonObject();
        JsonObject item = item(id);
        if (item == null || user.isEmpty() || (type != null && !type.equals(item.get("book_type").getAsString()))) {
            answer.addProperty("status", false);
            answer.addProperty("isMyList", 0);
            answer.addProperty("message", "Δεν βρέθηκε");
            return answer;
        }
        boolean saved = flip(set(sets, user), id);
        answer.addProperty("status", true);
        answer.addProperty("isMyList", saved ? 1 : 0);
        answer.addProperty("message", saved ? "Αποθηκεύτηκε" : "Αφαιρέθηκε");
        return answer;
    }

    private JsonObject count(Map<String, Integer> counts, String key) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", key != null);
        if (key != null) {
            counts.merge(key, 1, Integer::sum);
            answer.addProperty("count", counts.get(key));
        }
        return answer;
    }

    /** Stores a message with the same required fields that the form checks; otherwise only a message. */
    private JsonObject contact(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        String[][] required = {{"first_name", "το όνομα"}, {"last_name", "το επώνυμο"}, {"email", "το email"}, {"message", "το μήνυμα"}};
        for (String[] field : required) {
            if (p.getOrDefault(field[0], "").trim().isEmpty()) {
                answer.addProperty("message", "Λείπει " + field[1]);
                return answer;
            }
        }
        if (!EMAIL.matcher(p.get("email").trim()).matches()) {
            answer.addProperty("message", "Μη έγκυρο email");
            return answer;
        }
        messages.add(new HashMap<>(p));
        answer.addProperty("status", true);
        answer.addProperty("message", "Το μήνυμα καταχωρήθηκε");
        return answer;
    }

    private void file(HttpExchange exchange) throws IOException {
        Path path = dir.resolve("files").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.getFileName().toString();
        send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream",
                Files.readAllBytes(path));
    }

    /** /pages/item?id=N and /pages/ad?id=N: a small page about that item or ad. */
    private synchronized void page(HttpExchange exchange) throws IOException {
        String id = params(exchange).get("id");
        String kind = exchange.getRequestURI().getPath().substring("/pages/".length());
        JsonObject found = kind.equals("item") ? item(id) : kind.equals("ad") ? find(data.getAsJsonArray("ads"), id) : null;
        if (found == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = kind.equals("item") ? found.get("book_title").getAsString() : "Διαφήμιση " + id;
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><img src=\"/" + (kind.equals("item") ? found.get("cover_photo") : found.get("image")).getAsString() + "\"></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject ad(int seed) {
        JsonArray ads = data.getAsJsonArray("ads");
        return ads.size() == 0 ? null : ads.get(seed % ads.size()).getAsJsonObject();
    }

    private JsonObject item(String id) {
        return find(data.getAsJsonArray("items"), id);
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<String> set(Map<String, Set<String>> sets, String user) {
        return sets.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    /** Adds the id when absent, removes it when present; true when it is now in the set. */
    private static boolean flip(Set<String> set, String id) {
        if (id == null || set.remove(id)) {
            return false;
        }
        set.add(id);
        return true;
    }

    /** The query's parameters, and for a POST those of its form body too. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
