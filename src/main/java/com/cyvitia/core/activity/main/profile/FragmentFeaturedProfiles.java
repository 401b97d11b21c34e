/*
 * Shows the featured-profiles list and keeps it in step between the server and the local
 * ActiveAndroid cache. A shared sorted map ties each DATA_TYPE ordinal to the holder factory that
 * renders it. The adapter built in onActivityCreated uses that map to draw featured-user, progress
 * and empty-list cells. DBLoaderFeaturedUsers reads the cached DBFeaturedProfileStream rows
 * ordered by weight. RemoteLoaderFeaturedUsers fetches one server page, writes users and stream
 * rows into the cache, and returns cells only for streams it created; clicks on featured-user
 * cells hand the stream's user to the nearest UserListener.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.FeaturedUserHolder;
import com.cyvitia.core.cell.ProgressHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBFeaturedProfileStream;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.FeaturedProfile;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.springframework.http.HttpStatus;

public final class FragmentFeaturedProfiles extends BaseListFragment {

    /**
     * Keyed by view-type ordinal and static, so every fragment instance shares this one map and
     * hands it to each adapter it builds.
     */
    private static final SortedMap<Integer, ViewHolderFactory> rendererByType;

    static {
        rendererByType = new TreeMap<Integer, ViewHolderFactory>() {{
            put(DATA_TYPE.FeaturedUser.ordinal(), FeaturedUserHolder.FACTORY);
            put(DATA_TYPE.EmptyList.ordinal(), EmptyListHolder.FACTORY);
            put(DATA_TYPE.Progress.ordinal(), ProgressHolder.FACTORY);
        }};
    }

    /**
     * Ordinals serve as view types, so reordering the constants changes the keys in rendererByType
     * and getLayoutId.
     */
    public enum DATA_TYPE {
        FeaturedUser, Progress, EmptyList
    }

    @Override protected int getLayoutId() {
        // With the declared order FeaturedUser, Progress, EmptyList, this returns 1.
        return DATA_TYPE.Progress.ordinal();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        FeaturedProfilesAdapter adapter = new FeaturedProfilesAdapter(this, getActivity(), rendererByType);
        // The header uses the EmptyList view type with the featured-profiles empty text.
        adapter.setHeader(DATA_TYPE.EmptyList.ordinal(), StringResources.list_empty_featured_profiles);
        setListAdapter(adapter);
        // The adapter and its header are set before super.onActivityCreated runs, so the base
        // setup finds them in place; the follower lists instead read the adapter back after the
        // super call.
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onListItemClick(ListView l, View v, int position, long id) {
        // Looks for a UserListener through the parent fragment and the activity; when none is
        // found the click is dropped.
        UserListener userListener = AppHelper.findInstanceInFragments(UserListener.class, getParentFragment(),  getActivity());
        if (userListener != null) {
            CellItem item = (CellItem)getListAdapter().getItem(position);
            // Only featured-user cells carry a DBFeaturedProfileStream, so progress and empty-list
            // clicks are ignored and the cast below stays valid.
            if (item.viewType == DATA_TYPE.FeaturedUser.ordinal()) {
                DBFeaturedProfileStream stream = (DBFeaturedProfileStream)item.data;
                userListener.onUserSelected(stream.user);
            }
        }
    }

    public static class DBLoaderFeaturedUsers extends LoggingLoader {

        public DBLoaderFeaturedUsers(Context context, Bundle args) { super(context, args); }

        /**
         * Reads every cached stream ordered by weight and wraps each one as a FeaturedUser cell;
         * with no rows it returns an immutable empty list.
         */
        @Override protected final Object loadData() {
            List<CellItem> result;
            List<DBFeaturedProfileStream> streams = new Select()
                    .from(DBFeaturedProfileStream.class)
                    .orderBy("weight").execute();

            if (streams.size() > 0) {
                result = new ArrayList<>(streams.size());
                for (DBFeaturedProfileStream stream : streams) {
                    result.add(new CellItem(DATA_TYPE.FeaturedUser.ordinal(), stream));
                }
            }
            else result = Collections.emptyList();

            return result;
        }
    }

    public static class RemoteLoaderFeaturedUsers extends LoggingLoader {

        public RemoteLoaderFeaturedUsers(Context context, Bundle args) { super(context, args); }

        @Override protected final Object loadData() { return loadRemoteProfiles(); }

        /**
         * Throws an UNAUTHORIZED HTTP exception when no access token is stored, before any query
         * or request runs.
         */
        private List<CellItem> loadRemoteProfiles() {
            // Read access token
            String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
            if (TextUtils.isEmpty(token)) {
                throw NetUtils.createHttpException(
                        HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
            }

            // Parse arguments
            int page = 0;
            boolean clearOnNewData = false;

            // Directions 1 and 2 ask for page 0 and replace the cache; any other value appends the
            // next page. Example: 60 cached streams give page 60 / 25 = 2, and an empty cache
            // stays on page 0.
            switch (args.getInt("arg_request_direction")) {
                case 1:
                case 2:
                    clearOnNewData = true;
                    break;

                default:
                    int numProfiles = new Select().from(DBFeaturedProfileStream.class).count();
                    if (numProfiles != 0) {
                        // Page index derived from the cached count, 25 entries per page
                        page = numProfiles / 25;
                    }
                    break;
            }

            // Get profiles
            Environment environment = Application.getEnvironment();
            FeaturedProfile[] profilesArray = ProfileSync.fetchFeaturedProfiles(environment, token, page);

            List<CellItem> result;
            // An empty server page returns an empty list and leaves the cache as it is, even when
            // clearing was requested.
            if (profilesArray.length > 0) {
                result = new LinkedList<>();

                // The delete runs in its own transaction and commits before saving starts, so the
                // old streams are already gone if saving later throws.
                if (clearOnNewData) {
                    try {
                        ActiveAndroid.beginTransaction();
                        new Delete().from(DBFeaturedProfileStream.class).execute();
                        ActiveAndroid.setTransactionSuccessful();
                    } finally { ActiveAndroid.endTransaction(); }
                }

                // The media base URI from the server settings is passed on to populate each user.
                saveFeaturedProfiles(environment.serverSettings.getUrls().getMedia(), clearOnNewData, profilesArray, result,
                        DATA_TYPE.FeaturedUser.ordinal());
            }
            else result = Collections.emptyList();
            return result;
        }

        /**
         * Upserts each profile's DBUser by its Cyvitia id, then its stream row, all inside one
         * transaction. Cells are appended to result only for streams created here; existing
         * streams get their new position and weight saved but are not returned.
         */
        private static void saveFeaturedProfiles(Uri mediaUri, boolean cleared, FeaturedProfile[] profiles,
                                                 List<CellItem> result, int viewType) {
            try {
                ActiveAndroid.beginTransaction();
                int processed = 0;
                for (FeaturedProfile profile : profiles) {
                    DBUser user = DBUser.loadByCyvitiaId(profile.userId);
                    if (user == null) {
                        user = new DBUser();
                        user.cyvitiaUserId = profile.userId;
                    }
                    DataTypeUtils.populateFromJsonFeaturedProfile(user, profile, mediaUri);
                    user.Save();

                    // After a full clear there are no stream entries to look up
                    DBFeaturedProfileStream stream;
                    if (cleared) {
                        stream = null;
                    } else {
                        stream = new Select().from(DBFeaturedProfileStream.class)
                                .where("user=?", user.getId()).executeSingle();
                    }

                    boolean isNew;
                    if (stream == null) {
                        stream = new DBFeaturedProfileStream();
                        stream.user = user;
                        isNew = true;
                    } else {
                        isNew = false;
                    }
                    stream.position = profile.position;
                    stream.weight = profile.weight;
                    stream.Save();

                    // Only newly created entries are added to the list
                    if (isNew) {
                        result.add(new CellItem(viewType, stream));
                    }
                    processed = AppHelper.commitBatchIfFull(processed);
                }
                // The outer transaction is marked successful only when the loop finishes without
                // throwing; endTransaction in finally always closes it.
                ActiveAndroid.setTransactionSuccessful();
            } finally { ActiveAndroid.endTransaction(); }
        }
    }
}
