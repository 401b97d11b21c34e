/*
 * Shows one team's squad as a list grouped by playing position. It uses two loaders:
 * DBLoaderTeamProfile reads the cached players from the local database, and
 * RemoteLoaderTeamProfile fetches the team from the API, rewrites the cache and returns fresh
 * cells. createTeamArguments puts the team id into a Bundle for each loader. Both loaders build
 * the same cell sequence: a type 1 cell holding the position string, followed by type 2 cells for
 * the players in that position. The remote loader deletes and re-saves the team's player rows
 * inside one database transaction.
 */
package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.ProgressHolder;
import com.cyvitia.core.cell.TeamPlayerHeaderHolder;
import com.cyvitia.core.cell.TeamPlayerHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBTeamPlayer;
import com.cyvitia.core.datatype.dbmodel.DBTeamProfile;
import com.cyvitia.core.datatype.jsonmodel.TeamProfile;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.util.AppHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public final class FragmentTeamProfileList extends BaseListFragment {

    // view types: 1 position header, 2 team player, 4 empty list
    private static final SortedMap<Integer, ViewHolderFactory> viewTypes;
    static {
        // A TreeMap keeps the view types sorted by key, so the order of the puts below does not
        // matter. Type 3 maps to the progress cell.
        final TreeMap<Integer, ViewHolderFactory> types = new TreeMap<Integer, ViewHolderFactory>();
        types.put(1, TeamPlayerHeaderHolder.FACTORY);
        types.put(3, ProgressHolder.FACTORY);
        types.put(4, EmptyListHolder.FACTORY);
        types.put(2, TeamPlayerHolder.FACTORY);
        viewTypes = types;
    }

    public static Bundle createTeamArguments(final String teamId) {
        final Bundle args = new Bundle();
        args.putString("team_id", teamId);
        // The clone gives the remote loader its own Bundle instance, so the two loaders do not
        // start from one shared object.
        final Bundle remoteArgs = (Bundle)args.clone();
        return createLoaderArgs(DBLoaderTeamProfile.class, args,
                RemoteLoaderTeamProfile.class, remoteArgs);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the dividers between list rows.
        getListView().setDivider(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final TeamProfileAdapter adapter = new TeamProfileAdapter(this, getActivity(), FragmentTeamProfileList.viewTypes);
        // When the list has no items, the adapter shows a type 4 cell with the empty-team text.
        adapter.setHeader(4, StringResources.list_empty_team_profile);

        setListAdapter(adapter);

        super.onActivityCreated(savedInstanceState);
    }

    public static class DBLoaderTeamProfile extends LoggingLoader {

        public DBLoaderTeamProfile(final Context context, final Bundle args) {
            super(context, args);
        }

        @Override
        protected Object loadData() {
            // This immutable empty list is returned when the team id is blank, the team is not
            // cached, or it has no stored players.
            Collection<CellItem> result = Collections.emptyList();
            final String teamId = args.getString("team_id");
            if (!TextUtils.isEmpty(teamId)) {
                final DBTeamProfile team = DBTeamProfile.loadByTeamId(teamId);
                if (team != null) {
                    // The query has no ORDER BY, so players arrive in stored row order, and
                    // grouping relies on players of the same position being next to each other.
                    final List<DBTeamPlayer> players = new Select().from(DBTeamPlayer.class).where("teamProfile=?", team.getId()).execute();
                    if (players.size() > 0) {
                        result = new LinkedList<CellItem>();
                        // Starting from an empty string means the first player with a non-empty
                        // position always gets a header.
                        String currentPosition = "";
                        for(final DBTeamPlayer player : players) {
                            // Example: positions "GK", "gk", "DEF" produce one header before the
                            // first player and one before "DEF", because the comparison ignores
                            // case. A player with an empty position gets no header and stays under
                            // the previous one.
                            if (!currentPosition.equalsIgnoreCase(player.position) && !TextUtils.isEmpty(player.position)) {
                                currentPosition = player.position;
                                result.add(new CellItem(1, player.position));
                            }
                            result.add(new CellItem(2, player));
                        }
                    }
                }
            }
            return result;
        }
    }

    public static class RemoteLoaderTeamProfile extends LoggingLoader {

        public RemoteLoaderTeamProfile(final Context context, final Bundle args) {
            super(context, args);
            this.args.putInt("arg_request_page_size", 25);
        }

        @Override
        protected Object loadData() {
            return fetchTeamProfiles();
        }

        private Collection<CellItem> fetchTeamProfiles() {
            final String teamId = args.getString("team_id");
            final Environment env = Application.getEnvironment();
            final String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
            // Fails before any network call if the environment, the token or the team id is
            // missing.
            if (null == env || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(teamId)) {
                throw new IllegalArgumentException("Environment, token, or team id values are invalid");
            }

            // RestTemplate fills the two placeholders in argument order: teamId first, then
            // accessToken.
            final Uri requestUri = env.getApiUri("team/{teamId}?token={token}");
            final TeamProfile json = env.restTemplate.getForObject(requestUri.toString(), TeamProfile.class,
                    teamId, accessToken);
            // The cached row is looked up by the team id in the reply, not the requested one. A
            // new row is created if none exists.
            DBTeamProfile dbteam = DBTeamProfile.loadByTeamId(json.teamId);
            if (null == dbteam) {
                dbteam = new DBTeamProfile();
                dbteam.teamId = json.teamId;
            }
            final Uri serverMedia = env.serverSettings.getUrls().getMedia();
            DataTypeUtils.populateFromJsonTeamProfile(serverMedia, json, dbteam);

            Collection<CellItem> result = Collections.emptyList();
            try {
                ActiveAndroid.beginTransaction();

                // A team that has never been saved has no id yet, so there is nothing to delete.
                // For an existing team, every player row is removed, so players missing from the
                // reply disappear from the cache.
                if (null != dbteam.getId()) {
                    new Delete().from(DBTeamPlayer.class).where("teamProfile=?", dbteam.getId()).execute();
                }
                // The team must be saved before its players so that dbteam.getId() is set for
                // their link and for the lookup below.
                dbteam.Save();

                if (null != json.orderedSquad && json.orderedSquad.length > 0) {
                    result = new LinkedList<CellItem>();
                    for(final TeamProfile.SquadPositionEntry positionEntry : json.orderedSquad) {
                        // A position with no players gets no header at all.
                        if (positionEntry.players == null || positionEntry.players.length == 0) {
                            continue;
                        }
                        // The header is added before the players are checked, so a position whose
                        // players all have blank ids still shows a header.
                        result.add(new CellItem(1, positionEntry.position));

                        for(final TeamProfile.Player player : positionEntry.players) {
                            // Normalises the id so that an id made only of whitespace counts as
                            // empty and the player is skipped.
                            player.playerId = AppHelper.trimToNull(player.playerId);
                            if (TextUtils.isEmpty(player.playerId)) {
                                continue;
                            }

                            // The delete above has removed this team's rows, so this lookup only
                            // finds a player saved earlier in this same loop. For example, a
                            // player listed under two positions updates one row but gets two
                            // cells.
                            DBTeamPlayer dbplayer = new Select().from(DBTeamPlayer.class).where("playerId=?", player.playerId)
                                    .and("teamProfile=?", dbteam.getId()).executeSingle();
                            if (null == dbplayer) {
                                dbplayer = new DBTeamPlayer();
                                dbplayer.playerId = player.playerId;
                                dbplayer.teamProfile = dbteam;
                            }

                            DataTypeUtils.populateFromJsonTeamPlayer(serverMedia, player, dbplayer);
                            dbplayer.Save();

                            result.add(new CellItem(2, dbplayer));
                        }
                    }
                }

                // If anything above throws, endTransaction runs without this mark, so the delete
                // and all saves roll back and the exception propagates.
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            return result;
        }
    }
}
