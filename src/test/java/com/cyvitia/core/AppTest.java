package com.cyvitia.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvitia.core.activity.main.SportsMainActivity;
import com.cyvitia.core.activity.startup.StartupActivity;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.util.AppHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nineoldandroids.animation.ValueAnimator;
import com.parse.ParseReset;

import de.greenrobot.event.EventBusReset;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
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
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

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

    /**
     * Lets the app's background work finish, so none writes into the next test, then resets the
     * libraries' singletons. NineOldAndroids keeps its animations and their handler, bound to this
     * test's main looper, in statics.
     */
    @After
    public void finish() throws Exception {
        Steps.backgroundWorkDone();
        ParseReset.reset();
        EventBusReset.reset();
        ValueAnimator.clearAllAnimations();
        Field handler = ValueAnimator.class.getDeclaredField("sAnimationHandler");
        handler.setAccessible(true);
        ((ThreadLocal<?>) handler.get(null)).remove();
    }

    /** Makes every connection of the app's web client fail, as offline; returns the factory to put back. */
    protected static ClientHttpRequestFactory refuseConnections() {
        RestTemplate web = Application.getEnvironment().restTemplate;
        ClientHttpRequestFactory connections = web.getRequestFactory();
        web.setRequestFactory(new ClientHttpRequestFactory() {
            @Override
            public ClientHttpRequest createRequest(URI uri, HttpMethod method) throws IOException {
                throw new ConnectException("offline");
            }
        });
        return connections;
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

    /** The main activity as the start screen opens it for the logged-in user. */
    protected static SportsMainActivity openMainActivity() throws Exception {
        final StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Settle.until("main activity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.isFinishing();
            }
        });
        return Robolectric.buildActivity(SportsMainActivity.class, Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /**
     * A view showing just this text inside the window, once there is one. Before each look the host
     * draws a frame, which runs the views' scrolling (a pager turning to a tapped page).
     */
    protected static View shownText(final Activity activity, final String text) throws Exception {
        final View screen = activity.getWindow().getDecorView();
        final Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        final ArrayList<View> found = new ArrayList<>();
        Settle.until("\"" + text + "\" shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                screen.draw(frame);
                found.clear();
                screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                for (int i = found.size() - 1; i >= 0; i--) {
                    if (!((TextView) found.get(i)).getText().toString().equals(text)
                            || !found.get(i).getGlobalVisibleRect(new Rect())) {
                        found.remove(i);
                    }
                }
                return !found.isEmpty();
            }
        });
        return found.get(0);
    }

    /** The list row that holds the view. */
    protected static View row(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row that holds the view, as a user's tap on it reaches the list. */
    protected static void tapRow(View inRow) {
        View row = row(inRow);
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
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

    /**
     * Another account acting on the replacement server: it logs in with the auth call the app
     * makes, derives the session token the same way, and posts a form with it.
     */
    protected static JsonObject postAs(String email, String password, String path, String... form) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("custid", RuntimeEnvironment.getApplication().getString(StringResources.customer_id));
        login.addProperty("email", email);
        login.addProperty("password", password);
        JsonObject session = post("auth/login", "application/json", login.toString());
        StringBuilder body = new StringBuilder("token=").append(AppHelper.hmacSha1(
                session.get("authtoken").getAsString(), session.get("authsecret").getAsString()));
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        return post("api/" + path, "application/x-www-form-urlencoded", body.toString());
    }

    private static JsonObject post(String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
