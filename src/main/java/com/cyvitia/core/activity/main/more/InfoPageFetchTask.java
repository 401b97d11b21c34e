/*
 * Fetches one info page's HTML on a background task and stores it on the DBInfoPage it was given,
 * then reports back to the FragmentInfoList that started it. run builds the request from the page
 * id and the access token, checks the reply and writes the HTML to both the database row and the
 * in-memory object. onResult clears the parent's pendingTask, dismisses the "progress_fragment"
 * dialog, and then either passes the page to an InfoPageListener or shows an error toast. The
 * parent is reached through parentRef, and the result is dropped if the parent is no longer
 * available.
 */
package com.cyvitia.core.activity.main.more;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.activeandroid.query.Update;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBInfoPage;
import com.cyvitia.core.datatype.jsonmodel.InfoPage;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import org.springframework.http.HttpStatus;

final class InfoPageFetchTask extends ParentAwareTask {

    protected InfoPageFetchTask(final FragmentInfoList parent) {
        super(parent);
    }

    @Override
    protected Object run(Object... params) {
        // The first param must be a DBInfoPage, and only it is used. Any other
        // type fails on this cast.
        final DBInfoPage dbpage = (DBInfoPage)params[0];
        final Environment env = Application.getEnvironment();
        final String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        // A missing token fails first, as a 401 invalid-access-token error, before the environment
        // and id are checked.
        if (TextUtils.isEmpty(accessToken)) {
            throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED,
                NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
        }
        final String infoPageId = dbpage.cyvitiaInfoPageId;
        // A missing environment or a blank page id raises IllegalArgumentException before any
        // request is made.
        if (null == env || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(infoPageId)) {
            throw new IllegalArgumentException("Environment, token or id are invalid");
        }

        // RestTemplate fills the placeholders in argument order: infoPageId first, then
        // accessToken.
        final Uri requestUri = env.getApiUri("info-pages/{infopageid}?token={TOKEN}");
        final JsonObject json = env.restTemplate.getForObject(requestUri.toString(), JsonObject.class,
                infoPageId, accessToken);

        // A reply without an "infoPage" member is reported as an invalid server reply with status
        // 500.
        if (!json.has("infoPage")) {
            throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR,
                    NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
        }
        final InfoPage reply = env.gson.fromJson(json.getAsJsonObject("infoPage"), InfoPage.class);
        // Writes only the html column of the row with this page's id; the row's other fields stay
        // as they are.
        new Update(DBInfoPage.class).set("html=?", reply.html).where("_id=?", dbpage.getId()).execute();
        // Keeps the in-memory object in step with the row, so the listener sees the new HTML
        // without reloading it.
        dbpage.html = reply.html;

        return dbpage;
    }

    @Override
    protected void onResult(Object res) {
        final DBInfoPage result = (DBInfoPage)res;
        final FragmentInfoList parent = (FragmentInfoList) parentRef.get();
        if (null == parent) {
            return;
        }
        // When the task's exception field is null, the run is treated as a success.
        final Exception error = exception;
        // The pending task is cleared before the isAdded check, so it is reset even when the
        // fragment is detached.
        parent.pendingTask = null;
        if (!parent.isAdded()) {
            return;
        }
        // Dismisses the progress dialog in both the success case and the error case.
        FragmentHelper.showOrDismissDialog(parent.getChildFragmentManager(), "progress_fragment",
                false, null);
        if (null == error) {
            final InfoPageListener dest = AppHelper.findInstanceOf(InfoPageListener.class,
                    parent.getParentFragment(), parent.getActivity());
            if (null != dest) {
                dest.onInfoPageLoaded(result);
            }
        } else if (AppHelper.shouldContinueAfterError(error, parent.getActivity())) {
            final String description = NetUtils.getErrorMessage(parent.getResources(), error,
                    StringResources.server_error_fmt, StringResources.please_connect);
            Toast.makeText(parent.getActivity(), description, Toast.LENGTH_SHORT).show();
        }
    }
}
