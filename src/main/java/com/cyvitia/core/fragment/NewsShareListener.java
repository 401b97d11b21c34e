/*
 * Handles a news item's share popup menu. It reports the two share items as handled without
 * passing the news item on.
 */
package com.cyvitia.core.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.EmptyCallback;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.util.AppHelper;

public final class NewsShareListener implements PopupMenu.OnMenuItemClickListener
{
	final Fragment fragment;
	final DBNews news;
	
	public NewsShareListener(final Fragment fragment, final DBNews dbPost)
	{
		this.fragment = fragment;
		this.news = dbPost;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// The lookup's result is not kept.
		AppHelper.findInstanceOf(EmptyCallback.class, fragment.getActivity());
		
		// True for the two share ids, false for all others.
		return (item.getItemId() == ViewIds.share_facebook)
				|| (item.getItemId() == ViewIds.share_twitter);
	}

}
