/*
 * Orders info pages by ascending weight.
 */
package com.cyvitia.core.activity.main.more;

import com.cyvitia.core.datatype.jsonmodel.InfoPage;

import java.util.Comparator;

final class WeightComparator implements Comparator<InfoPage> {

	@Override
	public int compare(InfoPage lhs, InfoPage rhs) {
		// Negative when lhs is lighter; e.g. weights 3 and 5 give -2, so 3 sorts first.
		return lhs.weight - rhs.weight;
	}
}
