/*
 * The stub server standing in for the servers the app names: the cities' bike-station
 * servers, the app's web service and the banner image host, none of which can be had here.
 * The app's plain-HTTP requests reach it through the JVM proxy setting (http.proxyHost and
 * http.proxyPort), so each request names the server it was meant for in its absolute URL.
 * It keeps in memory what it is sent and answers from that and the files in
 * stubs/server/data/.
 */
package com.elvedor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer {

    private static final Path DATA = Path.of("stubs/server/data/");
    private static final String[] RIDE_FIELDS = {"User_number", "Start_Time", "End_Time",
            "Count_Far", "Count_kCal", "Count_Time", "Cycling_Time", "Rest_Time", "Avg_Far",
            "Max_Far", "Count_Height", "Max_Height", "Min_Height", "Count_Farmsg",
            "Count_Heightmsg", "Cycling_Img", "Count_Lat", "Count_Lng"};
    private static final String[] USER_FIELDS = {"age", "sex", "hobbies", "say", "name",
            "user_Name", "user_Pwd", "pic"};

    private static StubServer instance;

    private final HttpServer server;
    private JSONObject stations;
    private JSONArray versions;
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> rides = new ArrayList<>();
    private final List<Map<String, String>> ideas = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Map<String, String>> lastCalls = new HashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        reset();
        server.start();
    }

    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
        return instance;
    }

    public synchronized void reset() {
        try {
            stations = new JSONObject(read("stations.json"));
            versions = new JSONArray(read("versions.json"));
            load("users.json", users);
            load("rides.json", rides);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stub server data could not be read", e);
        }
        ideas.clear();
        files.clear();
        lastCalls.clear();
    }

    public synchronized Map<String, String> lastCall(String method) {
        return lastCalls.get(method);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (RuntimeException | JSONException e) {
            send(exchange, 500, "text/plain; charset=utf-8", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        URI uri = exchange.getRequestURI();
        String host = uri.getRawAuthority() != null
                ? uri.getRawAuthority() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && path.startsWith("/WebService.asmx/")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String reply = call(path.substring("/WebService.asmx/".length()), host,
                    form(new String(body, StandardCharsets.UTF_8)));
            send(exchange, reply == null ? 404 : 200, "text/plain; charset=utf-8",
                    reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && path.endsWith("ibikestation.asp")) {
            JSONArray list = station("http://" + host + path);
            if (list == null) {
                send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
            } else {
                String reply = "var ibike = " + new JSONObject().put("station", list);
                send(exchange, 200, "text/plain; charset=utf-8",
                        reply.getBytes(StandardCharsets.UTF_8));
            }
        } else if (method.equals("GET") && path.startsWith("/UserFile/")) {
            String name = path.substring("/UserFile/".length());
            byte[] bytes = file(name);
            String type = URLConnection.guessContentTypeFromName(name);
            if (bytes == null) {
                send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
            } else {
                send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
            }
        } else if (method.equals("GET") && (path.equals("/photo/PhotoUser/ppb.jpg")
                || (host.split(":")[0].equals("media.vendor.example") && path.endsWith(".jpg")))) {
            send(exchange, 200, "image/png", placeholder(path));
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
        }
    }

    private synchronized JSONArray station(String url) {
        return stations.optJSONArray(url);
    }

    private synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Answers one web-service call, or null when the method is unknown. */
    private synchronized String call(String method, String host, Map<String, String> fields)
            throws JSONException {
        String reply;
        switch (method) {
            case "Login": {
                JSONArray rows = new JSONArray();
                for (Map<String, String> user : users) {
                    if (user.get("user_Name").equals(fields.get("user_Name"))
                            && user.get("user_Pwd").equals(fields.get("user_Pwd"))) {
                        rows.put(loginRow(user, host));
                    }
                }
                reply = new JSONObject().put("rows", rows).toString();
                break;
            }
            case "UpdateUser": {
                Map<String, String> user = user(fields.get("user_id"));
                if (user == null) {
                    reply = "用户不存在，修改失败";
                    break;
                }
                for (String field : USER_FIELDS) {
                    String value = fields.get(field);
                    if (value == null) {
                        continue;
                    }
                    if (field.equals("pic")) {
                        value = "user" + user.get("user_id") + ".jpg";
                        files.put(value, Base64.getMimeDecoder().decode(fields.get("pic")));
                    }
                    user.put(field, value);
                }
                reply = "修改成功";
                break;
            }
            case "AddCycling": {
                Map<String, String> ride = new LinkedHashMap<>();
                for (String field : RIDE_FIELDS) {
                    ride.put(field, fields.getOrDefault(field, ""));
                }
                if (!ride.get("Cycling_Img").isEmpty()) {
                    String name = "ride" + (rides.size() + 1) + ".png";
                    files.put(name, Base64.getMimeDecoder().decode(ride.get("Cycling_Img")));
                    ride.put("Cycling_Img", name);
                }
                ride.put("system_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                rides.add(ride);
                reply = "true";
                break;
            }
            case "GetCycling": {
                JSONArray rows = new JSONArray();
                for (Map<String, String> ride : rides) {
                    if (ride.get("User_number").equals(fields.get("user_Id"))) {
                        rows.put(lowerCased(ride));
                    }
                }
                reply = new JSONObject().put("rows", rows).toString();
                break;
            }
            case "GetCyclingOrderBy": {
                List<Map<String, String>> sorted = new ArrayList<>(rides);
                sorted.sort(Comparator.comparingDouble(
                        (Map<String, String> ride) -> number(ride.get("Count_Far"))).reversed());
                JSONArray rows = new JSONArray();
                for (Map<String, String> ride : sorted) {
                    Map<String, String> rider = user(ride.get("User_number"));
                    rows.put(lowerCased(ride)
                            .put("nickname", rider == null ? "" : rider.get("name"))
                            .put("user_pic", rider == null ? "" : rider.get("pic")));
                }
                reply = new JSONObject().put("rows", rows).toString();
                break;
            }
            case "GetVersion":
                reply = new JSONObject().put("rows", versions).toString();
                break;
            case "AddIdea": {
                Map<String, String> idea = new LinkedHashMap<>();
                idea.put("user_id", fields.getOrDefault("user_id", ""));
                idea.put("content", fields.getOrDefault("content", ""));
                idea.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                ideas.add(idea);
                reply = "留言成功";
                break;
            }
            default:
                return null;
        }
        lastCalls.put(method, fields);
        return reply;
    }

    private JSONObject loginRow(Map<String, String> user, String host) throws JSONException {
        JSONObject row = new JSONObject();
        for (String field : new String[] {"user_id", "user_Name", "name", "sex", "age", "hobbies", "say"}) {
            row.put(field, user.get(field));
        }
        row.put("pic", user.get("pic").isEmpty()
                ? "http://" + host + "/photo/PhotoUser/ppb.jpg"
                : "http://" + host + "/UserFile/" + user.get("pic"));
        double far = 0;
        double kcal = 0;
        for (Map<String, String> ride : rides) {
            if (ride.get("User_number").equals(user.get("user_id"))) {
                far += number(ride.get("Count_Far"));
                kcal += number(ride.get("Count_kCal"));
            }
        }
        row.put("count_far", String.format(Locale.ROOT, "%.2f", far));
        row.put("count_kcal", String.format(Locale.ROOT, "%.2f", kcal));
        return row;
    }

    private Map<String, String> user(String id) {
        for (Map<String, String> user : users) {
            if (user.get("user_id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject lowerCased(Map<String, String> ride) throws JSONException {
        JSONObject row = new JSONObject();
        for (Map.Entry<String, String> field : ride.entrySet()) {
            row.put(field.getKey().toLowerCase(Locale.ROOT), field.getValue());
        }
        return row;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(String name) throws IOException {
        return Files.readString(DATA.resolve(name), StandardCharsets.UTF_8);
    }

    private static void load(String name, List<Map<String, String>> into)
            throws IOException, JSONException {
        JSONArray array = new JSONArray(read(name));
        into.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Map<String, String> entry = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                entry.put(key, object.getString(key));
            }
            into.add(entry);
        }
    }
}
