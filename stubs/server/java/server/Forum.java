// Stand-in for the app's backend: the forum. A topic is its title and first post; replies follow
// in the order they were posted.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Forum implements Server.Module {

    private static final int PAGE = 25;

    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    /** By topic id: the first post, then the replies. */
    private final Map<String, List<JsonObject>> posts = new HashMap<>();
    private final Server server;

    Forum(Server server) {
        this.server = server;
    }

    @Override
    public Object handle(Request r) {
        if (r.is("GET", "forum")) {
            return topics(r);
        } else if (r.is("POST", "forum")) {
            return post(r, server.accounts.user(r));
        } else if (r.is("GET", "forum/*")) {
            server.accounts.user(r);
            return Server.wrap("topic", toJson(r, find(r.arg(0))));
        } else if (r.is("GET", "forum/*/posts")) {
            return posts(r, find(r.arg(0)));
        } else if (r.is("GET", "forum/*/meta")) {
            JsonObject t = toJson(r, find(r.arg(0)));
            JsonObject meta = new JsonObject();
            for (String key : new String[] {"numLikes", "numShares", "numReplies"}) {
                meta.add(key, t.get(key));
            }
            return meta;
        }
        return null;
    }

    JsonObject find(String topicId) {
        JsonObject t = topics.get(topicId);
        if (t == null) {
            throw new Fail(404, "No such topic");
        }
        return t;
    }

    JsonObject findPost(JsonObject topic, String postId) {
        for (JsonObject p : posts.get(topic.get("topicId").getAsString())) {
            if (p.get("postId").getAsString().equals(postId)) {
                return p;
            }
        }
        throw new Fail(404, "No such forum post");
    }

    /** E50: topics by latest post, filtered by category ("catid") and search text ("terms"). */
    private Object topics(Request r) {
        server.accounts.user(r);
        String catId = r.param("catid");
        String terms = r.param("terms") == null ? "" : r.param("terms").toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : topics.values()) {
            String text = (t.get("title").getAsString() + " " + first(t).get("body").getAsString()).toLowerCase();
            if ((catId == null || catId.isEmpty() || catId.equals(Events.text(t, "catId"))) && text.contains(terms)) {
                list.add(toJson(r, t));
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("lastPosted").getAsString().compareTo(a.get("lastPosted").getAsString());
            }
        });
        return Server.wrap("topics", Server.page(r, list, PAGE, "lastPosted"));
    }

    /** E51 (a new topic: title, body, optional catid) and E52 (a reply: topicid, body). */
    private Object post(Request r, Accounts.Account me) {
        JsonObject post = new JsonObject();
        post.addProperty("postId", Server.newId());
        post.addProperty("body", r.need("body"));
        post.addProperty("posted", Server.iso(Server.parseDate(r.need("posted"))));
        post.add("updated", post.get("posted"));
        post.addProperty("userId", me.id);
        post.addProperty("userName", me.name());
        post.addProperty("userPhoto", me.photo);
        JsonObject topic;
        if (r.param("topicid") != null) {
            topic = find(r.need("topicid"));
            if (!topic.get("userId").getAsString().equals(me.id)) {
                JsonObject targets = new JsonObject();
                targets.add("topicId", topic.get("topicId"));
                server.social.notify(topic.get("userId").getAsString(), "topic", targets, me, " replied to your topic");
            }
        } else {
            topic = new JsonObject();
            topic.addProperty("topicId", Server.newId());
            topic.addProperty("title", r.need("title"));
            String catId = category(r.param("catid"));
            if (catId != null) {
                // a topic without a category has no catId, so the category filter passes it by
                topic.addProperty("catId", catId);
            }
            topic.add("created", post.get("posted"));
            topic.add("firstPostId", post.get("postId"));
            topic.addProperty("userId", me.id);
            topic.addProperty("userName", me.name());
            topic.addProperty("userPhoto", me.photo);
            topics.put(topic.get("topicId").getAsString(), topic);
            posts.put(topic.get("topicId").getAsString(), new ArrayList<JsonObject>());
        }
        topic.add("updated", post.get("posted"));
        topic.add("lastPosted", post.get("posted"));
        posts.get(topic.get("topicId").getAsString()).add(post);
        JsonObject reply = Server.wrap("forumTopic", toJson(r, topic));
        reply.add("forumPost", post);
        return reply;
    }

    private String category(String catId) {
        if (catId == null || catId.isEmpty()) {
            return null;
        }
        for (JsonElement c : server.data.getAsJsonArray("forumCategories")) {
            if (catId.equals(c.getAsJsonObject().get("catId").getAsString())) {
                return catId;
            }
        }
        throw new Fail(400, "No such category");
    }

    /** E54: the first post and a page of replies, oldest first. */
    private Object posts(Request r, JsonObject topic) {
        server.accounts.user(r);
        List<JsonObject> all = posts.get(topic.get("topicId").getAsString());
        JsonObject reply = Server.wrap("forumPost", all.get(0));
        reply.add("forumReplies", Server.page(r, all.subList(1, all.size()), PAGE, "posted"));
        return reply;
    }

    private JsonObject first(JsonObject topic) {
        return posts.get(topic.get("topicId").getAsString()).get(0);
    }

    private JsonObject toJson(Request r, JsonObject topic) {
        String id = topic.get("topicId").getAsString();
        JsonObject o = server.social.meta(r, "topic", id);
        o.remove("numComments");
        for (Map.Entry<String, JsonElement> e : topic.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("numReplies", posts.get(id).size() - 1);
        o.add("shortUrls", server.shortUrls(r, "topic", id));
        return o;
    }
}
