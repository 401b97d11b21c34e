/*
 * Maps commentary match-event types, keyed by enum ordinal, to drawable ids for goal, red card and
 * yellow card; types not listed read as 0, meaning no icon.
 */
package com.cyvitia.core.activity.main;

import android.util.SparseIntArray;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.datatype.dbmodel.DBCommentaryPost;

final class MatchIconMap extends SparseIntArray {

    MatchIconMap() {
        super();
        put(DBCommentaryPost.MATCH_TYPE.goal.ordinal(), DrawableIds.ic_goal);
        put(DBCommentaryPost.MATCH_TYPE.red_card.ordinal(), DrawableIds.ic_red_card);
        put(DBCommentaryPost.MATCH_TYPE.yellow_card.ordinal(), DrawableIds.ic_yellow_card);

    }
}
