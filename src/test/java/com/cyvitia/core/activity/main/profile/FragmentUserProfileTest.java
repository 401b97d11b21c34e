/*
 * Checks the profile screens reached from the main activity's last tab against the server's data.
 * openMyProfile logs in, opens the main activity, selects the tab at index 4, waits for the
 * profile button and opens the profile. Each test then works the screen through clicks, menu items
 * and toasts. Follow relations are set up through postAs before the screen opens, so the lists
 * load them, and results are confirmed by reading the server back with apiGet.
 */
package com.cyvitia.core.activity.main.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyvitia.core.AppTest;
import com.cyvitia.core.Settle;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.SportsMainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Profiles: my own from the More tab and its editor, followers and following, a follower's
 * profile.
 */
public class FragmentUserProfileTest extends AppTest {

    /**
     * Server ids of the two users. FAN belongs to the account that logs in, as the users/ reads
     * after its own edits show. PRESS is followed by FAN in the unfollow test.
     */
    private static final String FAN = "5f0d00000000000000000001";
    private static final String PRESS = "5f0d00000000000000000002";

    /**
     * Returns the main activity once the logged-in user's own profile is shown. Every test starts
     * here after any server setup it needs.
     */
    private static SportsMainActivity openMyProfile() throws Exception {
        logIn("fan@example.com", "password1");
        final SportsMainActivity activity = openMainActivity();
        // the last tab
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(4));
        // The profile row appears only after the tab's content is built, so the click below waits
        // for it instead of finding null.
        Settle.until("profile row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(ViewIds.buttonViewProfile) != null;
            }
        });
        activity.findViewById(ViewIds.buttonViewProfile).performClick();
        // The bookmarked tab's title marks that the profile screen, not the tab, is in front.
        shownText(activity, activity.getString(StringResources.tab_profile_bookmarked));
        return activity;
    }

    /**
     * Builds a check for Settle.until. equals is called on the expected text, so a missing toast
     * (null) reads as false rather than throwing.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void myProfileIsEditedFromItsMenuAndNeedsBothNames() throws Exception {
        SportsMainActivity activity = openMyProfile();
        shownText(activity, "Sam T");
        Shadows.shadowOf(activity).clickMenuItem(ViewIds.action_edit_profile);
        shownText(activity, "Taylor");
        // the picture opens the image chooser, as the device has no camera
        activity.findViewById(ViewIds.imageViewProfilePicture).performClick();
        // The picture click must start a chooser intent. The started intent is taken off the
        // shadow's queue here.
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        ((EditText) activity.findViewById(ViewIds.editTextName)).setText("Samuel");
        ((EditText) activity.findViewById(ViewIds.editTextSurname)).setText(" ");
        activity.findViewById(ViewIds.buttonUpdate).performClick();
        Settle.until("surname refused", toast(activity.getString(StringResources.error_last_name_required)));

        ((EditText) activity.findViewById(ViewIds.editTextSurname)).setText("Taylor");
        activity.findViewById(ViewIds.buttonUpdate).performClick();
        // Only after the profile_updated toast has the server answered, so the reads below see the
        // new data.
        Settle.until("saved", toast(activity.getString(StringResources.profile_updated)));
        // back on the profile, the editor opens again with what the server now holds
        shownText(activity, activity.getString(StringResources.tab_profile_bookmarked));
        Shadows.shadowOf(activity).clickMenuItem(ViewIds.action_edit_profile);
        shownText(activity, "Samuel");
        // The server, not just the form, must hold the new first name.
        assertEquals("Samuel", apiGet("users/" + FAN).getAsJsonObject("user").get("firstName").getAsString());
    }

    @Test
    public void aFollowerIsFollowedBackFromMyFollowersAndMessagedFromTheirProfile() throws Exception {
        // The other user follows FAN before the screen opens, so the followers list already holds
        // that user's row.
        postAs("press@example.com", "password2", "users/follow", "followeeid", FAN);
        SportsMainActivity activity = openMyProfile();
        ((View) shownText(activity, activity.getString(StringResources.followers)).getParent()).performClick();
        View row = (View) shownText(activity, "Club P").getParent();
        // The action button inside that follower's row follows them back.
        row.findViewById(ViewIds.imageButtonAction).performClick();
        Settle.until("followed", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Following back shows on the server as exactly one followee on FAN's first page.
                return apiGet("users/" + FAN + "/followees?page=0").getAsJsonArray("followees").size() == 1;
            }
        });
        tapRow(shownText(activity, "Club P"));
        // The profile offers unfollow because the follow-back above has reached the server.
        shownText(activity, activity.getString(StringResources.unfollow));
        shownText(activity, activity.getString(StringResources.message)).performClick();
        shownText(activity, activity.getString(StringResources.write_fist_message));
    }

    @Test
    public void someoneIFollowIsUnfollowedFromTheirProfile() throws Exception {
        // FAN follows PRESS up front, so the following list has a row to open.
        postAs("fan@example.com", "password1", "users/follow", "followeeid", PRESS);
        SportsMainActivity activity = openMyProfile();
        ((View) shownText(activity, activity.getString(StringResources.following)).getParent()).performClick();
        tapRow(shownText(activity, "Club P"));
        shownText(activity, activity.getString(StringResources.unfollow)).performClick();
        shownText(activity, activity.getString(StringResources.follow));
        // After the unfollow tap the server's followee list for FAN is empty again.
        assertEquals(0, apiGet("users/" + FAN + "/followees?page=0").getAsJsonArray("followees").size());
    }
}
