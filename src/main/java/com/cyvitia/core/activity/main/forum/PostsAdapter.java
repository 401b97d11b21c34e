/*
 * List adapter for one forum topic's screen. Row type 24 is the topic itself with like, reply and
 * share buttons, type 25 is a post, and type 19 is a loading row. initView attaches shared
 * listener instances, and each listener reads the row position from the clicked view's
 * tag_id_position tag to find its CellItem. The listeners then call into the owning
 * FragmentForumTopicPostsList for the composer, profiles, menus and sharing. bindView keeps the
 * like spinner in step with ActionCache and asks the fragment to refresh when a loading row
 * without data is shown.
 */
package com.cyvitia.core.activity.main.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.application.ActionCache;
import com.cyvitia.core.cell.ActionButtonHolder;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.ForumTextPostHolder;
import com.cyvitia.core.cell.TextPostCommentHolder;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

import java.util.SortedMap;

final class PostsAdapter extends MainFeedAdapter {

    final FragmentForumTopicPostsList fragment;

    public PostsAdapter(final FragmentForumTopicPostsList fragment,
                        final Context context, final SortedMap source) {
        super(context, source);
        this.fragment = fragment;
    }

    /**
     * Moves focus to the composer's message input and asks the input method to show the keyboard
     * for it; this relies on the fragment's viewHolder2 already being set.
     */
    private View.OnClickListener replyFocusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final ComposerHolder composer = fragment.viewHolder2;
            composer.messageInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(composer.messageInput, 0);
        }
    };

    private View.OnClickListener shareListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag(ViewIds.tag_id_position);
            final CellItem item = (CellItem) getItem(position);
            final DBForumTopic topic = (DBForumTopic) item.data;
            // The topic row is read as carrying its topic in data and a post in extras[0]; both
            // are passed to the share menu.
            final DBForumPost post = (DBForumPost) item.extras[0];
            FragmentHelper.showSocialShareMenu(fragment, topic, post, view);
        }
    };

    /**
     * Opens the profile of the topic's author; it is attached to the topic row's profile picture.
     */
    private View.OnClickListener topicUserListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag(ViewIds.tag_id_position);
            final CellItem item = (CellItem) getItem(position);
            final DBForumTopic topic = (DBForumTopic) item.data;
            fragment.showUserProfile(topic.user);
        }
    };

    /**
     * Same as topicUserListener, but for a post row, where data holds the post itself.
     */
    private View.OnClickListener postUserListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag(ViewIds.tag_id_position);
            final CellItem item = (CellItem) getItem(position);
            final DBForumPost post = (DBForumPost) item.data;
            fragment.showUserProfile(post.user);
        }
    };

    private View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag(ViewIds.tag_id_position);
            // The button's holder is read from a tag on the clicked view and is later used to
            // place the spinner over it.
            final ActionButtonHolder vh = (ActionButtonHolder)
                    view.getTag(ViewIds.tag_id_parent_view_container);
            // Offline taps only show a toast, and nothing is sent or queued.
            if (!NetUtils.isNetworkAvailable(fragment.getActivity())) {
                // Show a prompt to connect to the network
                Toast.makeText(fragment.getActivity(), StringResources.please_connect,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // The item is read through the fragment's current list adapter rather than through
            // this instance.
            final PostsAdapter adapter = (PostsAdapter) fragment.getListAdapter();
            final CellItem item = (CellItem) adapter.getItem(position);

            switch (item.viewType) {
                case 24:
                    // Toggle the like on the topic
                    final DBForumTopic topic = (DBForumTopic) item.data;
                    // The requested state is the inverse of the current one, so a liked topic asks
                    // to unlike; the spinner appears only when ActionCache.setTopic returns true.
                    if (topic != null && ActionCache.setTopic(topic.cyvitiaTopicId,
                            !topic.isLiked())) {
                        ViewAnimUtils.showSpinnerOver(vh.button, vh.imageView);
                    }
                    break;
            }
        }
    };

    private View.OnClickListener menuListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final int position = (int)view.getTag(ViewIds.tag_id_position);
            final CellItem item = (CellItem) getItem(position);
            // Chooses the topic menu or the post menu by row type; clicks on rows of any other
            // type are ignored.
            if (item.viewType == 24) {
                final DBForumTopic topic = (DBForumTopic) item.data;
                fragment.showMenuForTopic(topic, view);
            } else if (item.viewType == 25) {
                final DBForumPost post = (DBForumPost) item.data;
                fragment.showMenuForPost(post, view);
            }
        }
    };

    @Override
    protected final void initView(final BaseHolder holder, final CellItem item,
                                  final int position, final ViewGroup parent) {
        super.initView(holder, item, position, parent);

        switch (item.viewType) {
            case 24:
                // Forum topic: actions
                final ForumTextPostHolder fHolder = (ForumTextPostHolder) holder;
                bindClickListener(fHolder.borderlessButtons.button2, replyFocusListener);
                bindClickListener(fHolder.borderlessButtons.button3, shareListener);
                bindClickListener(fHolder.borderlessButtons.button1, likeListener);
                // Others
                fHolder.menuButton.setOnClickListener(menuListener);
                fHolder.profilePicture.setOnClickListener(topicUserListener);
                break;
            case 25:
                // Forum post
                final TextPostCommentHolder pHolder = (TextPostCommentHolder) holder;
                // Post rows make their menu button visible before wiring it.
                pHolder.menuButton.setVisibility(View.VISIBLE);
                pHolder.menuButton.setOnClickListener(menuListener);
                pHolder.picture.setOnClickListener(postUserListener);
                break;
        }
    }

    @Override
    protected final void bindView(final BaseHolder holder, final CellItem item,
                                  final int position, final ViewGroup parent) {
        super.bindView(holder, item, position, parent);

        switch (item.viewType) {
            case 19:
                // Null data on the loading row triggers a refresh from the fragment, so bringing
                // this row into view starts a load; the Boolean value itself is passed on to the
                // fade.
                final Boolean loading = (Boolean) item.data;
                fadeIn(this, holder, item, loading);
                if (item.data == null) {
                    fragment.refresh();
                }
                break;
            case 24:
                final ForumTextPostHolder fHolder = (ForumTextPostHolder) holder;
                final DBForumTopic topic = (DBForumTopic) item.data;
                // Rows are recycled, so every bind shows or hides the spinner to match whether
                // ActionCache still holds this topic's id.
                if (ActionCache.hasTopic(topic.cyvitiaTopicId)) {
                    ViewAnimUtils.showSpinnerOver(fHolder.borderlessButtons.button1.button,
                            fHolder.borderlessButtons.button1.imageView);
                } else {
                    ViewAnimUtils.hideSpinnerOver(fHolder.borderlessButtons.button1.button,
                            fHolder.borderlessButtons.button1.imageView);
                }
                break;
        }
    }
}
