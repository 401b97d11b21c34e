/*
 * Checks direct messages on the Inbox tab's messages page: replying in an existing chat and
 * starting a chat with a follower. Messages are typed into the conversation once its field exists
 * and sent with the send button, which starts the outbox service. runStartedServices must then run
 * before the chat is checked on screen or on the server.
 */
package com.cyvitia.core.activity.main.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.cyvitia.core.AppTest;
import com.cyvitia.core.Settle;
import com.cyvitia.core.Steps;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.SportsMainActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Direct messages on the Inbox tab: the chat list, a conversation, a new message to a follower,
 * sent through the outbox service.
 */
public class FragmentMessagesTest extends AppTest {

    /**
     * The fan's user id, used as a recipient and as the target of a follow.
     */
    private static final String FAN = "5f0d00000000000000000001";

    /**
     * Logs the fan in, opens the Inbox tab and switches it to its messages page.
     */
    private static SportsMainActivity openMessages() throws Exception {
        logIn("fan@example.com", "password1");
        SportsMainActivity activity = openMainActivity();
        // the fourth tab, on its messages page
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(3));
        shownText(activity, activity.getString(StringResources.title_inbox_messages)).performClick();
        return activity;
    }

    /** Writes and sends a message in the conversation, once it is open. */
    private static void send(final SportsMainActivity activity, String text) throws Exception {
        // The conversation opens after the tap, so the field is polled for before typing.
        Settle.until("conversation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(ViewIds.editTextMessage) != null;
            }
        });
        ((EditText) activity.findViewById(ViewIds.editTextMessage)).setText(text);
        activity.findViewById(ViewIds.buttonSendNow).performClick();
    }

    @Test
    public void aReplyInAConversationReachesTheChat() throws Exception {
        // The press office starts a chat with the fan; its id is used to read the chat's messages
        // back.
        String chat = postAs("press@example.com", "password2", "messages", "recipients", FAN, "body", "Team sheet at 2pm",
                "posted", "2015-03-01T12:00:00.000Z").getAsJsonObject("chat").get("chatId").getAsString();
        SportsMainActivity activity = openMessages();
        tapRow(shownText(activity, "Team sheet at 2pm"));
        send(activity, "Thanks!");
        runStartedServices();
        // the conversation keeps its scroll position: the new message may be below the fold
        Steps.seen("Thanks!");
        // Index 0 is the newest message of the chat.
        JsonObject newest = apiGet("messages?chatid=" + chat + "&page=0").getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Thanks!", newest.get("body").getAsString());
    }

    @Test
    public void aFirstMessageToAFollowerStartsAChat() throws Exception {
        // The fan gains a follower, who is then offered as a recipient.
        postAs("press@example.com", "password2", "users/follow", "followeeid", FAN);
        SportsMainActivity activity = openMessages();
        Shadows.shadowOf(activity).clickMenuItem(ViewIds.action_write_new_message);
        tapRow(shownText(activity, "Club P"));
        // A chat with no messages yet shows the first-message prompt.
        shownText(activity, activity.getString(StringResources.write_fist_message));
        send(activity, "   ");
        // Spaces alone start no service.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        send(activity, "Any team news?");
        runStartedServices();
        Steps.seen("Any team news?");
        JsonObject chat = apiGet("chats?page=0").getAsJsonArray("chats").get(0).getAsJsonObject();
        // The new chat leads the list, with the sent text as its summary.
        assertEquals("Any team news?", chat.get("lastSummary").getAsString());
    }
}
