/*
 * Posts to an event's stream from the post screen and checks that each post reaches the
 * replacement server. Before each test the fan logs in and the event is loaded and saved through
 * the app's own API call; open then waits for the screen's loader to set its event field.
 * sendAndFindOnServer taps post and runs the outbox service the app started. It then waits for the
 * screen to close, checks that the outbox table is empty, and finds the post by its text on the
 * stream's first page. The tests cover a gallery photo, text and photo from the main screen's "+"
 * menu while checked in, an offline post held in the outbox, a post sent across a recreated
 * screen, and refused empty posts.
 */
package com.cyvitia.core.activity.post;

import static com.cyvitia.core.Steps.now;
import static com.cyvitia.core.Steps.seen;
import static com.cyvitia.core.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.query.Select;
import com.cyvitia.core.AppTest;
import com.cyvitia.core.ArrayRes;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.R;
import com.cyvitia.core.Settle;
import com.cyvitia.core.Steps;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.ImageSelectorActivity;
import com.cyvitia.core.activity.main.MainScreen;
import com.cyvitia.core.activity.main.SportsMainActivity;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBOutboxPost;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.springframework.http.client.ClientHttpRequestFactory;

/**
 * Posting to an event's stream from the post screen, through the outbox service, to the
 * replacement server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps behave as on a device: the photo's crop is mutable
public class CreatePostActivityTest extends AppTest {

    /** The match on now. */
    private static final String EVENT = "5f1100000000000000000001";
    /** The fan who logs in. */
    private static final String FAN = "5f0d00000000000000000001";

    /**
     * Runs before every test, so the session token is stored before the event is loaded with it.
     */
    @Before
    public void logInAndLoadTheEvent() throws Exception {
        logIn("fan@example.com", "password1");
        // the app's own event loading, as sharing or checking in stores an event
        EventApi.loadEventWithMeta(Application.getEnvironment(), PrefsStore.getString(PrefKeys.ACCESS_TOKEN), EVENT).Save();
    }

    /**
     * setup takes the activity through create, start and resume, and the result is only returned
     * once its event is loaded.
     */
    private static CreatePostActivity open(Intent intent) throws Exception {
        return loaded(Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get());
    }

    /** The post screen, once its loader has read the event. */
    private static CreatePostActivity loaded(final CreatePostActivity activity) throws Exception {
        Settle.until("event loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The event field is filled by the screen's loader after setup returns, so it is
                // polled through Settle rather than read once.
                return activity.event != null;
            }
        });
        return activity;
    }

    private static JsonObject sendAndFindOnServer(final CreatePostActivity activity, String text) throws Exception {
        // The tap only hands the post to the outbox; runStartedServices sends it, and the screen
        // closing shows it got the answer.
        activity.findViewById(ViewIds.buttonPost).performClick();
        runStartedServices();
        Steps.closed(activity);
        // the outbox row goes once the post is sent
        assertEquals(0, new Select().from(DBOutboxPost.class).count());
        // Only page 0 is searched, so the post must be among the newest; posts with no text field
        // are skipped, and the text must match exactly.
        for (JsonElement e : apiGet("events/" + EVENT + "/stream?page=0").getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            if (post.has("text") && text.equals(post.get("text").getAsString())) {
                return post;
            }
        }
        throw new AssertionError("no post " + text + " in the stream");
    }

    @Test
    public void photoPostFromTheGalleryReachesTheStreamWithItsPhoto() throws Exception {
        // the entry from an event's "add photo": the overlay as the main activity reads it
        TypedArray overlays = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(ArrayRes.image_post_overlay);
        // The overlay passed in is the first entry of the overlay array; getResourceId gives 0
        // when that entry has no resource.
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
        // The help's positive button dismisses it, and idling the main looper lets the screen go
        // on to start the image selector for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult selector = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        // the selector is a grid over the device's MediaStore photos, so it is not run: its
        // answer, a file Uri, goes to the form as the host would deliver it
        File photo = new File(activity.getCacheDir(), "taken.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 photo, so the screen gets a non-square image to crop.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(selector.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Settle.until("image processed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Processing the picked photo ends when croppedImageUri is set, so it is polled
                // before the caption is filled in.
                return activity.croppedImageUri != null;
            }
        });
        activity.imagePost.postEditText.setText("From the stand");
        JsonObject post = sendAndFindOnServer(activity, "From the stand");
        assertEquals("photo", post.get("type").getAsString());
        // The server answers the uploaded photo as a path under posts/.
        assertTrue(post.get("photo").getAsString().startsWith("posts/"));
    }

    /** Taps the "+" button and the post type in its menu; the post screen that it opens. */
    private static CreatePostActivity plus(final SportsMainActivity main, int type) throws Exception {
        // The "+" button is taken as the last child of the frame two levels above the content
        // view.
        ViewGroup frame = (ViewGroup) main.findViewById(android.R.id.content).getParent().getParent();
        View plus = frame.getChildAt(frame.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1,1) with the same time make a tap that reaches the button's touch
        // handling.
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        tap(main.getString(type));
        // The menu's post screen starts from the main activity some time after the tap; peek waits
        // without taking it off the queue, and the get below takes it.
        Settle.until("post screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        return open(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /**
     * Picks the one photo that the device holds, a square one taken during the match, in the
     * image selector that the form opens.
     */
    private static void pickTheSquarePhoto(CreatePostActivity form) throws Exception {
        // A 40 by 40 photo, so the crop meets a square image here.
        final File photo = new File(form.getCacheDir(), "square.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the device's media store
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // The cursor takes the columns the selector asks for, and the row's four values
                // fill them by position; every URI other than the external images one gets an
                // empty cursor.
                MatrixCursor photos = new MatrixCursor(columns);
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                    photos.addRow(new Object[] {photo.getPath(), 1, System.currentTimeMillis(), System.currentTimeMillis() / 1000});
                }
                return photos;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        ShadowActivity.IntentForResult request = Shadows.shadowOf(form).getNextStartedActivityForResult();
        while (request.requestCode < 0) { // the screens started before it, for no result
            request = Shadows.shadowOf(form).getNextStartedActivityForResult();
        }
        // The selector is built from the request's own intent, so it runs with what the form asked
        // for.
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, request.intent).setup().get();
        final RecyclerView grid = (RecyclerView) selector.findViewById(ViewIds.recyclerView);
        Settle.until("photo in the grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One child means the single photo from the media provider is laid out and can be
                // clicked.
                return grid.getChildCount() == 1;
            }
        });
        grid.getChildAt(0).performClick();
        // The selector's result code and intent go to the form under its request code.
        form.onActivityResult(request.requestCode, Shadows.shadowOf(selector).getResultCode(), Shadows.shadowOf(selector).getResultIntent());
    }

    @Test
    public void aCheckedInFanPostsTextAndASquarePhotoFromThePlusButtonAndTheStreamShowsEachOnceWithItsRows() throws Exception {
        // Another account's text post is made before the main screen opens, so the stream already
        // holds a row from someone else.
        String other = postAs("press@example.com", "password2", "events/" + EVENT + "/stream").getAsJsonObject("post")
                .get("postId").getAsString();
        postAs("press@example.com", "password2", "events/" + EVENT + "/stream/" + other, "type", "text", "created", now(),
                "text", "Team sheet is in");
        final SportsMainActivity main = openMainActivity();
        tap("Harbour City v Millbrook Rovers");
        // Checking in is stored on the fan's user row, so the wait reads currentEvent from the
        // database.
        tap(main.getString(StringResources.check_in));
        Settle.until("checked in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBUser.loadByCyvitiaId(FAN).currentEvent != null;
            }
        });
        tap(main.getString(StringResources.title_fixtures_stream));
        // This test never posts the goal text; it must already be in the match's stream for the
        // final wait to end.
        final String goal = "GOAL! Carter heads in from the corner. 1-0.";
        seen("Team sheet is in");

        CreatePostActivity text = plus(main, R.string.create_text_post);
        // Spaces on both sides; the server is searched for the trimmed text.
        text.textPost.postEditText.setText("  Up the City!  ");
        assertEquals("text", sendAndFindOnServer(text, "Up the City!").get("type").getAsString());

        final CreatePostActivity photo = plus(main, R.string.create_photo_post);
        // Tapping the picture box brings up the one-time help; after its OK and an idle, the
        // form's request for the selector is queued.
        photo.imagePost.pictureContainer.performClick();
        tap(photo.getString(StringResources.ok_gotit));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        pickTheSquarePhoto(photo);
        Settle.until("photo shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.croppedImageUri != null;
            }
        });
        // below the squared photo, the form scrolls to the frame's box and the caption, each whole
        for (View field : new View[] {photo.imagePost.filterCheckBox, photo.imagePost.postEditText}) {
            field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), true);
            Rect shown = new Rect();
            field.getGlobalVisibleRect(shown);
            // Measuring at the field's width with an unspecified height gives its full height; if
            // a field needs 120 pixels but only 80 show, the check fails.
            field.measure(View.MeasureSpec.makeMeasureSpec(field.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            assertEquals(field.getMeasuredHeight(), shown.height());
        }
        photo.imagePost.postEditText.setText("Kick-off from the Quay End");
        assertEquals("photo", sendAndFindOnServer(photo, "Kick-off from the Quay End").get("type").getAsString());

        // Each new post must appear exactly once in the main screen's lists, next to both rows
        // that were there before.
        Settle.until("both posts once, with the rows before", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> texts = new MainScreen(main).listTexts();
                return Collections.frequency(texts, "Up the City!") == 1 && Collections.frequency(texts, "Kick-off from the Quay End") == 1
                        && texts.contains(goal) && texts.contains("Team sheet is in");
            }
        });
    }

    @Test
    public void offlineAPostWaitsInTheOutboxAndIsSentWhenTheNetworkIsBack() throws Exception {
        SportsMainActivity main = openMainActivity();
        // Tab 3 holds the inbox and outbox, and the outbox is opened to watch the queue.
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(3));
        tap(main.getString(StringResources.title_inbox_outbox));
        // offline: no network, and no connection gets through
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be put back at the end.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        ClientHttpRequestFactory connections = refuseConnections();

        CreatePostActivity form = open(CreatePostActivity.newPostIntent(main, CreatePostActivity.POST_TYPE.Text, EVENT, 0));
        form.textPost.postEditText.setText("Sent when back");
        form.findViewById(ViewIds.buttonPost).performClick();
        runStartedServices();
        // The post shows in the outbox list while the server's stream still lacks it, so it waits
        // in the outbox.
        shownText(main, "Sent when back");
        assertFalse(apiGet("events/" + EVENT + "/stream?page=0").toString().contains("Sent when back"));
        main.findViewById(ViewIds.buttonClose).performClick(); // the note above the queue

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        Application.getEnvironment().restTemplate.setRequestFactory(connections);
        // With the network and connections back, the connectivity broadcast makes the app start
        // the outbox service; idling delivers it, and runStartedServices runs it.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        // The empty-outbox text shows that the queued post left the outbox.
        shownText(main, main.getString(StringResources.list_empty_outbox));
        assertTrue(apiGet("events/" + EVENT + "/stream?page=0").toString().contains("Sent when back"));
    }

    @Test
    public void aPostSentBeforeTheScreenTurnsClosesTheTurnedScreen() throws Exception {
        // The controller is kept so the screen can be recreated, as on a turn, after post is
        // tapped and before the outbox service runs.
        ActivityController<CreatePostActivity> controller = Robolectric.buildActivity(CreatePostActivity.class,
                CreatePostActivity.newPostIntent(RuntimeEnvironment.getApplication(), CreatePostActivity.POST_TYPE.Text, EVENT, 0)).setup();
        CreatePostActivity form = loaded(controller.get());
        form.textPost.postEditText.setText("Half time");
        form.findViewById(ViewIds.buttonPost).performClick();
        final CreatePostActivity turned = controller.recreate().get();
        runStartedServices();
        // The new instance, not the one that sent the post, must close once the post is sent.
        Steps.closed(turned);
    }

    @Test
    public void emptyPostsAreRefusedWithAWarning() throws Exception {
        CreatePostActivity text = open(CreatePostActivity.newPostIntent(RuntimeEnvironment.getApplication(),
                CreatePostActivity.POST_TYPE.Text, EVENT, 0));
        // Only spaces count as no text and bring the warning dialog.
        text.textPost.postEditText.setText("   ");
        text.findViewById(ViewIds.buttonPost).performClick();
        assertEquals(text.getString(StringResources.enter_post_message), shownDialogMessage());

        CreatePostActivity photo = open(CreatePostActivity.newPostIntent(RuntimeEnvironment.getApplication(),
                CreatePostActivity.POST_TYPE.Photo, EVENT, 0));
        // A photo post with no picture chosen is refused with its own message.
        photo.findViewById(ViewIds.buttonPost).performClick();
        assertEquals(photo.getString(StringResources.enter_post_image), shownDialogMessage());
        // No service was started, so neither refused post reached the outbox.
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
