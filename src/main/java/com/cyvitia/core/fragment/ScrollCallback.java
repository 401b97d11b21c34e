/*
 * Receives scroll positions of a host fragment's list.
 */
package com.cyvitia.core.fragment;

import android.support.v4.app.Fragment;

public interface ScrollCallback
{
	void onScrolled(final Fragment fragment, final int firstVisibleItem, final int visibleItemCount);
}
