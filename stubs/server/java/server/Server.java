// Stand-in for the app's backend (which can't be had): a small in-memory HTTP server written from
// the calls the app makes. Club content comes from stubs/server/data.json (or the file named by
// the system property "server.data"); accounts, sessions and everything users send live in memory.
// Run: java server.Server <port>; tests: Server.start(0), port(), stop().
package server;

import com.google.gson.GsonBuilder;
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
import java.util.Map;
import java.util.TimeZone;

public final class Server {

    private static long lastId;

    final JsonObject data;
    /** Files users sent, by their path under the media base. */
    final Map<String, Request.Part> media = new HashMap<>();
    final Accounts accounts;
    private final Club club;
    private final HttpServer http;

    private Server(int port, JsonObject data) throws IOException {
        this.data = data;
        accounts = new Accounts(this);
        club = new Club(this);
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
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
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
            out = club.handle(r);
            if (out == null) {
                out = accounts.handle(r);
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
