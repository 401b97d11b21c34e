/*
 * Checks the Forums tab against posts made on the server by the press account: listing, search,
 * category filter, a topic's posts and a reply. Topics and replies are created through post(),
 * which adds a fixed posting time to the given key/value pairs. The topic list fragment loads
 * pages with loaders, so topics() waits until no loader has run for several polls in a row before
 * a test touches its search or filter views. Replies go through the started service, and the
 * result is checked both in the list and in the server's posts for the topic.
 */
package com.cyvitia.core.activity.main.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyvitia.core.AppTest;
import com.cyvitia.core.Settle;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The Forums tab: topics on the replacement server, searched and filtered, and a topic's posts
 * with a reply sent through the outbox service.
 */
public class ForumHostFragmentTest extends AppTest {

    /** A forum post of the press office (a new topic, or a reply with "topicid"). */
    private static JsonObject post(String... form) throws Exception {
        // The form is a flat list of key/value pairs, so the time is added as one more pair at the
        // end; for example, four entries become six.
        String[] all = Arrays.copyOf(form, form.length + 2);
        all[form.length] = "posted";
        all[form.length + 1] = "2015-03-01T12:00:00.000Z";
        return postAs("press@example.com", "password2", "forum", all);
    }

    /**
     * The topic list, once it has done loading, the next page included (the list takes no other
     * load while one runs).
     */
    private static FragmentForumTopicsList topics(MainScreen screen) throws Exception {
        // The list is a child fragment of the Forums tab fragment, so it is found through both
        // fragment managers by tag.
        final FragmentForumTopicsList list = (FragmentForumTopicsList) screen.activity.getSupportFragmentManager()
                .findFragmentByTag("Forums").getChildFragmentManager().findFragmentByTag("list_forums");
        final int[] idle = new int[1];
        Settle.until("topics loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts polls in a row with no running loader and drops back to 0 whenever one
                // runs, so a next-page load starting after a brief pause still counts as busy.
                idle[0] = list.getLoaderManager().hasRunningLoaders() ? 0 : idle[0] + 1;
                // Five quiet polls in a row are taken as fully loaded.
                return idle[0] == 5;
            }
        });
        return list;
    }

    @Test
    public void topicsAreListedSearchedAndFilteredByCategory() throws Exception {
        logIn("fan@example.com", "password1");
        // Two topics in two categories, so the search and the filter each have one to keep and one
        // to drop.
        post("title", "Who should we sign?", "body", "A striker, surely.", "catid", "5f1000000000000000000002");
        post("title", "Best pie at Harbour Park", "body", "Steak and ale.", "catid", "5f1000000000000000000003");
        MainScreen screen = MainScreen.open("Forums");
        screen.find("Best pie at Harbour Park");
        assertTrue(screen.listTexts().contains("Who should we sign?"));

        // the search runs on the titles and the first posts
        topics(screen).views.searchView.setQuery("striker", true);
        // Only the first topic's body has "striker", so only it should stay.
        screen.await("Who should we sign?", "Best pie at Harbour Park");
        // Clearing the query without submitting brings the full list back.
        topics(screen).views.searchView.setQuery("", false);
        screen.find("Best pie at Harbour Park");

        // the filter's choices are "all categories", then the server's categories in their order
        topics(screen).views.filterButton.performClick();
        // Index 0 is all categories, so index 3 is a server category, expected here to keep only
        // the pie topic.
        Shadows.shadowOf(MainScreen.dialog()).clickOnItem(3);
        screen.await("Best pie at Harbour Park", "Who should we sign?");
    }

    @Test
    public void aTopicShowsItsPostsAndTakesAReply() throws Exception {
        logIn("fan@example.com", "password1");
        String topicId = post("title", "Coaches to Eastfield", "body", "Who is on the 10:00 coach?")
                .getAsJsonObject("forumTopic").get("topicId").getAsString();
        // a client that ends the body with an escaped line break: the app shows the text alone
        post("topicid", topicId, "body", "Count me in.\\n");
        MainScreen screen = MainScreen.open("Forums");
        screen.tapRow("Coaches to Eastfield");
        screen.find("Count me in.");
        List<String> texts = screen.listTexts();
        // The topic's first post is listed above its replies.
        assertTrue(texts.indexOf("Who is on the 10:00 coach?") < texts.indexOf("Count me in."));

        EditText composer = (EditText) screen.activity.findViewById(ViewIds.editTextMessage);
        // A message of spaces alone is refused before any service is started.
        composer.setText("   ");
        screen.activity.findViewById(ViewIds.buttonSendNow).performClick();
        assertEquals(null, Shadows.shadowOf(screen.activity.getApplication()).peekNextStartedService());

        composer.setText("Two of us, thanks.");
        screen.activity.findViewById(ViewIds.buttonSendNow).performClick();
        runStartedServices();
        screen.find("Two of us, thanks.");
        JsonArray replies = apiGet("forum/" + topicId + "/posts?page=0").getAsJsonArray("forumReplies");
        // Index 1 is the new reply, after the press office's reply at index 0.
        assertEquals("Two of us, thanks.", replies.get(1).getAsJsonObject().get("body").getAsString());
    }
}
