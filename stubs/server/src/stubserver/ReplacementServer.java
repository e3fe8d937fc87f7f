package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * A small replacement for the app's web service, which can't be had. It answers by the file name
 * at the end of the URL and the {@code action} form field ({@code main_action} for messages.php),
 * keeps its data in memory ({@link Store}, seeded from data/seed.json) and computes every answer
 * from that data and from what was posted before. It serves the placeholder images whose URLs it
 * hands out, the static pages as HTML under /pages/ and the cancellation policies under
 * /cancellation_policy/. Run alone: see the README; tests start it in-process with {@link #start(int)}.
 */
public class ReplacementServer {
    /** One action: it reads the request and the store and returns the JSON reply. */
    public interface Action {
        JsonObject handle(Request request, Store store);
    }

    /** A plain page (not JSON): its HTML, "Location: url" for a redirect, or null when not found. */
    public interface Page {
        String render(Request request, Store store);
    }

    /** The seed data, relative to the project's folder (where Maven and the README's command run). */
    public static final String SEED = "stubs/server/data/seed.json";

    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private final Store store;
    private HttpServer http;

    public ReplacementServer(Store store) {
        this.store = store;
        AccountActions.register(this);
        SiteActions.register(this);
        SearchActions.register(this);
        PropertyActions.register(this);
        ProfileActions.register(this);
        ReviewActions.register(this);
        InviteActions.register(this);
        ListingActions.register(this);
        BookingActions.register(this);
        CollectionActions.register(this);
        MessageActions.register(this);
        NotificationActions.register(this);
        HostActions.register(this);
        FinancialActions.register(this);
    }

    /** Registers an action under "file.php" (no action field) or "file.php#action". */
    public void on(String key, Action action) {
        actions.put(key, action);
    }

    /** Registers a page under its file name ("thankyou.php") or its folder ("/invoices/"). */
    public void onPage(String key, Page page) {
        pages.put(key, page);
    }

    public Store store() {
        return store;
    }

    /** A copy of what the server has received so far, oldest first, safe to read while requests come in. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(new Store(new FileInputStream(SEED)));
        server.listen(port);
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        store.setBaseUrl(baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.startsWith("/images/")) {
                byte[] uploaded = store.file(file);
                send(exchange, 200, "image/png", uploaded != null ? uploaded : placeholder(file));
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] stored = store.file(file);
                send(exchange, stored != null ? 200 : 404, "application/octet-stream", stored != null ? stored : new byte[0]);
                return;
            }
            if (path.startsWith("/pages/")) {
                String page = SiteActions.pageHtml(store, file);
                send(exchange, page == null ? 404 : 200, "text/html; charset=UTF-8",
                        (page == null ? "<p>No such page.</p>" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = parse(exchange, file);
            received.add(request);
            Page page = pages.containsKey(file) ? pages.get(file) : pages.get(path.substring(0, path.lastIndexOf('/') + 1));
            if (page != null) {
                String html = page.render(request, store);
                if (html != null && html.startsWith("Location: ")) {
                    exchange.getResponseHeaders().set("Location", html.substring(10));
                    send(exchange, 302, "text/html; charset=UTF-8", new byte[0]);
                } else {
                    send(exchange, html == null ? 404 : 200, "text/html; charset=UTF-8",
                            (html == null ? "Not found" : html).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String action = request.get("messages.php".equals(file) ? "main_action" : "action");
            Action handler = actions.get(file + "#" + action);
            if (handler == null) {
                handler = actions.get(file);
            }
            JsonObject reply = handler != null ? handler.handle(request, store)
                    : Replies.fail("Unknown request: " + file + (action.isEmpty() ? "" : " " + action));
            send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json; charset=UTF-8",
                    new Gson().toJson(Replies.fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain one-colour PNG; the colour comes from the name, so different images look apart. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Request parse(HttpExchange exchange, String file) throws IOException {
        Request request = new Request(file);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void parseForm(String form, Request request) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.fields.add(new String[]{key, value});
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0 || headerStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                request.fields.add(new String[]{name, new String(data, StandardCharsets.UTF_8)});
            } else {
                request.files.add(new Request.Part(name, fileName, data));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String marker = " " + name + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + name + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer server = start(port);
        System.out.println("Replacement server on " + server.baseUrl() + "/");
    }
}
