package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBForumTopic;

/**
 * Declares two callbacks, for a DBForumTopic being opened or changed, each receiving the topic.
 */
public interface ForumTopicListener {
	void onForumTopicOpened(DBForumTopic topic);
	void onForumTopicChanged(DBForumTopic topic);
}
