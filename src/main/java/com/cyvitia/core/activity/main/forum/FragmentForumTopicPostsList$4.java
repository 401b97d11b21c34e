package com.cyvitia.core.activity.main.forum;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cyvitia.core.StringResources2;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.application.ReportManager;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.util.NetUtils;

final class FragmentForumTopicPostsList$4 implements PopupMenu.OnMenuItemClickListener {
	final FragmentForumTopicPostsList fragment;
	final DBForumTopic topic;
	
	FragmentForumTopicPostsList$4(FragmentForumTopicPostsList forumTopicPostsList, DBForumTopic topic2) {
		fragment = forumTopicPostsList;
		this.topic = topic2;
	}

	@Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Returns true for the report item even when offline, so the click counts as handled.
        // Other items return false.
        if (item.getItemId() == ViewIds.report) {
            if (NetUtils.isNetworkAvailable(fragment.getActivity())) {
                // Sent only with a connection; otherwise a toast asks to connect.
                ReportManager.reportTopic(topic.cyvitiaTopicId);
            }
            else {
                Toast.makeText(fragment.getActivity(), StringResources2.please_connect, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
}
}
