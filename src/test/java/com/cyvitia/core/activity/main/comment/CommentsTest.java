/*
 * Drives a post's comments screen end to end against the replacement server. Each test is logged
 * in as the fan by the @Before method. It builds its data on the server through postAs, then opens
 * the screen through the app's own taps: the match, its Stream tab, then the post. After acting on
 * the screen it checks what the server now holds through apiGet, so a test fails whether the
 * screen or the request it sends is wrong. The activity field is set by openFromTheStream, so a
 * test that reads it must call that first, after its posts exist.
 */
package com.cyvitia.core.activity.main.comment;

import static com.cyvitia.core.Steps.now;
import static com.cyvitia.core.Steps.seen;
import static com.cyvitia.core.Steps.tap;
import static com.cyvitia.core.Steps.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvitia.bristolcityfan.R;
import com.cyvitia.core.AppTest;
import com.cyvitia.core.Settle;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.activity.main.SportsMainActivity;
import com.cyvitia.core.application.Application;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.springframework.http.client.ClientHttpRequestFactory;

/**
 * A post's comments screen, opened from the match's stream: reading and adding comments, liking
 * and sharing the post, against the replacement server.
 */
public class CommentsTest extends AppTest {

    /** The match on now. */
    private static final String EVENT = "5f1100000000000000000001";

    /**
     * Set only by openFromTheStream and null until then; the tests read its views and strings
     * through it.
     */
    private SportsMainActivity activity;

    /**
     * Runs before every test, so each test starts with a stored session that openMainActivity and
     * apiGet rely on.
     */
    @Before
    public void logInAsAFan() throws Exception {
        logIn("fan@example.com", "password1");
    }

    /** The fan's text post in the match's stream, made on the server; its id. */
    private static String postInTheStream(String text) throws Exception {
        // Two calls make a post: the first, with no form fields, creates an empty post and answers
        // its id under post.postId, and the second fills that id in as a text post with its time
        // and text.
        String id = postAs("fan@example.com", "password1", "events/" + EVENT + "/stream").getAsJsonObject("post")
                .get("postId").getAsString();
        postAs("fan@example.com", "password1", "events/" + EVENT + "/stream/" + id, "type", "text", "created", now(), "text", text);
        return id;
    }

    /** Fixtures, the match, its Stream tab, the post. */
    private void openFromTheStream(String text) throws Exception {
        // Needs the session from logInAsAFan; the main activity opens from the start screen as for
        // a logged-in user.
        activity = openMainActivity();
        tap("Harbour City v Millbrook Rovers");
        tap(activity.getString(StringResources.title_fixtures_stream));
        // The post is opened by tapping its text, so the text must be unique in the stream; seeing
        // the comment label shows the comments screen is up.
        tap(text);
        seen(activity.getString(StringResources.comment));
    }

    /**
     * Fetched with the fan's token, so liked is the fan's own state while numLikes and numShares
     * are the post's totals.
     */
    private static JsonObject meta(String postId) throws Exception {
        return apiGet("events/" + EVENT + "/stream/" + postId + "/meta");
    }

    @Test
    public void readTheCommentsOfAPostAndAddOne() throws Exception {
        String id = postInTheStream("What a header");
        // The press account comments before the screen opens, so the first load must already show
        // an existing comment.
        postAs("press@example.com", "password2", "comments", "type", "post", "eventid", EVENT, "postid", id,
                "created", now(), "body", "Carter again");
        openFromTheStream("What a header");
        seen("Carter again");
        ((EditText) activity.findViewById(ViewIds.editTextMessage)).setText("Three points today");
        // Sending only queues the comment; runStartedServices then runs the outbox service the app
        // started, after which the queued toast and the new row are expected.
        activity.findViewById(ViewIds.buttonSendNow).performClick();
        runStartedServices();
        toasted(activity.getString(StringResources.comment_queued));
        seen("Three points today");
        // Two comments are expected, the press one and the fan's, and the fan's newer one comes
        // first in the server's answer.
        JsonArray comments = apiGet("comments?type=post&page=0&postid=" + id).getAsJsonArray("comments");
        assertEquals(2, comments.size());
        assertEquals("Three points today", comments.get(0).getAsJsonObject().get("text").getAsString());
    }

