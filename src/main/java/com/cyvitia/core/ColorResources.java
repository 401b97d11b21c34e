/*
 * Maps each color resource name to an int identifier through public static final constants, with
 * no methods and no mutable state. Callers read a field by name and use its value wherever a color
 * identifier is expected. Fields are listed alphabetically by name. Most values follow that order
 * in one consecutive run from 2131558400 to 2131558615, while a smaller set of names takes a
 * second run from 2131558616 to 2131558633.
 */
package com.cyvitia.core;

/**
 * Color resource identifiers.
 */
@SuppressWarnings("unused")
public final class ColorResources {

    /**
     * Each field is a compile-time constant because it is static, final and initialised with an
     * int literal. javac therefore copies the number into every class that reads it. Changing a
     * value here without recompiling those classes leaves them holding the old number. The same
     * property lets these fields appear in switch case labels and annotation arguments.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131558616;
    public static final int abc_background_cache_hint_selector_material_light = 2131558617;
    public static final int abc_color_highlight_material = 2131558618;
    /**
     * Name order and value order part ways here: this field has the lowest value in the file,
     * 2131558400, though it sorts after three fields valued 2131558616 to 2131558618. Code that
     * assumes a larger value means a later name, or the reverse, would go wrong on this line.
     */
    public static final int abc_input_method_navigation_guard = 2131558400;
    public static final int abc_primary_text_disable_only_material_dark = 2131558619;
    public static final int abc_primary_text_disable_only_material_light = 2131558620;
    /**
     * Dark and light variants of one name sit next to each other and differ by exactly one. Here
     * 2131558621 is the dark variant and 2131558622 the light one, and the same holds for the
     * abc_secondary pair at 2131558624 and 2131558625.
     */
    public static final int abc_primary_text_material_dark = 2131558621;
    public static final int abc_primary_text_material_light = 2131558622;
    /**
     * abc_search_url_text takes 2131558623 from the upper run, while its three suffixed variants
     * below take 2131558401 to 2131558403 from the lower run. A shared name prefix therefore says
     * nothing about how close the values are.
     */
    public static final int abc_search_url_text = 2131558623;
    public static final int abc_search_url_text_normal = 2131558401;
    public static final int abc_search_url_text_pressed = 2131558402;
    public static final int abc_search_url_text_selected = 2131558403;
    public static final int abc_secondary_text_material_dark = 2131558624;
    public static final int abc_secondary_text_material_light = 2131558625;
    /**
     * From here the lower run advances by one per field in name order. accent_material_dark is
     * 2131558404, the value right after abc_search_url_text_selected at 2131558403, once the
     * upper-run fields in between are skipped.
     */
    public static final int accent_material_dark = 2131558404;
    public static final int accent_material_light = 2131558405;
    /**
     * The action_button fields take 2131558406 to 2131558412 in alphabetical order, so the
     * inverted variants come before the plain ones because "inverted" sorts before "selected",
     * "text" and "unselected".
     */
    public static final int action_button_inverted_border = 2131558406;
    public static final int action_button_inverted_selected_bg = 2131558407;
    public static final int action_button_inverted_text = 2131558408;
    public static final int action_button_inverted_unselected_bg = 2131558409;
    public static final int action_button_selected_bg = 2131558410;
    public static final int action_button_text = 2131558411;
    public static final int action_button_unselected_bg = 2131558412;
    /**
     * Every value in the file is positive and below Integer.MAX_VALUE, which is 2147483647. The
     * largest, 2131558633, leaves a margin of 15925014, so no field overflows int or turns
     * negative.
     */
    public static final int ad_sponsored = 2131558413;
    public static final int background_floating_material_dark = 2131558414;
    public static final int background_floating_material_light = 2131558415;
    public static final int background_material_dark = 2131558416;
    public static final int background_material_light = 2131558417;
    /**
     * Each selected/normal or selected/unselected pair holds two distinct numbers. A caller must
     * choose the field by name for each state, because nothing in the type separates one
     * identifier from another.
     */
    public static final int bookmarked_button_border = 2131558418;
    public static final int bookmarked_buttons_bg_normal = 2131558419;
    public static final int bookmarked_buttons_bg_selected = 2131558420;
    public static final int bright_foreground_disabled_material_dark = 2131558421;
    public static final int bright_foreground_disabled_material_light = 2131558422;
    public static final int bright_foreground_inverse_material_dark = 2131558423;
    public static final int bright_foreground_inverse_material_light = 2131558424;
    public static final int bright_foreground_material_dark = 2131558425;
    public static final int bright_foreground_material_light = 2131558426;
    /**
     * All fields share the type int, so the compiler accepts any of them, or any other int,
     * wherever a color identifier is expected. Passing the wrong field compiles without complaint.
     */
    public static final int button_material_dark = 2131558427;
    public static final int button_material_light = 2131558428;
    public static final int button_text = 2131558429;
    public static final int button_text_inverse = 2131558430;
    public static final int checkedin_button_border = 2131558431;
    public static final int checkedin_buttons_bg_normal = 2131558432;
    public static final int checkedin_buttons_bg_selected = 2131558433;
    /**
     * The com_facebook_ group runs without a gap from 2131558434 to 2131558446, thirteen fields in
     * alphabetical order.
     */
    public static final int com_facebook_blue = 2131558434;
    public static final int com_facebook_button_background_color = 2131558435;
    public static final int com_facebook_button_background_color_disabled = 2131558436;
    public static final int com_facebook_button_background_color_pressed = 2131558437;
    public static final int com_facebook_button_like_background_color_selected = 2131558438;
    public static final int com_facebook_button_login_silver_background_color = 2131558439;
    public static final int com_facebook_button_login_silver_background_color_pressed = 2131558440;
    public static final int com_facebook_button_send_background_color = 2131558441;
    public static final int com_facebook_button_send_background_color_pressed = 2131558442;
    public static final int com_facebook_likeboxcountview_border_color = 2131558443;
    public static final int com_facebook_likeboxcountview_text_color = 2131558444;
    public static final int com_facebook_likeview_text_color = 2131558445;
    public static final int com_facebook_share_button_text_color = 2131558446;
    /**
     * The name prefixes in this file group fields only by spelling. The numbers themselves carry
     * no group structure beyond position in the alphabetical runs.
     */
    public static final int commentary_score_time = 2131558447;
    public static final int common_action_bar_splitter = 2131558448;
    /**
     * The common_signin_btn fields with a state suffix take 2131558449 to 2131558457 from the
     * lower run. Their two suffix-free variants further down take 2131558626 and 2131558627 from
     * the upper run.
     */
    public static final int common_signin_btn_dark_text_default = 2131558449;
    public static final int common_signin_btn_dark_text_disabled = 2131558450;
    public static final int common_signin_btn_dark_text_focused = 2131558451;
    public static final int common_signin_btn_dark_text_pressed = 2131558452;
    public static final int common_signin_btn_default_background = 2131558453;
    public static final int common_signin_btn_light_text_default = 2131558454;
    public static final int common_signin_btn_light_text_disabled = 2131558455;
    public static final int common_signin_btn_light_text_focused = 2131558456;
    public static final int common_signin_btn_light_text_pressed = 2131558457;
    /**
     * This dark/light pair belongs to the upper run, continuing from
     * abc_secondary_text_material_light at 2131558625.
     */
    public static final int common_signin_btn_text_dark = 2131558626;
    public static final int common_signin_btn_text_light = 2131558627;
    public static final int dark_gray = 2131558458;
    public static final int default_background = 2131558459;
    public static final int default_button_border = 2131558460;
    public static final int default_button_border_inverse = 2131558461;
    public static final int default_buttons_bg_normal = 2131558462;
    public static final int default_buttons_bg_normal_inverse = 2131558463;
    public static final int default_buttons_bg_selected = 2131558464;
    public static final int default_buttons_bg_selected_inverse = 2131558465;
    /**
     * Field names must be unique within the class, or it will not compile. A new color needs a new
     * name here, and its number cannot be inferred from neighbours without choosing which run it
     * belongs to.
     */
    public static final int default_circle_indicator_fill_color = 2131558466;
    public static final int default_circle_indicator_page_color = 2131558467;
    public static final int default_circle_indicator_stroke_color = 2131558468;
    public static final int default_line = 2131558469;
    public static final int default_line_indicator_selected_color = 2131558470;
    public static final int default_line_indicator_unselected_color = 2131558471;
    public static final int default_list_bg_normal = 2131558472;
    public static final int default_list_bg_selected = 2131558473;
    public static final int default_listview_bg = 2131558474;
    /**
     * Alphabetical order puts default_progress_end at 2131558475 before default_progress_start at
     * 2131558476, so the values do not follow the start-then-end meaning of the names.
     */
    public static final int default_progress_end = 2131558475;
    public static final int default_progress_start = 2131558476;
    public static final int default_text_note_bg = 2131558477;
    public static final int default_timestamp_bg = 2131558478;
    public static final int default_title_indicator_footer_color = 2131558479;
    public static final int default_title_indicator_selected_color = 2131558480;
    public static final int default_title_indicator_text_color = 2131558481;
    public static final int default_underline_indicator_selected_color = 2131558482;
    /**
     * The dgts__ fields keep their double underscore as written. They run from 2131558483 to
     * 2131558488 in name order.
     */
    public static final int dgts__default_accent = 2131558483;
    public static final int dgts__default_logo_name = 2131558484;
    public static final int dgts__purple = 2131558485;
    public static final int dgts__purple_pressed = 2131558486;
    public static final int dgts__text_dark = 2131558487;
    public static final int dgts__text_light = 2131558488;
    /**
     * The dim_foreground values climb by one from 2131558490 in dark/light pairs, as the material
     * pairs elsewhere do.
     */
    public static final int dim_foreground_disabled_material_dark = 2131558490;
    public static final int dim_foreground_disabled_material_light = 2131558491;
    public static final int dim_foreground_material_dark = 2131558492;
    public static final int dim_foreground_material_light = 2131558493;
    /**
     * Between event_ and header_ fields the lower run keeps stepping by one: 2131558494,
     * 2131558495, then the facebook_ and follow_ pairs at 2131558496 to 2131558499.
     */
    public static final int event_header_divider = 2131558494;
    public static final int event_image_hue = 2131558495;
    public static final int facebook_button_selected_bg = 2131558496;
    public static final int facebook_button_unselected_bg = 2131558497;
    public static final int follow_buttons_bg_normal = 2131558498;
    public static final int follow_buttons_bg_selected = 2131558499;
    public static final int foreground_material_dark = 2131558500;
    public static final int foreground_material_light = 2131558501;
    /**
     * Each social button color comes as a selected and an unselected field, and selected always
     * gets the smaller number because it sorts first. For example, googleplus gets 2131558502 and
     * 2131558503.
     */
    public static final int googleplus_button_selected_bg = 2131558502;
    public static final int googleplus_button_unselected_bg = 2131558503;
    public static final int header_event_live = 2131558504;
    public static final int header_event_mark = 2131558505;
    public static final int header_event_not_live = 2131558506;
    public static final int highlighted_text_material_dark = 2131558507;
    public static final int highlighted_text_material_light = 2131558508;
    public static final int hint_foreground_material_dark = 2131558509;
    public static final int hint_foreground_material_light = 2131558510;
    public static final int image_post_comment_end_bg = 2131558511;
    public static final int image_post_comment_start_bg = 2131558512;
    public static final int instagram_button_selected_bg = 2131558513;
    public static final int instagram_button_unselected_bg = 2131558514;
    /**
     * The league_table numbers follow text order, not the order of rows in a table.
     * league_table_5_bg is 2131558515 and league_table_top_4_bg is 2131558520.
     */
    public static final int league_table_5_bg = 2131558515;
    public static final int league_table_bottom_4_bg = 2131558516;
    public static final int league_table_header_bg = 2131558517;
    public static final int league_table_pos_bg = 2131558518;
    public static final int league_table_selected_team_bg = 2131558519;
    public static final int league_table_top_4_bg = 2131558520;
    public static final int light_gray = 2131558521;
    public static final int like_bg = 2131558522;
    public static final int live_bg = 2131558523;
    /**
     * Numeric shade suffixes compare as text. material_grey_50 is 2131558531, between
     * material_grey_300 at 2131558530 and material_grey_600 at 2131558532, so a larger shade
     * number does not mean a larger identifier.
     */
    public static final int material_blue_grey_800 = 2131558524;
    public static final int material_blue_grey_900 = 2131558525;
    public static final int material_blue_grey_950 = 2131558526;
    public static final int material_deep_teal_200 = 2131558527;
    public static final int material_deep_teal_500 = 2131558528;
    public static final int material_grey_100 = 2131558529;
    public static final int material_grey_300 = 2131558530;
    public static final int material_grey_50 = 2131558531;
    public static final int material_grey_600 = 2131558532;
    public static final int material_grey_800 = 2131558533;
    public static final int material_grey_850 = 2131558534;
    public static final int material_grey_900 = 2131558535;
    /**
     * The md_ fields run from 2131558536 to 2131558542, with the _dark variant of md_btn_selected
     * one above the plain name.
     */
    public static final int md_btn_selected = 2131558536;
    public static final int md_btn_selected_dark = 2131558537;
    public static final int md_divider_black = 2131558538;
    public static final int md_divider_white = 2131558539;
    public static final int md_edittext_error = 2131558540;
    public static final int md_material_blue_600 = 2131558541;
    public static final int md_material_blue_800 = 2131558542;
    public static final int news_image_caption_bg = 2131558543;
    public static final int onboarding_icon_tint = 2131558544;
    public static final int poll_list_bg = 2131558545;
    public static final int popup_menu_text = 2131558546;
    /**
     * primary_color at 2131558547 and secondary_color at 2131558564 are far apart because every
     * primary_ field sorts between them.
     */
    public static final int primary_color = 2131558547;
    public static final int primary_dark_material_dark = 2131558548;
    public static final int primary_dark_material_light = 2131558549;
    public static final int primary_material_dark = 2131558550;
    public static final int primary_material_light = 2131558551;
    public static final int primary_text = 2131558552;
    public static final int primary_text_default_material_dark = 2131558553;
    public static final int primary_text_default_material_light = 2131558554;
    public static final int primary_text_disabled_material_dark = 2131558555;
    public static final int primary_text_disabled_material_light = 2131558556;
    public static final int primary_text_inverse = 2131558557;
    /**
     * profile_image_border and progress_vote_background are adjacent, at 2131558558 and
     * 2131558559.
     */
    public static final int profile_image_border = 2131558558;
    public static final int progress_vote_background = 2131558559;
    public static final int ripple_material_dark = 2131558560;
    public static final int ripple_material_light = 2131558561;
    /**
     * score_time_bg, search_container_bg and the secondary_ fields continue the lower run from
     * 2131558562 to 2131558570.
     */
    public static final int score_time_bg = 2131558562;
    public static final int search_container_bg = 2131558563;
    public static final int secondary_color = 2131558564;
    public static final int secondary_text = 2131558565;
    public static final int secondary_text_default_material_dark = 2131558566;
    public static final int secondary_text_default_material_light = 2131558567;
    public static final int secondary_text_disabled_material_dark = 2131558568;
    public static final int secondary_text_disabled_material_light = 2131558569;
    public static final int secondary_text_inverse = 2131558570;
    /**
     * The four simple_event_header fields use 2131558571 to 2131558574 in name order: date,
     * location, name, time.
     */
    public static final int simple_event_header_date = 2131558571;
    public static final int simple_event_header_location = 2131558572;
    public static final int simple_event_header_name = 2131558573;
    public static final int simple_event_header_time = 2131558574;
    /**
     * Both sliding_tab_text_selector fields come from the upper run, at 2131558628 and 2131558629,
     * although their neighbours in the file come from the lower run.
     */
    public static final int sliding_tab_text_selector = 2131558628;
    public static final int sliding_tab_text_selector_inverted = 2131558629;
    /**
     * swipe_1 to swipe_4 are consecutive, 2131558575 to 2131558578. Here the digit suffix and the
     * value rise together, because single digits sort the same as text and as numbers.
     */
    public static final int swipe_1 = 2131558575;
    public static final int swipe_2 = 2131558576;
    public static final int swipe_3 = 2131558577;
    public static final int swipe_4 = 2131558578;
    /**
     * The switch_thumb fields are split: disabled and normal variants come from the lower run, and
     * the suffix-free dark/light pair below comes from the upper run.
     */
    public static final int switch_thumb_disabled_material_dark = 2131558579;
    public static final int switch_thumb_disabled_material_light = 2131558580;
    /**
     * These two continue the upper run at 2131558630 and 2131558631, right after the sliding_tab
     * pair.
     */
    public static final int switch_thumb_material_dark = 2131558630;
    public static final int switch_thumb_material_light = 2131558631;
    public static final int switch_thumb_normal_material_dark = 2131558581;
    public static final int switch_thumb_normal_material_light = 2131558582;
    /**
     * The tab_ fields take 2131558583 to 2131558587. Each inverted variant is one above its plain
     * name.
     */
    public static final int tab_strip_bg = 2131558583;
    public static final int tab_text_color_selected = 2131558584;
    public static final int tab_text_color_selected_inverted = 2131558585;
    public static final int tab_text_color_unselected = 2131558586;
    public static final int tab_text_color_unselected_inverted = 2131558587;
    public static final int tumblr_button_selected_bg = 2131558588;
    public static final int tumblr_button_unselected_bg = 2131558589;
    /**
     * The tw__ group is fourteen consecutive fields, 2131558590 to 2131558603, one value per line.
     */
    public static final int tw__blue_default = 2131558590;
    public static final int tw__blue_pressed = 2131558591;
    public static final int tw__blue_pressed_light = 2131558592;
    public static final int tw__light_gray = 2131558593;
    public static final int tw__medium_gray = 2131558594;
    public static final int tw__solid_white = 2131558595;
    public static final int tw__transparent = 2131558596;
    public static final int tw__tweet_action_color = 2131558597;
    public static final int tw__tweet_container_border = 2131558598;
    public static final int tw__tweet_dark_container_bg_color = 2131558599;
    public static final int tw__tweet_dark_primary_text_color = 2131558600;
    public static final int tw__tweet_light_container_bg_color = 2131558601;
    public static final int tw__tweet_light_primary_text_color = 2131558602;
    public static final int tw__tweet_media_preview_bg_color = 2131558603;
    /**
     * The twitter_button pair follows the tw__ group directly, at 2131558604 and 2131558605.
     */
    public static final int twitter_button_selected_bg = 2131558604;
    public static final int twitter_button_unselected_bg = 2131558605;
    /**
     * The vpi__ holo fields take eight consecutive values from 2131558606 to 2131558613 in
     * dark/light pairs.
     */
    public static final int vpi__background_holo_dark = 2131558606;
    public static final int vpi__background_holo_light = 2131558607;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131558608;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131558609;
    public static final int vpi__bright_foreground_holo_dark = 2131558610;
    public static final int vpi__bright_foreground_holo_light = 2131558611;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131558612;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131558613;
    /**
     * The vpi__ theme pair ends the upper run at 2131558632 and 2131558633, the two largest values
     * in the file.
     */
    public static final int vpi__dark_theme = 2131558632;
    public static final int vpi__light_theme = 2131558633;
    /**
     * These are the last two fields of the lower run. youtube_button_unselected_bg at 2131558615
     * is one below 2131558616, which the first field of the class holds.
     */
    public static final int youtube_button_selected_bg = 2131558614;
    public static final int youtube_button_unselected_bg = 2131558615;
}
