/*
 * Shows a user's featured biography as a list of at most one cell, with an empty-list header
 * otherwise. Two loaders produce the same shape through wrapUser. One reads the stored user; the
 * other fetches the user from the server with the stored access token. The user id travels in the
 * fragment arguments and is read by both loaders and by getStateSuffix.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.FeaturedBiographyRenderer;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Profile tab showing the user's featured biography, from the stored user and then from the
 * server.
 */
public final class FragmentBiography extends BaseListFragment {

    /**
     * Ordinals are the view types of the list, as BiographyAdapter reads them.
     */
    public enum DATA_TYPE {
        EmptyList, FeaturedBiography
    }

    /**
     * Maps each list view type to the factory that builds its holder. The adapter receives this
     * map, and its keys are DATA_TYPE ordinals.
     */
    private static final SortedMap<Integer, ViewHolderFactory> rendererByType = new TreeMap<>();

    static {
        rendererByType.put(DATA_TYPE.EmptyList.ordinal(), EmptyListHolder.FACTORY);
        rendererByType.put(DATA_TYPE.FeaturedBiography.ordinal(), FeaturedBiographyRenderer.FACTORY);
    }

    public static Bundle newArguments(String userId) {
        Bundle args = new Bundle();
        args.putString("arg_user_id", userId);
        // createLoaderArgs may return another bundle, so the id is set again on the one returned.
        args = createLoaderArgs(DBLoaderBiography.class, args, RemoteLoaderBiography.class, args);
        args.putString("arg_user_id", userId);
        return args;
    }

    @Override
    protected String getStateSuffix() {
        return getArguments() != null ? getArguments().getString("arg_user_id") : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        BiographyAdapter adapter = new BiographyAdapter(this, getActivity(), rendererByType);
        adapter.setHeader(DATA_TYPE.EmptyList.ordinal(), StringResources.list_empty_user_biography);
        setListAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    /** One biography cell for a user with a featured biography, else none. */
    static List<CellItem> wrapUser(DBUser user) {
        // A missing user and an empty or null biography both give no cells.
        if (user == null || TextUtils.isEmpty(user.featuredBiog)) {
            return Collections.emptyList();
        }
        // A mutable list, because the loader empties its result in place when releasing it.
        List<CellItem> result = new ArrayList<>(1);
        // The cell carries the user itself under the FeaturedBiography view type, which
        // rendererByType maps to FeaturedBiographyRenderer.
        result.add(new CellItem(DATA_TYPE.FeaturedBiography.ordinal(), user));
        return result;
    }

    public static class DBLoaderBiography extends LoggingLoader {

        public DBLoaderBiography(Context context, Bundle args) { super(context, args); }

        @Override protected final Object loadData() {
            return wrapUser(DBUser.loadByCyvitiaId(args.getString("arg_user_id")));
        }
    }

    public static class RemoteLoaderBiography extends LoggingLoader {

        public RemoteLoaderBiography(Context context, Bundle args) { super(context, args); }

        @Override protected final Object loadData() {
            // The token may be null or empty here; what happens then is up to
            // ProfileSync.fetchUser. A null user coming back becomes an empty list.
            return wrapUser(ProfileSync.fetchUser(Application.getEnvironment(),
                    PrefsStore.getString(PrefKeys.ACCESS_TOKEN), args.getString("arg_user_id")));
        }
    }
}
