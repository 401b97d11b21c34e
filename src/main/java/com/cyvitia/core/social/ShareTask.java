/*
 * Background task that records a share on the server and then refreshes the shared item locally.
 * run takes a caller token, a SHARE_TYPE, the shared id and, optionally, a parent id; it posts a
 * form with the stored access token to the shares endpoint, reloads the matching item and saves
 * it. onResult posts the ShareResult to the default EventBus only when no exception was recorded.
 */
package com.cyvitia.core.social;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.comment.CommentRepository;
import com.cyvitia.core.activity.main.forum.ForumUtils;
import com.cyvitia.core.activity.main.news.NewsApi;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBPost;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class ShareTask extends LoggingAsyncTask {


    @Override
    protected final void onResult(Object result) {
        ShareResult shareResult = (ShareResult) result;
        // When run threw, nothing is posted, so subscribers see only completed shares.
        if (this.exception == null) {
            de.greenrobot.event.EventBus.getDefault().post(shareResult);
        }
    }

    @Override
    protected final Object run(Object[] objects) {
        // This token is never sent to the server; it is only copied into the returned ShareResult.
        String token = (String) objects[0];
        SocialUtils.SHARE_TYPE shareType = (SocialUtils.SHARE_TYPE) objects[1];
        String sharedId = (String) objects[2];
        String parentId = null;
        // The fourth argument is optional; without it parentId stays null, and a Post share then
        // sends a null eventid.
        if (objects.length > 3) {
            parentId = (String) objects[3];
        }
        Environment environment = Application.getEnvironment();
        String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        // Validation throws before any network call; an empty stored access token or an empty
        // shared id counts as invalid.
        if (environment == null || TextUtils.isEmpty(accessToken)
                || shareType == null || TextUtils.isEmpty(sharedId)) {
            throw new IllegalArgumentException("Environment, token, type or id values are invalid");
        }
        // LinkedMultiValueMap keeps insertion order, so token is always the first form field.
        MultiValueMap<String, String> sharePayload = new LinkedMultiValueMap<String, String>();
        sharePayload.add("token", accessToken);
        switch (shareType) {
            case Event:
                sharePayload.add("eventid", sharedId);
                sharePayload.add("type", "event");
                break;
            case Post:
                sharePayload.add("postid", sharedId);
                sharePayload.add("eventid", parentId);
                sharePayload.add("type", "post");
                break;
            case News:
                sharePayload.add("newsid", sharedId);
                sharePayload.add("type", "news");
                break;
            case ForumTopic:
                sharePayload.add("topicid", sharedId);
                sharePayload.add("type", "topic");
                break;
        }
        Uri uri = environment.getApiUri("shares");
        // The response body is read as a String and discarded; if this call throws, run ends there
        // and no refresh happens.
        environment.restTemplate.postForObject(uri.toString(), sharePayload, String.class);
        // Reloads the shared item so the saved copy matches the server after sharing; a null
        // reload is skipped rather than failing the share.
        switch (shareType) {
            case Event:
                DBEvent dbevent = EventApi.loadEventWithMeta(environment, accessToken, sharedId);
                if (dbevent != null) {
                    dbevent.Save();
                }
                break;
            case Post:
                DBPost dbpost = CommentRepository.refreshPost(environment, accessToken,
                        sharedId);
                if (dbpost != null) {
                    dbpost.Save();
                }
                break;
            case News:
                DBNews dbnews = NewsApi.loadNews(environment, accessToken, sharedId);
                if (dbnews != null) {
                    dbnews.Save();
                }
                break;
            case ForumTopic:
                DBForumTopic dbforumTopic = ForumUtils.loadTopic(environment, accessToken,
                        sharedId);
                if (dbforumTopic != null) {
                    dbforumTopic.Save();
                }
                break;
        }
        // Reached only after the share request returned, whether or not the refresh found the
        // item.
        return new ShareResult(shareType, sharedId, token);
    }
}
