/*
 * Static facade that records app usage as named events to KISSmetrics and also starts Tapstream.
 * init sets up the shared KISSmetrics instance, loads the customer id, starts Tapstream, registers
 * an AnalyticsEventListener that turns EventBus results into events, and identifies the stored
 * user. Every event goes through trackEvent, which builds a property map from alternating key and
 * value arguments and adds the customer and user ids. The user id is cached from PrefsStore until
 * logLoggedOff, clearUserId or shutdown clears it. shutdown resets all state so that init runs its
 * setup again.
 */
package com.cyvitia.core.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.kissmetrics.sdk.KISSmetricsAPI;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.PluralResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.jsonmodel.PushData$TYPE;
import com.cyvitia.core.util.AppHelper;
import com.tapstream.sdk.Config;
import com.tapstream.sdk.Tapstream;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class Analytics {
    private static final String tag = Analytics.class.getName();

    /**
     * These event names and the property keys below are the exact strings sent. They are public
     * non-final static fields, so reassigning one changes what every later call records.
     */
    public static String appBecameActiveEvent = "App became active";
    public static String appMovedToBackgroundEvent = "App moved to background";
    public static String appTerminatedEvent = "App terminated";
    public static String bookmarkedEvent = "Bookmarked";
    public static String unbookmarkedEvent = "Unbookmarked";
    public static String checkedInEvent = "Checkedin";
    public static String facebookLoginPressedEvent = "Facebook login button pressed";
    public static String googleLoginPressedEvent = "Google login button pressed";
    public static String followedEvent = "Followed";
    public static String forumReplyAddedEvent = "Forum reply added";
    public static String forumTopicCreatedEvent = "Forum topic created";
    public static String launchedAppEvent = "Launched app";
    public static String likedEvent = "Liked";
    public static String unlikedEvent = "Unliked";
    public static String loggedInWithFacebookEvent = "Logged in with facebook";
    public static String loggedInWithGoogleEvent = "Logged in with google";
    public static String loggedInWithCredentialsEvent = "Logged in with standard credentials";
    public static String newCommentEvent = "New comment added";
    public static String registrationPressedEvent = "Registration button pressed";
    public static String resetPasswordPressedEvent = "Reset password button pressed";
    public static String sharedEvent = "Shared";
    public static String standardLoginPressedEvent = "Standard login button pressed";
    public static String newDmEvent = "New dm sent";
    public static String newConversationEvent = "New conversation created";
    public static String registeredWithFacebookEvent ="Registered with facebook";
    public static String registeredWithGoogleEvent ="Registered with google";
    public static String registeredWithCredentialsEvent ="Registered with standard credentials";
    public static String pushOpenedEvent ="Push opened";
    public static String loggedOffEvent ="Logged off";

    /**
     * trackEvent fills in customerIdKey and performedByUserIdKey itself; callers supply the other
     * keys.
     */
    public static String customerIdKey = "customer id";
    public static String eventIdKey = "event id";
    public static String likeTypeKey = "like type";
    public static String objectIdKey = "objectid";
    public static String performedByUserIdKey = "performed by user id";
    public static String topicIdKey = "topic id";
    public static String userIdKey = "user id";
    public static String shareTypeKey = "share type";
    public static String pushTypeKey = "push type";
    public static String platformKey = "platform";

    /**
     * Non-null exactly between init and shutdown, and used by both as their guard.
     */
    private static AnalyticsEventListener eventListener;
    private static String cachedUserId;
    private static String customerId;
    /**
     * The last foreground state seen by updateActiveState, so that only changes are tracked.
     */
    private static boolean appActive;

    static {
        Analytics.appActive = false;
    }

    /**
     * values must alternate key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. For example, ("topic id", "42") records
     * {topic id=42}, plus the customer id and performed-by user id when they are non-empty. A
     * repeated key keeps its last value, and the customer and user ids overwrite any caller values
     * under those keys. With no values, the event is recorded by name alone, without either id.
     */
    static void trackEvent(final String name, final String... values) {
        if (values != null && values.length > 0) {
            final HashMap<String, String> properties = new HashMap<>();
            for (int i = 0; i < values.length; i += 2) {
                properties.put(values[i], values[i + 1]);
            }
            final String customerIdValue = Analytics.customerId;
            if (!TextUtils.isEmpty(customerIdValue)) {
                properties.put(Analytics.customerIdKey, customerIdValue);
            }
            final String userIdValue = getUserId();
            if (!TextUtils.isEmpty(userIdValue)) {
                properties.put(Analytics.performedByUserIdKey, userIdValue);
            }
            KISSmetricsAPI.sharedAPI().record(name, properties);
        }
        else {
            KISSmetricsAPI.sharedAPI().record(name);
        }
    }

    static void clearUserId() {
        Analytics.cachedUserId = null;
    }

    /**
     * Reads PrefsStore only when the cache is empty, and caches only a non-empty value. Until a
     * user id is stored, every call goes back to preferences.
     */
    static String getUserId() {
        String cachedUserId = Analytics.cachedUserId;
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
            if (!TextUtils.isEmpty(cachedUserId)) {
                Analytics.cachedUserId = cachedUserId;
            }
        }
        return cachedUserId;
    }

    public static void init(final Context context) {
        // Setup runs once until shutdown clears eventListener, so repeated calls do nothing.
        // Constructing the listener registers it on the default EventBus.
        if (Analytics.eventListener == null) {
            Analytics.eventListener = new AnalyticsEventListener();
            Analytics.customerId = context.getString(StringResources.customer_id);
            //KIS METRICS
            final Context applicationContext = context.getApplicationContext();
            // The two-argument sharedAPI call creates the shared instance that every no-argument
            // sharedAPI() call in this class refers to.
            KISSmetricsAPI.sharedAPI(applicationContext.getString(StringResources.kissmetrics_api_key), applicationContext);
            KISSmetricsAPI.sharedAPI().autoSetAppProperties();
            KISSmetricsAPI.sharedAPI().autoSetHardwareProperties();
            KISSmetricsAPI.sharedAPI().autoRecordInstalls();
            //TAP STREAM
            final Config tapStreamListener = new Config();
            Tapstream.create((Application) context.getApplicationContext(), context.getString(StringResources.tap_stream_account_name), context.getString(StringResources.tap_stream_sdk_secret), tapStreamListener);
            // A user id already stored from an earlier session is identified here without a new
            // login.
            identifyUser();
        }
    }

    private static void identifyUser() {
        final String userId = getUserId();
        if (!TextUtils.isEmpty(userId)) {
            final String identityId = KISSmetricsAPI.sharedAPI().identity();
            // identify is called only when a user id exists and differs from the current
            // KISSmetrics identity; for example, a stored id "7" against an identity of null or
            // "3".
            if (identityId == null || !identityId.equals(userId)) {
                KISSmetricsAPI.sharedAPI().identify(userId);
            }
        }
    }

    /**
     * Unregisters the listener and resets the cached ids and the active flag, so a later init
     * performs its full setup again.
     */
    public static void shutdown() {
        if (Analytics.eventListener != null) {
            EventBus.getDefault().unregister((Object)Analytics.eventListener);
            Analytics.eventListener = null;
        }
        Analytics.cachedUserId = null;
        Analytics.customerId = null;
        Analytics.appActive = false;
    }

    public static void logLaunchedApp() {
        trackEvent(Analytics.launchedAppEvent, new String[0]);
    }

    public static void logAppTerminated() {
        trackEvent(Analytics.appTerminatedEvent, new String[0]);
    }

    public static void logFacebookLoginPressed() {
        trackEvent(Analytics.facebookLoginPressedEvent, new String[0]);
    }

    public static void logGoogleLoginPressed() {
        trackEvent(Analytics.googleLoginPressedEvent, new String[0]);
    }

    /**
     * Methods that take an id record nothing when the id is null or empty.
     */
    public static void logForumTopicCreated(final String cyvitiaTopicId) {
        if (!TextUtils.isEmpty(cyvitiaTopicId)) {
            trackEvent(Analytics.forumTopicCreatedEvent, Analytics.topicIdKey, cyvitiaTopicId);
        }
    }

    public static void logForumReplyAdded(final String cyvitiaTopicId, final String commentId) {
        if (!TextUtils.isEmpty(cyvitiaTopicId) && !TextUtils.isEmpty(commentId)) {
            trackEvent(Analytics.forumReplyAddedEvent, Analytics.topicIdKey, cyvitiaTopicId, Analytics.objectIdKey, commentId);
        }
    }

    public static void logNewComment(final String cyvitiaCommentId) {
        if (!TextUtils.isEmpty(cyvitiaCommentId)) {
            trackEvent(Analytics.newCommentEvent, Analytics.objectIdKey, cyvitiaCommentId);
        }
    }

    public static void logRegistrationPressed() {
        trackEvent(Analytics.registrationPressedEvent, new String[0]);
    }

    public static void logResetPasswordPressed() {
        trackEvent(Analytics.resetPasswordPressedEvent, new String[0]);
    }

    public static void logStandardLoginPressed() {
        trackEvent(Analytics.standardLoginPressedEvent, new String[0]);
    }

    /**
     * Login and registration methods call identifyUser first, so the stored user id is sent to
     * KISSmetrics before the event is recorded.
     */
    public static void logCredentialsLogin() {
        identifyUser();
        trackEvent(Analytics.loggedInWithCredentialsEvent, new String[0]);
    }

    public static void logFacebookLogin() {
        identifyUser();
        trackEvent(Analytics.loggedInWithFacebookEvent, new String[0]);
    }

    public static void logGoogleLogin() {
        identifyUser();
        trackEvent(Analytics.loggedInWithGoogleEvent, new String[0]);
    }

    public static void logCredentialsRegistration() {
        identifyUser();
        trackEvent(Analytics.registeredWithCredentialsEvent, new String[0]);
    }

    public static void logFacebookRegistration() {
        identifyUser();
        trackEvent(Analytics.registeredWithFacebookEvent, new String[0]);
    }

    public static void logGoogleRegistration() {
        identifyUser();
        trackEvent(Analytics.registeredWithGoogleEvent, new String[0]);
    }

    /**
     * Only transitions are tracked. The first call that sees the app in the foreground records the
     * became-active event, and later calls with the same state record nothing. A switch to
     * background records the moved-to-background event. Because appActive starts false, an initial
     * background check records nothing.
     */
    public static void updateActiveState(final Context context) {
        final boolean isActive = AppHelper.isAppInForeground(context);
        if (isActive != Analytics.appActive) {
            Analytics.appActive = isActive;
            final String activeStateEvent = isActive ? Analytics.appBecameActiveEvent : Analytics.appMovedToBackgroundEvent;
            trackEvent(activeStateEvent, new String[0]);
            Analytics.class.getName();
        }
    }

    public static void logNewConversation(final String conversationId) {
        if (!TextUtils.isEmpty(conversationId)) {
            trackEvent(Analytics.newConversationEvent, Analytics.objectIdKey, conversationId);
        }
    }

    public static void logNewDm(final String dmId) {
        if (!TextUtils.isEmpty(dmId)) {
            trackEvent(Analytics.newDmEvent, Analytics.objectIdKey, dmId);
        }
    }

    public static void logPushOpened(final PushData$TYPE pushType, final String objectId) {
        if (pushType != null && !TextUtils.isEmpty(objectId)) {
            // The push type is sent as its enum constant name.
            trackEvent(Analytics.pushOpenedEvent, Analytics.pushTypeKey, pushType.name(), Analytics.objectIdKey, objectId);
        }
    }

    /**
     * Tracks a logged off event and forgets the cached user id.
     */
    public static void logLoggedOff() {
        // After the cache is cleared, the next getUserId call reads the id from PrefsStore again
        // unless it has been removed there.
        trackEvent(Analytics.loggedOffEvent, new String[0]);
        Analytics.cachedUserId = null;
    }
}
