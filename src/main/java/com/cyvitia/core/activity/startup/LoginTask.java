/*
 * Runs a login for StartupActivity. run calls AuthApi.login with five strings, derives a password
 * hash from the reply, stores it, tags crash reports with the user and refreshes forum, event and
 * category lists; onResult then updates the activity. The activity is reached through parentRef,
 * which may return null, and both methods check for that. A null reply means failure: for Facebook
 * and Google logins it turns into registering that account, while a credentials login shows an
 * error built from the stored exception.
 */
package com.cyvitia.core.activity.startup;

import android.content.Context;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.events.CategoryListUpdater;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.activity.main.forum.ForumUtils;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.analytics.Analytics;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.jsonmodel.LoginReply;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.push.PushHandler;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;

final class LoginTask extends ParentAwareTask<StartupActivity, String, Void, LoginReply> {

    @Override
    protected void onResult(LoginReply loginReply) {
        // Push channels are subscribed before the parent check, so this happens even when the
        // activity is gone.
        if (loginReply != null) {
            PushHandler.subscribeUserChannels(loginReply.userId);
        }

        StartupActivity parent = parentRef.get();
        if (parent != null) {
            Exception exception = this.exception;
            FragmentHelper.showOrDismissDialog(parent.getSupportFragmentManager(),
                    "progress_dialogue", false, null);
            parent.pendingTask = null;
            // The state is read before being reset to Undefined so the switches below can still
            // tell which login method was used.
            StartupActivity$CURRENT_STATE state = parent.currentState;
            parent.currentState = StartupActivity$CURRENT_STATE.Undefined;

            if (loginReply != null) {
                // States other than the three listed log no analytics but still open the main
                // screen.
                switch (state) {
                    case LogWithFacebook: {
                        Analytics.logFacebookLogin();
                        break;
                    }

                    case LogWithGooglePlus: {
                        Analytics.logGoogleLogin();
                        break;
                    }

                    case LogWithCyvitia: {
                        Analytics.logCredentialsLogin();
                        break;
                    }
                }

                parent.startMainActivity();
            } else {
                switch (state) {
                    case LogWithFacebook: {
                        parent.registerFacebookUser(parent.facebookSession.user);
                        break;
                    }

                    case LogWithGooglePlus: {
                        parent.registerGooglePlusUser(parent.getGoogleAccount());
                        break;
                    }

                    case LogWithCyvitia: {
                        parent.showErrorDialog(
                                NetUtils.getErrorMessage(parent.getResources(), exception,
                                        StringResources.server_error_fmt, StringResources.error_logging_in),
                                StartupActivity$DIALOG_IDS.ERROR_LOGIN);
                    }
                }
            }
        }
    }

    @Override
    protected LoginReply run(String... loginData) {
        // loginData must hold email, password, external id, external source and Facebook token in
        // that order; fewer than five entries throw ArrayIndexOutOfBoundsException.
        Context loginCtx = parentRef.get();
        Environment env = Application.getEnvironment();

        if (loginCtx == null || env == null) {
            throw new IllegalArgumentException("Environment or issued parent are not valid");
        }

        //Login user on server
        LoginReply loginResp = AuthApi.
                login(loginCtx, env, loginData[0], loginData[1], loginData[2], loginData[3], loginData[4]);

        //Store login data locally and refresh categories
        String passwordHash = AppHelper.hmacSha1(loginResp.authtoken, loginResp.authsecret);
        // The hash is HMAC-SHA1 of the auth token keyed with the auth secret; the same value is
        // stored and passed as the credential to each category refresh below.
        StartupActivity.storeLogin(env, loginResp, passwordHash);

        CrashReporter.setUserInfo(loginResp.email,
                loginResp.firstName + " " + loginResp.lastName, loginResp.userId);

        ForumUtils.refreshCategories(env, passwordHash);
        EventUtils.updateCategories(env, passwordHash);
        CategoryListUpdater.updateCategories(env, passwordHash);

        return loginResp;
    }

    protected LoginTask(StartupActivity parent) {
        super(parent);
    }
}
