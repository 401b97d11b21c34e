/*
 * Serves as the base for a tabbed home screen, turning list, menu and notification callbacks into
 * navigation, post creation and social sharing. Subclasses must supply findTabIndex and setupTabs.
 * When a notification intent arrives, at launch or later, the code selects the matching tab and
 * posts a sticky EventBus message; if no tab matches, it shows the notification's alert text
 * instead. Facebook shares travel as a Bundle with fixed string keys. If no Facebook user is
 * signed in, the bundle is parked in pendingShareBundle, a login starts, and onFacebookResult
 * replays it. Tweets, invites and referrals go straight out, and event, topic and post shares are
 * also recorded through SharePostHelper.shareAsync.
 */
package com.cyvitia.core.activity.main;

import com.cyvitia.core.activity.ActivityFactory$CLASS_TAG;
import com.cyvitia.core.datatype.jsonmodel.PushData$Base;
import com.cyvitia.core.datatype.jsonmodel.PushData$Message;
import com.cyvitia.core.datatype.jsonmodel.PushData$News;
import com.cyvitia.core.datatype.jsonmodel.PushData$Post;
import com.cyvitia.core.datatype.jsonmodel.PushData$Topic;
import com.cyvitia.core.datatype.jsonmodel.PushData$UIBase;
import com.cyvitia.core.datatype.jsonmodel.PushData$User;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cyvitia.core.ArrayRes;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.ActivityFactory;
import com.cyvitia.core.activity.base.SocialLoginActivity;
import com.cyvitia.core.activity.main.more.MoreCallbacks;
import com.cyvitia.core.activity.main.more.Refreshable;
import com.cyvitia.core.activity.main.more.StringPairMatcher;
import com.cyvitia.core.activity.main.profile.ProfileSync;
import com.cyvitia.core.activity.post.CreatePostActivity;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.analytics.Analytics;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.EventBusNotifications;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.PushData;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.social.FacebookSession;
import com.cyvitia.core.social.GooglePlusManager;
import com.cyvitia.core.social.SocialUtils;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;

/**
 * One activity implements every list and menu listener, so fragments can call back into it without
 * knowing which concrete subclass is running.
 */
public abstract class MainActivityBase extends SocialLoginActivity implements ActionBar.TabListener, EventSelectListener, EventBookmarkListener, EventCommandListener, EventReminderListener, ForumTopicListener, MoreCallbacks, Refreshable, StringPairMatcher, ValuePairListener, PostListener, RefreshListener, PostTypeListener {
    /**
     * Holds a Facebook share waiting for login to finish. It is set only in shareViaFacebook,
     * cleared and consumed in onFacebookResult, and carried across recreation under the
     * "facebook_share_bundle" key.
     */
    private Bundle pendingShareBundle;

