/*
 * With no settings server to reach, waits for environment initialisation to fail, then stores a
 * settings JSON in preferences and fetches again, expecting initialisation to succeed and API URIs
 * to be built on the stored api base.
 */
package com.cyvitia.core.application;

import static org.junit.Assert.assertEquals;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.Settle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.parse.ParseReset;

/**
 * The settings server is down: the app falls back to cached settings, or fails without them.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentOfflineTest {

    /**
     * Parse keeps its set-up in statics, so each test clears it before the next Application
     * starts.
     */
    @After
    public void resetParse() {
        ParseReset.reset();
    }

    @Test
    public void withoutCacheInitialisationFailsThenCachedSettingsAreUsed() throws Exception {
        final Environment env = Application.getEnvironment();
        Settle.until("failure", EnvironmentTest.stateIs(Environment$INITIALISATION_STATE.INITIALISATION_FAILED));

        Application.getPreferences().putString2(PrefKeys.SERVER_SIDE_SETTINGS,
                "{\"urls\":{\"api\":\"http://127.0.0.1:8765/cached-api\"}}");
        // Committed before the fetch below, so the stored copy is in preferences when settings are
        // fetched again.
        Application.getPreferences().commit();
        env.fetchSettings(RuntimeEnvironment.getApplication());
        Settle.until("cached settings", EnvironmentTest.stateIs(Environment$INITIALISATION_STATE.INITIALISED));
        // The path is appended to the stored api base, e.g. "me" gives ".../cached-api/me".
        assertEquals("http://127.0.0.1:8765/cached-api/me", env.getApiUri("me").toString());
    }
}
