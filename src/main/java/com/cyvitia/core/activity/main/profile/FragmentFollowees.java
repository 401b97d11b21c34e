/*
 * Shows the users a given user follows, backed by DBFollower rows in the local cache.
 * createArguments stores the user id for both loaders and on the fragment itself, and
 * getStateSuffix uses that id to key saved state. DBLoaderFolloweesUsers joins cached users
 * through DBFollower rows whose follower is this user. RemoteLoaderFolloweesUsers fetches one page
 * from the followees endpoint, can clear this user's cached follow rows, and stores the page
 * through ProfileSync.saveFollowing. onActivityCreated relies on the base class having set a
 * UserListAdapter and only adds its empty-list text.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.api.FolloweesTypeToken;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBFollower;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.NetUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.http.HttpStatus;

public final class FragmentFollowees extends FragmentUsersBase {

    public static Bundle createArguments(String userId) {
        Bundle args = new Bundle();
        args.putString("arg_user_id", userId);
        // The id goes into the loader args and is then put again on the returned bundle, so
        // getStateSuffix finds it in the fragment arguments.
        args = createLoaderArgs(DBLoaderFolloweesUsers.class, args, RemoteLoaderFolloweesUsers.class, args);
        args.putString("arg_user_id", userId);
        return args;
    }

    @Override
    protected String getStateSuffix() {
        // A per-user suffix keeps each user's saved list state apart; it is null when the fragment
        // has no arguments.
        return getArguments() != null ? getArguments().getString("arg_user_id") : null;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes super.onActivityCreated has already set a UserListAdapter, so this must
        // stay after the super call.
        UserListAdapter adapter = (UserListAdapter)getListAdapter();
        // View type 3 shows the empty-list text
        adapter.setHeader(3, StringResources.list_empty_followees);
    }

    public static class DBLoaderFolloweesUsers extends LoggingLoader {

        public DBLoaderFolloweesUsers(Context context, Bundle args) { super(context, args); }

        @Override protected final Object loadData() {
            // The user must already be cached, because its row id filters the join.
            final String userId = args.getString("arg_user_id");
            final DBUser user = DBUser.loadByCyvitiaId(userId);

            List<CellItem> result;
            List<DBUser> users = new Select()
                    .from(DBUser.class)
                    .innerJoin(DBFollower.class).on("Follower.followee = User._id")
                    .where("Follower.follower = ?", user.getId()).execute();

            // Matching users become cells in query order; with none, an immutable empty list is
            // returned.
            if (users.size() > 0) {
                result = new ArrayList<>(users.size());
                // View type 1 is a user cell
                for (DBUser u : users) result.add(new CellItem(1, u));
            }
            else result = Collections.emptyList();

            return result;
        }
    }

    public static class RemoteLoaderFolloweesUsers extends LoggingLoader {

        public RemoteLoaderFolloweesUsers(Context context, Bundle args) { super(context, args); }

        @Override protected final Object loadData() { return loadRemoteFollowees(); }

        private List<CellItem> loadRemoteFollowees() {
            // Read access token
            String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
            // Throws an UNAUTHORIZED HTTP exception when no access token is stored.
            if (TextUtils.isEmpty(token)) {
                throw NetUtils.createHttpException(
                        HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
            }

            final String userId = args.getString("arg_user_id");
            final DBUser user = DBUser.loadByCyvitiaId(userId);

            // Parse arguments
            int page;
            boolean clearOnNewData;

            // Directions 1 and 2 restart at page 0 and replace the cached rows; any other value
            // fetches the next page from the cached count. Example: 30 followees give page 30 / 25
            // = 1.
            switch (args.getInt("arg_request_direction")) {
                case 1:
                case 2:
                    page = 0;
                    clearOnNewData = true;
                    break;

                default:
                    int numFollowees = new Select()
                            .from(DBFollower.class)
                            .where("follower = ?", user.getId())
                            .count();
                    if (numFollowees != 0) {
                        clearOnNewData = false;
                        // Page index derived from the cached count, 25 entries per page
                        page = (numFollowees / 25);
                    }
                    else {
                        page = 0;
                        clearOnNewData = false;
                    }
                    break;
            }

            // Get followees
            Environment environment = Application.getEnvironment();
            if (environment == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
                throw new IllegalArgumentException("Environment, user id or token are not valid");
            }
            // restTemplate fills {userid}, {TOKEN} and {PAGE} from the trailing arguments, in that
            // order.
            Uri uri = environment.getApiUri("users/{userid}/followees?token={TOKEN}&page={PAGE}");
            JsonObject response = environment.restTemplate.getForObject(uri.toString(), JsonObject.class,
                    userId, token, page);
            // A reply without a followees array is reported as an invalid server reply with status
            // 500.
            if (!response.has("followees")) {
                throw NetUtils.createHttpException(
                        HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
            }
            Type type = new FolloweesTypeToken().getType();
            List users = (List) environment.gson.fromJson(response.getAsJsonArray("followees"), type);

            List<CellItem> result;
            // An empty page leaves the cache untouched, unless this is a refresh that asked to clear.
            if (users.size() > 0 || clearOnNewData) {
                result = new LinkedList<>();

                // Only rows where this user is the follower are deleted, in a transaction that
                // commits before the new page is saved. A refresh that returns no users therefore
                // empties this user's cached followees and returns an empty list.
                if (clearOnNewData) {
                    try {
                        ActiveAndroid.beginTransaction();
                        new Delete()
                                .from(DBFollower.class)
                                .where("follower = ?", user.getId())
                                .execute();
                        ActiveAndroid.setTransactionSuccessful();
                    } finally { ActiveAndroid.endTransaction(); }
                }

                // saveFollowing gets the owning user, the media base URI, the parsed users and the
                // result list to fill.
                ProfileSync.saveFollowing(user, environment.serverSettings.getUrls().getMedia(), users, result);
            } else {
                result = Collections.emptyList();
            }
            return result;
        }
    }
}
