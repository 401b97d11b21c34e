package com.cyvitia.core.social;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

/**
 * Login callback of a {@link FacebookSession}: on success loads the user's profile and reports
 * it, otherwise reports the error (a {@link FacebookOperationCanceledException} when cancelled).
 */
public final class FacebookSession$2 implements FacebookCallback<LoginResult> {

    final FacebookSession session;

    public FacebookSession$2(FacebookSession session) {
        this.session = session;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        // Cleared before the profile request, so loginPending is already false while the profile
        // is still loading.
        session.loginPending = false;
        final AccessToken token = result.getAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject me, GraphResponse response) {
                // A failed profile request ends the login with its error and leaves session.user
                // unchanged.
                if (response.getError() != null) {
                    session.callback.onLoginResult(null, response.getError().getException());
                    return;
                }
                FacebookSession.FacebookUser user = new FacebookSession.FacebookUser();
                // user.id gets the email and user.username the Facebook id, as the FacebookUser
                // field comments state. Either is null when the reply lacks it.
                user.id = me.optString("email", null);
                user.username = me.optString("id", null);
                user.token = token.getToken();
                user.gender = me.optString("gender", null);
                user.firstName = me.optString("first_name", null);
                user.lastName = me.optString("last_name", null);
                // The picture comes as {"data": {"url": ...}}
                JSONObject picture = me.optJSONObject("picture");
                JSONObject pictureData = picture != null ? picture.optJSONObject("data") : null;
                String pictureUrl = pictureData != null ? pictureData.optString("url", null) : null;
                user.profilePictureUri = pictureUrl != null ? Uri.parse(pictureUrl) : null;
                session.user = user;
                session.callback.onLoginResult(user, null);
            }
        });
        Bundle parameters = new Bundle();
        // These fields must cover every member read in onCompleted. A field left out here comes
        // back null.
        parameters.putString("fields", "id,email,first_name,last_name,gender,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public final void onCancel() {
        session.loginPending = false;
        session.callback.onLoginResult(null, new FacebookOperationCanceledException());
    }

    @Override
    public final void onError(FacebookException error) {
        session.loginPending = false;
        session.callback.onLoginResult(null, error);
    }
}