    /** A post with a page and a bit of replies, opened on the newest page. */
    private void openALongThread(String text) throws Exception {
        String id = postInTheStream(text);
        // Seventeen replies, Reply 1 to Reply 17, from another account; the tests that follow
        // reach Reply 1 only through the load-older row.
        for (int i = 1; i <= 17; i++) {
            postAs("press@example.com", "password2", "comments", "type", "post", "eventid", EVENT, "postid", id,
                    "created", now(), "body", "Reply " + i);
        }
        openFromTheStream(text);
        // Waiting for Reply 3 shows that the newest page has loaded before a test goes on.
        seen("Reply 3");
    }

    @Test
    public void olderCommentsLoadUnderTheCommentsHeader() throws Exception {
        openALongThread("A long thread");
        tap(activity.getString(StringResources.load_older_comments));
        View oldest = row(seen("Reply 1"));
        // the short older page ends the paging: the post, the header, then the oldest comment
        ListView list = (ListView) oldest.getParent();
        // Row 0 is the post and row 1 the header, whose CellItem data is the comments string's id;
        // the oldest reply at position 2 means the older page went straight under the header and
        // no load-older row is left between them.
        assertEquals(StringResources.comments, ((CellItem) list.getItemAtPosition(1)).data);
        assertEquals(2, list.getPositionForView(oldest));
    }

    @Test
    public void olderCommentsThatFailToLoadTakeTheirRowAway() throws Exception {
        openALongThread("A thread to page offline");
        // The list is taken from the load row while it is still online and on screen, so the check
        // below can scan the same list later.
        final ListView list = (ListView) row(seen(activity.getString(StringResources.load_older_comments))).getParent();
        // The original factory is kept so that it can be put back once the failure toast shows,
        // and every later request in this test reaches the server again.
        ClientHttpRequestFactory connections = refuseConnections();
        tap(activity.getString(StringResources.load_older_comments));
        toasted(activity.getString(StringResources.error_loading_older_comments));
        Application.getEnvironment().restTemplate.setRequestFactory(connections);
        Settle.until("load row gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getCount(); i++) {
                    // The load row's data is its string id; boxing the int lets equals compare it
                    // with the CellItem's data object, and the wait ends only once no row holds
                    // that id.
                    if (Integer.valueOf(StringResources.load_older_comments).equals(((CellItem) list.getItemAtPosition(i)).data)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void likeThenUnlikeThePost() throws Exception {
        String id = postInTheStream("Like this one");
        openFromTheStream("Like this one");
        tap(activity.getString(StringResources.like));
        // The label turning to unlike is the screen's sign that the like went through before the
        // server is asked.
        seen(activity.getString(StringResources.unlike));
        assertTrue(meta(id).get("liked").getAsBoolean());
        assertEquals(1, meta(id).get("numLikes").getAsInt());
        tap(activity.getString(StringResources.unlike));
        seen(activity.getString(StringResources.like));
        assertFalse(meta(id).get("liked").getAsBoolean());
    }

    @Test
    public void shareThePostOnTwitterThroughItsWebPageAndLogTheShare() throws Exception {
        final String id = postInTheStream("Share this one");
        openFromTheStream("Share this one");
        tap(activity.getString(StringResources.share));
        tap(activity.getString(R.string.share_on_twitter));
        Intent tweet = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // The tweet text is form-encoded, so "Share this one" becomes Share+this+one.
        assertTrue(tweet.getDataString(), tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text=Share+this+one"));
        assertTrue(tweet.getDataString(), tweet.getDataString().endsWith("&url=http%3A%2F%2F127.0.0.1%3A8765%2Fapp%3Fpost%3D" + id));
        // The share is logged on the server after the intent starts, so its count is polled rather
        // than read once.
        Settle.until("share logged", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return meta(id).get("numShares").getAsInt() == 1;
            }
        });
    }

    @Test
    public void facebookShareLogsInToFacebookFirstAndACancelledLoginSharesNothing() throws Exception {
        // this device has no Google Play services, whose ad id service the Facebook SDK asks for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        String id = postInTheStream("Share me on Facebook");
        openFromTheStream("Share me on Facebook");
        tap(activity.getString(StringResources.share));
        tap(activity.getString(R.string.share_on_facebook));
        // The Facebook share starts the Facebook login activity for a result first; the test
        // answers it as cancelled without running it.
        ShadowActivity.IntentForResult login = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        Shadows.shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // The cancelled result is handled through the main looper, so it is idled before checking
        // that no dialog showed and that no share was logged.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, meta(id).get("numShares").getAsInt());
    }
}
