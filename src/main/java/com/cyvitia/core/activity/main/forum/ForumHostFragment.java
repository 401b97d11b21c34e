/*
 * Hosts the forum screens as child fragments. On first view creation it adds the topics list under
 * the back stack entry "Home". When a topic is selected, either directly or through a sticky
 * ShowForumTopic event, it pops back to that entry and replaces the content with that topic's
 * posts list. The action bar's up arrow follows the child back stack depth, and the fragment is
 * registered with the event bus only between onStart and onStop.
 */
package com.cyvitia.core.activity.main.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.base.ProfileHostFragment;
import com.cyvitia.core.datatype.EventBusNotifications.ShowForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.fragment.FragmentHelper;

public class ForumHostFragment extends ProfileHostFragment implements TopicSelectListener {

    @Override
    public final boolean canDismiss() {
        final FragmentManager fm = getChildFragmentManager();
        // When exactly two child back stack entries exist, the up arrow is turned off before the
        // parent class decides whether to dismiss.
        if (fm.getBackStackEntryCount() == 2) {
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            FragmentHelper.setHomeUpEnabled(activity, false);
        }
        return super.canDismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        final FragmentManager fm = getChildFragmentManager();
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Up is shown only when more than the single "Home" entry is on the child back stack: one
        // entry leaves it off, two turn it on.
        FragmentHelper.setHomeUpEnabled(activity, fm.getBackStackEntryCount() > 1);

        // Show the forums title in the action bar
        activity.getSupportActionBar().setTitle(StringResources.title_forums);

        // Sticky registration also delivers a ShowForumTopic posted before this fragment started,
        // so a topic requested earlier is still opened.
        de.greenrobot.event.EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final FragmentManager fm = getChildFragmentManager();
        // Skips the add when restoring from saved state or when the list is already attached, so
        // recreation does not stack a second topics list.
        if (savedInstanceState == null && fm.findFragmentByTag("list_forums") == null) {
            final Fragment fragment = new FragmentForumTopicsList();
            fragment.setArguments(FragmentForumTopicsList.createArguments());
            fm.beginTransaction()
                    .add(ViewIds.container_fragments, fragment, "list_forums")
                    .addToBackStack("Home").commit();
        }
    }

    @Override
    public final void onTopicSelected(final DBForumTopic topic) {
        showTopicPosts(topic.cyvitiaTopicId);
    }

    private void showTopicPosts(final String topicId) {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        FragmentHelper.setHomeUpEnabled(activity, true);

        final FragmentManager fm = getChildFragmentManager();
        // Flag 0 pops everything above "Home" but keeps that entry, so repeated selections do not
        // pile up posts lists.
        fm.popBackStack("Home", 0);

        final Fragment fragment = new FragmentForumTopicPostsList();
        fragment.setArguments(FragmentForumTopicPostsList.createArguments(topicId));
        replaceChildFragment(fragment, ViewIds.container_fragments,
                "stream_forums", null);
    }

    public void onEventMainThread(final ShowForumTopic event) {
        showTopicPosts(event.topicId);
        // The sticky event is removed after handling so a later registerSticky does not open the
        // same topic again.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
    }
}
