/*
 * Callbacks to filter by text, refresh, and report whether more entries exist.
 */
package com.cyvitia.core.activity.main.more;

public interface MoreCallbacks {
    public boolean filterBy(String filter);
    public boolean onRefresh2();
    public boolean hasMore();
}
