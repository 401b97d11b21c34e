/*
 * Drives the new-topic screen from filled form to posted topic, checking the activity's result,
 * the local outbox table and the server's copy. Each test starts from a logged-in fan with the
 * screen built and its form holder taken from the fragment. Clicking Post only queues the work as
 * a started service, so runStartedServices must run before anything is checked on the server or
 * the outbox.
 */
package com.cyvitia.core.activity.forum;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.activeandroid.query.Select;
import com.cyvitia.core.AppTest;
import com.cyvitia.core.Steps;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.datatype.dbmodel.DBOutboxForum;
import com.google.gson.JsonObject;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Creating a forum topic from the new-topic screen, through the outbox service, to the
 * replacement server.
 */
public class CreateForumTopicActivityTest extends AppTest {

    /**
     * Kept so a test can recreate the activity, as a screen turn would.
     */
    private ActivityController<CreateForumTopicActivity> controller;
    private CreateForumTopicActivity activity;
    /**
     * The fragment's view holder, so text can be typed straight into the title and body fields.
     */
    private PostViewHolder form;

    @Before
    public void openTheForm() throws Exception {
        // Logged in before the activity is built, so the screen starts with a session.
        logIn("fan@example.com", "password1");
        controller = Robolectric.buildActivity(CreateForumTopicActivity.class).setup();
        activity = controller.get();
        // The form lives in a fragment found by its tag, not in the activity's own layout.
        form = ((FragmentCreateForumTopic) activity.getSupportFragmentManager().findFragmentByTag("create_topic_fragment")).viewHolder;
    }

    @Test
    public void newTopicReachesTheForum() throws Exception {
        form.postTitle.setText("Away day coaches");
        form.postText.setText("Who is on the 10:00 coach?");
        activity.findViewById(ViewIds.buttonPost).performClick();
        // Sends the queued topic; until this runs the outbox row exists and the server has no
        // topic.
        runStartedServices();
        // The activity is expected to finish by itself once the send has gone through.
        Steps.closed(activity);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // the outbox entry goes once the topic is sent and the list is read again
        assertEquals(0, new Select().from(DBOutboxForum.class).count());
        // The first topic on page 0 is expected to be the one just posted.
        JsonObject topic = apiGet("forum?page=0").getAsJsonArray("topics").get(0).getAsJsonObject();
        assertEquals("Away day coaches", topic.get("title").getAsString());
        // The topic names its first post, which must be the same post the topic's posts page
        // returns with the typed body.
        String firstPost = topic.get("firstPostId").getAsString();
        JsonObject posts = apiGet("forum/" + topic.get("topicId").getAsString() + "/posts?page=0");
        assertEquals(firstPost, posts.getAsJsonObject("forumPost").get("postId").getAsString());
        assertEquals("Who is on the 10:00 coach?", posts.getAsJsonObject("forumPost").get("body").getAsString());
    }

    @Test
    public void aTopicSentBeforeTheScreenTurnsClosesTheTurnedScreen() throws Exception {
        form.postTitle.setText("Parking");
        form.postText.setText("Where do we park?");
        activity.findViewById(ViewIds.buttonPost).performClick();
        // The activity is rebuilt after Post but before the service runs, so the send result has
        // to reach the new instance and close it.
        final CreateForumTopicActivity turned = controller.recreate().get();
        runStartedServices();
        Steps.closed(turned);
    }

    @Test
    public void emptyMessageThenEmptyTitleAreRefusedWithAWarning() throws Exception {
        // With both fields empty, the message is checked before the title, so its warning shows
        // first.
        activity.findViewById(ViewIds.buttonPost).performClick();
        assertEquals(activity.getString(StringResources.enter_forum_message), shownDialogMessage());

        form.postText.setText("A message only");
        activity.findViewById(ViewIds.buttonPost).performClick();
        assertEquals(activity.getString(StringResources.enter_forum_title), shownDialogMessage());
        // Neither refused attempt may start a service, so nothing reaches the outbox.
        assertEquals(null, Shadows.shadowOf(activity.getApplication()).getNextStartedService());
    }
}
