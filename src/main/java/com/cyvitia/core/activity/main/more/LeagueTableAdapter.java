/*
 * Binds league-table rows and an empty-list placeholder, reading each item's viewType as an
 * ordinal of FragmentLeagueTable.DATA_TYPE. initView stretches the placeholder to fill its parent.
 * bindView fills the placeholder message or a row's stats, and picks each row's background and
 * text style. The row whose teamId equals the stored team id gets bold text and the selected
 * background; every other row is coloured by its position in the adapter.
 */
package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.core.ColorResources;
import com.cyvitia.core.StyleIds;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.LeagueEntryRowBinder;
import com.cyvitia.core.datatype.dbmodel.DBLeagueTable;
import com.cyvitia.core.util.ViewCallback;

import java.util.SortedMap;

final class LeagueTableAdapter extends SortedCellAdapter {
    
    final FragmentLeagueTable table;
    // team whose row gets highlighted
    private final String teamId;
    
    /**
     * team is compared with each row's teamId to choose which row to highlight.
     */
    public LeagueTableAdapter(FragmentLeagueTable frag, Context context, SortedMap spec, String team) {
        super(context, spec);
        table = frag;
        teamId = team;
    }
    
    @Override protected final void initView(BaseHolder h, CellItem itm, int index, ViewGroup parent) {
        // viewType indexes DATA_TYPE.values() directly, so cell specs must use enum ordinals; an
        // out-of-range value throws ArrayIndexOutOfBoundsException here and in bindView.
        FragmentLeagueTable.DATA_TYPE type = FragmentLeagueTable.DATA_TYPE.values()[itm.viewType];
        switch (type) {
            case EmptyList: {
                EmptyListHolder holder = (EmptyListHolder)h;
                // These are the parent's last measured sizes, so both are zero if the parent has
                // not been measured yet.
                int width = parent.getMeasuredWidth();
                int height = parent.getMeasuredHeight();
                // if the container is a list,
                // account for potential padding sizes
                if (parent instanceof ListView) {
                    // Only the top padding is taken off. For example, a 1000px tall list with 40px
                    // top padding gives the placeholder a 960px minimum height.
                    height -= ((ListView)parent).getListPaddingTop();
                }
                holder.itemView.setMinimumHeight(height);
                holder.itemView.setMinimumWidth(width);
                break;
            }
        }
    }
    
    @Override protected final void bindView(BaseHolder holder, CellItem itm, 
        int index, ViewGroup parent) {
        
        FragmentLeagueTable.DATA_TYPE type = FragmentLeagueTable.DATA_TYPE.values()[itm.viewType];
        switch (type) {
            case EmptyList: {
                // the item's data is the message's string resource, if any
                if (null!=itm.data) {
                    EmptyListHolder h = (EmptyListHolder)holder;
                    // The data is a string resource id, so setText(int) resolves it to text; a
                    // null data value leaves the current text in place.
                    h.emptyView.setText((Integer)itm.data);
                }
                break;
            }
            case LeagueEntry: {
                LeagueEntryRowBinder h = (LeagueEntryRowBinder)holder;
                // LeagueEntry items must carry a DBLeagueTable; a null t.teamId would throw here,
                // while a null teamId field simply never matches.
                DBLeagueTable t = (DBLeagueTable)itm.data;
                // style dictionary
                final int tableBg;
                final int textappearance;
                // see if we need to highlight team
                if (t.teamId.equals(teamId)) {
                    textappearance = StyleIds.AppTextAppearance_LeagueTable_Bold;
                    tableBg = ColorResources.league_table_selected_team_bg;
                } else {
                    textappearance = StyleIds.AppTextAppearance_LeagueTable;
                    // Checks run in order on the adapter index. For example, with 20 rows, indexes
                    // 0 to 4 get the top colour, index 5 gets its own colour, indexes 17 to 19
                    // (index > 16) get the bottom colour, and 6 to 16 get the default background.
                    tableBg =
                        // background by table position
                        (index == 5) ? ColorResources.league_table_5_bg :
                        (index < 5) ? ColorResources.league_table_top_4_bg :
                        (index > getCount() - 4) ? ColorResources.league_table_bottom_4_bg:
                        ColorResources.default_background;
                }
                
                // style the views
                View row = h.itemView;
                // tableBg is a colour resource id, so it is resolved through the row's resources
                // into a colour value first.
                row.setBackgroundColor(row.getResources().getColor(tableBg));
                
                // now display the row data
                h.position.setText(formatStat(t.orderPos));
                h.name.setText(t.name);
                // formatStat turns the Long.MIN_VALUE sentinel into null, so a missing stat shows
                // as empty text rather than a number.
                h.played.setText(formatStat(t.played));
                h.goalDiff.setText(formatStat(t.goalDiff));
                h.points.setText(formatStat(t.points));
                
                // The anonymous callback copies the chosen appearance into its own field. Both
                // background and text style are set on every bind, so nothing from an earlier
                // binding of the same holder carries over.
                ViewCallback cb = new ViewCallback() {
                    
                    private final int appearance = textappearance;
                    
                    @Override public void apply(View view) {
                        ((TextView)view).setTextAppearance(view.getContext(), appearance);
                    }
                    
                };
                
                // All five text views get the same appearance, so the highlighted row is bold
                // across every column.
                View[] vs = {h.position, h.name, h.played, h.goalDiff, h.points};
                for (int i = 0; i < vs.length; i++) {
                    cb.apply(vs[i]);
                }

                break;
            }
        }
    }
    
    /**
     * Values equal to Long.MIN_VALUE map to null, and TextView shows null as empty text; any other
     * value, including zero or negatives, is shown as its decimal string.
     */
    private static String formatStat(long i) {
        return (i != Long.MIN_VALUE) ? String.valueOf(i) : null;
    }
}
