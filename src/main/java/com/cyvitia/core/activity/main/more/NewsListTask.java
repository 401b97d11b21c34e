/*
 * Refreshes a given DBNews from the server for FragmentNewsList and passes the saved object to a
 * NewsCallback. onResult clears the list's loadTask and dismisses the "progress_fragment" dialog.
 * It then looks for a callback among the parent fragment and activity, or, on error, may show a
 * short toast.
 */
package com.cyvitia.core.activity.main.more;

import android.text.TextUtils;
import android.widget.Toast;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.news.NewsApi;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.jsonmodel.News;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import org.springframework.http.HttpStatus;

final class NewsListTask extends ParentAwareTask {
    
    protected NewsListTask(FragmentNewsList frag) {
        super(frag);
    }

    @Override protected final void onResult(Object res) { final DBNews news = (DBNews)res;
        FragmentNewsList frag = (FragmentNewsList)parentRef.get();
        if (null!=frag) {
            final Exception e = exception;
            // loadTask is cleared before the isAdded check, so the list can start another load
            // even when this result is not shown.
            frag.loadTask = null;
            if (frag.isAdded()) {
                // dismiss progress dialog
                FragmentHelper.showOrDismissDialog(frag.getChildFragmentManager(), "progress_fragment", false, null);
                if (null==e) {
                    // success
                    // see who implements this callback
                    NewsCallback callback = AppHelper.findInstanceOf(NewsCallback.class, new Object[]{frag.getParentFragment(), frag.getActivity()});
                    if (null!=callback)
                        callback.deliver(news);
                } else {
                    // error notification
                    if (AppHelper.shouldContinueAfterError(e, frag.getActivity())) {
                        // The message is built from the exception using the server-error format
                        // and please-connect string resources.
                        String errMsg = NetUtils.getErrorMessage(frag.getResources(), e, StringResources.server_error_fmt, StringResources.please_connect);
                        Toast.makeText(frag.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Expects a DBNews as the first parameter, which is refreshed in place and saved, unlike the detail
     * task, with no local check.
     */
    @Override protected final Object run(final Object[] input) {
        Object res = null;
        // grab news object from this
        DBNews news = (DBNews)input[0];
        // trigger update on this news object
        Environment env = Application.getEnvironment();
        // An empty stored access token throws an UNAUTHORIZED HTTP exception before fetching;
        // input[0] must be a non-null DBNews since its cyvitiaNewsId is read next.
        String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        if (TextUtils.isEmpty(accessToken))
            throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
        // trigger server update
        News n = NewsApi.fetchNews(env, accessToken, news.cyvitiaNewsId);
        // now populate
        DataTypeUtils.populateFromJsonNews(env.serverSettings.getUrls().getMedia(), news, n);
        // The input object itself is updated and saved, so the returned result is the same
        // instance the caller passed in.
        news.Save();
        res = news;
        return res;
    }
}
