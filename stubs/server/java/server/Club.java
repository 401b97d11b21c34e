// Stand-in for the app's backend: the settings reply, the category lists, the plain pages the app
// opens in a WebView, and the media files, all from the data file or the media store.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Club implements Server.Module {

    private final Server server;
    private final JsonObject data;

    Club(Server server) {
        this.server = server;
        this.data = server.data;
    }

    @Override
    public Object handle(Request r) {
        if (r.is("GET", "settings/*")) {
            return settings(r, r.arg(0));
        }
        if (r.is("GET", "categories")) {
            return categories(r, "eventCategories");
        }
        if (r.is("GET", "content/categories")) {
            return categories(r, "contentCategories");
        }
        if (r.is("GET", "forum/categories")) {
            return categories(r, "forumCategories");
        }
        if (r.is("GET", "media/**")) {
            return media(r.arg(0));
        }
        if (r.is("GET", "terms") || r.is("GET", "app") || r.is("GET", "settings-app/comms")) {
            return page(r.path.get(0));
        }
        return null;
    }

    /** E1: the data file's settings, with the URLs pointing back at the host the request used. */
    private Object settings(Request r, String customerId) {
        if (!customerId.equals(data.get("customerId").getAsString())) {
            throw new Fail(404, "Unknown customer");
        }
        String root = "http://" + r.host + "/";
        JsonObject urls = new JsonObject();
        urls.addProperty("api", root + "api");
        urls.addProperty("auth", root + "auth");
        urls.addProperty("media", root + "media/");
        urls.addProperty("lp", root + "app");
        urls.addProperty("tac", root + "terms");
        urls.addProperty("comms", root + "settings-app/comms");
        JsonObject reply = Server.wrap("urls", urls);
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("settings").entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    private Object categories(Request r, String key) {
        server.accounts.user(r);
        return Server.wrap("cats", data.get(key));
    }

    private Object media(String path) {
        Request.Part file = server.media.get(path);
        if (file == null) {
            throw new Fail(404, "No such file");
        }
        return file;
    }

    private Object page(String name) {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(name);
        return "<html><body><h1>" + page.get("title").getAsString() + "</h1><p>"
                + page.get("text").getAsString() + "</p></body></html>";
    }
}
