/*
 * Shows the posts of one forum topic, with a composer for new replies and popup menus for
 * reporting. createArguments builds loader arguments for the database and remote loaders of one
 * topic and stores the topic id, which the fragment reads back for saved state, event filtering
 * and sending. The list adapter is created in onActivityCreated and goes through setListAdapter,
 * which wraps it in the ad delegate made in onCreate, so onCreate must run before any adapter is
 * set. Sending a reply starts CyvitiaService with resultReceiver attached, and the receiver
 * reloads the local list when the post is queued. The broadcast receiver and EventBus registration
 * live only between onStart and onStop, where events trigger toasts or reloads.
 */
package com.cyvitia.core.activity.main.forum;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.cyvitia.core.IdResources;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.adapter.AdAdapterDelegate;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.ForumTopicResult;
import com.cyvitia.core.application.PostReportFailedEvent;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.application.ReportManager;
import com.cyvitia.core.application.TopicReportFailedEvent;
import com.cyvitia.core.datatype.OutboxForumParcel;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply$Ads;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.social.ShareResult;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

public final class FragmentForumTopicPostsList
        extends BaseListFragment {
    /**
     * Argument key for the topic id; getStateSuffix, the report event handlers and the send
     * listener all read it from getArguments().
     */
    public static final String TOPIC_ID = "topic_id";
    /**
     * Key under which LocalResultReceiver stores the adapter's item count in state after a post is
     * queued.
     */
    static final String LIST_POSITION_KEY = ":list_pos";
    /**
     * Built in onCreate with handler; the Handler is created when the fragment is constructed, so
     * results are delivered on that thread's looper.
     */
    FragmentForumTopicPostsList$LocalResultReceiver resultReceiver;
    /**
     * Composer views (message input and send button), assigned in onCreateView.
     */
    ComposerHolder viewHolder2;
    /**
     * Ad wrapper around the list adapter; it is null until onCreate, so setListAdapter,
     * getListAdapter and setSelection depend on onCreate having run.
     */
    private AdAdapterDelegate listHelper;
    /**
     * Registered for ACTION_FORUM_TOPIC_POST_MODIFIED broadcasts only between onStart and onStop.
     */
    private PostsUpdateReceiver eventReceiver = new PostsUpdateReceiver(this, (byte) 0);
    Handler handler = new Handler();

    /**
     * Both loaders get arguments for the same topicId, and TOPIC_ID is also put in the bundle so
     * the fragment can read the id directly.
     */
    public static Bundle createArguments(String topicId) {
        Bundle bundle;
        bundle = createLoaderArgs(ForumStreamHelper.DBLoaderForumTopicPosts.class,
                ForumStreamHelper.DBLoaderForumTopicPosts.buildArguments(topicId),
                ForumStreamHelper.RemoteLoaderForumTopicPosts.class,
                ForumStreamHelper.RemoteLoaderForumTopicPosts.buildArguments(topicId));
        bundle.putString(TOPIC_ID, topicId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReceiver = new FragmentForumTopicPostsList$LocalResultReceiver(this, handler);
        listHelper = new AdAdapterDelegate();
    }

    @Override
    protected String getStateSuffix() {
        // Keys saved state by topic id so each topic keeps its own state; with no arguments the
        // suffix is null.
        return getArguments() != null ? getArguments().getString(TOPIC_ID) : null;
    }

    /**
     * Wraps the adapter for ads and sets the wrapped adapter on the list.
     *
     * @param adapter The adapter to use to display the list's data.
     */
    @Override
    public void setListAdapter(ListAdapter adapter) {
        // If the delegate returns null, super is not called and the list keeps whatever adapter it
        // had.
        ListAdapter listAdapter = listHelper.wrapAdapter(this, adapter);
        if (listAdapter != null) {
            super.setListAdapter(listAdapter);
        }
    }

    @Override
    public ListAdapter getListAdapter() {
        // Reads the adapter held by the delegate's strategy rather than the base class's adapter;
        // LocalResultReceiver counts items through this.
        return listHelper.strategy.adapter;
    }

    @Override
    public void onResume() {
        // Ad settings may be missing, in which case resumeAds receives null as the forum ad
        // setting.
        ServerSideSettingsReply$Ads adsSettings = Application.getEnvironment().serverSettings.getAdsSettings();
        listHelper.resumeAds(adsSettings != null ? adsSettings.mopub_forum_native_ad : null);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The delegate is torn down before the base class's destroy runs.
        listHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void setSelection(int position) {
        // Selection is handed to the delegate only; the base implementation is not called.
        listHelper.setSelectedPosition(position);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createListView(LayoutResources.fragment_topic_posts_stream, inflater, container, savedInstanceState);
        viewHolder2 = new ComposerHolder(this, view);
        // The watcher animates the send button on every edit, and the button starts hidden on the
        // next line.
        viewHolder2.messageInput.addTextChangedListener(new SendButtonTextWatcher(this, viewHolder2));
        viewHolder2.sendButton.setVisibility(View.GONE);
        viewHolder2.sendButton.setOnClickListener(new SendButtonClickListener(this, viewHolder2));
        // viewHolder comes from the base class and is filled by createListView above.
        this.viewHolder.list.setFastScrollEnabled(true);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return 19;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PostsAdapter adapter = new PostsAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
        // Sets a header carrying the no-posts text resource.
        adapter.setHeader(17, Integer.valueOf(StringResources.no_forum_posts));
        // The adapter is set, and so wrapped, before the base class's onActivityCreated runs.
        setListAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(CyvitiaService.ACTION_FORUM_TOPIC_POST_MODIFIED);
        // Must stay paired with unregisterReceiver in onStop; registering again without it would
        // fail or leak.
        getActivity().registerReceiver(eventReceiver, filter);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters in reverse of onStart, before the base class's onStop.
        getActivity().unregisterReceiver(eventReceiver);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(TopicReportFailedEvent event) {
        // Despite the event's class name, the thank-you toast appears only when the event has no
        // exception and its topic matches this fragment's; isAdded guards getActivity.
        if (isAdded() && event.exception == null && getArguments().getString(TOPIC_ID).equals(event.topicId)) {
            Toast.makeText(getActivity(), StringResources.thank_you_report_forum_topic, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(PostReportFailedEvent event) {
        if (isAdded() && event.exception == null && getArguments().getString(TOPIC_ID).equals(event.topicId)) {
            Toast.makeText(getActivity(), StringResources.thank_you_report_forum_post, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(ForumTopicResult result) {
        // Shows the result's error through showError, then reloads the local list either way.
        showError(result.error);
        reloadLocal();
    }

    public void onEventMainThread(com.cyvitia.core.social.ShareResult result) {
        reloadLocal();
    }

    /** Pops up the topic's menu, whose report item is handled by TopicMenuClickListener. */
    void showMenuForTopic(DBForumTopic topic, View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        popup.getMenuInflater().inflate(IdResources.forum_topic_post, popup.getMenu());
        popup.setOnMenuItemClickListener(new TopicMenuClickListener(this, topic));
        popup.show();
    }

    /** Pops up a reply's menu, whose report item is handled by PostMenuClickListener. */
    void showMenuForPost(DBForumPost post, View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        popup.getMenuInflater().inflate(IdResources.forum_post, popup.getMenu());
        popup.setOnMenuItemClickListener(new PostMenuClickListener(this, post));
        popup.show();
    }

    /**
     * Passes the user to the enclosing UserListener, if there is one.
     */
    void showUserProfile(DBUser me) {
        // Searches the parent fragment and then the activity for a UserListener; if none is found,
        // the tap does nothing.
        final UserListener listener = AppHelper.findInstanceInFragments(UserListener.class, getParentFragment(), getActivity());
        if (listener != null) {
            listener.onUserSelected(me);
        }
    }

    static final class SendButtonTextWatcher implements TextWatcher {
        final FragmentForumTopicPostsList fragment;
        final ComposerHolder holder;

        SendButtonTextWatcher(FragmentForumTopicPostsList forumList, ComposerHolder viewHolder) {
            this.fragment = forumList;
            this.holder = viewHolder;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Each edit passes the text length and the platform's short animation time to
            // slideVertically, so clearing the input also updates the button.
            ViewAnimUtils.slideVertically(holder.sendButton, fragment.getResources().getInteger(android.R.integer.config_shortAnimTime),
                    s.length());
        }
    }

    static final class SendButtonClickListener implements android.view.View.OnClickListener {
        final FragmentForumTopicPostsList fragment;
        final ComposerHolder holder;

        SendButtonClickListener(FragmentForumTopicPostsList localFragment, ComposerHolder holder) {
            fragment = localFragment;

            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Whitespace-only input trims to empty, so nothing is sent for it.
            String content = holder.messageInput.getText().toString().trim();
            // Drop trailing literal "\n" text
            if (!TextUtils.isEmpty(content)) {
                // The pattern needs a literal backslash followed by n, so "bye\n" leaves "bye"
                // and a lone "\n" leaves nothing.
                content = content.replaceAll("(\\\\n)+$", "");
            }
            // Checked again because stripping trailing "\n" text can empty the content, e.g. a
            // lone "\n".
            if (!TextUtils.isEmpty(content)) {
                // The intent uses the application context so the service start does not hold the
                // activity.
                Intent intent = new Intent(fragment.getActivity().getApplicationContext(), CyvitiaService.class);
                // The parcel carries the topic id and the text; its other two fields are null for
                // a reply.
                final OutboxForumParcel forumParameter = new OutboxForumParcel(fragment.getArguments().getString(FragmentForumTopicPostsList.TOPIC_ID), null, content.toString(), null);
                intent.setAction(CyvitiaService.ACTION_SEND_FORUM_TOPIC);
                intent.putExtra("forum_parameter", forumParameter);
                // CyvitiaService reports back through this receiver, which on RESULT_OK saves the
                // list position and reloads the local list.
                intent.putExtra("action_listener", fragment.resultReceiver);
                fragment.getActivity().startService(intent);
            }
            // The input is cleared even when nothing was sent; this fires afterTextChanged with
            // length 0.
            holder.messageInput.setText(null);
            // Hide the keyboard
            InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Token 0 flags a plain hide request for the keyboard bound to the input's window.
            inputManager.hideSoftInputFromWindow(holder.messageInput.getWindowToken(), 0);
        }

    }

    static final class PostMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        final FragmentForumTopicPostsList fragment;
        final DBForumPost post;
        PostMenuClickListener(FragmentForumTopicPostsList forumTopicPostsList,
                DBForumPost item) {
            fragment = forumTopicPostsList;
            this.post = item;
        }

        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            // Only the report item is handled; returning false for others leaves them to other
            // handlers.
            if (item.getItemId() == ViewIds.report) {
                if (NetUtils.isNetworkAvailable(fragment.getActivity())) {
                    // The post is reported by its topic's id together with its own id.
                    ReportManager.reportPost(post.topic.cyvitiaTopicId, post.cyvitiaPostId);
                }
                else {
                    Toast.makeText(fragment.getActivity(), StringResources.please_connect, Toast.LENGTH_SHORT).show();
                }
                // The report item is consumed even when offline, after showing the connect prompt.
                return true;
            }
            return false;
        }
    }

    static final class TopicMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        final FragmentForumTopicPostsList fragment;
        final DBForumTopic topic;

        TopicMenuClickListener(FragmentForumTopicPostsList forumTopicPostsList, DBForumTopic topic2) {
            fragment = forumTopicPostsList;
            this.topic = topic2;
        }

        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            if (item.getItemId() == ViewIds.report) {
                if (NetUtils.isNetworkAvailable(fragment.getActivity())) {
                    // Reports the whole topic by its id; the result comes back as a
                    // TopicReportFailedEvent.
                    ReportManager.reportTopic(topic.cyvitiaTopicId);
                }
                else {
                    Toast.makeText(fragment.getActivity(), StringResources.please_connect, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        }
    }
}
