/*
 * Checks in the background whether the server's check-token endpoint still accepts the stored
 * access token. It then notifies the parent of its current initialisation state. Nothing is sent
 * when the parent is gone, the network is down or there is no token. A rejection identified as
 * INVALID_ACCESS_TOKEN clears cached data. Otherwise the event categories are refreshed with the
 * token.
 */
package com.cyvitia.core.application;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.events.CategoryListUpdater;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;

final class TokenCheckTask extends ParentAwareTask<Environment, Void, Void, Void> {

    final Context context;

    protected TokenCheckTask(Environment parent, Context context) {
        super(parent);
        this.context = context;
    }

    @Override
    protected Void run(Void... params) {
        return checkAccessToken();
    }

    @Override
    protected void onResult(Void result) {
        final Environment impl = this.parentRef.get();
        if (impl != null) {
            // Runs whether or not the token was checked, using the parent's initialisationState as
            // it is when the task finishes.
            impl.notifyState(this.context, impl.initialisationState);
        }
    }

    private Void checkAccessToken() {
        final Environment impl = this.parentRef.get();
        if (impl != null && NetUtils.isNetworkAvailable(this.context)) {
            final String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
            if (!TextUtils.isEmpty(token)) {
                // Starts as true, so network failures and server errors other than an invalid
                // token leave the token treated as valid.
                boolean isValid = true;
                // check if the token has been revoked
                try {
                    if (impl == null || TextUtils.isEmpty(token)) {
                        throw new IllegalArgumentException("Environment or token are not valid");
                    }
                    Uri uri = impl.getAuthUri("check-token");
                    MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
                    map.add("token", token);
                    // The response body is ignored; only whether the call throws matters.
                    impl.restTemplate.postForObject(uri.toString(), map, String.class);
                } catch (RestClientException networkError) {
                    // Failures without an HTTP status, such as I/O errors, skip the token check
                    // and keep isValid true.
                    if (networkError instanceof HttpStatusCodeException) {
                        SERVER_ERROR serverError = SERVER_ERROR.fromException(
                            (HttpStatusCodeException) networkError);
                        if (SERVER_ERROR.INVALID_ACCESS_TOKEN.equals(serverError)) {
                            isValid = false;
                            // the access token is no longer valid
                            Environment.clearCachedData();
                        }
                    }
                }
                if (isValid) {
                    // Both category sources are refreshed with the same token once the token is
                    // not known to be invalid.
                    EventUtils.updateCategories(impl, token);
                    CategoryListUpdater.updateCategories(impl, token);
                }
            }
        }
        return null;
    }
}
