/*
 * Orders EnquiryForm objects by the natural order of their enquiryFormId values; any argument that
 * is not an EnquiryForm fails its cast.
 */
package com.cyvitia.core.activity.main.events;

import com.cyvitia.core.datatype.jsonmodel.EnquiryForm;

import java.util.Comparator;

public final class EnquiryFormIdComparator implements Comparator {
	@Override
	public int compare(final Object o, final Object o2) {
		return ((EnquiryForm) o).enquiryFormId.compareTo(((EnquiryForm) o2).enquiryFormId);
	}
}
