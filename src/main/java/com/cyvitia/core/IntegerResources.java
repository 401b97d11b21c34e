/*
 * Twelve int constants that take every value from 2131427328 to 2131427339 once each; the class
 * holds no state, and its range lies apart from those in StringResources and IdResources.
 */
package com.cyvitia.core;

public final class IntegerResources {
    public static final int abc_config_activityDefaultDur = 2131427329;
    public static final int abc_config_activityShortDur = 2131427330;
    /**
     * Holds the lowest value, 2131427328, though listed third; the two abc_config_ names above
     * take 2131427329 and 2131427330, and the nine names below follow in listed order up to
     * 2131427339.
     */
    public static final int abc_max_action_buttons = 2131427328;
    public static final int cancel_button_image_alpha = 2131427331;
    public static final int config_progressAnimTime = 2131427332;
    public static final int default_circle_indicator_orientation = 2131427333;
    public static final int default_title_indicator_footer_indicator_style = 2131427334;
    public static final int default_title_indicator_line_position = 2131427335;
    public static final int default_underline_indicator_fade_delay = 2131427336;
    public static final int default_underline_indicator_fade_length = 2131427337;
    public static final int google_play_services_version = 2131427338;
    public static final int status_bar_notification_info_maxnum = 2131427339;
}
