/*
 * Orders DBEventCategory objects by ascending weight, returning the difference of the two weights;
 * each argument is cast to DBEventCategory.
 */
package com.cyvitia.core.activity.main.events;

import com.cyvitia.core.datatype.dbmodel.DBEventCategory;

import java.util.Comparator;

final class CategoryWeightComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return ((DBEventCategory) lhs).weight - ((DBEventCategory) rhs).weight;
	}
}
