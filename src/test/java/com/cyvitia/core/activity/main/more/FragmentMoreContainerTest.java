/*
 * Opens each page of the More tab against the server and checks what it shows or loads. Setup logs
 * in and opens the tab; the helpers format strings, tap a menu row by its title and fill and send
 * the email form shared by invites and referrals. Web pages are checked through the last URL or
 * data loaded into the web view, and the league table page is also fetched over HTTP.
 */
package com.cyvitia.core.activity.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyvitia.core.AppTest;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.Steps;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainScreen;
import com.cyvitia.core.application.PrefsStore;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The More tab's pages, against the replacement server.
 */
public class FragmentMoreContainerTest extends AppTest {

    private MainScreen screen;

    @Before
    public void openMore() throws Exception {
        logIn("fan@example.com", "password1");
        screen = MainScreen.open("More");
    }

    /**
     * Formats the resource string with the given arguments, as getString does.
     */
    private String text(int id, Object... args) {
        return screen.activity.getString(id, args);
    }

    private void open(int menuTitle) throws Exception {
        screen.tapRow(text(menuTitle));
    }

    /**
     * The invite and referral pages share this email field and button.
     */
    private void send(String email) throws Exception {
        ((EditText) screen.view(ViewIds.editTextEmail)).setText(email);
        screen.view(ViewIds.buttonInvite).performClick();
    }

    /**
     * The token saved at log-in, which the web pages take as a query parameter.
     */
    private static String token() {
        return PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
    }

    @Test
    public void infoPagesAreListedByWeightAndOpen() throws Exception {
        open(StringResources.info);
        screen.find("Club history");
        List<String> texts = screen.listTexts();
        // Ordered by weight, not by title: "Getting to the ground" comes before "Ticket office",
        // and that before "Club history".
        assertTrue(texts.indexOf("Getting to the ground") < texts.indexOf("Ticket office"));
        assertTrue(texts.indexOf("Ticket office") < texts.indexOf("Club history"));
        screen.tapRow("Ticket office");
        // The page's body is loaded as HTML data, not from a URL.
        assertEquals("<p>Open Monday to Friday 9:00-17:00 and from three hours before kick-off on match days.</p>",
                Shadows.shadowOf(screen.webView()).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void teamProfileListsTheSquadUnderItsPositions() throws Exception {
        open(StringResources.team_profile);
        screen.find("Kai Moreno");
        List<String> texts = screen.listTexts();
        // Each position's heading comes before its players.
        assertTrue(texts.indexOf("Goalkeepers") < texts.indexOf("Tom Hale"));
        assertTrue(texts.indexOf("Tom Hale") < texts.indexOf("Defenders"));
        assertTrue(texts.indexOf("Forwards") < texts.indexOf("Kai Moreno"));
    }

    @Test
    public void leagueTableOpensTheServersPageForTheTeam() throws Exception {
        open(StringResources.team_league);
        String url = Shadows.shadowOf(screen.webView()).getLastLoadedUrl();
        // The page URL carries the session token.
        assertEquals("http://127.0.0.1:8765/api/webview/leaguetable/1?token=" + token(), url);
        try (InputStream in = new URL(url).openStream()) {
            // A scanner delimited by the start of input reads the whole stream as one token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The team's row in the table is shown in bold.
            assertTrue(page, page.contains("<tr style=\"font-weight:bold\"><td>3</td><td>Harbour City"));
        }
    }

    @Test
    public void settingsOpenTheCommunicationPreferencesWithTheToken() throws Exception {
        open(StringResources.settings);
        assertEquals("http://127.0.0.1:8765/settings-app/comms?platform=android&token=" + token(),
                Shadows.shadowOf(screen.webView()).getLastLoadedUrl());
    }

    @Test
    public void inviteIsSentOnceADayToAValidAddress() throws Exception {
        open(StringResources.invite_to_app);
        send("not an address");
        assertEquals(text(StringResources.error_invalid_email), shownDialogMessage());
        // The warning is closed so the next send is not hidden behind it.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        send("mate@example.com");
        Steps.toasted(text(StringResources.email_invitation_sent_fmt, "mate@example.com"));
        // A second invite to the same address on the same day is refused.
        send("mate@example.com");
        assertEquals(text(StringResources.error_invitation_too_soon), shownDialogMessage());

        // the tweet links to the app's landing page
        screen.view(ViewIds.buttonInviteTwitter).performClick();
        assertTrue(Shadows.shadowOf(screen.activity).getNextStartedActivity().getDataString()
                .endsWith("&url=" + URLEncoder.encode("http://127.0.0.1:8765/app", "UTF-8")));
    }

    @Test
    public void anAddressIsReferredOnce() throws Exception {
        open(StringResources.refer_friend);
        send("newfan@example.com");
        Steps.toasted(text(StringResources.referral_sent));
        // An address can be referred once only.
        send("newfan@example.com");
        assertEquals(text(StringResources.error_email_used), shownDialogMessage());
    }
}
