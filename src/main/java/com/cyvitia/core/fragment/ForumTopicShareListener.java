/*
 * Handles the two share items of a forum topic's popup menu. It passes the topic to a
 * ForumTopicListener found through the fragment's activity.
 */
package com.cyvitia.core.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.ForumTopicListener;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.util.AppHelper;

public final class ForumTopicShareListener implements PopupMenu.OnMenuItemClickListener
{
	final Fragment fragment;
	final DBForumTopic topic;
	final DBForumPost post;
	
	public ForumTopicShareListener(final Fragment fragment, final DBForumTopic topic, final DBForumPost post)
	{
		this.fragment = fragment;
		this.topic = topic;
		this.post = post;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Looked up on every click, so the result follows the fragment's current activity.
		final ForumTopicListener listener = AppHelper.findInstanceOf(ForumTopicListener.class, fragment.getActivity());
		
		if (item.getItemId() == ViewIds.share_facebook)
		{
			if (listener != null)
			{
				listener.onForumTopicOpened(topic);
			}
			// The item counts as handled even when no listener is found.
			return true;
		}
		else if (item.getItemId() == ViewIds.share_twitter)
		{
			if (listener != null)
			{
				listener.onForumTopicChanged(topic);
			}
			return true;
		}
		// Other items are left to the menu's default handling.
		return false;
	}

}
