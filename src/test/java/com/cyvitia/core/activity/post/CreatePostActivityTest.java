package com.cyvitia.core.activity.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.activeandroid.query.Select;
import com.cyvitia.core.AppTest;
import com.cyvitia.core.ArrayRes;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.Settle;
import com.cyvitia.core.StringResources2;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.ImageSelectorActivity;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBOutboxPost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Posting to an event's stream from the post screen, through the outbox service, to the
 * replacement server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps behave as on a device: the photo's crop is mutable
public class CreatePostActivityTest extends AppTest {

    /** The match on now. */
    private static final String EVENT = "5f1100000000000000000001";

    @Before
    public void logInAndLoadTheEvent() throws Exception {
        logIn("fan@example.com", "password1");
        // the app's own event loading, as sharing or checking in stores an event
        EventApi.loadEventWithMeta(Application.getEnvironment(), PrefsStore.getString(PrefKeys.ACCESS_TOKEN), EVENT).Save();
    }

    private static CreatePostActivity open(Intent intent) throws Exception {
        final CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        Settle.until("event loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.event != null;
            }
        });
        return activity;
    }

    private static JsonObject sendAndFindOnServer(final CreatePostActivity activity, String text) throws Exception {
        activity.findViewById(ViewIds.buttonPost).performClick();
        runStartedServices();
        Settle.until("post queued", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // the outbox row goes once the post is sent
        assertEquals(0, new Select().from(DBOutboxPost.class).count());
        for (JsonElement e : apiGet("events/" + EVENT + "/stream?page=0").getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            if (post.has("text") && text.equals(post.get("text").getAsString())) {
                return post;
            }
        }
        throw new AssertionError("no post " + text + " in the stream");
    }

    @Test
    public void textPostReachesTheStream() throws Exception {
        CreatePostActivity activity = open(CreatePostActivity.newPostIntent(RuntimeEnvironment.getApplication(),
                CreatePostActivity.POST_TYPE.Text, EVENT, 0));
        activity.textPost.postEditText.setText("  Up the City!  ");
        JsonObject post = sendAndFindOnServer(activity, "Up the City!");
        assertEquals("text", post.get("type").getAsString());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void photoPostFromTheGalleryReachesTheStreamWithItsPhoto() throws Exception {
        // the entry from an event's "add photo": the overlay as the main activity reads it
        TypedArray overlays = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(ArrayRes.image_post_overlay);
        final CreatePostActivity activity = open(CreatePostActivity.newImagePostIntent(RuntimeEnvironment.getApplication(), EVENT,
                CreatePostActivity.IMAGE_SOURCE.Gallery, overlays.getResourceId(0, 0)));
        overlays.recycle();
        // the gallery opens by itself, after its one-time help
        Settle.until("help", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult selector = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        // the selector is a grid over the device's MediaStore photos, so it is not run: its
        // answer, a file Uri, goes to the form as the host would deliver it
        File photo = new File(activity.getCacheDir(), "taken.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(selector.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Settle.until("image processed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.croppedImageUri != null;
            }
        });
        activity.imagePost.postEditText.setText("From the stand");
        JsonObject post = sendAndFindOnServer(activity, "From the stand");
        assertEquals("photo", post.get("type").getAsString());
        assertTrue(post.get("photo").getAsString().startsWith("posts/"));
    }

    @Test
    public void emptyPostsAreRefusedWithAWarning() throws Exception {
        CreatePostActivity text = open(CreatePostActivity.newPostIntent(RuntimeEnvironment.getApplication(),
                CreatePostActivity.POST_TYPE.Text, EVENT, 0));
        text.textPost.postEditText.setText("   ");
        text.findViewById(ViewIds.buttonPost).performClick();
        assertEquals(text.getString(StringResources2.enter_post_message), shownDialogMessage());

        CreatePostActivity photo = open(CreatePostActivity.newPostIntent(RuntimeEnvironment.getApplication(),
                CreatePostActivity.POST_TYPE.Photo, EVENT, 0));
        photo.findViewById(ViewIds.buttonPost).performClick();
        assertEquals(photo.getString(StringResources2.enter_post_image), shownDialogMessage());
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
