/*
 * Like request for a forum topic. Its key comes from ActionCache.topicKey, and LikeTask fills
 * topic after sending.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.dbmodel.DBForumTopic;

final class LikeTopicRequest extends LikeRequest {
	final String topicId;
	DBForumTopic topic;

	LikeTopicRequest(String topicId, boolean liked) {
		super(ActionCache.topicKey(topicId), liked);
		this.topicId = topicId;
	}
}
