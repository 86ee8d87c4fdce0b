// Stand-in for the app's PHP API server, which can't be had here. A small HTTP server on the
// JDK's com.sun.net.httpserver that answers every call of ApiInterface by the file name at the end
// of the path, whatever host or folder the app names: the app's https requests reach it through the
// JVM's https.proxyHost/https.proxyPort setting (useAsHttpProxy), as a CONNECT tunnel that ends
// their TLS with a certificate for *.example, made once per JVM by the JDK's keytool, which the JVM
// is then told to trust (javax.net.ssl.trustStore). Its media items and settings come from
// a data file (stubs/data/api.json); it keeps the users that register while it runs; any other
// path is served as a file from the data file's folder (the pictures the lists show).
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ApiServer {

    private static final String[] KINDS = {"audio", "book", "image", "video"};
    private static final String STORE_PASSWORD = "apistub";
    private static SSLContext tls;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Path folder;
    private final List<JsonObject> users = new ArrayList<>();
    private final HttpServer server;
    private final ServerSocket tunnel;

    private ApiServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        folder = dataFile.toAbsolutePath().getParent();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepting = new Thread(this::acceptTunnels, "apistub-tunnel");
        accepting.setDaemon(true);
        accepting.start();
    }

    /** Starts a server on a free port of 127.0.0.1 that answers from the given data file. */
    public static ApiServer start(Path dataFile) throws IOException {
        return new ApiServer(dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends every https request of this JVM (Retrofit's and Picasso's) to this server. */
    public ApiServer useAsHttpProxy() throws IOException {
        tls();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        return this;
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        server.stop(0);
    }

    /** The server side of the certificate for *.example, made and trusted once per JVM. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            Path store = Files.createTempDirectory("apistub").resolve("apistub.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12",
                    "-storepass", STORE_PASSWORD, "-alias", "apistub", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "2", "-dname", "CN=apistub", "-ext", "SAN=dns:*.example")
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, STORE_PASSWORD.toCharArray());
                }
                KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                managers.init(keys, STORE_PASSWORD.toCharArray());
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(managers.getKeyManagers(), null, null);
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
            System.setProperty("javax.net.ssl.trustStore", store.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return tls;
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Thread connection = new Thread(() -> tunnel(client), "apistub-tls");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a CONNECT, ends the client's TLS and passes what it carries to the http server. */
    private void tunnel(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            String[] request = head.toString(StandardCharsets.ISO_8859_1).split(" ");
            OutputStream out = socket.getOutputStream();
            if (!request[0].equals("CONNECT")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String host = request[1].substring(0, request[1].lastIndexOf(':'));
            SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(socket, host, socket.getPort(), true);
            secure.setUseClientMode(false);
            try (Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), port())) {
                Thread upstream = new Thread(() -> pump(secure, plain), "apistub-tls-up");
                upstream.setDaemon(true);
                upstream.start();
                pump(plain, secure);
            }
        } catch (IOException e) {
            // the client or the server closed the connection
        }
    }

    /** Copies from one side to the other until either ends, then closes the other side. */
    private static void pump(Socket from, Socket to) {
        try (Socket closed = to) {
            from.getInputStream().transferTo(closed.getOutputStream());
        } catch (IOException e) {
            // the other side closed the connection
        }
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
