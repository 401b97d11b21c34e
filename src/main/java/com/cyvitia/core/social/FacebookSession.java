/*
 * Wraps the Facebook SDK for one screen. login() starts the login manager's flow, and its result
 * comes back through a LoginResultCallback. That callback loads the user's profile with a Graph
 * request, stores it in user and reports it to the SocialLoginCallback. Sharing builds a share
 * dialog whose callback clears shareContent when the dialog ends. Both flows need callbackManager
 * set by the owner beforehand, and loginPending and shareContent are plain public fields the owner
 * reads when saving state.
 */
package com.cyvitia.core.social;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Logs in to Facebook and shares content for a {@link com.cyvitia.core.activity.base.SocialLoginActivity},
 * which sets up the callback manager and saves and restores the session state.
 */
public final class FacebookSession {

    /**
     * The activity the session logs in and shares from, null once it is destroyed
     */
    public Activity activity;
    /**
     * Used instead of the activity when the session belongs to a fragment
     */
    public Fragment fragment;
    /**
     * Receives the results of the login and share activities
     */
    public CallbackManager callbackManager;
    /**
     * The logged in user, null until a login succeeds
     */
    public FacebookUser user;
    /**
     * Content being shared, null when no share dialog is open
     */
    public ShareContent shareContent;
    /**
     * True from the start of a login until its result arrives
     */
    public boolean loginPending;
    /**
     * Told about each login result
     */
    final SocialLoginCallback callback;

    public FacebookSession(Activity activity, SocialLoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Starts a Facebook login asking for the public profile and email; the result arrives at
     * the callback registered with the login manager.
     */
    public void login() {
        // Set before the SDK call; only LoginResultCallback clears it, on success, cancel or
        // error.
        loginPending = true;
        // The fragment is used when activity is null, so one of the two must be set.
        if (activity != null) {
            LoginManager.getInstance().logInWithReadPermissions(activity,
                    Arrays.asList("public_profile", "email"));
        } else {
            LoginManager.getInstance().logInWithReadPermissions(fragment,
                    Arrays.asList("public_profile", "email"));
        }
    }

    /**
     * Logs out of Facebook and forgets the user
     */
    public void logout() {
        // Only the local user is dropped; callback is not told of the logout.
        LoginManager.getInstance().logOut();
        user = null;
    }

    /**
     * Shows the share dialog again for the content that was being shared
     */
    public void share() {
        // shareContent must be set first. Each call builds a new dialog with its own callback
        // registration.
        getShareDialog().show(shareContent);
    }

    /**
     * @return A share dialog for the activity, or the fragment when there is no activity; once it
     * closes the shared content is cleared, so another share can start
     */
    public ShareDialog getShareDialog() {
        ShareDialog dialog = activity != null ? new ShareDialog(activity) : new ShareDialog(fragment);
        // Registers on callbackManager, which the owner feeds with activity results. Each of the
        // three outcomes ends with the same reset.
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                shareContent = null;
            }

            @Override
            public void onCancel() {
                shareContent = null;
            }

            @Override
            public void onError(FacebookException error) {
                shareContent = null;
            }
        });
        return dialog;
    }

    /**
     * The Facebook profile of the logged in user
     */
    public static final class FacebookUser implements Parcelable {

        /**
         * The user's email, null when Facebook gives none
         */
        public String id;
        /**
         * The user's Facebook id
         */
        public String username;
        /**
         * The access token of the login
         */
        public String token;
        public String gender;
        public String firstName;
        public String lastName;
        public Uri profilePictureUri;

        FacebookUser() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so a new field must be
         * added at the same place in both.
         */
        FacebookUser(Parcel in) {
            id = in.readString();
            username = in.readString();
            token = in.readString();
            gender = in.readString();
            firstName = in.readString();
            lastName = in.readString();
            // The Uri is read with its own class loader, which a nested parcelable needs to be
            // rebuilt.
            profilePictureUri = in.readParcelable(Uri.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(id);
            out.writeString(username);
            out.writeString(token);
            out.writeString(gender);
            out.writeString(firstName);
            out.writeString(lastName);
            out.writeParcelable(profilePictureUri, flags);
        }

        /**
         * Parcel rebuilds FacebookUser through this public static CREATOR, as Parcelable requires.
         */
        public static final Parcelable.Creator<FacebookUser> CREATOR = new Parcelable.Creator<FacebookUser>() {
            @Override
            public FacebookUser createFromParcel(Parcel in) {
                return new FacebookUser(in);
            }

            @Override
            public FacebookUser[] newArray(int size) {
                return new FacebookUser[size];
            }
        };
    }

    /**
     * Login callback of a {@link FacebookSession}: on success loads the user's profile and reports
     * it, otherwise reports the error (a {@link FacebookOperationCanceledException} when cancelled).
     */
    public static final class LoginResultCallback implements FacebookCallback<LoginResult> {

        final FacebookSession session;

        public LoginResultCallback(FacebookSession session) {
            this.session = session;
        }

        @Override
        public final void onSuccess(LoginResult result) {
            // Cleared before the profile request, so loginPending is already false while the Graph
            // call is still running.
            session.loginPending = false;
            final AccessToken token = result.getAccessToken();
            // The profile arrives asynchronously, and the login is only reported from onCompleted,
            // after this method has returned.
            GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject me, GraphResponse response) {
                    if (response.getError() != null) {
                        // On a Graph error the login counts as failed, and session.user keeps its
                        // earlier value.
                        session.callback.onLoginResult(null, response.getError().getException());
                        return;
                    }
                    FacebookSession.FacebookUser user = new FacebookSession.FacebookUser();
                    // A null fallback leaves each field null, rather than an empty string, when
                    // the reply omits it.
                    user.id = me.optString("email", null);
                    user.username = me.optString("id", null);
                    // The token is taken from the login result, not from the Graph reply.
                    user.token = token.getToken();
                    user.gender = me.optString("gender", null);
                    user.firstName = me.optString("first_name", null);
                    user.lastName = me.optString("last_name", null);
                    // The picture comes as {"data": {"url": ...}}
                    JSONObject picture = me.optJSONObject("picture");
                    JSONObject pictureData = picture != null ? picture.optJSONObject("data") : null;
                    String pictureUrl = pictureData != null ? pictureData.optString("url", null) : null;
                    // With no picture object, or no data or url inside it, the URI stays null.
                    user.profilePictureUri = pictureUrl != null ? Uri.parse(pictureUrl) : null;
                    // session.user is set before the callback runs, so the callback can read it
                    // from the session.
                    session.user = user;
                    session.callback.onLoginResult(user, null);
                }
            });
            Bundle parameters = new Bundle();
            // The fields asked for here are the only ones onCompleted reads.
            parameters.putString("fields", "id,email,first_name,last_name,gender,picture");
            request.setParameters(parameters);
            request.executeAsync();
        }

        @Override
        public final void onCancel() {
            session.loginPending = false;
            // Cancellation is also reported as an exception object, so the callback tells it apart
            // by type.
            session.callback.onLoginResult(null, new FacebookOperationCanceledException());
        }

        @Override
        public final void onError(FacebookException error) {
            session.loginPending = false;
            session.callback.onLoginResult(null, error);
        }
    }
}
