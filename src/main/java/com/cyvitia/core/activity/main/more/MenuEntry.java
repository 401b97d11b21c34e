package com.cyvitia.core.activity.main.more;

/**
 * One row of the More menu: its title (a string resource, or the plain title when the resource is
 * 0), an optional icon drawable (0 for none) and the menu item id handed to the MenuItemFilter.
 */
public final class MenuEntry {

    public final int titleRes;
    public final int iconRes;
    public final int itemId;
    /**
     * The only mutable field. The constructor does not set it, so it stays null until assigned.
     */
    public String title;

    public MenuEntry(int titleRes, int iconRes, int itemId) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.itemId = itemId;
    }
}
