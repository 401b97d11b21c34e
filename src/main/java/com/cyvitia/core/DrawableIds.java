/*
 * Gathers drawable resource ids from the generated R class as int constants, so that icons, tab
 * selectors and button backgrounds can be referenced through one class. Each field carries the
 * same name as its R.drawable field and holds that field's value.
 */
package com.cyvitia.core;

/**
 * Drawable resource ids, as the generated R gives them.
 */
public final class DrawableIds {
    /**
     * Adding a drawable takes one more name here, pointing at its R.drawable field. A name that R
     * lacks fails the build, so this list can only refer to drawables that exist, and removing a
     * drawable from the resources means removing its line here.
     */
    public static final int
            abc_tab_fixtures_selector = R.drawable.abc_tab_fixtures_selector,
            abc_tab_forums_selector = R.drawable.abc_tab_forums_selector,
            abc_tab_inbox_selector = R.drawable.abc_tab_inbox_selector,
            abc_tab_more_selector = R.drawable.abc_tab_more_selector,
            abc_tab_news_selector = R.drawable.abc_tab_news_selector,
            add_floating_button_bg_selector = R.drawable.add_floating_button_bg_selector,
            bookmarked_button_bg_selector = R.drawable.bookmarked_button_bg_selector,
            checkedin_button_bg_selector = R.drawable.checkedin_button_bg_selector,
            default_borderless_button_bg_selector = R.drawable.default_borderless_button_bg_selector,
            default_button_bg_selector = R.drawable.default_button_bg_selector,
            expand_collapse_rotatable = R.drawable.expand_collapse_rotatable,
            follow_button_bg_selector = R.drawable.follow_button_bg_selector,
            ic_about = R.drawable.ic_about,
            ic_about_1 = R.drawable.ic_about_1,
            ic_about_2 = R.drawable.ic_about_2,
            ic_action_picture = R.drawable.ic_action_picture,
            ic_chat_bubble_small = R.drawable.ic_chat_bubble_small,
            ic_goal = R.drawable.ic_goal,
            ic_info = R.drawable.ic_info,
            ic_invite_to_app = R.drawable.ic_invite_to_app,
            ic_launcher = R.drawable.ic_launcher,
            ic_league_table = R.drawable.ic_league_table,
            ic_logout = R.drawable.ic_logout,
            ic_news = R.drawable.ic_news,
            ic_notification = R.drawable.ic_notification,
            ic_notification_mark_small = R.drawable.ic_notification_mark_small,
            ic_person_add = R.drawable.ic_person_add,
            ic_person_following = R.drawable.ic_person_following,
            ic_placeholder_outbox = R.drawable.ic_placeholder_outbox,
            ic_red_card = R.drawable.ic_red_card,
            ic_settings = R.drawable.ic_settings,
            ic_star = R.drawable.ic_star,
            ic_start_filled = R.drawable.ic_start_filled,
            ic_teamprofile = R.drawable.ic_teamprofile,
            ic_yellow_card = R.drawable.ic_yellow_card,
            live_bg = R.drawable.live_bg,
            progress = R.drawable.progress,
            score_time_bg = R.drawable.score_time_bg,
            user_profile_holder = R.drawable.user_profile_holder;
}
