/*
 * Checks liking and reporting on a forum topic's screen. openATopic logs in, makes a topic and one
 * reply as the press office, opens the main activity and taps the topic on the Forums tab, then
 * waits for the reply as a sign that the topic's load has finished. Likes are checked on screen
 * and by the topic's numLikes on the server.
 */
package com.cyvitia.core.activity.main.forum;

import static com.cyvitia.core.Steps.now;
import static com.cyvitia.core.Steps.seen;
import static com.cyvitia.core.Steps.tap;
import static com.cyvitia.core.Steps.tapIn;
import static com.cyvitia.core.Steps.toasted;
import static org.junit.Assert.assertEquals;

import com.cyvitia.bristolcityfan.R;
import com.cyvitia.core.AppTest;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.SportsMainActivity;

import org.junit.Test;

/** Liking and reporting on a forum topic's screen, against the replacement server. */
public class TopicLikeAndReportTest extends AppTest {

    /**
     * Set by openATopic and used for the strings and views of each test.
     */
    private SportsMainActivity activity;

    /** The press office's topic with a reply, opened from the Forums tab; the topic's id. */
    private String openATopic(String title) throws Exception {
        logIn("fan@example.com", "password1");
        // The topic's id comes back in the server's reply under forumTopic.
        String topic = postAs("press@example.com", "password2", "forum", "title", title, "body", "Worst I have seen",
                "posted", now()).getAsJsonObject("forumTopic").get("topicId").getAsString();
        postAs("press@example.com", "password2", "forum", "topicid", topic, "body", "Agreed totally", "posted", now());
        activity = openMainActivity();
        // the Forums tab is the third
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(2));
        tap(title);
        // the reply comes with the topic's load from the server
        seen("Agreed totally");
        return topic;
    }

    @Test
    public void likeThenUnlikeATopic() throws Exception {
        String topic = openATopic("Best away end");
        tap(activity.getString(StringResources.like));
        seen(activity.getString(StringResources.unlike));
        // One like from this fan, read between the like and the unlike.
        assertEquals(1, apiGet("forum/" + topic + "/meta").get("numLikes").getAsInt());
        tap(activity.getString(StringResources.unlike));
        seen(activity.getString(StringResources.like));
        assertEquals(0, apiGet("forum/" + topic + "/meta").get("numLikes").getAsInt());
    }

    @Test
    public void reportATopicAndAReply() throws Exception {
        openATopic("Referee today");
        // The menu button inside the row holding the first post, which belongs to the topic.
        tapIn("Worst I have seen", ViewIds.imageButtonMenu);
        tap(activity.getString(R.string.report));
        // Reporting the topic and reporting a reply show different thanks.
        toasted(activity.getString(StringResources.thank_you_report_forum_topic));
        tapIn("Agreed totally", ViewIds.imageButtonMenu);
        tap(activity.getString(R.string.report));
        toasted(activity.getString(StringResources.thank_you_report_forum_post));
    }
}
