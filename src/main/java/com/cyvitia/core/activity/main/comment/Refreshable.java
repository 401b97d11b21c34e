/*
 * Declares a single refresh method for components that can reload their data.
 */
package com.cyvitia.core.activity.main.comment;

public interface Refreshable {
    void refresh();
}
