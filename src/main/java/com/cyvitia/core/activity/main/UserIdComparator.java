/*
 * Compares two DBUser objects by cyvitiaUserId, returning 1 when the ids are equal and 0
 * otherwise; findChatUser passes it to AppHelper.findMatching.
 */
package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBUser;

import java.util.Comparator;

final class UserIdComparator implements Comparator {

    @Override
    public final int compare(Object left, Object right) {
        DBUser leftUser = (DBUser)left;
        DBUser rightUser = (DBUser)right;
        return leftUser.cyvitiaUserId.compareTo(rightUser.cyvitiaUserId) == 0 ? 1 : 0;
    }

}
