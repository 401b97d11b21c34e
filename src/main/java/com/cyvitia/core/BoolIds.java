/*
 * Constant ids for boolean resources, read through Android's resource lookup so that each flag's
 * value can come from the resource files rather than code.
 */
package com.cyvitia.core;

/**
 * Boolean resource ids.
 */
public final class BoolIds
{
    public static final int abc_action_bar_embed_tabs_pre_jb = 2131361792;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 2131361793;
    public static final int abc_action_bar_embed_tabs = 2131361794;
    public static final int hardware_accelerated = 2131361796;
    public static final int abc_action_bar_expanded_action_views_exclusive = 2131361797;
    public static final int abc_config_actionMenuItemAllCaps = 2131361798;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131361799;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131361800;
    /**
     * This id falls numerically between abc_action_bar_embed_tabs and hardware_accelerated, so the
     * list is not in id order; check the values, not the positions, when adding or matching
     * entries.
     */
    public static final int md_is_tablet = 2131361795;
    public static final int default_circle_indicator_centered = 2131361801;
    public static final int default_circle_indicator_snap = 2131361802;
    public static final int default_line_indicator_centered = 2131361803;
    public static final int default_title_indicator_selected_bold = 2131361804;
    public static final int default_underline_indicator_fades = 2131361805;
    public static final int support_googleplus = 2131361806;
    public static final int ticket_url_in_webview = 2131361807;
}
