/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on loopback that keeps
 * its state in memory and computes each answer from the request. It is not part of the app; the
 * start command and the tests start it and point AppSdkInitializer's hosts at it.
 *
 * Each area of the backend is a class in this package that implements BackendServer.Area; start()
 * finds them all and lets each register its paths, so a new area needs no edit here.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class BackendServer {

    /** One area of the backend: registers its paths with on(). */
    public interface Area {
        void register(BackendServer server);
    }

    /** Answers one path: a JsonObject or JsonArray (the envelope's data), a Reply, or a String (HTML). */
    public interface Handler {
        Object handle(Request request);
    }

    /** A request: its path and its parameters (query and form body together). */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final BackendServer server;

        Request(BackendServer server, String path, Map<String, String> params, String body) {
            this.server = server;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int defValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }

        /** The user whose login token is the "lt" parameter, or null. */
        public User user() {
            return server.userByToken(param("lt"));
        }
    }

    /** The envelope: {"code","message","supc","data"}. */
    public static class Reply {
        public String code = "0";
        public String message = "success";
        public int supc;
        public JsonElement data = new JsonObject();

        public static Reply ok(JsonElement data) {
            Reply reply = new Reply();
            if (data != null) {
                reply.data = data;
            }
            return reply;
        }

        public static Reply error(String code, String message) {
            Reply reply = new Reply();
            reply.code = code;
            reply.message = message;
            return reply;
        }

        public Reply supc(int supc) {
            this.supc = supc;
            return this;
        }
    }

    /** A signed-up user. Areas keep their own per-user values in data. */
    public static class User {
        public final String id;
        public final String token;
        public final String nickname;
        public final long regSeconds;
        public int platform;
        public int coins;
        public final Map<String, Object> data = new HashMap<>();

        User(String id, String token, String nickname, int platform, long regSeconds) {
            this.id = id;
            this.token = token;
            this.nickname = nickname;
            this.platform = platform;
            this.regSeconds = regSeconds;
        }

        public double money() {
            return Math.round(coins / 100.0) / 100.0;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    /** Every path asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Values the areas share, such as the polling config. */
    public final Map<String, Object> state = new HashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    /**
     * Starts a server on loopback (port 0: any free port) with every area of this package.
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        for (Area area : findAreas()) {
            area.register(backend);
        }
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, e.g. http://127.0.0.1:40123 . */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public synchronized User signUp(String nickname, int platform) {
        String id = String.valueOf(nextUserId.getAndIncrement());
        User user = new User(id, "lt" + id + "x" + Long.toHexString(System.nanoTime()), nickname, platform,
                System.currentTimeMillis() / 1000);
        usersByToken.put(user.token, user);
        return user;
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        requests.add(path);

        Handler handler = handlers.get(path);
        if (handler == null) {
            handler = handlers.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
        }
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        String text;
        if (handler == null) {
            status = 404;
            text = GSON.toJson(envelope(Reply.error("404", "no such path: " + path)));
        } else {
            Object result;
            try {
                result = handler.handle(new Request(this, path, params, body));
            } catch (RuntimeException e) {
                result = Reply.error("500", String.valueOf(e));
            }
            if (result instanceof String) {
                contentType = "text/html; charset=utf-8";
                text = (String) result;
            } else {
                Reply reply = result instanceof Reply ? (Reply) result : Reply.ok((JsonElement) result);
                text = GSON.toJson(envelope(reply));
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject envelope(Reply reply) {
        JsonObject json = new JsonObject();
        json.addProperty("code", reply.code);
        json.addProperty("message", reply.message);
        json.addProperty("supc", reply.supc);
        json.add("data", reply.data);
        return json;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Every class of this package that implements Area, from folders or jars on the class path. */
    private static List<Area> findAreas() throws IOException {
        String pkg = BackendServer.class.getPackage().getName();
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = BackendServer.class.getClassLoader().getResources(pkg.replace('.', '/'));
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                String[] files = new File(URLDecoder.decode(root.getPath(), StandardCharsets.UTF_8)).list();
                for (String file : files == null ? new String[0] : files) {
                    names.add(file);
                }
            } else if ("jar".equals(root.getProtocol())) {
                String jar = root.getPath().substring(5, root.getPath().indexOf('!'));
                try (JarFile jarFile = new JarFile(URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                    for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements(); ) {
                        String entry = e.nextElement().getName();
                        if (entry.startsWith(pkg + "/") && entry.indexOf('/', pkg.length() + 1) < 0) {
                            names.add(entry.substring(pkg.length() + 1));
                        }
                    }
                }
            }
        }
        Collections.sort(names);
        List<Area> areas = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith(".class") || name.contains("$")) {
                continue;
            }
            try {
                Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                if (Area.class.isAssignableFrom(type) && !type.isInterface()) {
                    areas.add((Area) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        return areas;
    }

    /** Runs the backend alone: prints its URL and serves until stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.url());
    }
}
