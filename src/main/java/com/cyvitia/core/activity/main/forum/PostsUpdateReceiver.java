/*
 * Broadcast receiver for the topic posts list. When it is told that a post in the topic currently
 * shown by its FragmentForumTopicPostsList has changed, it saves the last list index in the
 * fragment's state and refreshes the fragment. Other actions and other topic ids are ignored.
 */
package com.cyvitia.core.activity.main.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvitia.core.application.CyvitiaService;

final class PostsUpdateReceiver extends BroadcastReceiver {

    final FragmentForumTopicPostsList postsFragment;

    private PostsUpdateReceiver(final FragmentForumTopicPostsList fragment) {
        postsFragment = fragment;
    }

    /**
     * The byte parameter is ignored; this constructor only delegates to the private one.
     */
    PostsUpdateReceiver(final FragmentForumTopicPostsList fragment, final byte dummy) {
        this(fragment);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Jump to the last post when the shown topic was modified
        final String action = intent.getAction();
        if (CyvitiaService.ACTION_FORUM_TOPIC_POST_MODIFIED.equals(action)) {
            final String topicId = intent.getStringExtra("topic_id");
            // The fragment's arguments must hold "topic_id", or this call throws
            // NullPointerException.
            if (postsFragment.getArguments().getString("topic_id").equals(topicId)) {
                // This is the index of the last current row (for example, 12 rows give 11), stored
                // under ":list_pos" before refresh is called.
                final int position = postsFragment.getListAdapter().getCount() - 1;
                postsFragment.state.putInt(":list_pos", position);
                postsFragment.refresh();
            }
        }
    }
}
