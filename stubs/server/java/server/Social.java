// Stand-in for the app's backend: what users do to each other's content: comments, likes, shares
// and reports, and the notifications these (and follows) send to the people concerned.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Social implements Server.Module {

    private static final int COMMENTS = 15;
    private static final int PAGE = 25;

    /** Keyed by "type:id" of the target; lists are oldest first. */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /** By user id, oldest first. */
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    private final Server server;

    Social(Server server) {
        this.server = server;
    }

    @Override
    public Object handle(Request r) {
        if (r.is("GET", "comments")) {
            server.accounts.user(r);
            List<JsonObject> list = new ArrayList<>(list(comments, key(r, r.need("type"))));
            Collections.reverse(list);
            return Server.wrap("comments", Server.page(r, list, COMMENTS, "created"));
        } else if (r.is("POST", "comments")) {
            return comment(r, server.accounts.user(r), r.need("type"));
        } else if (r.is("POST", "like") || r.is("POST", "unlike")) {
            return like(r, server.accounts.user(r), r.path.get(0).equals("like"));
        } else if (r.is("POST", "shares")) {
            server.accounts.user(r);
            String key = key(r, r.need("type"));
            shares.put(key, shares(key) + 1);
            return new JsonObject();
        } else if (r.is("POST", "report")) {
            return report(r, server.accounts.user(r), r.need("type"));
        } else if (r.is("GET", "users/*/notifications")) {
            return notifications(r, r.arg(0));
        }
        return null;
    }

    /** Counters of an item and whether the viewer likes it (E39, E49 and inside the items). */
    JsonObject meta(Request r, String type, String id) {
        Accounts.Account me = server.accounts.user(r);
        String key = type + ":" + id;
        JsonObject o = new JsonObject();
        o.addProperty("numComments", list(comments, key).size());
        o.addProperty("numLikes", likes.containsKey(key) ? likes.get(key).size() : 0);
        o.addProperty("numShares", shares(key));
        o.addProperty("liked", likes.containsKey(key) && likes.get(key).contains(me.id));
        return o;
    }

    int shares(String type, String id) {
        return shares(type + ":" + id);
    }

    private int shares(String key) {
        return shares.containsKey(key) ? shares.get(key) : 0;
    }

    /** "type:id" of the request's target, which must exist. */
    private String key(Request r, String type) {
        String id;
        if (type.equals("post")) {
            id = server.posts.find(r.need("postid")).get("postId").getAsString();
        } else if (type.equals("news")) {
            id = server.more.findNews(r.need("newsid")).get("newsId").getAsString();
        } else if (type.equals("topic")) {
            id = server.forum.find(r.need("topicid")).get("topicId").getAsString();
        } else if (type.equals("event")) {
            id = server.events.find(r.need("eventid")).get("eventId").getAsString();
        } else {
            throw new Fail(400, "Bad type " + type);
        }
        return type + ":" + id;
    }

    /** E42, E43. */
    private Object comment(Request r, Accounts.Account me, String type) {
        String key = key(r, type);
        JsonObject c = new JsonObject();
        c.addProperty("commentId", Server.newId());
        c.addProperty("text", r.need("body"));
        c.addProperty("userId", me.id);
        c.addProperty("userName", me.name());
        c.addProperty("userPhoto", me.photo);
        c.addProperty("created", Server.iso(Server.parseDate(r.need("created"))));
        list(comments, key).add(c);
        if (type.equals("post")) {
            notifyAuthor(server.posts.find(r.need("postid")), me, " commented on your post");
        }
        return Server.wrap("comment", c);
    }

    /** E44. */
    private Object like(Request r, Accounts.Account me, boolean on) {
        String key = key(r, r.need("type"));
        if (!likes.containsKey(key)) {
            likes.put(key, new HashSet<String>());
        }
        if (!on) {
            likes.get(key).remove(me.id);
        } else if (likes.get(key).add(me.id) && key.startsWith("post:")) {
            notifyAuthor(server.posts.find(r.need("postid")), me, " likes your post");
        }
        return new JsonObject();
    }

    /** E46: kept for the club's moderators. */
    private Object report(Request r, Accounts.Account me, String type) {
        JsonObject topic = server.forum.find(r.need("topicid"));
        JsonObject report = new JsonObject();
        report.addProperty("type", type);
        report.addProperty("topicId", topic.get("topicId").getAsString());
        if (type.equals("forumPost")) {
            report.addProperty("forumPostId", server.forum.findPost(topic, r.need("forumpostid")).get("postId").getAsString());
        } else if (!type.equals("forumTopic")) {
            throw new Fail(400, "Bad type " + type);
        }
        report.addProperty("userId", me.id);
        report.addProperty("created", Server.iso(new Date()));
        reports.add(report);
        return new JsonObject();
    }

    /** E13: the user's own notifications, newest first. */
    private Object notifications(Request r, String userId) {
        if (!server.accounts.user(r).id.equals(userId)) {
            throw new Fail(403, "Not your notifications");
        }
        List<JsonObject> list = new ArrayList<>(list(notifications, userId));
        Collections.reverse(list);
        return Server.wrap("notifications", Server.page(r, list, PAGE, "updated"));
    }

    private void notifyAuthor(JsonObject post, Accounts.Account from, String text) {
        if (post.has("userId") && !post.get("userId").getAsString().equals(from.id)) {
            JsonObject targets = new JsonObject();
            targets.add("postId", post.get("postId"));
            targets.add("eventId", post.get("eventId"));
            notify(post.get("userId").getAsString(), "post", targets, from, text);
        }
    }

    /** A notification to a user about something another user did. */
    void notify(String userId, String type, JsonObject targets, Accounts.Account from, String text) {
        JsonObject n = new JsonObject();
        n.addProperty("notificationId", Server.newId());
        n.addProperty("type", type);
        n.addProperty("userId", from.id);
        n.addProperty("text", from.name() + text);
        n.addProperty("image", from.photo);
        n.addProperty("updated", Server.iso(new Date()));
        n.add("targets", targets);
        list(notifications, userId).add(n);
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, String key) {
        if (!map.containsKey(key)) {
            map.put(key, new ArrayList<JsonObject>());
        }
        return map.get(key);
    }
}
