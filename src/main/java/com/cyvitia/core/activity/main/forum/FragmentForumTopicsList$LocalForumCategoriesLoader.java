/*
 * Loads the forum category list for the topics fragment, optionally refreshing it from the server
 * first. When the remote_update argument is set, it needs a stored access token, syncs categories
 * over the network and sets the support_forum_categories flag when any come back. When no remote
 * update was asked for, or the sync throws a REST or argument error, it reads categories from the
 * local database ordered by weight. loadData returns this list as the loader's result.
 */
package com.cyvitia.core.activity.main.forum;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBForumCategory;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.RestClientException;

public class FragmentForumTopicsList$LocalForumCategoriesLoader extends LoggingLoader
{

    public FragmentForumTopicsList$LocalForumCategoriesLoader(Context context, Bundle args)
    {
        super(context, args);
    }

    protected Object loadData()
    {
        return loadCategories();
    }

    private List loadCategories()
    {
        List groups = null;
        // The fragment sets this flag only when network is available and 15 minutes have passed
        // since the last category load.
        if(args.getBoolean("remote_update", false))
        {
            Environment env = Application.getEnvironment();
            PrefsStore prefs = Application.getPreferences();
            String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
            // Without a token the server is never called; the exception leaves loadData, so the
            // database fallback below is skipped too.
            if(TextUtils.isEmpty(accessToken))
                throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
            try
            {
                groups = ForumUtils.syncCategories(env, accessToken);
                // An empty reply leaves the flag unset and is still returned as is, since only a
                // null result falls back to the database.
                if(groups.size() > 0)
                {
                    prefs.putTrueFlag("support_forum_categories");
                    prefs.commit();
                }
            }
            catch(RestClientException ignored)
            {
                // A failed request leaves groups null, so the stored categories are used instead.
                Crashlytics.log(6, getClass().getName(), "Failed to refresh list of group categories");
            }
            catch(IllegalArgumentException ignored) { }
        }
        // If failed to update from server, load from database
        if(groups == null)
            groups = (new Select()).from(DBForumCategory.class).orderBy("weight").execute();
        return groups;
    }
}
