// Stand-in for the app's backend: accounts, sessions and profiles. A session is the pair
// authtoken/authsecret; the app signs its calls with lowercase-hex HMAC-SHA1(key = authsecret,
// message = authtoken), and that value is what every later call must carry as "token".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Accounts implements Server.Module {

    static final class Account {
        String id, email, passwordHash, salt, extSrc, extId;
        String firstName, lastName, gender = "unspecified", role = "user";
        String auxEmail, biog, featuredBiog, photo, groupIds;
        boolean over18, verified;
        String currentEventId;
        int numAttended;
        final Set<String> followers = new LinkedHashSet<>();
        final Set<String> followees = new LinkedHashSet<>();

        String name() {
            return lastName == null || lastName.isEmpty() ? firstName : firstName + " " + lastName.charAt(0);
        }
    }

    private static final List<String> GENDERS = Arrays.asList("male", "female", "unspecified");
    private static final int PAGE = 25;

    final Map<String, Account> byId = new LinkedHashMap<>();
    /** Derived token to user id. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Server server;
    private final String customerId;

    Accounts(Server server) {
        this.server = server;
        customerId = server.data.get("customerId").getAsString();
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Account a = create(u.get("email").getAsString(), u.get("password").getAsString(),
                    u.get("firstName").getAsString(), u.get("lastName").getAsString());
            a.id = u.get("userId").getAsString();
            a.featuredBiog = text(u, "featuredBiog");
            a.biog = text(u, "biog");
            a.verified = u.has("verified") && u.get("verified").getAsBoolean();
            a.over18 = true;
            // registration needs a profile photo, so the seeded accounts have one too (base64)
            if (u.has("photo")) {
                byte[] png = Base64.getDecoder().decode(u.get("photo").getAsString());
                a.photo = server.keep("photos/" + a.id + "/", new Request.Part("image/png", png));
            }
            byId.put(a.id, a);
        }
    }

    @Override
    public Object handle(Request r) {
        if (r.is("POST", "login")) {
            return login(r);
        } else if (r.is("POST", "register")) {
            return register(r);
        } else if (r.is("POST", "register/photo-upload")) {
            return uploadPhoto(r);
        } else if (r.is("POST", "password-reset")) {
            return resetPassword(r);
        } else if (r.is("POST", "check-token")) {
            user(r);
            return new JsonObject();
        } else if (r.is("GET", "me")) {
            return Server.wrap("user", toJson(user(r), user(r)));
        } else if (r.is("GET", "users/*")) {
            return Server.wrap("user", toJson(find(r.arg(0)), user(r)));
        } else if (r.is("POST", "users/*/edit")) {
            return edit(r, r.arg(0));
        } else if (r.is("GET", "users/*/followers") || r.is("GET", "users/*/followees")) {
            return follows(r, find(r.arg(0)), r.path.get(2));
        } else if (r.is("POST", "users/follow") || r.is("POST", "users/unfollow")) {
            return follow(r, find(r.need("followeeid")), r.path.get(1).equals("follow"));
        } else if (r.is("GET", "featured-profiles")) {
            return featured(r);
        }
        return null;
    }

    /** The signed-in user of the request's token; an unknown token is refused with 401. */
    Account user(Request r) {
        String id = sessions.get(r.param("token"));
        if (id == null) {
            throw new Fail(401, "Invalid access token");
        }
        return byId.get(id);
    }

    Account find(String userId) {
        Account a = byId.get(userId);
        if (a == null) {
            throw new Fail(404, "No such user");
        }
        return a;
    }

    /** E2: a password login, or a social one, found by its social id and source. */
    private Object login(Request r) {
        checkCustomer(r);
        String email = r.need("email");
        String extId = r.param("extid");
        boolean social = extId != null && !extId.isEmpty();
        String secret = social ? r.need("extsrc") : r.need("password");
        Account found = null;
        for (Account a : byId.values()) {
            if (social ? extId.equals(a.extId) && secret.equals(a.extSrc)
                    : email.trim().equalsIgnoreCase(a.email) && a.passwordHash != null
                    && a.passwordHash.equals(hash(a.salt, secret))) {
                found = a;
            }
        }
        if (found == null) {
            // Not 401: the JDK's HttpURLConnection drops the body of a 401 to a POST, and the
            // login screen shows this message.
            throw new Fail(403, "Wrong email or password");
        }
        return session(found);
    }

    /** E3: a new account, with a password or with a social id. */
    private Object register(Request r) {
        checkCustomer(r);
        String email = r.need("email").trim().toLowerCase();
        String extId = r.param("extid");
        boolean social = extId != null && !extId.isEmpty();
        for (Account a : byId.values()) {
            if (email.equals(a.email) || social && extId.equals(a.extId) && r.need("extsrc").equals(a.extSrc)) {
                throw new Fail(409, "This account is already registered");
            }
        }
        Account a = create(email, social ? null : r.need("password"), r.need("firstname"), r.need("lastname"));
        a.id = Server.newId();
        if (social) {
            a.extId = extId;
            a.extSrc = r.need("extsrc");
        }
        a.gender = gender(r.param("gender"));
        a.over18 = "yes".equals(r.param("agecheck"));
        a.groupIds = r.param("groupids");
        byId.put(a.id, a);
        JsonObject reply = session(a);
        JsonObject ageLimits = new JsonObject();
        ageLimits.addProperty("18", a.over18);
        reply.add("ageLimits", ageLimits);
        return reply;
    }

    /** E4: the profile photo, kept in the media store under a new path each time. */
    private Object uploadPhoto(Request r) {
        Account a = user(r);
        if (!a.id.equals(r.need("filename"))) {
            throw new Fail(403, "Not your profile");
        }
        Request.Part photo = r.files.get("photo");
        if (photo == null) {
            throw new Fail(400, "Missing photo");
        }
        a.photo = server.keep("photos/" + a.id + "/", photo);
        return Server.wrap("photo", new JsonPrimitive(a.photo));
    }

    /** E5: there is no mail to send here, so the request is only checked against the accounts. */
    private Object resetPassword(Request r) {
        checkCustomer(r);
        String email = r.need("email").trim().toLowerCase();
        for (Account a : byId.values()) {
            if (email.equals(a.email) && a.passwordHash != null) {
                return new JsonObject();
            }
        }
        throw new Fail(404, "No account with this email");
    }

    /** E9: the user's own profile; "auxemail" carries the profile text the edit screen shows. */
    private Object edit(Request r, String userId) {
        Account a = user(r);
        if (!a.id.equals(userId)) {
            throw new Fail(403, "Not your profile");
        }
        a.firstName = r.need("firstname").trim();
        a.lastName = r.need("lastname").trim();
        if (r.param("gender") != null) {
            a.gender = gender(r.param("gender"));
        }
        if (r.param("agecheck") != null) {
            a.over18 = "yes".equals(r.param("agecheck"));
        }
        a.groupIds = r.param("groupids");
        if (r.param("auxemail") != null) {
            a.auxEmail = r.param("auxemail");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("requireCode", false);
        return reply;
    }

    /** E10, E11: a page of 25 followers or followees, newest first. */
    private Object follows(Request r, Account of, String which) {
        Account me = user(r);
        List<String> ids = new ArrayList<>(which.equals("followers") ? of.followers : of.followees);
        Collections.reverse(ids);
        JsonArray list = new JsonArray();
        int from = r.number("page", 0) * PAGE;
        for (int i = from; i < ids.size() && i < from + PAGE; i++) {
            Account a = byId.get(ids.get(i));
            JsonObject o = shortUser(a);
            o.addProperty("following", me.followees.contains(a.id));
            list.add(o);
        }
        return Server.wrap(which, list);
    }

    /** E14, E15. */
    private Object follow(Request r, Account followee, boolean on) {
        Account me = user(r);
        if (me == followee) {
            throw new Fail(400, "You can't follow yourself");
        }
        if (on) {
            me.followees.add(followee.id);
            if (followee.followers.add(me.id)) {
                server.social.notify(followee.id, "user", Server.wrap("userId", new JsonPrimitive(me.id)), me,
                        " started following you");
            }
        } else {
            me.followees.remove(followee.id);
            followee.followers.remove(me.id);
        }
        return new JsonObject();
    }

    /** E16: the accounts that have a featured biography. */
    private Object featured(Request r) {
        user(r);
        JsonArray list = new JsonArray();
        int from = r.number("page", 0) * PAGE;
        int i = 0;
        for (Account a : byId.values()) {
            if (a.featuredBiog != null && i++ >= from && list.size() < PAGE) {
                list.add(shortUser(a));
            }
        }
        return Server.wrap("profiles", list);
    }

    JsonObject shortUser(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.id);
        o.addProperty("name", a.name());
        o.addProperty("photo", a.photo);
        return o;
    }

    /** The app's User; the email addresses are shown only to their owner. */
    private JsonObject toJson(Account a, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.id);
        o.addProperty("firstName", a.firstName);
        o.addProperty("lastName", a.lastName);
        if (a == viewer) {
            o.addProperty("email", a.email);
            o.addProperty("auxEmail", a.auxEmail);
        }
        o.addProperty("biog", a.biog);
        o.addProperty("featuredBiog", a.featuredBiog);
        o.addProperty("role", a.role);
        o.addProperty("gender", a.gender);
        o.addProperty("agecheck", a.over18);
        o.addProperty("verified", a.verified);
        o.addProperty("photo", a.photo);
        o.addProperty("numFollowers", a.followers.size());
        o.addProperty("numFollowees", a.followees.size());
        o.addProperty("numAttended", a.numAttended);
        if (a.currentEventId != null) {
            o.add("currentEvent", Server.wrap("eventId", new JsonPrimitive(a.currentEventId)));
        }
        return o;
    }

    private JsonObject session(Account a) {
        String authToken = randomHex();
        String authSecret = randomHex();
        sessions.put(hmacSha1Hex(authSecret, authToken), a.id);
        JsonObject o = new JsonObject();
        o.addProperty("authtoken", authToken);
        o.addProperty("authsecret", authSecret);
        o.addProperty("userId", a.id);
        o.addProperty("email", a.email);
        o.addProperty("firstName", a.firstName);
        o.addProperty("lastName", a.lastName);
        return o;
    }

    private Account create(String email, String password, String firstName, String lastName) {
        Account a = new Account();
        a.email = email.toLowerCase();
        if (password != null) {
            a.salt = randomHex();
            a.passwordHash = hash(a.salt, password);
        }
        a.firstName = firstName.trim();
        a.lastName = lastName.trim();
        return a;
    }

    private void checkCustomer(Request r) {
        if (!customerId.equals(r.param("custid"))) {
            throw new Fail(400, "Unknown customer");
        }
    }

    /** The app reads the gender with valueOf, so only its three names (or none) are taken. */
    private static String gender(String value) {
        if (value == null || value.isEmpty()) {
            return "unspecified";
        }
        if (!GENDERS.contains(value)) {
            throw new Fail(400, "Bad gender");
        }
        return value;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private static String randomHex() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        return hex(b);
    }

    private static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hmacSha1Hex(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return hex(mac.doFinal(message.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
