/*
 * Report target for a whole topic, keyed by ReportManager.topicKey(topicId).
 */
package com.cyvitia.core.application;

final class TopicReportTarget extends ReportTarget {
    final String topicId;

    TopicReportTarget(String topicId) {
        super(ReportManager.topicKey(topicId));
        this.topicId = topicId;
    }
}
