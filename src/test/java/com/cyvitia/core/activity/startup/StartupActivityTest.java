/*
 * Robolectric tests that drive the start screen's account flows through its real views and check
 * the results on the server and in stored preferences. The flows covered are log-in, registration
 * with a photo, password reset, the intro pages, and Facebook and Google sign-in. Each test starts
 * from showLogin, which builds the screen and waits until the login button exists. Because replies
 * arrive asynchronously, every check after a click polls through Settle.until. A stored access
 * token marks a completed sign-in, and the shared state between the steps is the activity field,
 * PrefsStore and GraphHost.base.
 */
package com.cyvitia.core.activity.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvitia.core.AppTest;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.SportsMainActivity;
import com.cyvitia.core.Settle;
import com.cyvitia.core.Steps;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.facebook.FacebookActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * The account jobs from the start screen, against the replacement server.
 */
public class StartupActivityTest extends AppTest {

    /**
     * The screen under test. showLogin reassigns it, so after returningUserTaps it refers to a
     * fresh instance, and views or fragments taken from the old one are stale.
     */
    private StartupActivity activity;

    @Before
    public void showLogin() throws Exception {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // attached before the wait begins.
        activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Settle.until("login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(ViewIds.buttonLogin) != null;
            }
        });
    }

    /**
     * Searches the whole window, so it reaches fields in any attached fragment. The static
     * overload takes an explicit root for fields inside one fragment's view, such as the register
     * form.
     */
    private void type(int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void type(android.view.View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Shared by log-in and registration. It checks only that a token is stored, not what its value
     * is.
     */
    private static Callable<Boolean> loggedIn() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefsStore.contains(PrefKeys.ACCESS_TOKEN);
            }
        };
    }

    @Test
    public void logInStoresTheTokenTheServerAcceptsAndOpensTheMainActivity() throws Exception {
        type(ViewIds.editTextEmail, "fan@example.com");
        type(ViewIds.editTextPassword, "password1");
        activity.findViewById(ViewIds.buttonLogin).performClick();
        // Waits until the log-in reply has stored a token. The main-activity and user checks below
        // depend on that having happened first.
        Settle.until("login", loggedIn());
        // the app fetched its user with the token, so the server accepted it
        mainActivityOpens();
        // Loads the local user by the id saved at log-in. "Taylor" comes from the server's record
        // for this account, since no name was typed.
        DBUser user = DBUser.loadByCyvitiaId(PrefsStore.getString(PrefKeys.CYVITIA_USER_ID));
        assertEquals("Taylor", user.lastName);
    }

    /**
     * The screen finishes itself when it hands over, so the next started intent is read only after
     * that. getNextStartedActivity takes the intent off the queue, so a second call would not see
     * it.
     */
    private void mainActivityOpens() throws Exception {
        Settle.until("main activity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(SportsMainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInWarnsOfEmptyFieldsAndShowsTheServersRefusal() throws Exception {
        // With both fields empty, the warning is shown at once without a server call, so it is
        // checked without waiting.
        activity.findViewById(ViewIds.buttonLogin).performClick();
        assertEquals(activity.getString(com.cyvitia.core.StringResources.error_login_parameters_missing), shownDialogMessage());

        type(ViewIds.editTextEmail, "fan@example.com");
        type(ViewIds.editTextPassword, "wrong-password");
        activity.findViewById(ViewIds.buttonLogin).performClick();
        Settle.until("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shownDialogMessage().startsWith("Server error");
            }
        });
        // A refused password must leave no token behind. This is checked after the error dialog
        // appears, so the reply has been handled.
        assertTrue(!PrefsStore.contains(PrefKeys.ACCESS_TOKEN));
    }

    @Test
    public void registerWithAPhotoLeavesTheUserAndPhotoOnTheServer() throws Exception {
        activity.findViewById(ViewIds.buttonRegister).performClick();
        FragmentRegister form = registerForm();
        android.view.View view = form.getView();
        type(view, ViewIds.editTextName, "Alex");
        type(view, ViewIds.editTextSurname, "Green");
        type(view, ViewIds.editTextEmail, "alex@example.com");
        type(view, ViewIds.editTextPassword, "secret99");
        type(view, ViewIds.editTextConfirmPassword, "secret99");
        // Returns the file that was uploaded, so its bytes can be compared with what the server
        // later serves.
        File photo = register(form);

        String userId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
        // Reads the user back from the server API by the id that registration stored, rather than
        // from the local database.
        JsonObject user = apiGet("users/" + userId);
        assertEquals("Green", user.getAsJsonObject("user").get("lastName").getAsString());
        String photoPath = user.getAsJsonObject("user").get("photo").getAsString();
        try (InputStream in = new URL("http://127.0.0.1:8765/media/" + photoPath).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks and stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // Byte equality shows the server kept the uploaded file unchanged.
            assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), bytes.toByteArray());
        }
    }

    private FragmentRegister registerForm() throws Exception {
        Settle.until("register form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the register form has a confirm-password field, so its presence means that
                // fragment's view is attached.
                return activity.findViewById(ViewIds.editTextConfirmPassword) != null;
            }
        });
        // Looks the fragment up by the tag "register_fragment". A different tag would return null,
        // and the first use of the result would fail.
        return (FragmentRegister) activity.getSupportFragmentManager().findFragmentByTag("register_fragment");
    }

    /** Confirms the age, accepts the terms, picks a photo and registers; returns the photo. */
    private static File register(FragmentRegister form) throws Exception {
        // Writes a real 8x8 PNG into the app's cache directory. The quality argument of 100 has no
        // effect on lossless PNG output.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.view.View view = form.getView();
        view.findViewById(ViewIds.radioYes).performClick();
        view.findViewById(ViewIds.checkBoxAcceptTC).performClick();
        // Sets the image URI directly on the form, which bypasses the photo picker.
        form.imageUri = Uri.fromFile(photo);
        view.findViewById(ViewIds.buttonRegister).performClick();
        // The order matters here: age confirmation and terms are set before the register click,
        // and the method returns only once a token is stored.
        Settle.until("registration", loggedIn());
        return photo;
    }

    @Test
    public void resetPasswordWarnsOfAnEmptyEmailThenSendsTheReset() throws Exception {
        activity.findViewById(ViewIds.textViewForgottenPassword).performClick();
        Settle.until("reset form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(ViewIds.buttonReset) != null;
            }
        });
        // Clicking with an empty email shows a warning dialog. Its text is captured and used as
        // the baseline for detecting the reply.
        activity.findViewById(ViewIds.buttonReset).performClick();
        String warning = shownDialogMessage();
        type(activity.getSupportFragmentManager().findFragmentByTag("remind_fragment").getView(), ViewIds.editTextEmail, "fan@example.com");
        activity.findViewById(ViewIds.buttonReset).performClick();
        Settle.until("reset reply", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Any dialog message different from the warning counts as the reply. The assertion
                // below then requires it to be the success text.
                return !shownDialogMessage().equals(warning);
            }
        });
        assertEquals(activity.getString(com.cyvitia.core.StringResources.reset_password_success), shownDialogMessage());
    }

    @Test
    public void introPagesFollowTheLoginForm() throws Exception {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(ViewIds.pager);
        // The adapter holds four pages, so index 3 is the last one.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        final java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        Settle.until("last intro page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewsWithText adds to the list without clearing it, so matches accumulate
                // across polls. Only whether the list is empty matters.
                activity.getWindow().getDecorView().findViewsWithText(found,
                        activity.getString(com.cyvitia.core.StringResources.about_title_2), android.view.View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            }
        });
    }

    /**
     * The host's network for the Facebook SDK: its Graph connections go to the Graph host that the
     * test plays, without the chunked streaming that the JVM's HttpURLConnection, unlike Android's,
     * refuses for a GET.
     */
    @Implements(className = "com.facebook.GraphRequest", isInAndroidSdk = false)
    public static class GraphHost {
        /**
         * Holds the scheme, host and port of the local Graph server. The Facebook test sets it
         * before any request is made.
         */
        static String base;

        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException {
            // Keeps the path and query from url.getFile() and swaps only the host. For example, a
            // request whose file is "/me?access_token=T0KEN" goes to base +
            // "/me?access_token=T0KEN".
            return (HttpURLConnection) new URL(base + url.getFile()).openConnection();
        }
    }

    @Test
    @Config(shadows = GraphHost.class, instrumentedPackages = "com.facebook.GraphRequest")
    public void facebookSignInRegistersANewUserWhoThenLogsIn() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build
        // GraphHost.base.
        HttpServer graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        graph.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only paths ending in /me get a user with status 200, and everything else gets
                // "{}" with 404. The id 10150042 matches the signed request and the social id
                // checked after registration.
                boolean me = exchange.getRequestURI().getPath().endsWith("/me");
                byte[] body = (me ? "{\"id\":\"10150042\",\"email\":\"robin@example.com\",\"first_name\":\"Robin\",\"last_name\":\"Banks\"}"
                        : "{}").getBytes("UTF-8");
                // Sends a fixed length equal to the body's byte count before writing, so the
                // response is not chunked.
                exchange.sendResponseHeaders(me ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        graph.start();
        GraphHost.base = "http://127.0.0.1:" + graph.getAddress().getPort();
        // the device has no Google Play services app, whose ad id service the Facebook SDK asks for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // as the device grants the manifest's internet permission at install
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        try {
            activity.findViewById(ViewIds.buttonFacebook).performClick();
            logInOnFacebook();
            FragmentRegister form = registerForm();
            // The form is pre-filled from the Graph /me reply: first name, last name and email.
            assertEquals("Robin Banks robin@example.com", text(form, ViewIds.editTextName) + " "
                    + text(form, ViewIds.editTextSurname) + " " + text(form, ViewIds.editTextEmail));
            register(form);
            String userId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
            // the server holds the Facebook id as the account's social id
            assertEquals(userId, AuthApi.login(activity, Application.getEnvironment(), "robin@example.com", null, "10150042", "facebook", null).userId);

            // Second pass: the token is dropped and a new start screen is built. The user already
            // exists, so the screen goes straight to the main activity and no form appears.
            returningUserTaps(ViewIds.buttonFacebook);
            logInOnFacebook();
            mainActivityOpens();
            assertEquals(userId, PrefsStore.getString(PrefKeys.CYVITIA_USER_ID));
        } finally {
            // Stops the Graph server with no delay, even when an assertion has failed.
            graph.stop(0);
        }
    }

    /** Plays the user on the SDK's Facebook activity: its login dialog redirects with a token. */
    private void logInOnFacebook() throws Exception {
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // Builds the activity that the Facebook button started, from that same intent, so it
        // receives the login request the start screen made.
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, started);
        // The calling activity is set before setup() so that it is already in place when the
        // Facebook activity starts.
        Shadows.shadowOf(controller.get()).setCallingActivity(activity.getComponentName());
        final FacebookActivity facebook = controller.setup().get();
        final DialogFragment dialog = (DialogFragment) facebook.getSupportFragmentManager().findFragmentByTag("FacebookDialogFragment");
        Settle.until("login dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.getDialog().isShowing();
            }
        });
        WebView web = webView(dialog.getDialog().getWindow().getDecorView());
        // Two dot-separated parts; the second is the URL-safe, unwrapped Base64 of JSON carrying
        // the same user id that the Graph host returns.
        String signed = "sig." + Base64.encodeToString("{\"user_id\":\"10150042\"}".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        // Feeds the dialog's WebViewClient the success redirect that the login page would load:
        // token T0KEN with an expiry of 3600 seconds.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "fbconnect://success#access_token=T0KEN&expires_in=3600&signed_request=" + signed);
        Settle.until("facebook result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return facebook.isFinishing();
            }
        });
        // Delivers the Facebook activity's result code and intent to the start screen, because
        // Robolectric does not pass results between separately built activities.
        Shadows.shadowOf(activity).receiveResult(started, Shadows.shadowOf(facebook).getResultCode(), Shadows.shadowOf(facebook).getResultIntent());
    }

    private static WebView webView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Depth-first search that returns the first WebView in child order. The loop condition
        // also covers views that are not groups, so those fall through to null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void googleSignInRegistersANewUserWhoThenLogsIn() throws Exception {
        // Adds a Google-type account for the Google sign-in to find. The form then fills both name
        // and email with the account name, and the surname is typed by hand.
        Shadows.shadowOf(AccountManager.get(activity)).addAccount(new Account("sam@example.com", "com.google"));
        activity.findViewById(ViewIds.buttonGooglePlus).performClick();
        FragmentRegister form = registerForm();
        assertEquals("sam@example.com sam@example.com", text(form, ViewIds.editTextName) + " " + text(form, ViewIds.editTextEmail));
        type(form.getView(), ViewIds.editTextSurname, "Hill");
        register(form);
        String userId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);

        returningUserTaps(ViewIds.buttonGooglePlus);
        mainActivityOpens();
        assertEquals(userId, PrefsStore.getString(PrefKeys.CYVITIA_USER_ID));
    }

    private static String text(FragmentRegister form, int id) {
        return ((TextView) form.getView().findViewById(id)).getText().toString();
    }

    /**
     * The start screen again for the user, logged out, who taps the sign-in button. The log-out
     * waits for the registration's background work, which writes through the same preferences
     * editor.
     */
    private void returningUserTaps(int button) throws Exception {
        // Waits for registration's background work first, so that work's writes to the shared
        // preferences editor cannot interleave with the removal below.
        Steps.backgroundWorkDone();
        // Removes only the token and commits it, so the next screen starts logged out while the
        // stored user id remains for comparison.
        Application.getPreferences().remove2(PrefKeys.ACCESS_TOKEN).commit();
        // Replaces activity with a new start screen and waits for its login button before the
        // click.
        showLogin();
        activity.findViewById(button).performClick();
    }
}
