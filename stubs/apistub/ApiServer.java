// Stand-in for the app's PHP API server, which can't be had here. A small HTTP server on the
// JDK's com.sun.net.httpserver that answers every call of ApiInterface by the file name at the end
// of the path, whatever host or folder the app names: the app reaches it through the JVM's
// http.proxyHost/http.proxyPort setting (useAsHttpProxy). Its media items and settings come from
// a data file (stubs/data/api.json); it keeps the users that register while it runs; any other
// path is served as a file from the data file's folder (the pictures the lists show).
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private static final String[] KINDS = {"audio", "book", "image", "video"};

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Path folder;
    private final List<JsonObject> users = new ArrayList<>();
    private final HttpServer server;

    private ApiServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        folder = dataFile.toAbsolutePath().getParent();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 that answers from the given data file. */
    public static ApiServer start(Path dataFile) throws IOException {
        return new ApiServer(dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends every http request of this JVM (Retrofit's and Picasso's) to this server. */
    public ApiServer useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            JsonObject answer = name.endsWith(".php") ? answer(name, form(exchange)) : null;
            if (answer != null) {
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = folder.resolve(path.substring(1)).normalize();
            if (file.startsWith(folder) && Files.isRegularFile(file)) {
                String type = Files.probeContentType(file);
                send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject answer(String name, Map<String, String> form) {
        JsonObject settings = data.getAsJsonObject("settings");
        switch (name) {
            case "user_registration.php":
                return success(register(form), null);
            case "user_login.php":
                for (JsonObject user : users) {
                    if (user.get("mobile_no").getAsString().equals(form.get("mobile_no"))) {
                        user.addProperty("token_id", form.get("token_id"));
                        JsonObject found = new JsonObject();
                        for (String key : new String[]{"user_id", "name", "mobile_no", "email_id"}) {
                            found.add(key, user.get(key));
                        }
                        return success("true", found);
                    }
                }
                return success("false", null);
            case "get_common_info.php":
                JsonObject latest = new JsonObject();
                for (String kind : KINDS) {
                    List<JsonObject> items = newestFirst(kind);
                    if (!items.isEmpty()) {
                        JsonArray newest = new JsonArray();
                        newest.add(items.get(0));
                        latest.add("Data" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1), newest);
                    }
                }
                return success("true", latest);
            case "get_version_code.php":
                JsonObject version = new JsonObject();
                for (String key : new String[]{"version_number", "status", "application_ur", "digisky_ur"}) {
                    version.add(key, settings.get(key));
                }
                return success("true", version);
            case "registered_user_list.php":
                List<JsonObject> listed = new ArrayList<>();
                for (JsonObject user : users) {
                    JsonObject shown = user.deepCopy();
                    shown.remove("token_id");
                    listed.add(shown);
                }
                return window(listed, form);
            case "admin_login.php":
                boolean admin = settings.get("admin_username").getAsString().equals(form.get("username"))
                        && settings.get("admin_password").getAsString().equals(form.get("password"));
                return success(String.valueOf(admin), null);
            default:
                for (String kind : KINDS) {
                    if (name.equals("get_" + kind + ".php")) {
                        return window(newestFirst(kind), form);
                    }
                }
                return null;
        }
    }

    private String register(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile_no", ""), email = form.getOrDefault("email_id", "");
        if (form.getOrDefault("name", "").isEmpty() || mobile.isEmpty() || email.isEmpty()) {
            return "false";
        }
        for (JsonObject user : users) {
            if (user.get("mobile_no").getAsString().equals(mobile)) {
                return "wrong";
            }
            if (user.get("email_id").getAsString().equalsIgnoreCase(email)) {
                return "wrongN";
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(users.size() + 1));
        for (String key : new String[]{"name", "mobile_no", "email_id", "visit_datetime", "token_id"}) {
            user.addProperty(key, form.getOrDefault(key, ""));
        }
        users.add(user);
        return "true";
    }

    private List<JsonObject> newestFirst(String kind) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray all = data.getAsJsonArray(kind);
        if (all != null) {
            for (JsonElement item : all) {
                items.add(item.getAsJsonObject());
            }
        }
        items.sort(Comparator.comparing((JsonObject item) -> item.get("created_datetime").getAsString()).reversed());
        return items;
    }

    /** The items from limit_from up to limit_to, or "false" when that window is empty. */
    private JsonObject window(List<JsonObject> items, Map<String, String> form) {
        int from = Math.max(0, Integer.parseInt(form.get("limit_from")));
        int to = Math.min(items.size(), Integer.parseInt(form.get("limit_to")));
        if (from >= to) {
            return success("false", null);
        }
        JsonArray page = new JsonArray();
        items.subList(from, to).forEach(page::add);
        return success("true", page);
    }

    private static JsonObject success(String success, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
