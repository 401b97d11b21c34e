// Stand-in for the app's backend: the event streams. Users' posts (text or photo) are made in
// three steps as the app sends them: create, upload the photo, publish. Match commentary comes
// from the data file and shows once its minute of the match has passed.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Posts implements Server.Module {

    private static final int PAGE = 25;
    private static final List<String> COMMANDS = Arrays.asList("commentary", "followees", "official");

    /** Users' posts by id; one without a "type" is not published yet. */
    private final Map<String, JsonObject> byId = new LinkedHashMap<>();
    private final Map<String, JsonObject> commentary = new LinkedHashMap<>();
    private final Server server;

    Posts(Server server) {
        this.server = server;
        for (JsonObject event : server.events.byId.values()) {
            if (!event.has("commentary")) {
                continue;
            }
            long starts = Server.parseDate(event.get("starts").getAsString()).getTime();
            int i = 0;
            for (JsonElement e : event.getAsJsonArray("commentary")) {
                JsonObject c = Server.copy(e.getAsJsonObject());
                int minute = c.remove("minute").getAsInt();
                String id = event.get("eventId").getAsString().substring(0, 18) + String.format("ccc%03x", i++);
                c.addProperty("postId", id);
                c.addProperty("eventId", event.get("eventId").getAsString());
                // Fifteen minutes of half time pass before the second half's minutes.
                c.addProperty("created", Server.iso(new Date(starts + (minute + (minute > 45 ? 15 : 0)) * 60000L)));
                if ("timed".equals(Events.text(c, "type"))) {
                    c.addProperty("postMinute", minute);
                }
                commentary.put(id, c);
            }
        }
    }

    @Override
    public Object handle(Request r) {
        if (r.is("GET", "events/*/stream")) {
            return stream(r, r.arg(0), "all");
        } else if (r.is("GET", "events/*/stream/*") && COMMANDS.contains(r.arg(1))) {
            return stream(r, r.arg(0), r.arg(1));
        } else if (r.is("GET", "events/*/stream/*")) {
            server.events.find(r.arg(0));
            return Server.wrap("post", toJson(r, find(r.arg(1))));
        } else if (r.is("GET", "events/*/stream/*/meta")) {
            return server.social.meta(r, "post", find(r.arg(1)).get("postId").getAsString());
        } else if (r.is("POST", "events/*/stream")) {
            return create(r, server.events.find(r.arg(0)));
        } else if (r.is("POST", "events/*/stream/*/photo")) {
            return photo(r, own(r, r.arg(1)));
        } else if (r.is("POST", "events/*/stream/*")) {
            return publish(r, own(r, r.arg(1)));
        }
        return null;
    }

    /** A published post or a commentary entry. */
    JsonObject find(String postId) {
        JsonObject o = byId.containsKey(postId) ? byId.get(postId) : commentary.get(postId);
        if (o == null || !o.has("type")) {
            throw new Fail(404, "No such post");
        }
        return o;
    }

    int count(String eventId) {
        int n = 0;
        for (JsonObject o : byId.values()) {
            n += o.has("type") && o.get("eventId").getAsString().equals(eventId) ? 1 : 0;
        }
        return n;
    }

    /**
     * E33, E34: the entries of one event's stream, newest first: "all" has the posts, the
     * commentary so far and the event's news; "commentary" the commentary; "followees" the posts
     * of the people the user follows; "official" the posts of verified accounts, the commentary
     * and the news.
     */
    private Object stream(Request r, String eventId, String command) {
        server.events.find(eventId);
        Accounts.Account me = server.accounts.user(r);
        String now = Server.iso(new Date());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : byId.values()) {
            Accounts.Account author = server.accounts.byId.get(o.get("userId").getAsString());
            boolean take = command.equals("all") || command.equals("followees") && me.followees.contains(author.id)
                    || command.equals("official") && author.verified;
            if (take && o.has("type") && o.get("eventId").getAsString().equals(eventId)) {
                list.add(toJson(r, o));
            }
        }
        for (JsonObject o : commentary.values()) {
            if (!command.equals("followees") && o.get("eventId").getAsString().equals(eventId)
                    && o.get("created").getAsString().compareTo(now) <= 0) {
                list.add(toJson(r, o));
            }
        }
        if (command.equals("all") || command.equals("official")) {
            list.addAll(server.more.newsOf(r, eventId));
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return date(b).compareTo(date(a));
            }
        });
        return Server.wrap("posts", Server.page(r, list, PAGE, "created", "pubDate"));
    }

    private static String date(JsonObject o) {
        return (o.has("created") ? o.get("created") : o.get("pubDate")).getAsString();
    }

    /** E35: a new post, not shown until it is published. */
    private Object create(Request r, JsonObject event) {
        Accounts.Account me = server.accounts.user(r);
        JsonObject post = new JsonObject();
        String id = Server.newId();
        post.addProperty("postId", id);
        post.addProperty("eventId", event.get("eventId").getAsString());
        post.addProperty("userId", me.id);
        byId.put(id, post);
        JsonObject reply = Server.copy(post);
        reply.add("shortUrls", server.shortUrls(r, "post", id));
        return Server.wrap("post", reply);
    }

    /** E36. */
    private Object photo(Request r, JsonObject post) {
        Request.Part photo = r.files.get("photo");
        if (photo == null) {
            throw new Fail(400, "Missing photo");
        }
        post.addProperty("photo", server.keep("posts/", photo));
        return new JsonObject();
    }

    /** E37: the post's content; from now on it is in the stream, dated by the server's own clock. */
    private Object publish(Request r, JsonObject post) {
        Accounts.Account me = server.accounts.user(r);
        String type = r.need("type");
        if (!type.equals("text") && !type.equals("photo") || type.equals("photo") && !post.has("photo")
                || type.equals("text") && r.param("text") == null) {
            throw new Fail(400, "A photo post needs its photo, a text post its text");
        }
        post.addProperty("created", Server.iso(new Date()));
        post.addProperty("text", r.param("text") == null ? "" : r.param("text"));
        post.addProperty("userName", r.param("username") != null ? r.param("username") : me.name());
        post.addProperty("userPhoto", r.param("userphoto") != null ? r.param("userphoto") : me.photo);
        post.addProperty("type", type);
        return new JsonObject();
    }

    private JsonObject own(Request r, String postId) {
        server.events.find(r.arg(0));
        JsonObject post = byId.get(postId);
        if (post == null) {
            throw new Fail(404, "No such post");
        }
        if (!post.get("userId").getAsString().equals(server.accounts.user(r).id)) {
            throw new Fail(403, "Not your post");
        }
        return post;
    }

    /** A post or a commentary entry with its counters, the viewer's like and its share link. */
    private JsonObject toJson(Request r, JsonObject post) {
        String id = post.get("postId").getAsString();
        JsonObject o = server.social.meta(r, "post", id);
        for (Map.Entry<String, JsonElement> e : post.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.add("shortUrls", server.shortUrls(r, "post", id));
        return o;
    }
}
