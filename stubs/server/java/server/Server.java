// Stand-in for the app's backend (which can't be had): a small in-memory HTTP server written from
// the calls the app makes. Club content comes from stubs/server/data.json (or the file named by
// the system property "server.data"); accounts, sessions and everything users send live in memory.
// Run: java server.Server <port>; tests: Server.start(0), port(), stop().
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class Server {

    private static long lastId;

    final JsonObject data;
    /** Files users sent, by their path under the media base. */
    final Map<String, Request.Part> media = new HashMap<>();
    final Accounts accounts;
    final Events events;
    final Posts posts;
    final Social social;
    final Forum forum;
    final More more;
    private final Module[] modules;
    private final HttpServer http;

    /** A part of the server: answers the requests it knows, and null to the others. */
    interface Module {
        Object handle(Request r);
    }

    private Server(int port, JsonObject data) throws IOException {
        this.data = data;
        accounts = new Accounts(this);
        events = new Events(this);
        posts = new Posts(this);
        social = new Social(this);
        forum = new Forum(this);
        more = new More(this);
        modules = new Module[] {new Club(this), accounts, events, posts, social, forum, new Chats(this), more};
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        // No executor: requests are served one at a time, so the stores need no locking.
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port (see port()). */
    public static Server start(int port) throws IOException {
        String file = System.getProperty("server.data", "stubs/server/data.json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Server(port, new JsonParser().parse(in).getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Serving on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Request r = new Request(ex);
            out = null;
            for (int i = 0; out == null && i < modules.length; i++) {
                out = modules[i].handle(r);
            }
            if (out == null) {
                throw new Fail(404, "Not found");
            }
        } catch (Fail f) {
            status = f.status;
            out = error(f.status, f.getMessage());
        } catch (JsonParseException e) {
            status = 400;
            out = error(400, "Bad JSON");
        } catch (RuntimeException e) {
            status = 500;
            out = error(500, e.toString());
        }
        send(ex, status, out);
    }

    private static void send(HttpExchange ex, int status, Object out) throws IOException {
        String type = "application/json; charset=UTF-8";
        byte[] body;
        if (out instanceof Request.Part) {
            type = ((Request.Part) out).type;
            body = ((Request.Part) out).bytes;
        } else if (out instanceof String) {
            type = "text/html; charset=UTF-8";
            body = ((String) out).getBytes("UTF-8");
        } else {
            body = new GsonBuilder().disableHtmlEscaping().create().toJson((JsonElement) out).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** A new 24-hex-digit id, the form the app checks object ids against. */
    static synchronized String newId() {
        long now = System.currentTimeMillis() / 1000;
        lastId = Math.max(lastId + 1, now << 20);
        return String.format("%08x%016x", now, lastId);
    }

    /** Keeps an uploaded image under a new name in the folder and returns its media path. */
    String keep(String folder, Request.Part image) {
        boolean png = image.bytes.length > 4 && image.bytes[1] == 'P' && image.bytes[2] == 'N' && image.bytes[3] == 'G';
        String path = folder + newId() + (png ? ".png" : ".jpg");
        media.put(path, new Request.Part(png ? "image/png" : "image/jpeg", image.bytes));
        return path;
    }

    /**
     * One page of a list sorted newest first, by the first of the date keys each item has: with
     * a "page", the items at or before "datetime" from page * size on; without one, all the items
     * after it. Dates in the app's format compare as strings.
     */
    static JsonArray page(Request r, List<JsonObject> newestFirst, int size, String... dateKeys) {
        String at = r.param("datetime") != null ? iso(parseDate(r.param("datetime"))) : iso(new Date());
        boolean newer = r.param("page") == null;
        int skip = newer ? 0 : r.number("page", 0) * size;
        JsonArray out = new JsonArray();
        for (JsonObject o : newestFirst) {
            String date = "";
            for (String key : dateKeys) {
                date = o.has(key) && date.isEmpty() ? o.get(key).getAsString() : date;
            }
            if (newer ? date.compareTo(at) > 0 : date.compareTo(at) <= 0 && skip-- <= 0 && out.size() < size) {
                out.add(o);
            }
        }
        return out;
    }

    /** Items of a list from page * limit on ("limit" defaults to the page size given). */
    static JsonArray slice(Request r, List<? extends JsonElement> items, int size) {
        int limit = r.number("limit", size);
        JsonArray out = new JsonArray();
        for (int i = r.number("page", 0) * limit; i < items.size() && out.size() < limit; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    /** The share link of an item, keyed by the customer id as the app reads it. */
    JsonObject shortUrls(Request r, String kind, String id) {
        JsonObject o = new JsonObject();
        o.addProperty(data.get("customerId").getAsString(), "http://" + r.host + "/app?" + kind + "=" + id);
        return o;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The app's date format: ISO-8601 in UTC with milliseconds. */
    static String iso(Date date) {
        return dateFormat().format(date);
    }

    static Date parseDate(String text) {
        try {
            return dateFormat().parse(text);
        } catch (ParseException e) {
            throw new Fail(400, "Bad date " + text);
        }
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }
}
