// Stand-in for the app's backend: direct messages. A chat is a set of members; a message to a
// set of recipients goes to the chat those members already share, or to a new one.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Chats implements Server.Module {

    private static final int PAGE = 25;

    private final Map<String, JsonObject> chats = new LinkedHashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    /** By chat id, oldest first. */
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Server server;

    Chats(Server server) {
        this.server = server;
    }

    @Override
    public Object handle(Request r) {
        if (r.is("GET", "chats")) {
            return chats(r, server.accounts.user(r));
        } else if (r.is("GET", "chats/recipients")) {
            return recipients(r, server.accounts.user(r));
        } else if (r.is("GET", "chats/*")) {
            return toJson(find(r, r.arg(0)));
        } else if (r.is("GET", "messages")) {
            List<JsonObject> list = new ArrayList<>(messages.get(find(r, r.need("chatid")).get("chatId").getAsString()));
            Collections.reverse(list);
            return Server.wrap("messages", Server.page(r, list, PAGE, "posted"));
        } else if (r.is("POST", "messages")) {
            return send(r, server.accounts.user(r));
        }
        return null;
    }

    /** A chat the request's user is a member of. */
    private JsonObject find(Request r, String chatId) {
        String me = server.accounts.user(r).id;
        if (!chats.containsKey(chatId) || !members.get(chatId).contains(me)) {
            throw new Fail(404, "No such chat");
        }
        return chats.get(chatId);
    }

    /** E57: the user's chats, latest message first. */
    private Object chats(Request r, Accounts.Account me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject chat : chats.values()) {
            if (members.get(chat.get("chatId").getAsString()).contains(me.id)) {
                list.add(toJson(chat));
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("lastPosted").getAsString().compareTo(a.get("lastPosted").getAsString());
            }
        });
        return Server.wrap("chats", Server.page(r, list, PAGE, "lastPosted"));
    }

    /** E59: the people who can be messaged: the user's followers. */
    private Object recipients(Request r, Accounts.Account me) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : me.followers) {
            Accounts.Account a = server.accounts.byId.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("followerId", a.id);
            o.addProperty("followerName", a.name());
            o.addProperty("followerPhoto", a.photo);
            list.add(o);
        }
        return Server.wrap("users", Server.slice(r, list, PAGE));
    }

    /** E61: a message to a chat ("chatid") or to a list of users ("recipients"). */
    private Object send(Request r, Accounts.Account me) {
        JsonObject chat;
        if (r.param("chatid") != null) {
            chat = find(r, r.need("chatid"));
        } else {
            Set<String> group = new TreeSet<>();
            group.add(me.id);
            for (String id : r.need("recipients").split(",")) {
                group.add(server.accounts.find(id.trim()).id);
            }
            chat = null;
            for (Map.Entry<String, Set<String>> e : members.entrySet()) {
                chat = e.getValue().equals(group) ? chats.get(e.getKey()) : chat;
            }
            if (chat == null) {
                chat = new JsonObject();
                chat.addProperty("chatId", Server.newId());
                chats.put(chat.get("chatId").getAsString(), chat);
                members.put(chat.get("chatId").getAsString(), group);
                messages.put(chat.get("chatId").getAsString(), new ArrayList<JsonObject>());
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("messageId", Server.newId());
        message.addProperty("body", r.need("body"));
        message.addProperty("userId", me.id);
        message.addProperty("userName", me.name());
        message.addProperty("userPhoto", me.photo);
        message.addProperty("posted", Server.iso(Server.parseDate(r.need("posted"))));
        messages.get(chat.get("chatId").getAsString()).add(message);
        chat.add("lastPosted", message.get("posted"));
        chat.add("lastSummary", message.get("body"));
        chat.addProperty("lastUserId", me.id);
        JsonObject reply = Server.wrap("chat", toJson(chat));
        reply.add("message", message);
        return reply;
    }

    private JsonObject toJson(JsonObject chat) {
        JsonObject o = Server.copy(chat);
        JsonArray users = new JsonArray();
        for (String id : members.get(chat.get("chatId").getAsString())) {
            Accounts.Account a = server.accounts.byId.get(id);
            JsonObject u = new JsonObject();
            u.addProperty("userId", a.id);
            u.addProperty("userName", a.name());
            u.addProperty("userPhoto", a.photo);
            users.add(u);
        }
        o.add("users", users);
        return o;
    }
}
