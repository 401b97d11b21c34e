package com.cyvitia.core.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.activity.main.messages.FragmentMessagesStream;
import com.cyvitia.core.activity.main.messages.UserSelectListener;
import com.cyvitia.core.activity.main.profile.FragmentAttendedEvents;
import com.cyvitia.core.activity.main.profile.FragmentEditProfile;
import com.cyvitia.core.activity.main.profile.FragmentFollowees;
import com.cyvitia.core.activity.main.profile.FragmentFollowers;
import com.cyvitia.core.activity.main.profile.FragmentUserProfile;
import com.cyvitia.core.activity.main.profile.LoadUserTask;
import com.cyvitia.core.activity.main.profile.ProfileActionListener;
import com.cyvitia.core.activity.main.profile.ProfileSaveListener;
import com.cyvitia.core.activity.main.profile.ProfileSync;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.BaseFragment;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

/**
 * This fragment is the host for displaying all the fragments in the profile
 *
 * @see #onStart()
 * @see #showFragment(android.support.v4.app.Fragment, String, String)
 * @see #loadTask
 */
public class ProfileHostFragment extends BaseFragment
        implements UserSelectListener, ProfileSaveListener,
        ProfileActionListener, UserListener {
    /**
     * Asynchronous task for loading a user. The local database is used unless
     * the device is online and the local copy is missing or incomplete
     */
    public LoggingAsyncTask<?, ?, ?> loadTask;
    @Override
    public void onStart() {
        super.onStart();
        // Only when no load is running is the progress dialog dismissed here; a running load keeps
        // its dialog until onResult clears it.
        if (loadTask == null) {
            //dismiss dialog if any has been displayed
            FragmentHelper.showOrDismissDialog(getChildFragmentManager(),
                    "progress_tag", false, null);
        }
    }

    @Override
    public void onStop() {
        // The load is cancelled before the dialog is dismissed, so a task stopped mid-load cannot
        // leave the dialog open after the fragment stops.
        cancelLoad();
        //dismiss dialog if any has been displayed
        FragmentHelper.showOrDismissDialog(getChildFragmentManager(),
                "progress_tag", false, null);
        super.onStop();
    }

    public final void cancelLoad() {
        if (loadTask != null) {
            // Cancelling with false does not interrupt a running load; clearing the field lets the
            // next query or selection start a new task.
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    /**
     * Shows a user's profile
     * @param loadedUser The user to display
     */
    public final void showUserProfile(DBUser loadedUser) {
        FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);
        // An existing profile and everything above it are popped first, so showing another user
        // replaces the profile instead of stacking a second one.
        if (getChildFragmentManager().findFragmentByTag("user_profile") != null) {
            getChildFragmentManager().popBackStackImmediate("profile_stack_state",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The shown profile counts as the user's own only when its id equals the stored id; a null
        // cyvitiaUserId would throw here.
        boolean isMe = loadedUser.cyvitiaUserId.equals(PrefsStore.getString(PrefKeys.CYVITIA_USER_ID));
        Fragment fragment = new FragmentUserProfile();
        boolean hasFeaturedBiog = !TextUtils.isEmpty(loadedUser.featuredBiog);
        fragment.setArguments(FragmentUserProfile.newInstance(loadedUser.cyvitiaUserId,
                hasFeaturedBiog, isMe));

        showFragment(fragment, "user_profile", "profile_stack_state");
    }

    @Override
    public final void onQueryChanged(String query) {
        //load the user for the query unless a load is already running
        if (loadTask == null) {
            // Only one load runs at a time, so a query arriving while a load is in progress is
            // dropped rather than queued.
            LoadUserTask task = new LoadUserFrag(this);
            // The first parameter is the id or query and the second is whether the network was
            // available when the load started; loadUser reads them in that order.
            task.execute(query, NetUtils.isNetworkAvailable(getActivity()));
            loadTask = task;
        }
    }

    /**
     * Loads and shows the profile of the selected user
     *
     * @param user    The user that was selected
     * @see #onQueryChanged(String)
     */
    @Override
    public final void onUserSelected(DBUser user) {
        //load user profile unless a load is already running
        if (loadTask == null) {
            // A selection made while another load is running is ignored.
            LoadUserTask task = new LoadUserFrag(this);
            task.execute(user.cyvitiaUserId, NetUtils.isNetworkAvailable(getActivity()));
            loadTask = task;
        }
    }

    @Override
    public final void onFollowersClicked(String cyvitiaId) {
        FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);
        Fragment fragment = new FragmentFollowers();
        fragment.setArguments(FragmentFollowers.createArguments(cyvitiaId));
        showFragment(fragment, "fragment_followers", null);
    }

    @Override
    public final void onFollowingClicked(String cyvitiaId) {
        FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);
        Fragment fragment = new FragmentFollowees();
        fragment.setArguments(FragmentFollowees.createArguments(cyvitiaId));
        showFragment(fragment, "fragment_followees", null);
    }

    @Override
    public final void onAttendedClicked(String cyvitiaId) {
        FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);
        Fragment fragment = new FragmentAttendedEvents();
        fragment.setArguments(FragmentAttendedEvents.createArguments(cyvitiaId));

        showFragment(fragment, "fragment_attended", null);
    }

    @Override
    public final void onMessageClicked(String cyvitiaId) {
        FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);
        Fragment fragment = new FragmentEditProfile();
        fragment.setArguments(FragmentEditProfile.createArguments(cyvitiaId));
        // The edit fragment gets its own back stack name so onProfileSaved can pop exactly it and
        // anything opened above it.
        showFragment(fragment, "edit_profile_fragment", "edit_profile_stack_state");
    }

    /**
     * Pops the edit profile fragment and everything above it off the back stack
     */
    @Override
    public final void onProfileSaved() {
        //return to the profile
        getChildFragmentManager().popBackStack("edit_profile_stack_state",
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public final void onUserSelected2(DBUser user) {
        FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);
        Fragment fragment = new FragmentMessagesStream();
        fragment.setArguments(FragmentMessagesStream.createArguments(null, user.cyvitiaUserId));
        // The messages stream is shown with no back stack name, so no named pop targets it.
        replaceChildFragment(fragment, ViewIds.container_fragments,
                "fragment_messages_stream", null);
    }

    /**
     * wrapper method for subclasses to show a fragment
     *
     * @param fragment The destination fragment
     * @param fragTag The tag to use for the fragment
     * @param stackName The back stack name, or null
     */
    public final void showFragment(Fragment fragment, String fragTag, String stackName) {
        FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);
        replaceChildFragment(fragment, ViewIds.container_fragments, fragTag, stackName);
    }

    /**
     * The task holds the host strongly, so the host stays reachable until the task finishes even
     * after it is detached.
     */
    static final class LoadUserFrag extends LoadUserTask {
        final ProfileHostFragment host;

        LoadUserFrag(ProfileHostFragment host) {
            this.host = host;
        }

        @Override
        protected final void onStart() {
            //show the progress dialog while loading
            FragmentHelper.showOrDismissDialog(host.getChildFragmentManager(),
                    "progress_tag", true, null);
        }

        @Override
        protected final Object run(Object[] params) {
            return loadUser(params);
        }

        @Override
        protected final DBUser loadUser(Object... params) {
            String cyvitiaId = params[0].toString();
            Boolean online = (Boolean) params[1];
            DBUser gotUser = DBUser.loadByCyvitiaId(cyvitiaId);
            // The local copy is kept when offline or when it exists, unless its name is
            // incomplete; otherwise the load falls through to the inherited loader. When offline
            // with no local user, a null user is still passed to the name check.
            if ((!online || gotUser != null) && !ProfileSync.isNameIncomplete(gotUser)) {
                return gotUser;
            }
            return super.loadUser(params);
        }

        @Override
        protected final void onResult(Object result) {
            DBUser loadedUser = (DBUser) result;
            //dismiss dialog if any has been displayed
            FragmentHelper.showOrDismissDialog(host.getChildFragmentManager(),
                    "progress_tag", false, null);
            // The field is cleared before the isAdded check, so a result arriving after detach
            // still frees the host for a new load.
            host.loadTask = null;
            if (host.isAdded()) {
                // An error toast is shown only when the error handler allows it; otherwise a
                // non-null result is shown as a profile.
                if (exception != null && AppHelper.shouldContinueAfterError(exception, host.getActivity())) {
                    String errorMsg = NetUtils.getErrorMessage(host.getResources(), exception,
                            StringResources.server_error_fmt,
                            StringResources.please_connect);

                    Toast.makeText(host.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                } else if (loadedUser != null) {
                    host.showUserProfile(loadedUser);
                }
            }
        }
    }
}
