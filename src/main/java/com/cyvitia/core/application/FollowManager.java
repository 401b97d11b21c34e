/*
 * Sends follow and unfollow changes to the server and tracks the pending ones per user id in a
 * static Bundle. setFollowing records the wanted state and starts a FollowTask unless a change for
 * that user is already pending. onFollowFailed clears the flag and posts a FollowResultEvent
 * carrying the user, the state and the error. sendFollowRequest is the blocking POST used for the
 * change.
 */
package com.cyvitia.core.application;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Handles the user's followers through a synchronous Rest API
 */
public final class FollowManager {

    private static final Bundle flags = new Bundle();

    public static void sendFollowRequest(final Environment impl, final String token, final String
        userId, final boolean isFollowing) {
        // Fails before any network work when the environment is null or the token or id is empty.
        if (impl == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("Environment, follower id or token are not valid");
        }
        Uri uri = isFollowing ? impl.getApiUri("users/follow") : impl.getApiUri
                ("users/unfollow");
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("token", token);
        map.add("followeeid", userId);

        // Blocks until the server answers. The response body is ignored; only whether the call
        // throws matters.
        impl.restTemplate.postForObject(uri.toString(), map, String.class);
    }

    public static boolean isPending(String userId) {
        // User ids are used as keys without a prefix.
        return flags.containsKey(userId);
    }

    public static boolean setFollowing(String userId, boolean isFollowing) {
        boolean result = false;
        if (!TextUtils.isEmpty(userId)) {
            // A second call while one is pending returns false and starts nothing.
            if (!flags.containsKey(userId)) {
                FollowTask task = new FollowTask(userId, isFollowing);
                task.execute(new Void[0]);
                flags.putBoolean(userId, isFollowing);
                result = true;
            }
        }
        return result;
    }

    static void onFollowFailed(String userId, boolean isFollowing, Exception error) {
        flags.remove(userId);
        de.greenrobot.event.EventBus.getDefault().post(new FollowResultEvent(userId, isFollowing, error));
    }
}
