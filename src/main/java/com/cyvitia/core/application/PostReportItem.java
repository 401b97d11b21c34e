/*
 * Like request for one post within a topic, keyed by ActionCache.eventPostKey of both ids; the
 * constructor leaves post null.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.dbmodel.DBPost;

final class PostReportItem extends LikeRequest {
    final String topicId;
    final String postId;
    DBPost post;

    PostReportItem(String topicId, String postId, boolean isLiked) {
        super(ActionCache.eventPostKey(topicId, postId), isLiked);
        this.topicId = topicId;
        this.postId = postId;
    }
}
