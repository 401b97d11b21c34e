package com.cyvitia.core.activity.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvitia.core.AppTest;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.SportsMainActivity;
import com.cyvitia.core.Settle;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * The account jobs from the start screen, against the replacement server.
 */
public class StartupActivityTest extends AppTest {

    private StartupActivity activity;

    @Before
    public void showLogin() throws Exception {
        activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Settle.until("login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(ViewIds.buttonLogin) != null;
            }
        });
    }

    private void type(int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void type(android.view.View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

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
        Settle.until("login", loggedIn());
        // the app fetched its user with the token, so the server accepted it
        Settle.until("main activity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(SportsMainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DBUser user = DBUser.loadByCyvitiaId(PrefsStore.getString(PrefKeys.CYVITIA_USER_ID));
        assertEquals("Taylor", user.lastName);
    }

    @Test
    public void logInWarnsOfEmptyFieldsAndShowsTheServersRefusal() throws Exception {
        activity.findViewById(ViewIds.buttonLogin).performClick();
        assertEquals(activity.getString(com.cyvitia.core.StringResources2.error_login_parameters_missing), shownDialogMessage());

        type(ViewIds.editTextEmail, "fan@example.com");
        type(ViewIds.editTextPassword, "wrong-password");
        activity.findViewById(ViewIds.buttonLogin).performClick();
        Settle.until("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shownDialogMessage().startsWith("Server error");
            }
        });
        assertTrue(!PrefsStore.contains(PrefKeys.ACCESS_TOKEN));
    }

    @Test
    public void registerWithAPhotoLeavesTheUserAndPhotoOnTheServer() throws Exception {
        activity.findViewById(ViewIds.buttonRegister).performClick();
        Settle.until("register form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(ViewIds.editTextConfirmPassword) != null;
            }
        });
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentRegister form = (FragmentRegister) activity.getSupportFragmentManager().findFragmentByTag("register_fragment");
        android.view.View view = form.getView();
        type(view, ViewIds.editTextName, "Alex");
        type(view, ViewIds.editTextSurname, "Green");
        type(view, ViewIds.editTextEmail, "alex@example.com");
        type(view, ViewIds.editTextPassword, "secret99");
        type(view, ViewIds.editTextConfirmPassword, "secret99");
        view.findViewById(ViewIds.radioYes).performClick();
        view.findViewById(ViewIds.checkBoxAcceptTC).performClick();
        form.imageUri = Uri.fromFile(photo);
        view.findViewById(ViewIds.buttonRegister).performClick();
        Settle.until("registration", loggedIn());

        String userId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
        JsonObject user = apiGet("users/" + userId);
        assertEquals("Green", user.getAsJsonObject("user").get("lastName").getAsString());
        String photoPath = user.getAsJsonObject("user").get("photo").getAsString();
        try (InputStream in = new URL("http://127.0.0.1:8765/media/" + photoPath).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), bytes.toByteArray());
        }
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
        activity.findViewById(ViewIds.buttonReset).performClick();
        String warning = shownDialogMessage();
        type(activity.getSupportFragmentManager().findFragmentByTag("remind_fragment").getView(), ViewIds.editTextEmail, "fan@example.com");
        activity.findViewById(ViewIds.buttonReset).performClick();
        Settle.until("reset reply", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !shownDialogMessage().equals(warning);
            }
        });
        assertEquals(activity.getString(com.cyvitia.core.StringResources2.reset_password_success), shownDialogMessage());
    }

    @Test
    public void introPagesFollowTheLoginForm() throws Exception {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(ViewIds.pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        final java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        Settle.until("last intro page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                activity.getWindow().getDecorView().findViewsWithText(found,
                        activity.getString(com.cyvitia.core.StringResources2.about_title_2), android.view.View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            }
        });
    }

    @Test
    public void socialButtonsReachTheirSignIn() throws Exception {
        // this device has no Google Play services, whose ad id service the Facebook SDK asks for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        activity.findViewById(ViewIds.buttonFacebook).performClick();
        assertEquals("com.facebook.FacebookActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Google Play services are not on this device, so the app says so
        activity.findViewById(ViewIds.buttonGooglePlus).performClick();
        assertEquals(activity.getString(com.cyvitia.core.StringResources2.error_no_google_play), shownDialogMessage());
    }
}
