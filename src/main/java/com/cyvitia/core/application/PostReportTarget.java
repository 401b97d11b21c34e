/*
 * Report target for one post, keyed by ReportManager.postKey so that a pending duplicate report
 * can be detected.
 */
package com.cyvitia.core.application;

final class PostReportTarget extends ReportTarget {
    final String topicId;
    final String postId;

    PostReportTarget(String topicId, String postId) {
        super(ReportManager.postKey(topicId, postId));
        this.topicId = topicId;
        this.postId = postId;
    }
}
