// Stand-in for the app's backend: the More tab: news, info pages, the team, the league table,
// videos and vouchers from the data file; invitations, referrals and enquiries from users.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class More implements Server.Module {

    private static final long DAY = 24 * 3600000L;

    /** Newest first. */
    private final Map<String, JsonObject> news = new LinkedHashMap<>();
    private final List<JsonObject> vouchers = new ArrayList<>();
    /** Referral vouchers by user id. */
    private final Map<String, List<JsonObject>> earned = new HashMap<>();
    /** "userId email" of each invitation to its time, and each referred address to its referrer. */
    private final Map<String, Long> invited = new HashMap<>();
    private final Map<String, String> referred = new HashMap<>();
    private final List<JsonObject> enquiries = new ArrayList<>();
    private final Server server;
    private final JsonObject data;

    More(Server server) {
        this.server = server;
        this.data = server.data;
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("pubDate", Server.iso(new Date(now - (long) (o.remove("hoursAgo").getAsDouble() * 3600000))));
            o.addProperty("type", "news");
            list.add(o);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("pubDate").getAsString().compareTo(a.get("pubDate").getAsString());
            }
        });
        for (JsonObject o : list) {
            news.put(o.get("newsId").getAsString(), o);
        }
        for (JsonElement e : data.getAsJsonArray("vouchers")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("created", Server.iso(new Date(now)));
            o.addProperty("expires", Server.iso(new Date(now + o.remove("expiresInDays").getAsLong() * DAY)));
            vouchers.add(o);
        }
    }

    @Override
    public Object handle(Request r) {
        if (r.is("GET", "news")) {
            server.accounts.user(r);
            return Server.wrap("news", Server.page(r, newsOf(r, null), 10, "pubDate"));
        } else if (r.is("GET", "news/*")) {
            server.accounts.user(r);
            return Server.wrap("newsItem", toJson(r, findNews(r.arg(0))));
        } else if (r.is("GET", "news/*/meta")) {
            return server.social.meta(r, "news", findNews(r.arg(0)).get("newsId").getAsString());
        } else if (r.is("GET", "info-pages")) {
            server.accounts.user(r);
            return Server.wrap("infoPages", Server.slice(r, infoPages(), 25));
        } else if (r.is("GET", "info-pages/*")) {
            server.accounts.user(r);
            return Server.wrap("infoPage", byKey(infoPages(), "infoPageId", r.arg(0)));
        } else if (r.is("GET", "team/*")) {
            server.accounts.user(r);
            return byKey(Collections.singletonList(data.getAsJsonObject("team")), "teamId", r.arg(0));
        } else if (r.is("GET", "stats/leaguetable/*")) {
            server.accounts.user(r);
            return leagueTable(r.arg(0));
        } else if (r.is("GET", "webview/leaguetable/*")) {
            server.accounts.user(r);
            return leagueTablePage(r.arg(0));
        } else if (r.is("GET", "external-videos")) {
            server.accounts.user(r);
            return Server.wrap("externalVideos", Server.slice(r, list("videos"), 10));
        } else if (r.is("GET", "vouchers")) {
            List<JsonObject> list = new ArrayList<>(vouchers);
            list.addAll(earned(server.accounts.user(r).id));
            return Server.wrap("vouchers", Server.slice(r, list, 25));
        } else if (r.is("POST", "invite")) {
            return invite(r, server.accounts.user(r));
        } else if (r.is("POST", "refer-a-friend")) {
            return refer(r, server.accounts.user(r));
        } else if (r.is("POST", "enquiry-form")) {
            return enquire(r, server.accounts.user(r));
        }
        return null;
    }

    JsonObject findNews(String newsId) {
        JsonObject o = news.get(newsId);
        if (o == null) {
            throw new Fail(404, "No such news");
        }
        return o;
    }

    /** All the news, newest first, or the news of one event. */
    List<JsonObject> newsOf(Request r, String eventId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : news.values()) {
            if (eventId == null || eventId.equals(Events.text(o, "eventId"))) {
                list.add(toJson(r, o));
            }
        }
        return list;
    }

    private JsonObject toJson(Request r, JsonObject item) {
        JsonObject o = server.social.meta(r, "news", item.get("newsId").getAsString());
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private List<JsonObject> infoPages() {
        List<JsonObject> list = list("infoPages");
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("weight").getAsInt() - b.get("weight").getAsInt();
            }
        });
        return list;
    }

    private List<JsonObject> list(String key) {
        return list(data.getAsJsonArray(key));
    }

    private static JsonObject byKey(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        throw new Fail(404, "Not found");
    }

    /** E65: the table of a league ("league.id"), as of now. */
    private JsonObject leagueTable(String leagueId) {
        for (JsonObject o : list("leagueTables")) {
            if (o.getAsJsonObject("league").get("id").getAsString().equals(leagueId)) {
                JsonObject table = Server.copy(o);
                table.addProperty("time", Server.iso(new Date()));
                return table;
            }
        }
        throw new Fail(404, "No such league");
    }

    /** E66: the main league's table as a page, with the team's row in bold. */
    private String leagueTablePage(String teamId) {
        JsonObject table = list("leagueTables").get(0);
        StringBuilder html = new StringBuilder("<html><body><h2>")
                .append(table.getAsJsonObject("league").get("name").getAsString())
                .append("</h2><table><tr><th></th><th>Team</th><th>P</th><th>W</th><th>D</th><th>L</th><th>GD</th><th>Pts</th></tr>");
        for (JsonElement e : table.getAsJsonArray("table")) {
            JsonObject row = e.getAsJsonObject();
            boolean ours = row.get("id").getAsString().equals(teamId);
            html.append(ours ? "<tr style=\"font-weight:bold\">" : "<tr>").append("<td>").append(row.get("order").getAsString());
            for (String key : new String[] {"name", "played", "won", "drawn", "lost"}) {
                html.append("</td><td>").append(row.get(key).getAsString());
            }
            html.append("</td><td>").append(row.getAsJsonObject("goals").get("diff").getAsString())
                    .append("</td><td>").append(row.get("points").getAsString()).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    /** E69: one invitation an address a day from each user. */
    private Object invite(Request r, Accounts.Account me) {
        if (!"email".equals(r.need("type")) || !r.need("email").contains("@")) {
            throw new Fail(400, "An email address is needed");
        }
        String key = me.id + " " + r.need("email").trim().toLowerCase();
        Long last = invited.get(key);
        if (last != null && System.currentTimeMillis() - last < DAY) {
            throw new Fail(429, "This address was invited less than a day ago");
        }
        invited.put(key, System.currentTimeMillis());
        return new JsonObject();
    }

    /**
     * E70: referrals of new addresses earn a voucher of the promotion; an address that has an
     * account or was referred before is refused with code 400.
     */
    private Object refer(Request r, Accounts.Account me) {
        JsonObject promo = data.getAsJsonObject("settings").getAsJsonObject("referralPromo");
        if (!promo.get("id").getAsString().equals(r.need("promoid"))) {
            throw new Fail(404, "No such promotion");
        }
        String[] emails = r.need("emails").toLowerCase().split(",");
        for (String email : emails) {
            boolean member = false;
            for (Accounts.Account a : server.accounts.byId.values()) {
                member |= a.email.equals(email.trim());
            }
            if (member || referred.containsKey(email.trim()) || !email.contains("@")) {
                throw new Fail(400, "Already used: " + email.trim());
            }
        }
        for (String email : emails) {
            referred.put(email.trim(), me.id);
        }
        JsonObject voucher = new JsonObject();
        voucher.addProperty("voucherId", Server.newId());
        voucher.add("promoId", promo.get("id"));
        voucher.add("title", promo.get("title"));
        voucher.add("desc", promo.get("desc"));
        voucher.addProperty("terms", "One use. Valid for 90 days.");
        voucher.addProperty("created", Server.iso(new Date()));
        voucher.addProperty("expires", Server.iso(new Date(System.currentTimeMillis() + 90 * DAY)));
        voucher.addProperty("limit", 1);
        voucher.addProperty("uses", 0);
        earned(me.id).add(voucher);
        return Server.wrap("voucher", voucher);
    }

    private List<JsonObject> earned(String userId) {
        if (!earned.containsKey(userId)) {
            earned.put(userId, new ArrayList<JsonObject>());
        }
        return earned.get(userId);
    }

    /** E71: an enquiry about an event on one of the settings' forms, checked by the form's type. */
    private Object enquire(Request r, Accounts.Account me) {
        server.events.find(r.need("targetid"));
        JsonArray forms = data.getAsJsonObject("settings").getAsJsonArray("enquiryForms");
        String type = byKey(list(forms), "enquiryFormId", r.need("enquiryformid")).get("name").getAsString();
        if (type.equals("Booking Enquiry")) {
            if (r.number("numpeople", 0) <= 0
                    || !Server.parseDate(r.need("depdate")).after(Server.parseDate(r.need("arrdate")))) {
                throw new Fail(400, "A booking needs people and a departure after the arrival");
            }
        } else if (type.equals("Date Enquiry")) {
            Server.parseDate(r.need("enqdate"));
        } else {
            r.need("genenquiry");
        }
        JsonObject enquiry = new JsonObject();
        for (String key : new String[] {"targetid", "enquiryformid", "arrdate", "depdate", "numpeople", "enqdate", "genenquiry"}) {
            enquiry.addProperty(key, r.param(key));
        }
        enquiry.addProperty("userId", me.id);
        enquiries.add(enquiry);
        return new JsonObject();
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }
}
