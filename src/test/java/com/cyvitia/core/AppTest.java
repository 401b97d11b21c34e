package com.cyvitia.core;

import android.widget.EditText;

import com.cyvitia.core.activity.startup.StartupActivity;
import com.cyvitia.core.application.PrefsStore;
import com.parse.ParseReset;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        server = Server.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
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
    }
}
