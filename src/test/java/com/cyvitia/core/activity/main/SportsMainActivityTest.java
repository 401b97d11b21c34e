/*
 * Follows the session from a stored token through the start screen into the main activity, then
 * logs out from the More tab's menu and back to the start screen. Waits use Settle.until with
 * small Callable checks, because the activity switches and the log-out happen on their own time.
 * The test ends by checking that log-out removes the access token but keeps the server-side
 * settings in the preferences.
 */
package com.cyvitia.core.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvitia.core.AppTest;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.Settle;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.startup.StartupActivity;
import com.cyvitia.core.application.PrefsStore;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class SportsMainActivityTest extends AppTest {

    /**
     * A poll condition that turns true once the given activity has been asked to finish.
     */
    private static Callable<Boolean> finishing(final android.app.Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    @Test
    public void withAStoredTokenTheStartOpensTheMainActivityAndLogOutReturnsToIt() throws Exception {
        logIn("fan@example.com", "password1");
        final StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // With a token stored, the start screen is expected to hand off and finish, and its next
        // intent names the main activity.
        Settle.until("main activity", finishing(start));
        Intent main = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(SportsMainActivity.class.getName(), main.getComponent().getClassName());

        // The main activity is built from that same intent, so it gets whatever extras the start
        // screen passed.
        final SportsMainActivity activity = Robolectric.buildActivity(SportsMainActivity.class, main).setup().get();
        // Five tabs, with More reached by its enum position rather than a fixed index.
        assertEquals(5, activity.getSupportActionBar().getTabCount());
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(SportsMainActivity.TAB_IDS.More.ordinal()));
        final String logOut = activity.getString(StringResources.log_out);
        final ArrayList<View> rows = new ArrayList<>();
        // Polled until a log-out row exists; the menu is found through the news row two parents
        // up, then scrolled to its end so the last row is built and can be found by its text.
        Settle.until("more menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ArrayList<View> lists = new ArrayList<>();
                activity.getWindow().getDecorView().findViewsWithText(lists, activity.getString(StringResources.news), View.FIND_VIEWS_WITH_TEXT);
                if (!lists.isEmpty()) {
                    // log out is the menu's last row
                    ListView menu = (ListView) lists.get(0).getParent().getParent();
                    menu.setSelection(menu.getCount() - 1);
                }
                activity.getWindow().getDecorView().findViewsWithText(rows, logOut, View.FIND_VIEWS_WITH_TEXT);
                return !rows.isEmpty();
            }
        });
        // The text view sits inside the row, and the row's parent is the list, so the click is
        // sent with the row's own position and item id.
        View row = (View) rows.get(0).getParent();
        ListView menu = (ListView) row.getParent();
        menu.performItemClick(row, menu.getPositionForView(row), menu.getItemIdAtPosition(menu.getPositionForView(row)));
        // Log-out finishes the main activity and starts the start screen again.
        Settle.until("log out", finishing(activity));
        assertEquals(StartupActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The token is removed asynchronously, so the check polls instead of reading once.
        Settle.until("session cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PrefsStore.contains(PrefKeys.ACCESS_TOKEN);
            }
        });
        // Settings fetched from the server are not cleared with the session.
        assertFalse(PrefsStore.getString(PrefKeys.SERVER_SIDE_SETTINGS).isEmpty());
    }
}
