// Stand-in for the app's backend: one HTTP request, parsed from the query string and from a JSON,
// form or multipart body into plain named values.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Request {

    /** A multipart part that carries a file, or any stored media file. */
    static final class Part {
        final String type;
        final byte[] bytes;

        Part(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    final String method;
    /** "api" or "auth" when the path started with one of them (and it is then left out of path). */
    final String base;
    final List<String> path = new ArrayList<>();
    /** host[:port] the request came in on. */
    final String host;
    final Map<String, Part> files = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private final List<String> args = new ArrayList<>();

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
        for (String s : ex.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) {
                path.add(decode(s, "UTF-8"));
            }
        }
        base = !path.isEmpty() && (path.get(0).equals("api") || path.get(0).equals("auth")) ? path.remove(0) : "";
        readPairs(ex.getRequestURI().getRawQuery(), "UTF-8");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || body.length == 0) {
            return;
        }
        String charset = typeParam(type, "charset", "UTF-8");
        if (type.startsWith("application/json")) {
            JsonElement json = new JsonParser().parse(new String(body, charset));
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    values.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readPairs(new String(body, charset), charset);
        } else if (type.startsWith("multipart/form-data")) {
            readParts(body, typeParam(type, "boundary", ""));
        }
    }

    /** The value sent under this name (query, form, multipart text or JSON), or null. */
    String param(String name) {
        return values.get(name);
    }

    /** The value sent under this name; a missing or blank one is refused with 400. */
    String need(String name) {
        String v = values.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(400, "Missing " + name);
        }
        return v;
    }

    int number(String name, int fallback) {
        String v = values.get(name);
        try {
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, "Bad number for " + name);
        }
    }

    /**
     * Whether this is a request with the method and path pattern; '*' takes one segment and a
     * trailing "**" the rest, both readable with arg().
     */
    boolean is(String method, String pattern) {
        if (!this.method.equals(method)) {
            return false;
        }
        args.clear();
        String[] want = pattern.split("/");
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("**") && i < path.size()) {
                args.add(String.join("/", path.subList(i, path.size())));
                return true;
            }
            if (i >= path.size() || !(want[i].equals("*") || want[i].equals(path.get(i)))) {
                return false;
            }
            if (want[i].equals("*")) {
                args.add(path.get(i));
            }
        }
        return want.length == path.size();
    }

    String arg(int i) {
        return args.get(i);
    }

    private void readPairs(String raw, String charset) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A key without "=" is how the app's form writer sends a null value.
            String key = decode(eq < 0 ? pair : pair.substring(0, eq), charset);
            values.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1), charset));
        }
    }

    private void readParts(byte[] body, String boundary) throws IOException {
        byte[] mark = ("--" + boundary).getBytes("ISO-8859-1");
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            String head = new String(body, start, headEnd - start, "ISO-8859-1");
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerParam(head, "name");
            String type = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (headerParam(head, "filename") != null) {
                files.put(name, new Part(type, content));
            } else {
                values.put(name, new String(content, typeParam(type, "charset", "UTF-8")));
            }
            at = next;
        }
    }

    private static String headerParam(String head, String name) {
        int i = head.indexOf("; " + name + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static String typeParam(String type, String name, String fallback) {
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return fallback;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (Exception e) {
            throw new Fail(400, "Bad encoding");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
