/*
 * Drives push handling end to end: receive broadcasts the Parse push intent with a JSON payload,
 * tapNotification waits for the notification, fires its content intent and returns the activity
 * intent that starts, and the tests build or re-intent SportsMainActivity from it to check the
 * selected tab and a text shown. Server data is created first through postAs as the press account,
 * then the fan logs in so the push is handled for that user. Each notification is cancelled after
 * its tap, so a later push in the same test is checked on its own.
 */
package com.cyvitia.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.activeandroid.query.Select;
import com.cyvitia.core.AppTest;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.Settle;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.SportsMainActivity;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBPost;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Pushes as the Parse SDK hands them to the app's receiver, and what the app does with them.
 */
public class PushNotificationReceiverTest extends AppTest {

    /**
     * Used as the recipient of the press office's message.
     */
    private static final String FAN = "5f0d00000000000000000001";
    /** The match on now. */
    private static final String EVENT = "5f1100000000000000000001";

    /** The push service's broadcast of a received push, with its data. */
    private static void receive(String data) {
        // Scoped to the app's package, with the push JSON under the com.parse.Data extra.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data));
    }

    /** A text post of the press office in the match's stream. */
    private static String pressPost(String text) throws Exception {
        // Creates a post in the event's stream first, then sends its content to the post's own
        // path; returns the new post id.
        String post = postAs("press@example.com", "password2", "events/" + EVENT + "/stream").getAsJsonObject("post")
                .get("postId").getAsString();
        postAs("press@example.com", "password2", "events/" + EVENT + "/stream/" + post, "type", "text", "text", text,
                "created", "2015-03-01T12:00:00.000Z");
        return post;
    }

    /** The user taps the notification shown: the intent the app opens then. */
    private static Intent tapNotification() throws Exception {
        // Waits until the notification manager holds at least one notification; only the first is
        // tapped.
        Settle.until("notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Shadows.shadowOf(notifications()).getAllNotifications().isEmpty();
            }
        });
        // Sends the notification's PendingIntent, as a tap would.
        Shadows.shadowOf(notifications()).getAllNotifications().get(0).contentIntent.send();
        // Peeking leaves the started intent queued for getNextStartedActivity below.
        Settle.until("opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        // Without this, a later push in the same test would find this notification at index 0 and
        // tap it again.
        notifications().cancelAll();
        // Taking the intent off the queue means the next wait sees only a new start.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aMessagePushSyncsTheChatAndOpeningItShowsTheConversationOnTheInboxTab() throws Exception {
        // A chat must exist on the server so the push can name it by its chatId.
        String chat = postAs("press@example.com", "password2", "messages", "recipients", FAN, "body", "Kick-off moved to 3pm",
                "posted", "2015-03-01T12:00:00.000Z").getAsJsonObject("chat").get("chatId").getAsString();
        logIn("fan@example.com", "password1");
        receive("{\"type\":\"message\",\"chatId\":\"" + chat + "\",\"alert\":\"Club P: Kick-off moved to 3pm\"}");
        // A count of exactly one also shows the sync stored no duplicate row.
        Settle.until("chat synced", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new Select().from(DBMessage.class).where("body=?", "Kick-off moved to 3pm").count() == 1;
            }
        });
        assertEquals("Club P: Kick-off moved to 3pm",
                Shadows.shadowOf(Shadows.shadowOf(notifications()).getAllNotifications().get(0)).getContentText());

        Intent opened = tapNotification();
        assertEquals(SportsMainActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the tapped intent, as a launch by the system would be.
        SportsMainActivity activity = Robolectric.buildActivity(SportsMainActivity.class, opened).setup().get();
        // the Inbox, the fourth tab
        assertEquals(3, activity.getSupportActionBar().getSelectedNavigationIndex());
        shownText(activity, "Kick-off moved to 3pm");
    }

    @Test
    public void anUnpublishPushDeletesTheStoredPostWithoutANotification() throws Exception {
        final String post = pressPost("Great goal");
        logIn("fan@example.com", "password1");
        Environment env = com.cyvitia.core.application.Application.getEnvironment();
        String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        // The event and post are stored locally first, so the unpublish push has a row to delete.
        EventApi.loadEventWithMeta(env, token, EVENT).Save();
        EventUtils.fetchPost(env, token, EVENT, post).Save();

        receive("{\"type\":\"update\",\"action\":\"unpublish-post\",\"postId\":\"" + post + "\",\"eventId\":\"" + EVENT + "\"}");
        Settle.until("post deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBPost.loadByCyvitiaId(post) == null;
            }
        });
        // Checked only after the delete is seen, so the push has been handled without posting
        // anything.
        assertTrue(Shadows.shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void openingOtherPushesShowsTheirItemsOnTheirTabs() throws Exception {
        // A forum topic and a stream post are created so their pushes name real items.
        String topic = postAs("press@example.com", "password2", "forum", "title", "Away end tickets", "body", "On sale now",
                "posted", "2015-03-01T12:00:00.000Z").getAsJsonObject("forumTopic").get("topicId").getAsString();
        String post = pressPost("What a save");
        logIn("fan@example.com", "password1");
        // a push, the index of the tab it opens and a text of the item shown there
        String[][] pushes = {
            {"{\"type\":\"user\",\"userId\":\"5f0d00000000000000000002\",\"alert\":\"Club P follows you\"}", "4", "Club P"},
            {"{\"type\":\"topic\",\"topicId\":\"" + topic + "\",\"alert\":\"New topic\"}", "2", "Away end tickets"},
            {"{\"type\":\"post\",\"postId\":\"" + post + "\",\"eventId\":\"" + EVENT + "\",\"alert\":\"New post\"}", "0", "What a save"},
        };
        // Holds the main activity across pushes; null until the first push builds it.
        ActivityController<SportsMainActivity> main = null;
        for (String[] push : pushes) {
            receive(push[0]);
            Intent opened = tapNotification();
            // the first opens the app; the others reach the running main activity
            main = main == null ? Robolectric.buildActivity(SportsMainActivity.class, opened).setup() : main.newIntent(opened);
            // The push JSON is the failure message, naming the push whose tab was wrong; the
            // expected index is the second column, e.g. 4 for the user push.
            assertEquals(push[0], Integer.parseInt(push[1]), main.get().getSupportActionBar().getSelectedNavigationIndex());
            shownText(main.get(), push[2]);
        }
        // a news push opens the article on the More tab, the last
        receive("{\"type\":\"news\",\"newsId\":\"5f1400000000000000000001\",\"alert\":\"Team news\"}");
        main.newIntent(tapNotification());
        assertEquals(4, main.get().getSupportActionBar().getSelectedNavigationIndex());
        final SportsMainActivity activity = main.get();
        Settle.until("article", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The article is the fragment container's first child, and it counts only once its
                // loaded HTML holds the text, so the wait covers both the view and its load.
                View article = ((ViewGroup) activity.findViewById(ViewIds.container_fragments)).getChildAt(0);
                return article instanceof WebView && Shadows.shadowOf((WebView) article).getLastLoadDataWithBaseURL() != null
                        && Shadows.shadowOf((WebView) article).getLastLoadDataWithBaseURL().data.contains("Carter returns up front");
            }
        });
        // a push of the old format, with no type, shows its alert
        receive("{\"alert\":\"Gates open at 1pm\"}");
        main.newIntent(tapNotification());
        // The type-less push's alert is shown as the dialog's message once its notification is
        // opened.
        assertEquals("Gates open at 1pm", shownDialogMessage());
    }
}
