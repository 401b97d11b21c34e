/*
 * Registers a new account for StartupActivity and signs the user in. run stores the server reply
 * in registeredReply first and uploads the optional photo while holding back its exception. It
 * then saves the login and group memberships, subscribes push channels, tags crash reports and
 * refreshes category lists. A held photo error is rethrown only at the end, so onResult can see
 * both a reply and an exception. With a reply and no exception it logs analytics and opens the
 * main screen; with both it shows the photo-upload error; with no reply it shows the registration
 * error.
 */
package com.cyvitia.core.activity.startup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.events.CategoryListUpdater;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.activity.main.forum.ForumUtils;
import com.cyvitia.core.activity.main.profile.ProfileSync;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.analytics.Analytics;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.RegisterReply;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.push.PushHandler;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;

import java.util.concurrent.CancellationException;

final class RegisterTask extends ParentAwareTask<StartupActivity, RegistrationData, Void, Void> {

    /**
     * Set in the background step and read in onResult. It stays set even if a later step
     * throws.
     */
    private RegisterReply registeredReply = null;

    @Override
    protected void onResult(Void result) {
        if (this.registeredReply != null) {
            PushHandler.subscribeUserChannels(this.registeredReply.userId);
        }

        StartupActivity parent = parentRef.get();
        if (parent != null) {
            RegisterReply reply = this.registeredReply;
            // This holds any exception the base class kept, so a failure after register returned,
            // such as in storeLogin or a refresh, also produces the photo-upload dialog.
            Exception photoUploadExc = this.exception;
            FragmentHelper.showOrDismissDialog(parent.getSupportFragmentManager(),
                    "progress_dialogue", false, null);
            parent.pendingTask = null;
            StartupActivity$CURRENT_STATE state = parent.currentState;
            parent.currentState = StartupActivity$CURRENT_STATE.Undefined;

            if (reply != null) {
                if (photoUploadExc != null) {
                    parent.showErrorDialog(
                            parent.getString(StringResources.error_profile_photo_upload_failed),
                            StartupActivity$DIALOG_IDS.ERROR_PHOTO_UPLOAD);
                } else {
                    switch (state) {
                        case LogWithFacebook: {
                            Analytics.logFacebookRegistration();
                            break;
                        }

                        case LogWithGooglePlus: {
                            Analytics.logGoogleRegistration();
                            break;
                        }

                        case LogWithCyvitia: {
                            Analytics.logCredentialsRegistration();
                            break;
                        }
                    }

                    parent.startMainActivity();
                }
            } else {
                parent.showErrorDialog(
                        parent.getString(StringResources.error_registration_failed),
                        StartupActivity$DIALOG_IDS.ERROR_ACCOUNT_REGISTRATION);
            }
        }
    }

    @Override
    protected Void run(RegistrationData... registrationDatas) {
        Context regCtx = parentRef.get();
        Environment env = Application.getEnvironment();

        if (regCtx == null || env == null) {
            // CancellationException is thrown when the activity or environment is gone, so nothing
            // is registered.
            throw new CancellationException("Registration is not required");
        }

        RegistrationData regData = registrationDatas[0];
        this.registeredReply = RegisterApi.register(regCtx, env, regData);
        // Same hash as in login; it serves as the upload token and as the credential for the
        // refreshes.
        String passwordHash = AppHelper.hmacSha1(this.registeredReply.authtoken, this.registeredReply.authsecret);
        Exception photoUploadExc = null;

        // Upload is skipped for a null or Uri.EMPTY picture. Any upload exception, checked
        // IOException included, is caught and kept so the account is still stored.
        if (regData.pictureUri != null && !Uri.EMPTY.equals(regData.pictureUri)) {
            try {
                RegisterApi.uploadPhoto(regCtx, env, passwordHash, this.registeredReply.userId,
                        regData.pictureUri);
            } catch (Exception ex) {
                photoUploadExc = ex;
            }
        }

        DBUser userDataUri = StartupActivity.storeLogin(env, this.registeredReply, passwordHash);
        // The birthday string is split on commas into group ids, e.g. "3,7" gives ["3","7"]; an
        // empty or null value saves null.
        ProfileSync.saveGroupMemberships(userDataUri, TextUtils.isEmpty(regData.birthday) ?
                null : regData.birthday.split(","));

        // Subscribed here and again in onResult.
        PushHandler.subscribeUserChannels(this.registeredReply.userId);

        CrashReporter.setUserInfo(this.registeredReply.email, this.registeredReply.firstName +
                        ' ' + this.registeredReply.lastName,
                this.registeredReply.userId);

        ForumUtils.refreshCategories(env, passwordHash);
        EventUtils.updateCategories(env, passwordHash);
        CategoryListUpdater.updateCategories(env, passwordHash);

        if (photoUploadExc != null) {
            // rethrowUnchecked never returns; the outer throw only tells the compiler that this
            // path ends, and the original exception reaches the base class unwrapped.
            throw RegisterTask.<RuntimeException>rethrowUnchecked(photoUploadExc);
        }
        return null;
    }

    RegisterTask(StartupActivity parent) {
        super(parent);
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // With T erased, the cast is not checked at run time, so any Throwable passes through as
        // is.
        throw (T) thrown;
    }
}
