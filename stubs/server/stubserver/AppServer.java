// Stand-in for the app's server (not served here): sync, config, tips, book sources, ad clicks, purchases and a tiny book site.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    /** Data folder, relative to the working directory (the project root). */
    public static final Path DATA_DIR = Paths.get("stubs", "server", "data");
    /** Clicks per device and day above this count are refused. */
    public static final int AD_CLICK_LIMIT = 10;

    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final Pattern BOOK = Pattern.compile("/book/([^/]+)(/chapters)?");

    private final Map<String, String> syncData = new ConcurrentHashMap<>();
    private final Map<String, Integer> adClicks = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AppServer app = new AppServer();
        server.createContext("/", app::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(method)) {
                handlePost(ex, path);
            } else if ("GET".equals(method)) {
                handleGet(ex, path);
            } else {
                send(ex, 404, TEXT, "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, TEXT, "fail: " + e);
        } finally {
            ex.close();
        }
    }

    private void handlePost(HttpExchange ex, String path) throws IOException {
        switch (path) {
            case "/sync/upload": {
                JsonObject body = readJson(ex);
                String code = str(body, "inputcode");
                if (code.isEmpty()) {
                    send(ex, 200, TEXT, "fail: empty code");
                    return;
                }
                JsonElement data = body.get("syncdata");
                syncData.put(str(body, "action") + "\n" + code, String.valueOf(data));
                send(ex, 200, TEXT, "success");
                return;
            }
            case "/sync/download": {
                JsonObject body = readJson(ex);
                String stored = syncData.get(str(body, "action") + "\n" + str(body, "inputcode"));
                if (stored == null) {
                    send(ex, 200, TEXT, "fail: unknown code");
                } else {
                    send(ex, 200, JSON, stored);
                }
                return;
            }
            case "/config":
                send(ex, 200, JSON, readData("config.json"));
                return;
            case "/tips":
                send(ex, 200, JSON, readData("tips.json"));
                return;
            case "/sources/local":
                send(ex, 200, JSON, sources(readData("local_sources.json")));
                return;
            case "/sources/shelf":
                send(ex, 200, JSON, sources(readData("shelf_sources.json").replace("{base}", base(ex))));
                return;
            case "/adclick": {
                JsonObject body = readJson(ex);
                String key = str(body, "androidId") + "\n" + str(body, "adDate");
                int count = adClicks.merge(key, 1, Integer::sum);
                send(ex, 200, TEXT, count > AD_CLICK_LIMIT ? "false" : "true");
                return;
            }
            case "/purchase":
                send(ex, 403, TEXT, "refused");
                return;
            default:
                send(ex, 404, TEXT, "not found");
        }
    }

    private void handleGet(HttpExchange ex, String path) throws IOException {
        Matcher m = BOOK.matcher(path);
        if (!m.matches()) {
            send(ex, 404, TEXT, "not found");
            return;
        }
        String page = readData(m.group(2) == null ? "book.html" : "chapters.html");
        send(ex, 200, HTML, page.replace("{id}", m.group(1)).replace("{base}", base(ex)));
    }

    /** Turns {"sourceVersion": n, "sources": [...]} into {"sourceVersion": n, "content": "[...]"}. */
    private static String sources(String fileText) {
        JsonObject file = JsonParser.parseString(fileText).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("sourceVersion", file.get("sourceVersion").getAsInt());
        reply.addProperty("content", file.get("sources").toString());
        return reply.toString();
    }

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static JsonObject readJson(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = JsonParser.parseString(text);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    private static String str(JsonObject obj, String name) {
        JsonElement e = obj.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Reads a data file, dropping its leading "//" comment line. */
    private static String readData(String name) throws IOException {
        String text = new String(Files.readAllBytes(DATA_DIR.resolve(name)), StandardCharsets.UTF_8);
        return text.startsWith("//") ? text.substring(text.indexOf('\n') + 1) : text;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
