/*
 * Predicate deciding whether a given MenuEntry is accepted.
 */
package com.cyvitia.core.activity.main.more;

public interface MenuItemFilter {
    
    public boolean accept(MenuEntry p);
}
