package com.cyvitia.core.activity.main.forum;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cyvitia.core.StringResources2;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.application.ReportManager;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.util.NetUtils;

final class FragmentForumTopicPostsList$3 implements PopupMenu.OnMenuItemClickListener {
final FragmentForumTopicPostsList fragment;
final DBForumPost post;
FragmentForumTopicPostsList$3(FragmentForumTopicPostsList forumTopicPostsList,
			DBForumPost item) {
		fragment = forumTopicPostsList;
		this.post = item;
	}
	
	 @Override
     public boolean onMenuItemClick(final MenuItem item) {
         // Returns true for the report item even when offline, so the click counts as handled. Any
         // other item returns false.
         if (item.getItemId() == ViewIds.report) {
             if (NetUtils.isNetworkAvailable(fragment.getActivity())) {
                 // Reports with both the topic and post ids, only when connected; otherwise a
                 // toast asks to connect.
                 ReportManager.reportPost(post.topic.cyvitiaTopicId, post.cyvitiaPostId);
             }
             else {
                 Toast.makeText(fragment.getActivity(), StringResources2.please_connect, Toast.LENGTH_SHORT).show();
             }
             return true;
         }
         return false;
 }
}
