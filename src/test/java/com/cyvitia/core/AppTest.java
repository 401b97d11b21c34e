package com.cyvitia.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvitia.core.activity.startup.StartupActivity;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.application.PrefsStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.parse.ParseReset;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;

/**
 * The app as the host starts it from its manifest, with the replacement server running on the
 * port the app's settings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        // another run on this machine may hold the port for a while
        for (int tries = 0; server == null; tries++) {
            try {
                server = Server.start(8765);
            } catch (java.net.BindException busy) {
                if (tries == 300) {
                    throw busy;
                }
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    /**
     * Logs in on the start screen, as a user does, and waits until the app holds the session.
     */
    protected static void logIn(String email, String password) throws Exception {
        final StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Settle.until("login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.findViewById(ViewIds.buttonLogin) != null;
            }
        });
        ((EditText) start.findViewById(ViewIds.editTextEmail)).setText(email);
        ((EditText) start.findViewById(ViewIds.editTextPassword)).setText(password);
        start.findViewById(ViewIds.buttonLogin).performClick();
        Settle.until("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.isFinishing() && PrefsStore.contains(PrefKeys.ACCESS_TOKEN);
            }
        });
        // the main activity it opens is not launched; its start is taken off the queue
        Shadows.shadowOf(start).clearNextStartedActivities();
    }

    /**
     * Plays the host for the services the app started: runs each started intent through the real
     * outbox service, in order, until none is left (the service starts its own queue run).
     */
    protected static void runStartedServices() {
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(CyvitiaService.class, intent).create().handleIntent().destroy();
        }
    }

    /** The message of the alert dialog on screen, once there is one. */
    protected static String shownDialogMessage() throws Exception {
        Settle.until("dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // a progress dialog has no message
                return dialog != null && dialog.isShowing() && Shadows.shadowOf(dialog).getMessage() != null;
            }
        });
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** A GET on the replacement server's API with the session's token, as the app sends it. */
    protected static JsonObject apiGet(String path) throws Exception {
        String url = "http://127.0.0.1:8765/api/" + path + (path.contains("?") ? "&" : "?") + "token="
                + PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
