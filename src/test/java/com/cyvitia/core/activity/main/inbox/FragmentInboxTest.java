/*
 * Checks the Inbox tab: notifications raised by server actions and the outbox of queued work. The
 * server events come first and the fan logs in after them, so the notifications are there when the
 * tab loads. The outbox test runs the queuing service call by hand so the sending call can wait,
 * which leaves the topic visible in the outbox until runStartedServices sends it.
 */
package com.cyvitia.core.activity.main.inbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.cyvitia.core.AppTest;
import com.cyvitia.core.Settle;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.forum.CreateForumTopicActivity;
import com.cyvitia.core.activity.main.SportsMainActivity;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.dbmodel.DBNotification;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The Inbox tab: notifications and the outbox.
 */
public class FragmentInboxTest extends AppTest {

    /**
     * The fan's user id, used as the target of the follow.
     */
    private static final String FAN = "5f0d00000000000000000001";
    /** The match on now. */
    private static final String EVENT = "5f1100000000000000000001";

    /**
     * Expects the fan to be logged in already.
     */
    private static SportsMainActivity openInbox() throws Exception {
        SportsMainActivity activity = openMainActivity();
        // the fourth tab
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(3));
        return activity;
    }

    @Test
    public void aFollowNotificationOpensTheFollowersProfileAndIsMarkedRead() throws Exception {
        // Another account follows the fan before the fan logs in, so a follow notification is
        // waiting.
        postAs("press@example.com", "password2", "users/follow", "followeeid", FAN);
        logIn("fan@example.com", "password1");
        SportsMainActivity activity = openInbox();
        tapRow(shownText(activity, "Club P started following you"));
        // the follower's profile, with its name
        shownText(activity, "Club P");
        // Marking read is saved to the local notification table after the tap, so the single
        // stored row is polled.
        Settle.until("marked read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new Select().from(DBNotification.class).<DBNotification>executeSingle().isRead();
            }
        });
    }

    @Test
    public void aCommentNotificationOpensThePostOnTheFixturesTab() throws Exception {
        // A bare post is made in the match's stream, then filled in, so the comment below has a
        // post of the fan's to notify about.
        String post = postAs("fan@example.com", "password1", "events/" + EVENT + "/stream").getAsJsonObject("post")
                .get("postId").getAsString();
        postAs("fan@example.com", "password1", "events/" + EVENT + "/stream/" + post, "type", "text", "text", "Up the City",
                "created", "2015-03-01T12:00:00.000Z");
        postAs("press@example.com", "password2", "comments", "type", "post", "eventid", EVENT, "postid", post,
                "body", "Nice one", "created", "2015-03-01T12:05:00.000Z");
        logIn("fan@example.com", "password1");
        SportsMainActivity activity = openInbox();
        tapRow(shownText(activity, "Club P commented on your post"));
        shownText(activity, "Up the City");
        // on the first tab
        assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void aQueuedTopicWaitsInTheOutboxUntilTheServiceSendsItAndTheNoteCloses() throws Exception {
        logIn("fan@example.com", "password1");
        CreateForumTopicActivity create = Robolectric.buildActivity(CreateForumTopicActivity.class).setup().get();
        ((EditText) create.findViewById(ViewIds.editTextViewPostTitle)).setText("Coach times");
        ((EditText) create.findViewById(ViewIds.editTextViewPost)).setText("The coach leaves at ten");
        create.findViewById(ViewIds.buttonPost).performClick();
        // the host runs the queuing; the sending run that it starts waits
        Intent queue = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only the first started intent, the queuing, is run here; the service's own sending run
        // stays pending.
        Robolectric.buildIntentService(CyvitiaService.class, queue).create().handleIntent().destroy();

        SportsMainActivity activity = openInbox();
        shownText(activity, activity.getString(StringResources.title_inbox_outbox)).performClick();
        shownText(activity, "The coach leaves at ten");
        // the note above the queue is closed for good
        activity.findViewById(ViewIds.buttonClose).performClick();
        // Now the waiting send runs, emptying the outbox.
        runStartedServices();
        shownText(activity, activity.getString(StringResources.list_empty_outbox));
    }
}
