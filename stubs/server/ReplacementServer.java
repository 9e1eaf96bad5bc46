// Replacement backend: a small stand-in for the app's server, which can't be had here. It runs the JDK's HTTP
// server on 127.0.0.1, keeps its state in memory, answers the form POSTs of AppConfig's URLs in the shape
// {Status, ErrorSimple, Value} (Status 1 = success) and serves the catalogue's images as solid PNGs.
// Each area registers its endpoints in the constructor of its own class (the fields below). ApiKey is not checked.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ReplacementServer {

    /** One endpoint: takes the request's form fields, answers the Value of the reply. */
    public interface Endpoint {
        Object answer(Map<String, String> form) throws Failure;
    }

    /** An answer sent as an HTML page, not wrapped (for pages the app opens in a WebView). */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** An answer with Status 0 and this message as ErrorSimple. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    public static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    public final String baseUrl;
    /** The goods config (the app's bundled data/BaseConfig with image URLs at this server). */
    public final String config;
    public final AccountEndpoints accounts = new AccountEndpoints(this);
    public final AddressEndpoints addresses = new AddressEndpoints(this);
    public final MallEndpoints mall = new MallEndpoints(this);
    public final DesignEndpoints designs = new DesignEndpoints(this);
    public final CartEndpoints carts = new CartEndpoints(this);
    public final OrderEndpoints orders = new OrderEndpoints(this);
    public final ProfileEndpoints profile = new ProfileEndpoints(this);

    public ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        config = new String(Files.readAllBytes(Paths.get("src/main/assets/data/BaseConfig")), StandardCharsets.UTF_8)
                .replace("http://api.example/", baseUrl);
        http.createContext("/", this::handle);
        register();
    }

    private void register() {
        on("Sys/RefreshData", form -> {
            JsonObject value = JsonParser.parseString(config).getAsJsonObject().getAsJsonObject("Value");
            // The data goes only to an app whose config is older than this one: times are yyyyMMddHHmmss.
            if (form.getOrDefault("Pubtime", "").compareTo(value.get("CurrentTime").getAsString()) >= 0) {
                value.add("Data", new JsonObject());
            }
            return value;
        });
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public ReplacementServer start() {
        http.start();
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.startsWith("img/")) {
            body = profile.headImage(path) != null ? profile.headImage(path)
                    : designs.image(path) != null ? designs.image(path) : image(path.substring(4));
            type = "image/png";
        } else if (endpoints.containsKey(path)) {
            JsonObject reply = new JsonObject();
            Object value = null;
            try {
                Map<String, String> form = form(exchange.getRequestBody());
                if (exchange.getRequestURI().getRawQuery() != null) {
                    form.putAll(form(new ByteArrayInputStream(exchange.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8))));
                }
                value = endpoints.get(path).answer(form);
                reply.addProperty("Status", 1);
                reply.add("Value", value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
            } catch (Failure f) {
                reply.addProperty("Status", 0);
                reply.addProperty("ErrorSimple", f.getMessage());
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
            if (value instanceof Page) {
                type = "text/html; charset=utf-8";
                body = ((Page) value).html.getBytes(StandardCharsets.UTF_8);
            }
        } else {
            code = 404;
            body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The signed-in user of a request, or a failure asking to sign in. */
    static String user(Map<String, String> form) throws Failure {
        String userId = form.get("UserId");
        if (userId == null || userId.length() == 0) {
            throw new Failure("请先登录");
        }
        return userId;
    }

    static int intOf(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The fields of a form body, or of a JSON object body (the app's JSON requests; nested values as JSON text). */
    static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                form.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** A 64x64 PNG of one colour, taken from the image's name. */
    static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
