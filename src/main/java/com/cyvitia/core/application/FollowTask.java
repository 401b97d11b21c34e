package com.cyvitia.core.application;

import android.text.TextUtils;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.profile.ProfileSync;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import org.springframework.http.HttpStatus;

/**
 * Updates the followers in the background
 */
final class FollowTask extends LoggingAsyncTask<Void, Void, Void> {

    /**
     * Target user and the follow state to apply to it.
     */
    final String userId;
    final boolean following;

    protected FollowTask(String userId, boolean following) {
        super();
        this.userId = userId;
        this.following = following;
    }

    @Override
    protected Void run(Void... params) {
        final Environment impl = Application.getEnvironment();
        final String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        final String cyvitiaId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
        // A missing environment, token or user id is reported as an unauthorized invalid-token
        // error so listeners handle it like a revoked session.
        if (impl == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(cyvitiaId)) {
            throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, SERVER_ERROR.INVALID_ACCESS_TOKEN);
        }
        // send a REST request to create or delete the follower link
        FollowManager.sendFollowRequest(impl, token, this.userId, this.following);
        // fetch the user that made the request
        ProfileSync.fetchCurrentUser(impl, token, cyvitiaId);
        // fetch the user that is being followed or un-followed
        DBUser profile = ProfileSync.fetchUser(impl, token, this.userId);
        // override the flag
        profile.setIamFollowing(this.following);
        // update the DB
        profile.Save();
        return null;
    }

    @Override
    protected void onResult(Void result) {
        // Called on both success and failure; it clears the pending flag and publishes the
        // outcome, with a null exception meaning success.
        FollowManager.onFollowFailed(this.userId, this.following, this.exception);
    }
}
