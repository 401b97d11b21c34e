/*
 * Loads the server-side settings in the background for an Environment and reports the resulting
 * initialisation state back to it. run initialises the maps library and restores the crash
 * reporter's user info. It clears cached data when the stored user id has no matching DB record.
 * It then fetches settings from the URI passed as the first parameter, falling back to cached
 * settings. A successful fetch sorts the enquiry forms, stores the raw JSON, saves user groups and
 * leagues, and records the main league id. onResult passes context, state and settings to the
 * parent if parentRef still yields it.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply$League;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.MapsInitializer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.profile.ProfileSync;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBLeague;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.EnquiryForm;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;

final class ServerSettingsTask extends ParentAwareTask<Environment, String, Void, Environment$INITIALISATION_STATE> {

    final Context context;

    /**
     * Set only when run succeeds. On failure it stays null, and onSettingsLoaded receives null
     * together with INITIALISATION_FAILED.
     */
    private ServerSideSettingsReply settings = null;

    public ServerSettingsTask(Environment parent, Context context) {
        super(parent);
        this.context = context;
    }

    @Override
    protected Environment$INITIALISATION_STATE run(String... params) {

        final Context context = this.context;
        // The settings URI must be the first parameter; an empty params array throws here.
        final String uri = params[0];

        // initialise the maps library while we are in the background
        MapsInitializer.initialize(context);

        // restore the crash reporter's user info if a user is logged in
        String cyvitiaUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
        if (!TextUtils.isEmpty(cyvitiaUserId)) {
            DBUser user = DBUser.loadByCyvitiaId(cyvitiaUserId);
            if (user != null) {
                CrashReporter.setUserInfo(user.email, user.firstName + " " + user.lastName,
                    user.cyvitiaUserId);
            } else {
                // A stored user id with no local user record causes the cached data to be cleared.
                Environment.clearCachedData();
            }
        }

        // keep the settings only if they are complete
        ServerSideSettingsReply reply = fetchSettings(context, uri);
        // Success needs a reply, a urls block, and an API uri other than Uri.EMPTY. A reply loaded
        // from the cache passes the same test.
        if (reply != null
            && reply.getUrls() != null
            && !Uri.EMPTY.equals(reply.getUrls().getApi())) {
            settings = reply;
            return Environment$INITIALISATION_STATE.INITIALISED;
        } else {
            return Environment$INITIALISATION_STATE.INITIALISATION_FAILED;
        }
    }

    @Override
    protected void onResult(Environment$INITIALISATION_STATE state) {
        // call back to whoever needs it
        final Environment impl = this.parentRef.get();
        if (impl != null) {
            impl.onSettingsLoaded(this.context, state, this.settings);
        }
    }

    private ServerSideSettingsReply fetchSettings(Context context, String uri) {
        final Environment server = this.parentRef.get();
        if (server == null) {
            // Thrown before any request is made if the parent Environment can no longer be
            // reached.
            throw new IllegalStateException("Environment is not ready.");
        }

        final Gson gson = server.gson;
        final PrefsStore prefs = Application.getPreferences();

        ServerSideSettingsReply newReply = null;
        if (NetUtils.isNetworkAvailable(context)) {
            try {
                final HttpHeaders headers = new HttpHeaders();
                // Asks for gzip-encoded JSON.
                headers.setAcceptEncoding(ContentCodingType.GZIP);
                headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
                final HttpEntity entity = new HttpEntity(headers);

                final ResponseEntity<JsonElement> response =
                    server.restTemplate.exchange(uri, HttpMethod.GET, entity, JsonElement.class);
                // Any non-200 status that gets this far becomes a RestClientException. It is
                // caught by the generic catch below, so newReply stays null and the cache is used.
                if (HttpStatus.OK.equals(response.getStatusCode())) {
                    final JsonElement body = response.getBody();
                    newReply = gson.fromJson(body, ServerSideSettingsReply.class);
                    if (newReply.getEnquiryForms() != null) {
                        Arrays.sort(newReply.getEnquiryForms(), new Comparator<EnquiryForm>() {
                            @Override
                            public int compare(EnquiryForm lhs, EnquiryForm rhs) {
                                // Sorts enquiry forms by ascending enquiryFormId.
                                return lhs.enquiryFormId.compareTo(rhs.enquiryFormId);
                            }
                        });
                    }

                    // store the settings returned from the server
                    prefs.putString2(PrefKeys.SERVER_SIDE_SETTINGS, body.toString());
                    // The raw body is committed before groups and leagues are saved. A later
                    // failure in those steps still leaves the new settings stored.
                    prefs.commit();

                    // save the user groups
                    if (newReply.getUserGroups() != null) {
                        ProfileSync.saveUserGroups(newReply.getUrls().getMedia(), newReply.getUserGroups());
                    }

                    // save the leagues
                    if (newReply.getLeagues() != null) {
                        DBLeague mainLeague = null;
                        for (ServerSideSettingsReply$League jsLeague : newReply.getLeagues()) {
                            // Updates the stored league with the same id, or creates one, then
                            // copies the JSON fields in and saves it.
                            DBLeague dbLeague = DBLeague.loadByLeagueId(jsLeague.leagueId);
                            if (dbLeague == null) {
                                dbLeague = new DBLeague();
                                dbLeague.leagueId = jsLeague.leagueId;
                            }
                            DataTypeUtils.popuateFromJsonLeague(jsLeague, dbLeague);
                            dbLeague.Save();
                            // remember the main league
                            if (dbLeague.isMain()) {
                                // If several leagues are marked main, the last one in the array
                                // wins.
                                mainLeague = dbLeague;
                            }
                        }
                        // fall back to the first league when none is marked as main
                        if (mainLeague == null) {
                            // Falls back to the first league of the reply, reloaded after it was
                            // saved. An empty league array makes index 0 throw, and the generic
                            // catch logs that.
                            mainLeague = DBLeague.loadByLeagueId(newReply.getLeagues()[0].leagueId);
                        }
                        // update the PrefStore
                        prefs.putLong2("main_league_id", mainLeague.leagueId);
                        prefs.commit();
                    }
                } else {
                    throw new RestClientException(String.format("Server returned invalid code: %s",
                        response.getStatusCode()));
                }
            } catch (HttpStatusCodeException httpError) {
                String.format("Failed to send GET request to %s", uri);
            } catch (ResourceAccessException networkError) {
                String.format("Failed to send GET request to %s", uri);
            } catch (Exception unexpectedError) {
                // Only unexpected errors reach CrashReporter. This includes the
                // RestClientException thrown above for a non-200 status. HttpStatusCodeException
                // and ResourceAccessException go to their own catches.
                CrashReporter.logError(Environment.TAG, String.format("Failed to send GET request to %s", uri),
                    unexpectedError);
            }
        }

        // A failure after parsing, such as while saving leagues, is caught, but newReply keeps its
        // parsed value and is still returned. Without a network the cached settings are used.
        if (newReply != null) {
            // we could load settings from server
            return newReply;
        } else {
            // retrieve server settings from cache
            return Environment.loadCachedSettings(prefs, gson);
        }
    }
}
