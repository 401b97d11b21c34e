/*
 * Base report target; its key identifies the item in ReportManager.pendingReports.
 */
package com.cyvitia.core.application;

class ReportTarget {
    final String key;

    ReportTarget(String key) {
        this.key = key;
    }
}
