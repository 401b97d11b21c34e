/*
 * Background task that sends one report to the server's report API and announces the outcome. run
 * builds form fields according to the target's type and posts them. onPostExecute clears the
 * target's pending entry in ReportManager and posts a post or topic event carrying the exception
 * field inherited from the base task.
 */
package com.cyvitia.core.application;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.util.NetUtils;

import de.greenrobot.event.EventBus;

import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

final class ReportSubmitTask extends LoggingAsyncTask {
    /**
     * The item being reported; its key is the ReportManager.pendingReports entry cleared on
     * completion.
     */
    final ReportTarget target;

    ReportSubmitTask(ReportTarget target) {
        this.target = target;
    }

    // The result event is posted on success too, with a null exception.
    @Override
    protected final void onPostExecute(Object result) {
        // Removing the key first lets the same item be reported again, whether or not this attempt
        // succeeded.
        ReportManager.pendingReports.remove(target.key);

        if (target instanceof PostReportTarget) {
            PostReportTarget postTarget = (PostReportTarget) target;
            EventBus.getDefault().post(new PostReportFailedEvent(
                    postTarget.topicId, postTarget.postId, exception));
        } else if (target instanceof TopicReportTarget) {
            TopicReportTarget topicTarget = (TopicReportTarget) target;
            EventBus.getDefault().post(new TopicReportFailedEvent(
                    topicTarget.topicId, exception));
        }
    }

    @Override
    protected final Object run(Object[] params) {
        // Signals failure only by throwing; returns null on success.
        Environment environment = Application.getEnvironment();
        String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        String cyvitiaUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);

        // A missing environment, token or user id is reported as a 401 invalid-token error before
        // any request is sent.
        if (environment == null || TextUtils.isEmpty(accessToken) ||
                TextUtils.isEmpty(cyvitiaUserId)) {
            throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED,
                    NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
        }

        if (target instanceof PostReportTarget) {
            PostReportTarget postTarget = (PostReportTarget) target;
            String topicId = postTarget.topicId;
            String postId = postTarget.postId;

            if (environment == null || TextUtils.isEmpty(accessToken) ||
                    TextUtils.isEmpty(topicId) || TextUtils.isEmpty(postId)) {
                throw new IllegalArgumentException("Environment, topicId, token or postId values are invalid");
            }

            // Post reports send token, type forumPost, topicid and forumpostid as form fields. For
            // example, topic 12, post 7 sends topicid=12 and forumpostid=7.
            MultiValueMap<String, String> values = new LinkedMultiValueMap<>();
            values.add("token", accessToken);
            values.add("type", "forumPost");
            values.add("topicid", topicId);
            values.add("forumpostid", postId);

            Uri uri = environment.getApiUri("report");
            // The response body is ignored; failure shows only as a thrown exception.
            environment.restTemplate.postForObject(uri.toString(), values, String.class);
        } else if (target instanceof TopicReportTarget) {
            TopicReportTarget topicTarget = (TopicReportTarget) target;
            String topicId = topicTarget.topicId;

            if (environment == null || TextUtils.isEmpty(accessToken) ||
                    TextUtils.isEmpty(topicId)) {
                throw new IllegalArgumentException("Environment, topicId or token values are invalid");
            }

            // Topic reports send only token, type forumTopic and topicid.
            MultiValueMap<String, String> values = new LinkedMultiValueMap<>();
            values.add("token", accessToken);
            values.add("type", "forumTopic");
            values.add("topicid", topicId);

            Uri uri = environment.getApiUri("report");
            environment.restTemplate.postForObject(uri.toString(), values, String.class);
        } else {
            // Any other target subclass fails the task with this exception.
            throw new IllegalArgumentException("Unsupported reportable item");
        }

        return null;
    }
}
