/*
 * Shows a league table as a list of one header row followed by one row per team entry, built from
 * either the remote API or the local database. The fragment creates an adapter whose view holders
 * come from rowBinders, keyed by the same row-type ordinals that the loaders stamp on each
 * CellItem. RemoteLoaderLeagueTable fetches the table, replaces the stored entries for that league
 * inside one transaction, and returns the new rows. DBLoaderLeagueTable rebuilds the same row
 * shape from stored entries. Both loaders return an empty list when league_id is 0 or when there
 * are no entries.
 */
package com.cyvitia.core.activity.main.more;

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
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.HeaderRowBinder;
import com.cyvitia.core.cell.LeagueEntryRowBinder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBLeague;
import com.cyvitia.core.datatype.dbmodel.DBLeagueTable;
import com.cyvitia.core.datatype.jsonmodel.LeagueTable;
import com.cyvitia.core.fragment.BaseListFragment;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public final class FragmentLeagueTable extends BaseListFragment {
  
  /**
   * Every CellItem type is one of these ordinals, and rowBinders maps the same ordinals to
   * factories, so a new row type needs an entry in both places.
   */
  enum DATA_TYPE {
    Header,
    LeagueEntry,
    EmptyList
  }

  // View holder factories keyed by the ordinal of each row type
  private static final SortedMap<Integer, ViewHolderFactory> rowBinders;

  static {
    rowBinders = new TreeMap<Integer, ViewHolderFactory>() {{
      put(DATA_TYPE.Header.ordinal(), HeaderRowBinder.FACTORY);
      put(DATA_TYPE.EmptyList.ordinal(), EmptyListHolder.FACTORY);
      put(DATA_TYPE.LeagueEntry.ordinal(), LeagueEntryRowBinder.FACTORY);
    }};
  }

  @Override
  protected final String getStateSuffix() {
    // Makes saved state specific to each league id. The result is null when the fragment has no
    // arguments.
    return getArguments() != null ?
      String.valueOf(getArguments().getLong("league_id")) : null;
  }
  
  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    LeagueTableAdapter adapter = new LeagueTableAdapter(this, this.getActivity(),
      rowBinders, this.getArguments().getString("team_id"));
    adapter.setHeader(DATA_TYPE.EmptyList.ordinal(), StringResources.list_empty_team_league);
    setListAdapter(adapter);
    super.onActivityCreated(savedInstanceState);
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final ListView listView = this.getListView();
    // Removes the separators between rows.
    listView.setDivider(null);
  }
  
  public static class RemoteLoaderLeagueTable extends LoggingLoader {

    public RemoteLoaderLeagueTable(Context context, Bundle extras) {
      super(context, extras);
      // Adds a page size of 25 to the request arguments.
      args.putInt("arg_request_page_size", 25);
    }

    @Override
    protected final Object loadData() {
      return this.fetchLeagueTable();
    }

    private Collection<CellItem> fetchLeagueTable() {
      final Collection<CellItem> rows;
      Long leagueId = this.args.getLong("league_id");
      // Bundle.getLong returns 0 when the key is absent, so a missing league id gives an empty
      // list without making a network call.
      if (leagueId.longValue() == 0) {
        rows = Collections.<CellItem>emptyList();
      } else {
        Environment env = Application.getEnvironment();
        String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        String leagueId_asString = String.valueOf(leagueId);
        // A missing environment or access token aborts the load with an exception instead of
        // returning an empty result.
        if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(leagueId_asString)) {
          throw new IllegalArgumentException("Environment, token, or league id values are invalid");
        }
        Uri uri = env.getApiUri("stats/leaguetable/{leagueId}?token={token}");        
        // The template placeholders are filled in order, first the league id and then the token.
        LeagueTable info = env.restTemplate.getForObject(
          uri.toString(), LeagueTable.class, leagueId_asString, token);
        // When the response has no entries, the stored table for this league is left as it is.
        if (info.tables == null || info.tables.length <= 0) {
          rows = Collections.<CellItem>emptyList();
        } else {
          rows = new LinkedList<CellItem>();
          try {
            // The delete, the league save and the entry saves commit together. If any step throws,
            // endTransaction runs without setTransactionSuccessful, so the previous stored table
            // stays in place.
            ActiveAndroid.beginTransaction();
            DBLeague dbLeague = DBLeague.loadByLeagueId(leagueId);
            // A league seen for the first time is created using the name from the response.
            // Otherwise its old entries are deleted, so the new table replaces them rather than
            // being appended.
            if (dbLeague == null) {
              dbLeague = new DBLeague();
              dbLeague.leagueId = leagueId;
              dbLeague.name = info.league.name;
              dbLeague.Save();
            } else {
              new Delete().from(DBLeagueTable.class)
                          .where("league=?", dbLeague.getId()).execute();
            }
            rows.add(new CellItem(DATA_TYPE.Header.ordinal(), null));
            for (LeagueTable.TableEntry tableEntry : info.tables) {
              DBLeagueTable dbTableEntry = new DBLeagueTable();
              // Each stored entry keeps the table-level id and time plus its own order position,
              // which the database loader sorts on.
              dbTableEntry.cyvitiaTableId = info.cyvitiaTableId;
              dbTableEntry.league = dbLeague;
              dbTableEntry.orderPos = tableEntry.order;
              dbTableEntry.time = info.time;
              DataTypeUtils.populateFromJsonLeagueTable(tableEntry, dbTableEntry);
              dbTableEntry.Save();
              rows.add(new CellItem(DATA_TYPE.LeagueEntry.ordinal(), dbTableEntry));
            }
            ActiveAndroid.setTransactionSuccessful();
          } finally {
            ActiveAndroid.endTransaction();
          }
        }
      }
      return rows;
    }
  }
  
  public static class DBLoaderLeagueTable extends LoggingLoader {

    public DBLoaderLeagueTable(Context context, Bundle extras) {
      super(context, extras);
    }
    
    @Override
    protected final Object loadData() {
      final Collection<CellItem> rows;
      Long leagueId = this.args.getLong("league_id");
      if (leagueId.longValue() == 0) {
        rows = Collections.<CellItem>emptyList();
      } else {
        // The join limits results to entries of the league with this leagueId, and ascending
        // orderPos restores the server's ordering.
        List<DBLeagueTable> data = new Select().from(DBLeagueTable.class)
          .innerJoin(DBLeague.class)
          .on("LeagueTable.league=League._id")
          .where("League.leagueId=?", leagueId)
          .orderBy("LeagueTable.orderPos asc")
          .execute();
        // With no stored entries the list is empty and has no header row either.
        if (data != null && data.size() > 0) {
          CellItem cellItem;
          rows = new LinkedList<CellItem>();
          rows.add(new CellItem(DATA_TYPE.Header.ordinal(), null));
          for (DBLeagueTable eachItem:data) {
            cellItem = new CellItem(DATA_TYPE.LeagueEntry.ordinal(), eachItem);
            rows.add(cellItem);
          } 
        } else {
          rows = Collections.<CellItem>emptyList();
        }
      }
      return rows;
    }

  }
  
}
