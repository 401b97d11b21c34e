// Stand-in for the app's backend: the club's events (fixtures) from the data file, placed in time
// relative to the server's start, with the users' bookmarks and check-ins, and match results.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Events implements Server.Module {

    private static final int PAGE = 25;
    private static final String[] COMPUTED = {"startsInHours", "hours", "commentary", "catIds"};

    /** Events in start order, with starts, opens and ends filled in. */
    final Map<String, JsonObject> byId = new LinkedHashMap<>();
    private final Map<String, Set<String>> bookmarks = new HashMap<>();
    private final Map<String, Set<String>> checkins = new HashMap<>();
    private final List<JsonObject> results = new ArrayList<>();
    private final Server server;

    Events(Server server) {
        this.server = server;
        long now = System.currentTimeMillis();
        List<JsonObject> inStartOrder = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("events")) {
            inStartOrder.add(e.getAsJsonObject());
        }
        Collections.sort(inStartOrder, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("startsInHours").getAsDouble(), b.get("startsInHours").getAsDouble());
            }
        });
        for (JsonObject o : inStartOrder) {
            long starts = now + (long) (o.get("startsInHours").getAsDouble() * 3600000);
            o.addProperty("starts", Server.iso(new Date(starts)));
            o.addProperty("opens", Server.iso(new Date(starts - 2 * 3600000)));
            o.addProperty("ends", Server.iso(new Date(starts + (long) (o.get("hours").getAsDouble() * 3600000))));
            byId.put(o.get("eventId").getAsString(), o);
            bookmarks.put(o.get("eventId").getAsString(), new LinkedHashSet<String>());
            checkins.put(o.get("eventId").getAsString(), new LinkedHashSet<String>());
        }
        for (JsonElement e : server.data.getAsJsonArray("results")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("dateStart", Server.iso(new Date(now + (long) (o.remove("startsInHours").getAsDouble() * 3600000))));
            results.add(o);
        }
    }

    @Override
    public Object handle(Request r) {
        if (r.is("GET", "upcoming-all") || r.is("GET", "past-all")) {
            return list(r, r.path.get(0).equals("upcoming-all"));
        } else if (r.is("GET", "bookmarks")) {
            return marked(r, server.accounts.user(r), bookmarks);
        } else if (r.is("GET", "users/*/bookmarks")) {
            return marked(r, server.accounts.find(r.arg(0)), bookmarks);
        } else if (r.is("GET", "users/*/attended")) {
            return marked(r, server.accounts.find(r.arg(0)), checkins);
        } else if (r.is("GET", "events/*")) {
            return Server.wrap("event", toJson(r, find(r.arg(0))));
        } else if (r.is("GET", "events/*/meta")) {
            return meta(r, find(r.arg(0)));
        } else if (r.is("GET", "events/*/checkins") || r.is("GET", "events/*/bookmarks")) {
            return users(r, find(r.arg(0)), r.path.get(2));
        } else if (r.is("POST", "events/*/checkin")) {
            return checkIn(r, find(r.arg(0)));
        } else if (r.is("POST", "events/*/bookmark") || r.is("POST", "events/*/unbookmark")) {
            return bookmark(r, find(r.arg(0)), r.path.get(2).equals("bookmark"));
        } else if (r.is("GET", "results")) {
            return results(r);
        }
        return null;
    }

    JsonObject find(String eventId) {
        JsonObject o = byId.get(eventId);
        if (o == null) {
            throw new Fail(404, "No such event");
        }
        return o;
    }

    /**
     * E20, E21: upcoming events (not ended at "datetime") soonest first; past ones (ended now,
     * started at or before "datetime") latest first. Both filter by "catid" and "venueid".
     */
    private Object list(Request r, boolean upcoming) {
        server.accounts.user(r);
        String at = Server.iso(r.param("datetime") == null ? new Date() : Server.parseDate(r.param("datetime")));
        String now = Server.iso(new Date());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : byId.values()) {
            String ends = o.get("ends").getAsString();
            boolean take = upcoming ? ends.compareTo(at) >= 0
                    : ends.compareTo(now) < 0 && o.get("starts").getAsString().compareTo(at) <= 0;
            if (take && matches(o, "catIds", r.param("catid")) && matches(o, "venue", r.param("venueid"))) {
                list.add(toJson(r, o));
            }
        }
        if (!upcoming) {
            Collections.reverse(list);
        }
        return Server.wrap("events", Server.slice(r, list, PAGE));
    }

    private static boolean matches(JsonObject event, String key, String wanted) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        JsonElement v = event.get(key);
        return v != null && (v.isJsonArray() ? v.toString().contains('"' + wanted + '"')
                : wanted.equals(v.getAsJsonObject().get("id").getAsString()));
    }

    /** E12, E22: a user's bookmarked events, soonest first; with the check-ins, the events attended. */
    private Object marked(Request r, Accounts.Account of, Map<String, Set<String>> marks) {
        server.accounts.user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : byId.values()) {
            if (marks.get(o.get("eventId").getAsString()).contains(of.id)) {
                list.add(toJson(r, o));
            }
        }
        return Server.wrap("events", Server.slice(r, list, PAGE));
    }

    private Object meta(Request r, JsonObject event) {
        server.accounts.user(r);
        JsonObject o = toJson(r, event);
        JsonObject meta = new JsonObject();
        for (String key : new String[] {"numBookmarks", "numCheckins", "numShares", "numPosts"}) {
            meta.add(key, o.get(key));
        }
        return meta;
    }

    /** E28, E29: who checked in or bookmarked, as EventUser. */
    private Object users(Request r, JsonObject event, String which) {
        Accounts.Account me = server.accounts.user(r);
        Map<String, Set<String>> source = which.equals("checkins") ? checkins : bookmarks;
        List<JsonObject> list = new ArrayList<>();
        for (String id : source.get(event.get("eventId").getAsString())) {
            JsonObject u = server.accounts.shortUser(server.accounts.byId.get(id));
            u.addProperty("amIFollowing", me.followees.contains(id));
            list.add(u);
        }
        return Server.wrap(which, Server.slice(r, list, PAGE));
    }

    /** E30: allowed only between the event's opening and its end. */
    private Object checkIn(Request r, JsonObject event) {
        Accounts.Account me = server.accounts.user(r);
        String now = Server.iso(new Date());
        if (now.compareTo(event.get("opens").getAsString()) < 0 || now.compareTo(event.get("ends").getAsString()) > 0
                || "default-no-check-in".equals(text(event, "type"))) {
            throw new Fail(400, "Check-in is not open for this event");
        }
        if (checkins.get(event.get("eventId").getAsString()).add(me.id)) {
            me.numAttended++;
        }
        me.currentEventId = event.get("eventId").getAsString();
        return new JsonObject();
    }

    private Object bookmark(Request r, JsonObject event, boolean on) {
        Accounts.Account me = server.accounts.user(r);
        Set<String> set = bookmarks.get(event.get("eventId").getAsString());
        if (on) {
            set.add(me.id);
        } else {
            set.remove(me.id);
        }
        return new JsonObject();
    }

    /** E56: results of a league ("lid") that started between datetimestart and datetimeend. */
    private Object results(Request r) {
        server.accounts.user(r);
        String from = Server.iso(Server.parseDate(r.need("datetimestart")));
        String to = Server.iso(Server.parseDate(r.need("datetimeend")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : results) {
            String start = o.get("dateStart").getAsString();
            if (o.get("lid").getAsString().equals(r.need("lid")) && start.compareTo(from) >= 0 && start.compareTo(to) <= 0) {
                list.add(o);
            }
        }
        return Server.wrap("results", Server.slice(r, list, PAGE));
    }

    /** The app's Event: the data entry with the viewer's bookmark, the counters and the phase. */
    JsonObject toJson(Request r, JsonObject event) {
        Accounts.Account me = server.accounts.user(r);
        String id = event.get("eventId").getAsString();
        JsonObject o = Server.copy(event);
        for (String key : COMPUTED) {
            o.remove(key);
        }
        long now = System.currentTimeMillis();
        long starts = Server.parseDate(event.get("starts").getAsString()).getTime();
        boolean finished = now > Server.parseDate(event.get("ends").getAsString()).getTime();
        o.addProperty("finished", finished);
        if ("team-on-team".equals(text(event, "type")) && now > starts) {
            long minute = (now - starts) / 60000;
            o.addProperty("phase", finished || minute >= 110 ? "Finished" : minute < 45 ? "First half"
                    : minute < 60 ? "Half time" : "Second half");
        }
        o.addProperty("bookmarked", bookmarks.get(id).contains(me.id));
        o.addProperty("numBookmarks", bookmarks.get(id).size());
        o.addProperty("numCheckins", checkins.get(id).size());
        o.addProperty("numPosts", server.posts.count(id));
        o.addProperty("numShares", server.social.shares("event", id));
        o.add("shortUrls", server.shortUrls(r, "event", id));
        return o;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