    @Override
    public final void onPostTypeSelected(CreatePostActivity.POST_TYPE postType, String eventId) {
        // A null or empty event id means no event was chosen. CheckInEventTask is then run with
        // the stored user id; otherwise the compose screen opens directly for the given event.
        if (TextUtils.isEmpty(eventId)) {
            new CheckInEventTask(this, postType).execute(new String[]{PrefsStore.getString(PrefKeys.CYVITIA_USER_ID)});
        } else {
            startCreatePost(postType, eventId);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Restores the tab saved in onSaveInstanceState. This runs after onCreate, so it
            // overrides the default selection of tab 0 made there.
            ab.setSelectedNavigationItem(savedInstanceState.getInt("action_bar_index"));
        }
        // getBundle yields null when nothing was stored, which leaves no share pending.
        this.pendingShareBundle = savedInstanceState.getBundle("facebook_share_bundle");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The tab index and the pending share are written only when an action bar exists.
            outState.putInt("action_bar_index", ab.getSelectedNavigationIndex());
            outState.putBundle("facebook_share_bundle", this.pendingShareBundle);
        }
    }

    void startCreatePost(CreatePostActivity.POST_TYPE type, String eventId) {
        // Uses the first resource id of the overlay array, or 0 when the array is empty. The
        // TypedArray must be recycled after reading, so it is released before the activity starts.
        TypedArray typedArray = getResources().obtainTypedArray(ArrayRes.image_post_overlay);
        int imageOverlayResId = typedArray.length() > 0 ? typedArray.getResourceId(0, 0) : 0;
        typedArray.recycle();
        startActivity(CreatePostActivity.newPostIntent(this, type, eventId, imageOverlayResId));
    }

    @Override
    public final void onRefresh() {
        // Delegates to refresh(), which logs the user out and returns to the start screen.
        refresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        getClass().getName();
        StringBuilder sb = new StringBuilder("onNewIntent: ");
        sb.append(intent.getAction());
        super.onNewIntent(intent);
        // Handles notifications delivered to an instance that is already running; launch intents
        // are handled in onCreate instead.
        handleNotificationIntent(intent);
    }

    private void handleNotificationIntent(Intent intent) {
        PushData$Base pushData;

        // Acts only when the action is the notification-opened one and the intent carries push
        // data. Any other intent, or a null intent, is ignored.
        if ("com.cyvitia.intent.NOTIFICATION_OPENED".equals(intent != null ? intent.getAction() : null) && (pushData = (PushData$Base) intent.getParcelableExtra("com.cyvitia.push_data")) != null) {
            // A negative index means no tab shows this kind of push. The code then falls through
            // to the alert branch below.
            int tabIndex = findTabIndex(pushData);
            if (tabIndex >= 0) {
                ActionBar ab = getSupportActionBar();
                if (ab != null) {
                    // The tab is selected before the sticky event is posted, so that tab's content
                    // can pick up the event once it is shown.
                    ab.selectTab(ab.getTabAt(tabIndex));
                }
                switch (pushData.type) {
                    case user:
                        PushData$User user = (PushData$User) pushData;
                        final Context context = getApplicationContext();
                        new LoggingAsyncTask<String, Boolean, DBUser>() {
                            @Override
                            protected final void onStart() {
                                // A progress dialog covers the lookup. It is dismissed in
                                // onResult, whether or not a user was found.
                                FragmentHelper.showOrDismissDialog(MainActivityBase.this.getSupportFragmentManager(), "progress_dialogue", true, null);
                            }

                            @Override
                            protected final void onResult(DBUser user) {
                                FragmentHelper.showOrDismissDialog(MainActivityBase.this.getSupportFragmentManager(), "progress_dialogue", false, null);
                                // A null result, meaning no cached user and no fetch, posts
                                // nothing, so the profile simply is not opened.
                                if (user != null) {
                                    EventBus.getDefault().postSticky(new EventBusNotifications.ShowUserProfile(user));
                                }
                            }

                            @Override
                            protected final DBUser run(String... cyvitiaUserId) {
                                DBUser user = DBUser.loadByCyvitiaId(cyvitiaUserId[0]);
                                // Uses the local record unless the network is up and the record is
                                // missing or its name is incomplete; only then is the user fetched
                                // from the server. For example, when offline and with no cached
                                // user, the result is null.
                                return NetUtils.isNetworkAvailable(context) && (user == null || ProfileSync.isNameIncomplete(user)) ? ProfileSync.fetchUser(Application.getEnvironment(), PrefsStore.getString(PrefKeys.ACCESS_TOKEN), cyvitiaUserId[0]) : user;
                            }
                        }.execute(new String[]{user.userId});
                        return;
                    case topic:
                        // Sticky posts stay on the bus after delivery, so a subscriber that
                        // registers later, such as a fragment created by the tab switch, still
                        // receives them.
                        EventBus.getDefault().postSticky(new EventBusNotifications.ShowForumTopic(((PushData$Topic) pushData).topicId));
                        return;
                    case post:
                        PushData$Post post = (PushData$Post) pushData;
                        EventBus.getDefault().postSticky(new EventBusNotifications.ShowPost(post.postId, post.eventId));
                        return;
                    case message:
                        EventBus.getDefault().postSticky(new EventBusNotifications.ShowMessages(((PushData$Message) pushData).chatId));
                        return;
                    case news:
                        EventBus.getDefault().postSticky(new EventBusNotifications.ShowNews(((PushData$News) pushData).newsId));
                        return;
                    default:
                        return;
                }
            } else if (pushData instanceof PushData$UIBase) {
                PushData$UIBase pushData2 = (PushData$UIBase) pushData;
                // A push with no tab is surfaced only when its alert text is non-empty; otherwise
                // nothing is shown.
                if (!TextUtils.isEmpty(pushData2.alert)) {
                    FragmentHelper.showActivityDialog(this, "dialogue_tag", StringResources.app_name, pushData2.alert, DIALOGUE_ID.Notification);
                }
            }
        }
    }

    @Override
    protected final void onFacebookResult(FacebookSession.FacebookUser me, Exception error) {
        getClass().getName();
        StringBuilder sb = new StringBuilder("FB session changed: me: ");
        sb.append(me);
        sb.append(", exception: ");
        sb.append(error);
        // Dismisses the progress dialog that shareViaFacebook showed before starting login.
        FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", false, null);
        Bundle bundle = this.pendingShareBundle;
        // The pending share is taken and cleared before branching, so a share is replayed at most
        // once, even if login failed.
        this.pendingShareBundle = null;
        // Success needs both no error and a user. For example, a null user with a null error is
        // not a cancellation, so it reaches the failure dialog.
        if (error == null && me != null) {
            if (bundle != null) {
                shareFacebookLink(bundle);
            }
        } else if (!(error instanceof FacebookOperationCanceledException)) {
            FragmentHelper.showActivityDialog(this, "dialogue_tag", StringResources.warning, getString(StringResources.error_fb_authentication), DIALOGUE_ID.CannotConnectFB);
        }
    }

    /**
     * Returns true when the share dialog was attempted or a login was started, and false when a
     * warning dialog was shown instead.
     */
    private boolean shareViaFacebook(Bundle shareData) {
        if (!NetUtils.isNetworkAvailable(this)) {
            FragmentHelper.showActivityDialog(this, "dialogue_tag", StringResources.warning, getString(StringResources.warning_internet_needed), DIALOGUE_ID.NoInternet);
            return false;
        } else if (this.facebookSession.user == null) {
            if (loginIfNoUser()) {
                // Stashes the share and keeps a progress dialog up until onFacebookResult runs.
                this.pendingShareBundle = shareData;
                FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", true, null);
                return true;
            }
            FragmentHelper.showActivityDialog(this, "dialogue_tag", StringResources.warning, getString(StringResources.error_fb_authentication), DIALOGUE_ID.CannotConnectFB);
            return false;
        } else {
            shareFacebookLink(shareData);
            return true;
        }
    }

    @Override
    public final void onCommentEventRequested(DBEvent event) {
        Resources res = getResources();
        // Short URLs are keyed by the customer_id string resource; a missing map or key leaves the
        // link null.
        Uri shortUrl = event.shortUrls != null ? event.shortUrls.get(res.getString(StringResources.customer_id)) : null;
        String message = event.name;
        if (event.starts != null) {
            // The formatted date and time replace the bare name only when a start time exists.
            // Time style 3 is DateFormat.SHORT.
            message = res.getString(StringResources.facebook_event_share_message_fmt, new Object[]{event.name, DateFormat.getDateInstance().format(event.starts), DateFormat.getTimeInstance(3).format(event.starts)});
        }
        Bundle shareData = new Bundle();
        shareData.putString("title", null);
        shareData.putString("message", message);
        shareData.putParcelable("short_url", shortUrl);
        Uri eventImageUri = MainListBinder.eventImageUri(event, res.getString(StringResources.team_id));
        if (eventImageUri != null) {
            shareData.putParcelable("image_uri", eventImageUri);
        }
        // The share type is stored as its enum ordinal and mapped back with values() in
        // shareFacebookLink.
        shareData.putInt("share_type", SocialUtils.SHARE_TYPE.Event.ordinal());
        shareData.putString("cyvitia_id", event.cyvitiaEventId);
        // Event shares have no parent event, so event_id stays null.
        shareData.putString("event_id", null);
        shareViaFacebook(shareData);
    }

    private void shareFacebookLink(Bundle shareData) {
        if (shareData != null) {
            String title = shareData.getString("title");
            String message = shareData.getString("message");
            Uri imageUri = (Uri) shareData.getParcelable("image_uri");
            Uri shortUrl = (Uri) shareData.getParcelable("short_url");
            // Null title, image or URL values are passed through as they are; only keys that were
            // put in the bundle carry data.
            ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentUrl(shortUrl).setContentTitle(title).setContentDescription(message).setImageUrl(imageUri).build();
            FacebookSession session = this.facebookSession;
            // Only one share dialog at a time
            if (session.shareContent == null && ShareDialog.canShow(shareContent.getClass())) {
                session.getShareDialog().show(shareContent);
                // Storing the content marks a dialog as open. While it stays set, later share
                // attempts skip showing a dialog.
                session.shareContent = shareContent;
            }
            // Recording runs even when no dialog was shown. Invite bundles from onRefresh2 carry
            // no share_type, so they are never recorded.
            if (shareData.containsKey("share_type")) {
                SharePostHelper.shareAsync("facebook", SocialUtils.SHARE_TYPE.values()[shareData.getInt("share_type")], shareData.getString("cyvitia_id"), shareData.getString("event_id"));
            }
        }
    }

    @Override
    public final void onShareEventRequested(DBEvent event) {
        String message = event.name;
        if (event.starts != null) {
            message = getString(StringResources.twitter_event_share_message_fmt, new Object[]{event.name, DateFormat.getDateInstance().format(event.starts), DateFormat.getTimeInstance(3).format(event.starts)});
        }
        // Builds the tweet text with the event's image and short link, then records the share
        // under the "twitter" channel with no parent event id.
        SharePostHelper.shareTweet(this, message, event.image, event.shortUrls != null ? event.shortUrls.get(getString(StringResources.customer_id)) : null);
        SharePostHelper.shareAsync("twitter", SocialUtils.SHARE_TYPE.Event, event.cyvitiaEventId, null);
    }

    @Override
    public final void onForumTopicOpened(DBForumTopic topic) {
        Resources res = getResources();
        Bundle shareData = new Bundle();
        shareData.putString("title", null);
        shareData.putString("message", res.getString(StringResources.facebook_forum_topic_share_message_fmt, new Object[]{topic.title}));
        // Topic shares carry no image, so only the message, link and tracking keys are set.
        shareData.putParcelable("short_url", topic.shortUrls != null ? topic.shortUrls.get(res.getString(StringResources.customer_id)) : null);
        shareData.putInt("share_type", SocialUtils.SHARE_TYPE.ForumTopic.ordinal());
        shareData.putString("cyvitia_id", topic.cyvitiaTopicId);
        shareData.putString("event_id", null);
        shareViaFacebook(shareData);
    }

    @Override
    public final void onForumTopicChanged(DBForumTopic topic) {
        // Tweets the topic title and link without an image, and records it as a forum-topic share.
        SharePostHelper.shareTweet(this, getString(StringResources.twitter_forum_topic_share_message_fmt, new Object[]{topic.title}), null, topic.shortUrls != null ? topic.shortUrls.get(getString(StringResources.customer_id)) : null);
        SharePostHelper.shareAsync("twitter", SocialUtils.SHARE_TYPE.ForumTopic, topic.cyvitiaTopicId, null);
    }

    @Override
    public final void onPostSelected(DBPost post) {
        Uri imageUri = null;
        Resources res = getResources();
        Uri shortUrl = post.shortUrls != null ? post.shortUrls.get(res.getString(StringResources.customer_id)) : null;
        String message = res.getString(StringResources.facebook_post_share_message_fmt, new Object[]{post.text, res.getString(StringResources.app_name)});
        Bundle shareData = new Bundle();
        shareData.putString("title", null);
        shareData.putString("message", message);
        shareData.putParcelable("short_url", shortUrl);
        // A photo that is null or Uri.EMPTY counts as no image, and the image_uri key is then left
        // out.
        if (!(post.photo == null || Uri.EMPTY.equals(post.photo))) {
            imageUri = post.photo;
        }
        if (imageUri != null) {
            shareData.putParcelable("image_uri", imageUri);
        }
        shareData.putInt("share_type", SocialUtils.SHARE_TYPE.Post.ordinal());
        shareData.putString("cyvitia_id", post.cyvitiaPostId);
        // Posts always record their parent event here, so post.event must not be null.
        shareData.putString("event_id", post.event.cyvitiaEventId);
        shareViaFacebook(shareData);
    }

    @Override
    public final void onPostAction(DBPost post) {
        // Tweets the post text with its photo and short link, and records it along with the parent
        // event id.
        SharePostHelper.shareTweet(this, getString(StringResources.twitter_post_share_message_fmt, new Object[]{post.text}), post.photo, post.shortUrls != null ? post.shortUrls.get(getString(StringResources.customer_id)) : null);
        SharePostHelper.shareAsync("twitter", SocialUtils.SHARE_TYPE.Post, post.cyvitiaPostId, post.event.cyvitiaEventId);
    }

    @Override
    public final boolean onRefresh2() {
        Resources res = getResources();
        Bundle shareData = new Bundle();
        shareData.putString("title", null);
        // Invites the user's Facebook contacts to the app using the server's landing-page URL. The
        // bundle has no share_type, so the share is not recorded.
        shareData.putString("message", res.getString(StringResources.facebook_invite_to_app_fmt, new Object[]{res.getString(StringResources.download_app_name)}));
        shareData.putParcelable("short_url", Application.getEnvironment().serverSettings.getUrls().getLandingPage());
        // The result is true when the dialog or a login was started.
        return shareViaFacebook(shareData);
    }

    @Override
    public final boolean hasMore() {
        Uri shortUrl = Application.getEnvironment().serverSettings.getUrls().getLandingPage();
        // Tweets the app invite with the landing-page link and no image. It returns false in every
        // case.
        SharePostHelper.shareTweet(this, getString(StringResources.twitter_invite_to_app_fmt, new Object[]{getString(StringResources.download_app_name)}), null, shortUrl);
        return false;
    }

    @Override
    public final boolean filterBy(String email) {
        // Starts InviteTask for the given email only when online; otherwise it warns and returns
        // false.
        if (NetUtils.isNetworkAvailable(this)) {
            new InviteTask(this).execute(new String[]{email});
            return true;
        }
        FragmentHelper.showActivityDialog(this, "dialogue_tag", StringResources.warning, getString(StringResources.warning_internet_needed), DIALOGUE_ID.NoInternet);
        return false;
    }

    @Override
    public final boolean matches(String pairName, String pairValue) {
        if (NetUtils.isNetworkAvailable(this)) {
            // Starts SendReferralTask with the value and name only when online; otherwise it warns
            // and returns false.
            new SendReferralTask(this).execute(pairValue, new String[]{pairName});
            return true;
        }
        FragmentHelper.showActivityDialog(this, "dialogue_tag", StringResources.warning, getString(StringResources.warning_internet_needed), DIALOGUE_ID.NoInternet);
        return false;
    }

    @Override
    public final void refresh() {
        // Resets settings and drops both social sessions before returning to the start activity.
        // finish() removes this screen from the back stack.
        Application.getEnvironment().refreshSettings();
        this.facebookSession.logout();
        if (this.googleClient != null) {
            GooglePlusManager googleClient = this.googleClient;
            if (googleClient.googleApiClient.f()) {
                com.google.android.gms.plus.d.h.a(googleClient.googleApiClient);
                googleClient.googleApiClient.d();
            }
            // The stored profile is cleared even when the client was not connected.
            googleClient.profile = null;
        }
        Analytics.logLoggedOff();
        startActivity(new Intent(this, ActivityFactory.getActivityClass(ActivityFactory$CLASS_TAG.ActivityStart)));
        finish();
    }

    @Override
    public final void onRemindEvent(DBEvent event) {
        TypedArray typedArray = getResources().obtainTypedArray(ArrayRes.image_post_overlay);
        // Uses the same first-overlay lookup as startCreatePost, with 0 when the array is empty,
        // and opens an image post from the gallery for this event.
        int overlayResId = typedArray.length() > 0 ? typedArray.getResourceId(0, 0) : 0;
        typedArray.recycle();
        startActivity(CreatePostActivity.newImagePostIntent(this, event.cyvitiaEventId, CreatePostActivity.IMAGE_SOURCE.Gallery, overlayResId));
    }

    @Override
    public final void onBookmarkEvent(DBEvent event) {
        // Opens the event's ticket URL.
        AppHelper.openUri(this, event.ticketUrl);
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Reselect and unselect are final no-ops; only this callback can be overridden by subclasses.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Returns the tab for a push, or a negative value when no tab handles it.
     */
    protected abstract int findTabIndex(PushData$Base base);

    /**
     * Called from onCreate after tab navigation mode is set. The action bar argument may be null.
     */
    protected abstract void setupTabs(ActionBar actionBar, ActionBar.TabListener tabListener);

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        }
        // Tabs are set up before any selection, since the selection calls index into them.
        setupTabs(ab, this);
        // Tab 0 is chosen only on a fresh start; a recreated activity gets its saved tab back in
        // onRestoreInstanceState.
        if (icicle == null && ab != null) {
            ab.setSelectedNavigationItem(0);
        }
        getClass().getName();
        StringBuilder sb = new StringBuilder("Launched intent: ");
        sb.append(getIntent().getAction());
        // The notification is handled after the tabs exist, because handleNotificationIntent
        // selects a tab.
        if ("com.cyvitia.intent.NOTIFICATION_OPENED".equals(getIntent().getAction())) {
            handleNotificationIntent(getIntent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Application.getBus(this).watch(this);
    }

    /**
     * Identifies which warning or notification dialog is being shown through
     * FragmentHelper.showActivityDialog.
     */
    enum DIALOGUE_ID {
        Notification,
        NoInternet,
        CannotConnectFB,
        NoCheckedInEvent
    }
}
