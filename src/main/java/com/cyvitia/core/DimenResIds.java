/*
 * Holds a flat table of named int constants, grouped by name prefix and sorted by name. The file
 * has no methods and no mutable state; callers only read fields by name. Most fields get their
 * number at the declaration as a constant expression. Eleven fields are declared without a value
 * and get it in the static block at the end. That split affects how other classes see the two
 * kinds of value.
 */
package com.cyvitia.core;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no state because every member is static.
 */
public final class DimenResIds {
  /**
   * A static final int set to a literal is a constant variable. Java copies its value into each
   * class that reads it when that class is compiled, so changing a number here does not reach
   * callers until they are compiled again.
   */
  public static final int abc_action_bar_content_inset_material = 2131230763;
  /**
   * Declaration order does not follow numeric order. This field is 2131230753 while the one above
   * it is 2131230763, so code must look values up by name and must never step through them by
   * position or by counting up from a neighbour.
   */
  public static final int abc_action_bar_default_height_material = 2131230753;
  public static final int abc_action_bar_default_padding_end_material = 2131230764;
  public static final int abc_action_bar_default_padding_start_material = 2131230765;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131230773;
  public static final int abc_action_bar_overflow_padding_end_material = 2131230774;
  public static final int abc_action_bar_overflow_padding_start_material = 2131230775;
  public static final int abc_action_bar_progress_bar_size = 2131230754;
  public static final int abc_action_bar_stacked_max_height = 2131230776;
  public static final int abc_action_bar_stacked_tab_max_width = 2131230777;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230778;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131230779;
  public static final int abc_action_button_min_height_material = 2131230780;
  public static final int abc_action_button_min_width_material = 2131230781;
  public static final int abc_action_button_min_width_overflow_material = 2131230782;
  /**
   * Its value, 2131230720, is the smallest number anywhere in the table, and the list of names
   * does not start with it.
   */
  public static final int abc_alert_dialog_button_bar_height = 2131230720;
  public static final int abc_button_inset_horizontal_material = 2131230783;
  public static final int abc_button_inset_vertical_material = 2131230784;
  public static final int abc_button_padding_horizontal_material = 2131230785;
  public static final int abc_button_padding_vertical_material = 2131230786;
  /**
   * The mixed-case name is used exactly as declared. Any reflective or string-based lookup has to
   * match the case, because Java field names are case-sensitive.
   */
  public static final int abc_config_prefDialogWidth = 2131230757;
  public static final int abc_control_corner_material = 2131230787;
  public static final int abc_control_inset_material = 2131230788;
  public static final int abc_control_padding_material = 2131230789;
  public static final int abc_dialog_list_padding_vertical_material = 2131230790;
  public static final int abc_dialog_min_width_major = 2131230791;
  public static final int abc_dialog_min_width_minor = 2131230792;
  public static final int abc_dialog_padding_material = 2131230793;
  public static final int abc_dialog_padding_top_material = 2131230794;
  /**
   * Although the name mentions alpha, the field is an int holding 2131230795, not a fraction.
   * Treating it as an opacity level would be wrong; it is only a key number.
   */
  public static final int abc_disabled_alpha_material_dark = 2131230795;
  public static final int abc_disabled_alpha_material_light = 2131230796;
  public static final int abc_dropdownitem_icon_width = 2131230797;
  public static final int abc_dropdownitem_text_padding_left = 2131230798;
  public static final int abc_dropdownitem_text_padding_right = 2131230799;
  public static final int abc_edit_text_inset_bottom_material = 2131230800;
  public static final int abc_edit_text_inset_horizontal_material = 2131230801;
  public static final int abc_edit_text_inset_top_material = 2131230802;
  public static final int abc_floating_window_z = 2131230803;
  public static final int abc_list_item_padding_horizontal_material = 2131230804;
  public static final int abc_panel_menu_list_width = 2131230805;
  public static final int abc_search_view_preferred_width = 2131230806;
  public static final int abc_search_view_text_min_width = 2131230758;
  public static final int abc_switch_padding = 2131230768;
  public static final int abc_text_size_body_1_material = 2131230807;
  public static final int abc_text_size_body_2_material = 2131230808;
  public static final int abc_text_size_button_material = 2131230809;
  public static final int abc_text_size_caption_material = 2131230810;
  public static final int abc_text_size_display_1_material = 2131230811;
  public static final int abc_text_size_display_2_material = 2131230812;
  public static final int abc_text_size_display_3_material = 2131230813;
  public static final int abc_text_size_display_4_material = 2131230814;
  public static final int abc_text_size_headline_material = 2131230815;
  public static final int abc_text_size_large_material = 2131230816;
  public static final int abc_text_size_medium_material = 2131230817;
  public static final int abc_text_size_menu_material = 2131230818;
  public static final int abc_text_size_small_material = 2131230819;
  public static final int abc_text_size_subhead_material = 2131230820;
  /**
   * Most of the abc_text_size_*_material names sit in the run 2131230807 to 2131230821. This
   * toolbar entry and the toolbar title entry below it break out at 2131230755 and 2131230756, so
   * the abc_text_size group does not form one numeric range.
   */
  public static final int abc_text_size_subtitle_material_toolbar = 2131230755;
  public static final int abc_text_size_title_material = 2131230821;
  public static final int abc_text_size_title_material_toolbar = 2131230756;
  public static final int activity_horizontal_margin = 2131230721;
  public static final int activity_vertical_margin = 2131230722;
  public static final int advert_icon_size = 2131230822;
  public static final int cell_image_size_medium = 2131230823;
  public static final int cell_image_size_medium_half = 2131230824;
  /**
   * The name says negative, but the stored number 2131230825 is positive. The sign in the name is
   * not carried in the value, and no caller should use this int as a signed size.
   */
  public static final int cell_image_size_medium_half_negative = 2131230825;
  public static final int cell_image_size_small = 2131230826;
  public static final int cell_image_size_small_half = 2131230827;
  /**
   * This is a blank final: it has no value here and is set once in the static block at the end.
   * Because it is not a constant variable, readers fetch it at run time, which first triggers
   * class initialization. It also cannot serve as a switch case label or an annotation element.
   */
  public static final int cell_image_size_xsmall;
  public static final int cell_image_size_xsmall_half = 2131230829;
  public static final int circular_progress_border = 2131230830;
  public static final int com_facebook_likeboxcountview_border_radius = 2131230831;
  public static final int com_facebook_likeboxcountview_border_width = 2131230832;
  public static final int com_facebook_likeboxcountview_caret_height = 2131230833;
  public static final int com_facebook_likeboxcountview_caret_width = 2131230834;
  public static final int com_facebook_likeboxcountview_text_padding = 2131230835;
  public static final int com_facebook_likeboxcountview_text_size = 2131230836;
  public static final int com_facebook_likeview_edge_padding = 2131230837;
  public static final int com_facebook_likeview_internal_padding = 2131230838;
  public static final int com_facebook_likeview_text_size = 2131230839;
  public static final int com_facebook_profilepictureview_preset_size_large = 2131230840;
  public static final int com_facebook_profilepictureview_preset_size_normal = 2131230841;
  public static final int com_facebook_profilepictureview_preset_size_small = 2131230842;
  public static final int com_facebook_share_button_compound_drawable_padding = 2131230843;
  public static final int com_facebook_share_button_padding_bottom = 2131230844;
  public static final int com_facebook_share_button_padding_left = 2131230845;
  public static final int com_facebook_share_button_padding_right = 2131230846;
  public static final int com_facebook_share_button_padding_top = 2131230847;
  public static final int com_facebook_share_button_text_size = 2131230848;
  public static final int com_facebook_tooltip_horizontal_padding = 2131230849;
  public static final int commentary_time_counter_size = 2131230723;
  public static final int create_image_post_size = 2131230724;
  public static final int default_action_button_min_height_normal = 2131230850;
  public static final int default_border_corner_radius = 2131230851;
  public static final int default_button_min_height_normal = 2131230852;
  public static final int default_button_min_height_small = 2131230853;
  public static final int default_button_size = 2131230854;
  public static final int default_circle_indicator_radius = 2131230855;
  public static final int default_circle_indicator_stroke_width = 2131230856;
  public static final int default_corner_radius_small = 2131230857;
  public static final int default_dash_width = 2131230858;
  public static final int default_dashed_ui_line_width = 2131230859;
  public static final int default_dotted_line_width = 2131230860;
  public static final int default_line_indicator_gap_width = 2131230861;
  public static final int default_line_indicator_line_width = 2131230862;
  public static final int default_line_indicator_stroke_width = 2131230863;
  public static final int default_line_min_view_height = 2131230864;
  public static final int default_line_width = 2131230865;
  /**
   * This is a blank final set in the static block to 2131230725, which sits next to
   * default_margin_medium at 2131230726. The default_margin names run 2131230725 to 2131230732,
   * with the negative margins as the last two slots.
   */
  public static final int default_margin_large;
  public static final int default_margin_medium = 2131230726;
  /**
   * This is a blank final set in the static block to 2131230727. It is not a compile-time
   * constant, so it cannot appear in a case label, unlike default_margin_medium just above it.
   */
  public static final int default_margin_small;
  public static final int default_margin_xmedium = 2131230728;
  public static final int default_margin_xsmall = 2131230729;
  public static final int default_margin_xxsmall = 2131230730;
  /**
   * As with the other negative names, the value 2131230731 is a positive int. The word in the name
   * describes nothing stored here.
   */
  public static final int default_negative_margin_small = 2131230731;
  public static final int default_negative_margin_xsmall = 2131230732;
  public static final int default_overlay_image = 2131230866;
  /**
   * This is a blank final set later to 2131230867, so it is read at run time rather than copied
   * into callers. Editing its number needs no recompilation of readers, unlike
   * default_profile_picture_radius below it.
   */
  public static final int default_profile_picture;
  public static final int default_profile_picture_radius = 2131230868;
  public static final int default_small_icons_size = 2131230869;
  public static final int default_title_indicator_clip_padding = 2131230870;
  public static final int default_title_indicator_footer_indicator_height = 2131230871;
  public static final int default_title_indicator_footer_indicator_underline_padding = 2131230872;
  public static final int default_title_indicator_footer_line_height = 2131230873;
  public static final int default_title_indicator_footer_padding = 2131230874;
  public static final int default_title_indicator_text_size = 2131230875;
  public static final int default_title_indicator_title_padding = 2131230876;
  public static final int default_title_indicator_top_padding = 2131230877;
  public static final int dgts__country_code_margin_bottom = 2131230878;
  public static final int dgts__margin_bottom = 2131230879;
  public static final int dgts__padding_container = 2131230880;
  public static final int dgts__padding_title = 2131230881;
  public static final int dgts__permissions_margin_bottom = 2131230882;
  public static final int dgts__progress_bar_side_length = 2131230883;
  public static final int dgts__terms_text_size = 2131230884;
  public static final int dgts__title_text_size = 2131230885;
  /**
   * The four dialog_fixed fields hold 2131230759 to 2131230762 in order, height major and minor
   * then width major and minor. This is one of the few groups whose numbers follow declaration
   * order.
   */
  public static final int dialog_fixed_height_major = 2131230759;
  public static final int dialog_fixed_height_minor = 2131230760;
  public static final int dialog_fixed_width_major = 2131230761;
  public static final int dialog_fixed_width_minor = 2131230762;
  public static final int disabled_alpha_material_dark = 2131230886;
  public static final int disabled_alpha_material_light = 2131230887;
  public static final int dual_event_background_image_size = 2131230733;
  public static final int dual_event_image_size = 2131230734;
  public static final int enquire_form_people_width = 2131230888;
  /**
   * This is a blank final assigned 2131230889 in the static block. That number falls between the
   * neighbouring declared values 2131230888 and 2131230890.
   */
  public static final int floating_button_size;
  public static final int google_map_height = 2131230890;
  public static final int header_event_logo_h_margin = 2131230891;
  public static final int header_event_logo_size = 2131230892;
  public static final int header_event_mark_height = 2131230769;
  public static final int header_event_mark_width = 2131230770;
  public static final int highlight_alpha_material_colored = 2131230893;
  public static final int highlight_alpha_material_dark = 2131230894;
  public static final int highlight_alpha_material_light = 2131230895;
  public static final int info_small_image_height = 2131230896;
  public static final int info_small_image_width = 2131230897;
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230898;
  public static final int league_table_cell_width_small = 2131230735;
  public static final int like_counter_size = 2131230736;
  public static final int match_score_live_min_size = 2131230899;
  public static final int match_score_logo_h_margin = 2131230900;
  /**
   * This is a blank final assigned 2131230901 in the static block. It sits between
   * match_score_logo_h_margin at 2131230900 and max_drawer_width at 2131230902.
   */
  public static final int match_score_logo_size;
  /**
   * This is a blank final assigned 2131230902 in the static block. Like every blank final here, it
   * must be assigned exactly once before the block ends, or the class will not compile.
   */
  public static final int max_drawer_width;
  /**
   * The md_ group runs 2131230903 to 2131230931 in declaration order, with one gap.
   * md_default_dialog_width takes 2131230766 instead, so a range check over the group's numbers
   * would miss it.
   */
  public static final int md_action_corner_radius = 2131230903;
  public static final int md_bg_corner_radius = 2131230904;
  public static final int md_button_frame_vertical_padding = 2131230905;
  public static final int md_button_height = 2131230906;
  public static final int md_button_inset_horizontal = 2131230907;
  public static final int md_button_inset_vertical = 2131230908;
  public static final int md_button_min_width = 2131230909;
  public static final int md_button_padding_frame_side = 2131230910;
  public static final int md_button_padding_horizontal = 2131230911;
  public static final int md_button_padding_horizontal_internalexternal = 2131230912;
  public static final int md_button_padding_vertical = 2131230913;
  public static final int md_button_textpadding_horizontal = 2131230914;
  public static final int md_button_textsize = 2131230915;
  public static final int md_content_padding_bottom = 2131230916;
  public static final int md_content_padding_top = 2131230917;
  public static final int md_content_textsize = 2131230918;
  public static final int md_default_dialog_width = 2131230766;
  public static final int md_dialog_frame_margin = 2131230919;
  public static final int md_divider_height = 2131230920;
  public static final int md_icon_margin = 2131230921;
  public static final int md_icon_max_size = 2131230922;
  public static final int md_listitem_control_margin = 2131230923;
  public static final int md_listitem_height = 2131230924;
  public static final int md_listitem_margin_left = 2131230925;
  public static final int md_listitem_textsize = 2131230926;
  public static final int md_neutral_button_margin = 2131230927;
  public static final int md_notitle_vertical_padding = 2131230928;
  public static final int md_simplelistitem_padding_top = 2131230929;
  public static final int md_title_frame_margin_bottom = 2131230930;
  public static final int md_title_textsize = 2131230931;
  public static final int message_stream_empty_area = 2131230932;
  /**
   * This is a blank final assigned 2131230933 in the static block. It cannot be used where Java
   * requires a constant expression.
   */
  public static final int min_image_post_height;
  public static final int min_presented_by_logo_width = 2131230934;
  public static final int news_image_height = 2131230935;
  public static final int news_image_width = 2131230936;
  public static final int notification_bar_icon_size = 2131230937;
  public static final int notification_large_icon_height = 2131230938;
  public static final int notification_large_icon_width = 2131230939;
  public static final int notification_mark_small_size = 2131230940;
  public static final int notification_subtext_size = 2131230941;
  public static final int notification_text_size_info = 2131230942;
  public static final int offset_default_profile_picture = 2131230943;
  public static final int overlay_event_move_arrowleft_margin_bottom = 2131230944;
  public static final int overlay_event_move_arrowleft_margin_right = 2131230945;
  public static final int overlay_event_move_arrowup_margin_bottom = 2131230946;
  public static final int overlay_event_move_arrowup_margin_right = 2131230947;
  public static final int overlay_event_post_arrow_margin_bottom = 2131230948;
  public static final int overlay_event_post_arrow_margin_right = 2131230949;
  /**
   * This is a blank final assigned 2131230737 in the static block. That puts it among the
   * low-numbered entries, far from the profile_picture_radius value below it.
   */
  public static final int profile_header_height;
  public static final int profile_picture_radius = 2131230771;
  /**
   * This is a blank final assigned 2131230772 in the static block, right after
   * profile_picture_radius at 2131230771.
   */
  public static final int profile_picture_size;
  public static final int progress_circle_size = 2131230738;
  public static final int simple_event_background_height = 2131230950;
  public static final int sliding_tab_min_width = 2131230951;
  /**
   * This is a blank final assigned 2131230952 in the static block. It sits between
   * sliding_tab_min_width at 2131230951 and team_shirt_text_width at 2131230953.
   */
  public static final int sliding_tabs_height;
  public static final int splash_bottom_text_bottom_margin = 2131230739;
  public static final int team_shirt_text_width = 2131230953;
  /**
   * The text_size fields run 2131230740 to 2131230747 in name order, except text_size_xxlarge.
   * That field jumps to 2131230954, so looping from 2131230740 upward to reach every text size
   * would skip it.
   */
  public static final int text_size_large = 2131230740;
  public static final int text_size_medium = 2131230741;
  public static final int text_size_small = 2131230742;
  public static final int text_size_sublarge = 2131230743;
  public static final int text_size_submedium = 2131230744;
  public static final int text_size_xlarge = 2131230745;
  public static final int text_size_xsmall = 2131230746;
  public static final int text_size_xxlarge = 2131230954;
  public static final int text_size_xxsmall = 2131230747;
  public static final int tw__btn_bar_margin_left = 2131230955;
  public static final int tw__btn_bar_margin_right = 2131230956;
  public static final int tw__compact_tweet_action_bar_offset_left = 2131230957;
  public static final int tw__compact_tweet_attribution_line_margin_right = 2131230958;
  public static final int tw__compact_tweet_avatar_margin_left = 2131230959;
  public static final int tw__compact_tweet_avatar_margin_right = 2131230960;
  public static final int tw__compact_tweet_avatar_margin_top = 2131230961;
  public static final int tw__compact_tweet_container_padding_bottom = 2131230962;
  public static final int tw__compact_tweet_container_padding_top = 2131230963;
  public static final int tw__compact_tweet_full_name_margin_top = 2131230964;
  public static final int tw__compact_tweet_logo_margin_right = 2131230965;
  public static final int tw__compact_tweet_logo_margin_top = 2131230966;
  public static final int tw__compact_tweet_media_margin_bottom = 2131230967;
  public static final int tw__compact_tweet_media_margin_right = 2131230968;
  public static final int tw__compact_tweet_media_margin_top = 2131230969;
  public static final int tw__compact_tweet_retweeted_by_drawable_padding = 2131230970;
  public static final int tw__compact_tweet_retweeted_by_margin_bottom = 2131230971;
  public static final int tw__compact_tweet_retweeted_by_margin_left = 2131230972;
  public static final int tw__compact_tweet_retweeted_by_margin_top = 2131230973;
  public static final int tw__compact_tweet_screen_name_layout_width = 2131230974;
  public static final int tw__compact_tweet_screen_name_margin_bottom = 2131230975;
  public static final int tw__compact_tweet_screen_name_margin_top = 2131230976;
  public static final int tw__compact_tweet_screen_name_padding_left = 2131230977;
  public static final int tw__compact_tweet_text_margin_left = 2131230978;
  public static final int tw__compact_tweet_text_margin_right = 2131230979;
  public static final int tw__compact_tweet_text_margin_top = 2131230980;
  public static final int tw__compact_tweet_timestamp_margin_top = 2131230981;
  public static final int tw__font_size_large = 2131230982;
  /**
   * The tw__login_btn fields are split. Drawable padding, height, left and right padding, and text
   * size use 2131230748 to 2131230752, while tw__login_btn_radius uses 2131230983.
   */
  public static final int tw__login_btn_drawable_padding = 2131230748;
  public static final int tw__login_btn_height = 2131230749;
  public static final int tw__login_btn_left_padding = 2131230750;
  public static final int tw__login_btn_radius = 2131230983;
  public static final int tw__login_btn_right_padding = 2131230751;
  public static final int tw__login_btn_text_size = 2131230752;
  public static final int tw__padding_permission_horizontal_container = 2131230767;
  public static final int tw__padding_permission_vertical_container = 2131230984;
  public static final int tw__permission_description_text_size = 2131230985;
  public static final int tw__permission_title_text_size = 2131230986;
  public static final int tw__text_size_large = 2131230987;
  public static final int tw__text_size_medium = 2131230988;
  public static final int tw__tweet_action_bar_offset_bottom = 2131230989;
  public static final int tw__tweet_action_bar_offset_left = 2131230990;
  public static final int tw__tweet_action_button_padding = 2131230991;
  public static final int tw__tweet_action_button_spacing = 2131230992;
  public static final int tw__tweet_avatar_margin_left = 2131230993;
  public static final int tw__tweet_avatar_margin_right = 2131230994;
  public static final int tw__tweet_avatar_margin_top = 2131230995;
  public static final int tw__tweet_avatar_size = 2131230996;
  public static final int tw__tweet_container_padding_bottom = 2131230997;
  public static final int tw__tweet_container_padding_top = 2131230998;
  public static final int tw__tweet_container_width = 2131230999;
  public static final int tw__tweet_full_name_margin_top = 2131231000;
  public static final int tw__tweet_logo_margin_right = 2131231001;
  public static final int tw__tweet_logo_margin_top = 2131231002;
  /**
   * Despite the name, this is an int key with the value 2131231003, not a ratio. Dividing or
   * scaling it has no meaning.
   */
  public static final int tw__tweet_media_aspect_ratio = 2131231003;
  public static final int tw__tweet_retweeted_by_drawable_padding = 2131231004;
  public static final int tw__tweet_retweeted_by_margin_bottom = 2131231005;
  public static final int tw__tweet_retweeted_by_margin_left = 2131231006;
  public static final int tw__tweet_retweeted_by_margin_top = 2131231007;
  public static final int tw__tweet_screen_name_margin_bottom = 2131231008;
  public static final int tw__tweet_screen_name_margin_top = 2131231009;
  public static final int tw__tweet_text_margin_left = 2131231010;
  public static final int tw__tweet_text_margin_right = 2131231011;
  public static final int tw__tweet_text_margin_top = 2131231012;
  public static final int tw__tweet_timestamp_margin_top = 2131231013;
  public static final int tw__tweet_timestamp_padding_left = 2131231014;
  public static final int tw__tweet_verified_check_padding_left = 2131231015;
  public static final int tw__tweet_verified_margin_bottom = 2131231016;
  public static final int video_image_height = 2131231017;
  /**
   * Its value, 2131231018, is the largest in the table. Every shown value is far below the int
   * maximum of 2147483647, so none is negative.
   */
  public static final int video_image_width = 2131231018;

  static {
    // The static block runs once, when the class is first initialized, and gives each of the
    // eleven blank finals its only value. Leaving any of them out, or assigning one twice, is a
    // compile error. Moving a value back to its declaration would make it a constant copied into
    // callers again.
    cell_image_size_xsmall = 2131230828;
    default_margin_large = 2131230725;
    default_margin_small = 2131230727;
    // This completes default_profile_picture with 2131230867. The assignment order inside the
    // block does not matter, because none of these values depends on another.
    default_profile_picture = 2131230867;
    floating_button_size = 2131230889;
    match_score_logo_size = 2131230901;
    // This completes max_drawer_width with 2131230902. Until the class has been initialized, code
    // inside the class would see the field's default of 0, but outside readers always trigger
    // initialization first.
    max_drawer_width = 2131230902;
    min_image_post_height = 2131230933;
    profile_header_height = 2131230737;
    profile_picture_size = 2131230772;
    // This is the last assignment. After this line every field in the class holds its final
    // number, and no later code can change any of them.
    sliding_tabs_height = 2131230952;
  }
}
