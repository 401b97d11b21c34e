/*
 * Broadcast receiver that refreshes its FragmentForumTopicsList when the service reports a forum
 * topic change, and ignores every other action.
 */
package com.cyvitia.core.activity.main.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvitia.core.application.CyvitiaService;

final class TopicsUpdateReceiver extends BroadcastReceiver {

    final FragmentForumTopicsList fragment;

    TopicsUpdateReceiver(final FragmentForumTopicsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Calling equals on the constant keeps a null action from throwing.
        if (CyvitiaService.ACTION_FORUM_TOPIC_MODIFIED.equals(action)) {
            fragment.refresh();
        }
    }
}
