/*
 * Logs in, opens the News tab, checks the list heading and the order of story titles, then taps a
 * story and checks the HTML its web view was loaded with.
 */
package com.cyvitia.core.activity.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvitia.core.AppTest;
import com.cyvitia.core.activity.main.MainScreen;

import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The club's news from the replacement server: the News tab's list and an article.
 */
public class NewsHostFragmentTest extends AppTest {

    @Test
    public void storiesAreListedNewestFirstAndATapOpensTheArticle() throws Exception {
        logIn("fan@example.com", "password1");
        MainScreen screen = MainScreen.open("News");
        // Waits until this row can be found, so the list has loaded before its texts are read.
        screen.find("Report: Harbour City 2-2 Northgate Athletic");
        List<String> texts = screen.listTexts();
        // listTexts reads rows from the top, so index 0 is the first row's first text.
        assertEquals("Latest stories", texts.get(0));
        assertTrue(texts.indexOf("Team news: one change for Millbrook") < texts.indexOf("Away tickets on sale"));
        assertTrue(texts.indexOf("Away tickets on sale") < texts.indexOf("Academy side reach the cup semi-final"));

        screen.tapRow("Away tickets on sale");
        assertEquals("<p>Tickets for the trip to Eastfield are on sale at the ticket office and online.</p>",
                Shadows.shadowOf(screen.webView()).getLastLoadDataWithBaseURL().data);
    }
}
