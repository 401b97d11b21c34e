/*
 * Callback through which a host is told which forum topic was picked.
 */
package com.cyvitia.core.activity.main.forum;

import com.cyvitia.core.datatype.dbmodel.DBForumTopic;

public interface TopicSelectListener {
    void onTopicSelected(final DBForumTopic topic);
}
