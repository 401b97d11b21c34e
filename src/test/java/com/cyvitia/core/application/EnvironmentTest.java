/*
 * Checks environment start-up against the test server: fetched settings are stored in preferences
 * and give API URIs and a main league id, and a token check with an unknown access token clears
 * the token and cached database rows while the stored settings stay.
 */
package com.cyvitia.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvitia.core.AppTest;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.Settle;
import com.cyvitia.core.Steps;
import com.cyvitia.core.datatype.dbmodel.DBCategory;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;



public class EnvironmentTest extends AppTest {

    /**
     * Builds a poll condition for Settle.until that compares the environment's current
     * initialisation state with the expected one; EnvironmentOfflineTest uses it too.
     */
    static Callable<Boolean> stateIs(final Environment$INITIALISATION_STATE state) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state == Application.getEnvironment().initialisationState;
            }
        };
    }

    @Test
    public void startFetchesAndStoresTheSettings() throws Exception {
        Settle.until("settings", stateIs(Environment$INITIALISATION_STATE.INITIALISED));
        assertTrue(PrefsStore.getString(PrefKeys.SERVER_SIDE_SETTINGS).contains("\"urls\""));
        assertEquals("http://127.0.0.1:8765/api/me", Application.getEnvironment().getApiUri("me").toString());
        // 0 is the default for an absent key, so reading 1 shows the id was stored after the
        // settings fetch.
        assertEquals(1L, PrefsStore.getLong("main_league_id", 0));
    }

    @Test
    public void tokenTheServerDoesNotKnowClearsTheCachedData() throws Exception {
        final Environment env = Application.getEnvironment();
        Settle.until("settings", stateIs(Environment$INITIALISATION_STATE.INITIALISED));
        DBCategory category = new DBCategory();
        category.name = "Match day";
        category.cyvitiaCategoryId = "c1";
        category.save();
        // Stored and committed so the token check task finds an access token in preferences.
        Application.getPreferences().putString2(PrefKeys.ACCESS_TOKEN, "0123456789abcdef");
        Application.getPreferences().commit();

        new TokenCheckTask(env, RuntimeEnvironment.getApplication()).execute();
        Settle.until("token check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PrefsStore.contains(PrefKeys.ACCESS_TOKEN);
            }
        });
        // the prefs are cleared before the tables
        Steps.backgroundWorkDone();
        assertEquals(null, DBCategory.load(DBCategory.class, category.getId()));
        // The stored settings survive the clear, unlike the token and the table rows.
        assertFalse(PrefsStore.getString(PrefKeys.SERVER_SIDE_SETTINGS).isEmpty());
    }
}
