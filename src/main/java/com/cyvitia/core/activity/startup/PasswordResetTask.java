/*
 * Sends a password-reset request for StartupActivity. run posts the email held in the first
 * argument through AuthApi, and onResult closes the progress dialog and reports the outcome. Since
 * the result is Void, success or failure is told only by the stored exception.
 */
package com.cyvitia.core.activity.startup;

import android.content.Context;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.NetUtils;

final class PasswordResetTask extends ParentAwareTask<StartupActivity, String, Void, Void> {

    @Override
    protected void onResult(Void aVoid) {
        StartupActivity parent = parentRef.get();
        if (parent != null) {
            Exception exception = this.exception;
            FragmentHelper.showOrDismissDialog(parent.getSupportFragmentManager(),
                    "progress_dialogue", false, null);
            parent.pendingTask = null;
            parent.currentState = StartupActivity$CURRENT_STATE.Undefined;

            // On failure the back stack is left unchanged; on success its top entry is popped
            // before the success dialog is shown.
            if (exception != null) {
                parent.showErrorDialog(
                        NetUtils.getErrorMessage(parent.getResources(), exception,
                                StringResources.server_error_fmt, StringResources.error_reset_password),
                        StartupActivity$DIALOG_IDS.ERROR_PASSWORD_RESET);
            } else {
                parent.getSupportFragmentManager().popBackStack();
                FragmentHelper.showActivityDialog(parent, "fragment_dialogue",
                        StringResources.success, parent.getString(StringResources.reset_password_success),
                        StartupActivity$DIALOG_IDS.SUCCESS_PASSWORD_RESET);
            }
        }
    }

    @Override
    protected Void run(String... strings) {
        Context resetCtx = parentRef.get();
        Environment env = Application.getEnvironment();

        // A missing activity or environment aborts with IllegalArgumentException before any
        // request is sent.
        if (resetCtx == null || env == null) {
            throw new IllegalArgumentException("Environment or issued parent are not valid");
        }

        // Only strings[0] is used; an empty array throws ArrayIndexOutOfBoundsException.
        AuthApi.requestPasswordReset(resetCtx, env, strings[0]);
        return null;
    }

    protected PasswordResetTask(StartupActivity parent) {
        super(parent);
    }
}
