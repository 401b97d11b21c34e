/*
 * Orders DBVenue objects by the string order of their names; each argument is cast to DBVenue.
 */
package com.cyvitia.core.activity.main.events;

import com.cyvitia.core.datatype.dbmodel.DBVenue;

import java.util.Comparator;

final class VenueNameComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return ((DBVenue) lhs).name.compareTo(((DBVenue) rhs).name);
	}
}
