/*
 * Stand-in for the courier REST API that service/Service.java names, which cannot be had here: a
 * small HTTP server on a loopback port. At start it reads its data file (couriers, their
 * deliveries and the version list) and answers each route of Service from it; the follow,
 * validate, undeliver and reject actions change the stored status. Each photo is a URL on this
 * server, which serves one placeholder image for all of them.
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=courierapi.CourierApiServer -Dcourierapi.port=8080
 */
package courierapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourierApiServer {

    static final Path DIR = Paths.get("stubs", "server");
    private static final Pattern ACTION = Pattern.compile("/livreur/order/(follow|validate|undeliver|reject)/([^/]+)");
    private static final Map<String, Integer> STATUS_OF_ACTION = new HashMap<>();

    static {
        STATUS_OF_ACTION.put("follow", 3);
        STATUS_OF_ACTION.put("validate", 1);
        STATUS_OF_ACTION.put("undeliver", 4);
        STATUS_OF_ACTION.put("reject", 0);
    }

    /** The data read at start; the actions change it, and tests may too. */
    public final JsonObject data;
    private final byte[] photo;
    private final HttpServer server;

    private CourierApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("courier-api.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        photo = Files.readAllBytes(DIR.resolve("photo.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the port (0 picks a free one). */
    public static CourierApiServer start(int port) throws IOException {
        CourierApiServer api = new CourierApiServer(port);
        api.server.start();
        return api;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> form = form(exchange);
        Matcher action = ACTION.matcher(path);
        if (method.equals("GET") && path.startsWith("/photos/")) {
            send(exchange, 200, "image/png", photo);
        } else if (method.equals("GET") && path.equals("/version/current")) {
            JsonObject answer = answer(false, null);
            answer.add("appVersions", data.get("appVersions"));
            sendJson(exchange, answer);
        } else if (method.equals("POST") && path.equals("/livreur/login")) {
            JsonObject courier = courier(form.get("idlivreur"));
            if (courier == null || !courier.get("phone").getAsString().equals(form.get("phone"))) {
                sendJson(exchange, answer(true, "Identifiants incorrects"));
            } else {
                JsonObject answer = answer(false, null);
                for (String field : new String[]{"id", "nom", "prenom"}) {
                    answer.add(field, courier.get(field));
                }
                sendJson(exchange, answer);
            }
        } else if (method.equals("POST") && path.equals("/livreur/order/list")) {
            sendJson(exchange, list(form.get("idlivreur")));
        } else if (method.equals("PUT") && action.matches()) {
            JsonObject livraison = livraison(action.group(2));
            if (livraison == null) {
                sendJson(exchange, answer(true, "Course inconnue"));
            } else {
                livraison.getAsJsonObject("course").addProperty("statut", STATUS_OF_ACTION.get(action.group(1)));
                sendJson(exchange, answer(false, "Statut de la course mis à jour"));
            }
        } else {
            send(exchange, 404, "application/json", answer(true, "Route inconnue").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject list(String idlivreur) {
        if (courier(idlivreur) == null) {
            return answer(true, "Livreur inconnu");
        }
        JsonArray livraisons = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("livraisons")) {
            JsonObject livraison = element.getAsJsonObject();
            if (livraison.get("idlivreur").getAsString().equals(idlivreur)) {
                JsonObject copy = livraison.deepCopy();
                JsonObject course = copy.getAsJsonObject("course");
                course.addProperty("photo", url() + course.get("photo").getAsString());
                livraisons.add(copy);
            }
        }
        JsonObject answer = answer(false, null);
        answer.add("livraisons", livraisons);
        return answer;
    }

    private JsonObject courier(String id) {
        return find("couriers", "id", id);
    }

    private JsonObject livraison(String idcourse) {
        return find("livraisons", "idcourse", idcourse);
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(array)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject answer(boolean error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        CourierApiServer api = start(Integer.getInteger("courierapi.port", 8080));
        System.out.println("Courier API stand-in at " + api.url());
    }
}
