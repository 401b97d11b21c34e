/*
 * Starts report submissions for topics and posts, allowing at most one pending submission per
 * item. pendingReports holds a true flag under each pending target's key, and ReportSubmitTask
 * removes that flag when the task finishes.
 */
package com.cyvitia.core.application;

import android.os.Bundle;
import android.text.TextUtils;

public final class ReportManager {
    final static Bundle pendingReports = new Bundle();
    static String topicKey(String topicId) {
        return "topic:" + topicId;
    }

    static String postKey(String topicId, String postId) {
        // Example: topic 12, post 7 gives topic:12_post:7, which differs from the topic key
        // topic:12.
        return "topic:" + topicId + "_post:" + postId;
    }

    /**
     * Returns false for an empty id or a post already being reported, and true once a task has
     * started.
     */
    public static boolean reportPost(String topicId, String postId) {
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(postId)) {
            return false;
        }

        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(postId)) {
            if (pendingReports.containsKey(postKey(topicId, postId))) {
                return false;
            }
        }

        PostReportTarget target = new PostReportTarget(topicId, postId);
        ReportSubmitTask task = new ReportSubmitTask(target);
        task.execute();

        pendingReports.putBoolean(target.key, true);
        return true;
    }

    public static boolean reportTopic(String topicId) {
        if (TextUtils.isEmpty(topicId)) {
            return false;
        }

        if (!TextUtils.isEmpty(topicId)) {
            if (pendingReports.containsKey(topicKey(topicId))) {
                return false;
            }
        }

        TopicReportTarget target = new TopicReportTarget(topicId);
        ReportSubmitTask task = new ReportSubmitTask(target);
        task.execute();

        pendingReports.putBoolean(target.key, true);
        return true;
    }
}
