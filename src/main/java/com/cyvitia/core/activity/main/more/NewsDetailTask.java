/*
 * Loads one news item's details and shows its HTML in a FragmentWebView inside
 * FragmentMoreContainer. run takes the news id as input[0]. It calls the server only when no local
 * DBNews exists or its html is empty, then saves and returns the row. onResult reads that row and
 * the inherited exception field, clears the container's loadTask and dismisses the "progress_tag"
 * dialog. It then either shows a warning dialog or replaces the "fragment_news_details" child
 * fragment.
 */
package com.cyvitia.core.activity.main.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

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
import com.cyvitia.core.fragment.FragmentWebView;
import com.cyvitia.core.util.NetUtils;

import org.springframework.http.HttpStatus;

final class NewsDetailTask extends ParentAwareTask {
    
    protected NewsDetailTask(FragmentMoreContainer frag) {
        super(frag);
    }

    @Override protected final void onResult(Object res) { final DBNews news = (DBNews)res;
        // When the parent reference yields null the result is dropped without touching any UI.
        FragmentMoreContainer frag = (FragmentMoreContainer)parentRef.get();
        if (null!=frag) {
            final Exception e = exception;
            // loadTask is cleared before the isAdded check, so a later load can start even if this
            // result is never shown.
            frag.loadTask = null;
            // Dialogs and child transactions are only touched while the fragment is added to its
            // activity.
            if (frag.isAdded()) {
                
                // dismiss progress dialog
                FragmentHelper.showOrDismissDialog(frag.getChildFragmentManager(), "progress_tag", false, null);
                if (null!=e) {
                    // error notification
                    FragmentHelper.showChildDialogIds(frag, "warning_fragment", 
                        StringResources.warning, 
                        StringResources.error_something_went_wrong, 
                        FragmentMoreContainer.DIALOGUE_ID.WarningNotification);
                } else {
                    // success
                    // we show the news details in a webview
                    // we should have the HTML version
                    // add details as a child fragment
                    FragmentManager m = frag.getChildFragmentManager();
                    if (!m.isDestroyed()) {
                        Fragment f = m.findFragmentByTag("fragment_news_details");
                        // Any existing details fragment is removed first, so at most one stays
                        // under that tag.
                        if (null!=f) {
                            m
                            .beginTransaction()
                            .remove(f)
                            .commit();
                        }
                        
                        f = new FragmentWebView();
                        // On success news is the row returned by run, so its html is what gets
                        // displayed.
                        Bundle inargs = FragmentWebView.newHtmlArgs(news.html);
                        f.setArguments(inargs);
                        frag.showFragment(f, "fragment_news_details", null);
                    }
                }
            }
        }
    }

    @Override protected final Object run(final Object[] input) {
        // this task is triggered by a single news item id and loads
        // its details if they are missing
        Object res = null;
        // input[0] must be the news id; a null id is rejected before any database or network
        // access.
        String inid = (String)input[0];
        if (inid == null)
            throw new IllegalArgumentException("Specified news id is null!!");
        // an update is needed when
        // 1.  a local entry of the DBNews does not exist
        // 2.  the HTML field belonging to the news item is empty
        DBNews news = DBNews.loadByCyvitiaId(inid);
        News n = null;
        // With a local row that has html, no request is made. With a local row lacking html, the
        // row is refetched and overwritten. With no row, a new DBNews is created with the given
        // id.
        if (null==news || TextUtils.isEmpty(news.html)) {
            Environment env = Application.getEnvironment();
            String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
            // An empty stored access token throws an UNAUTHORIZED HTTP exception before any
            // network call.
            if (TextUtils.isEmpty(accessToken))
                throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
            // trigger server update
            n = NewsApi.fetchNews(env, accessToken, inid);
            // create and save
            if (null==news) {
                news = new DBNews();
                news.cyvitiaNewsId = inid;
            }
            // now populate
            DataTypeUtils.populateFromJsonNews(env.serverSettings.getUrls().getMedia(), news, n);
            news.Save();
        }
        res = news;
        return res;
    }
}
