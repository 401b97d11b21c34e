/*
 * Gives 501 names fixed int values as public static final constants, with no state and no methods,
 * so nothing depends on call order. The values fill 2131099649 to 2131100149 with no gap or
 * repeat, in two runs. 122 names, each starting with abc_, com_facebook_, common_, dgts_ or tw__
 * or being messenger_send_button_text or status_bar_notification_info_overflow, hold 2131099649 to
 * 2131099770. The other 379 hold 2131099771 upward in listed order. The runs are interleaved in
 * the listing, so a constant's neighbours by name say little about its value.
 */
package com.cyvitia.core;

/**
 * Declared final with no constructor, so Java supplies an implicit public no-argument constructor,
 * and an instance carries nothing because every member is static. Each field is a constant
 * variable, so javac copies its value into any class that reads it and accepts it as a switch case
 * label. A changed value therefore reaches readers only when they are recompiled. No two constants
 * here share a value.
 */
public final class StringResources {
    /**
     * Upper run starts here: about = 2131099771, one past tw__tweet_content_description =
     * 2131099770, the top of the lower run. Within the upper run, value minus 2131099771 counts
     * the upper-run names listed above. For example, accept comes after seven upper-run names
     * (about through about_title_2), so it is 2131099771 + 7 = 2131099778.
     */
    public static final int about = 2131099771;
    public static final int about_description = 2131099772;
    public static final int about_description_1 = 2131099773;
    public static final int about_description_2 = 2131099774;
    public static final int about_title = 2131099775;
    public static final int about_title_1 = 2131099776;
    public static final int about_title_2 = 2131099777;
    /**
     * The 17 abc_ names hold the lowest values in the class, 2131099649 to 2131099665, although
     * they are listed after about_title_2 = 2131099777. Lower-run values follow prefix groups
     * rather than the listing: abc_, com_facebook_, common_, messenger_send_button_text,
     * status_bar_notification_info_overflow, dgts, then tw__. For example,
     * com_facebook_image_download_unknown_error is 2131099649 + 17 = 2131099666. The distance from
     * this first name to about, 2131099771 − 2131099649 = 122, is exactly the size of the lower
     * run.
     */
    public static final int abc_action_bar_home_description = 2131099649;
    public static final int abc_action_bar_home_description_format = 2131099650;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099651;
    public static final int abc_action_bar_up_description = 2131099652;
    public static final int abc_action_menu_overflow_description = 2131099653;
    public static final int abc_action_mode_done = 2131099654;
    public static final int abc_activity_chooser_view_see_all = 2131099655;
    public static final int abc_activitychooserview_choose_application = 2131099656;
    public static final int abc_search_hint = 2131099657;
    public static final int abc_searchview_description_clear = 2131099658;
    public static final int abc_searchview_description_query = 2131099659;
    public static final int abc_searchview_description_search = 2131099660;
    public static final int abc_searchview_description_submit = 2131099661;
    public static final int abc_searchview_description_voice = 2131099662;
    public static final int abc_shareactionprovider_share_with = 2131099663;
    public static final int abc_shareactionprovider_share_with_application = 2131099664;
    public static final int abc_toolbar_collapse_description = 2131099665;
    /**
     * The upper run resumes at 2131099778, right after about_title_2 = 2131099777, so the 17
     * lower-run abc_ lines in between leave no unused value.
     */
    public static final int accept = 2131099778;
    public static final int accept_terms_and_conditions = 2131099779;
    public static final int action_new = 2131099780;
    public static final int action_search = 2131099781;
    public static final int add_comment = 2131099782;
    public static final int add_photo = 2131099783;
    /**
     * Shares its name with IdResources.add_post but not its value: 2131099784 here against
     * 2131689472 there. The class qualifier, not the name, decides which number is used.
     */
    public static final int add_post = 2131099784;
    public static final int add_profile_picture = 2131099785;
    public static final int added_new_photo_fmt = 2131099786;
    public static final int additional_enquiry_info = 2131099787;
    public static final int additional_information = 2131099788;
    public static final int address = 2131099789;
    public static final int age_confirmation = 2131099790;
    public static final int ago_fmt = 2131099791;
    public static final int ago_with_location_fmt = 2131099792;
    public static final int all_categories = 2131099793;
    public static final int all_sports = 2131099794;
    public static final int all_venues = 2131099795;
    public static final int app_name = 2131099796;
    public static final int application_settings_get_url = 2131099797;
    public static final int apply_filter = 2131099798;
    public static final int arrival_date = 2131099799;
    public static final int attended = 2131099800;
    public static final int auth_google_play_services_client_facebook_display_name = 2131099801;
    public static final int auth_google_play_services_client_google_display_name = 2131099802;
    public static final int book_event = 2131099803;
    public static final int bookmark = 2131099804;
    public static final int bookmarked = 2131099805;
    public static final int cancel_booking = 2131099806;
    public static final int category_fmt = 2131099807;
    /**
     * The 19 cd_ names hold 2131099808 to 2131099826, one each in listed order.
     */
    public static final int cd_advertiser_image = 2131099808;
    public static final int cd_application_icon = 2131099809;
    public static final int cd_bookmark_event_button = 2131099810;
    public static final int cd_click_to_add_profile_picture = 2131099811;
    public static final int cd_close_button = 2131099812;
    public static final int cd_collapse_expand_event_des = 2131099813;
    public static final int cd_discard_image = 2131099814;
    public static final int cd_follow_unfollow_button = 2131099815;
    public static final int cd_list_item_action_menu_button = 2131099816;
    public static final int cd_login_header = 2131099817;
    public static final int cd_opt_out_button = 2131099818;
    public static final int cd_player_logo = 2131099819;
    public static final int cd_post_image = 2131099820;
    public static final int cd_profile_image = 2131099821;
    public static final int cd_progress_indicator = 2131099822;
    public static final int cd_send_comment_now = 2131099823;
    public static final int cd_send_message_now = 2131099824;
    public static final int cd_video_preview = 2131099825;
    public static final int cd_your_profile_picture = 2131099826;
    public static final int check_in = 2131099827;
    public static final int checked_in = 2131099828;
    public static final int choose = 2131099829;
    public static final int choose_forum_category = 2131099830;
    /**
     * The 16 com_facebook_ names continue the lower run at 2131099666, directly after
     * abc_toolbar_collapse_description = 2131099665, and end at 2131099681.
     */
    public static final int com_facebook_image_download_unknown_error = 2131099666;
    public static final int com_facebook_internet_permission_error_message = 2131099667;
    public static final int com_facebook_internet_permission_error_title = 2131099668;
    public static final int com_facebook_like_button_liked = 2131099669;
    public static final int com_facebook_like_button_not_liked = 2131099670;
    public static final int com_facebook_loading = 2131099671;
    public static final int com_facebook_loginview_cancel_action = 2131099672;
    public static final int com_facebook_loginview_log_in_button = 2131099673;
    public static final int com_facebook_loginview_log_in_button_long = 2131099674;
    public static final int com_facebook_loginview_log_out_action = 2131099675;
    public static final int com_facebook_loginview_log_out_button = 2131099676;
    public static final int com_facebook_loginview_logged_in_as = 2131099677;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131099678;
    public static final int com_facebook_send_button_text = 2131099679;
    public static final int com_facebook_share_button_text = 2131099680;
    public static final int com_facebook_tooltip_default = 2131099681;
    /**
     * coming_soon = 2131099831 follows choose_forum_category = 2131099830 by value, although the
     * 16 lower-run com_facebook_ lines sit between them in the listing.
     */
    public static final int coming_soon = 2131099831;
    public static final int comment = 2131099832;
    public static final int comment_queued = 2131099833;
    public static final int comments = 2131099834;
    /**
     * The 30 common_ names from here to common_open_on_phone take 2131099682 to 2131099711. The
     * two common_signin_button_text names further down fall in the upper run instead, so a shared
     * prefix does not mean a shared range.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131099682;
    public static final int common_android_wear_update_text = 2131099683;
    public static final int common_android_wear_update_title = 2131099684;
    public static final int common_google_play_services_api_unavailable_text = 2131099685;
    public static final int common_google_play_services_enable_button = 2131099686;
    public static final int common_google_play_services_enable_text = 2131099687;
    public static final int common_google_play_services_enable_title = 2131099688;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131099689;
    public static final int common_google_play_services_install_button = 2131099690;
    public static final int common_google_play_services_install_text_phone = 2131099691;
    public static final int common_google_play_services_install_text_tablet = 2131099692;
    public static final int common_google_play_services_install_title = 2131099693;
    public static final int common_google_play_services_invalid_account_text = 2131099694;
    public static final int common_google_play_services_invalid_account_title = 2131099695;
    public static final int common_google_play_services_needs_enabling_title = 2131099696;
    public static final int common_google_play_services_network_error_text = 2131099697;
    public static final int common_google_play_services_network_error_title = 2131099698;
    public static final int common_google_play_services_notification_needs_update_title = 2131099699;
    public static final int common_google_play_services_notification_ticker = 2131099700;
    public static final int common_google_play_services_sign_in_failed_text = 2131099701;
    public static final int common_google_play_services_sign_in_failed_title = 2131099702;
    public static final int common_google_play_services_unknown_issue = 2131099703;
    public static final int common_google_play_services_unsupported_text = 2131099704;
    public static final int common_google_play_services_unsupported_title = 2131099705;
    public static final int common_google_play_services_update_button = 2131099706;
    public static final int common_google_play_services_update_text = 2131099707;
    public static final int common_google_play_services_update_title = 2131099708;
    public static final int common_google_play_services_updating_text = 2131099709;
    public static final int common_google_play_services_updating_title = 2131099710;
    public static final int common_open_on_phone = 2131099711;
    /**
     * common_signin_button_text = 2131099835 continues from comments = 2131099834, not from
     * common_open_on_phone = 2131099711, which is 124 lower.
     */
    public static final int common_signin_button_text = 2131099835;
    public static final int common_signin_button_text_long = 2131099836;
    public static final int connection_encryption_label = 2131099837;
    public static final int connection_encryption_secrete = 2131099838;
    public static final int consumer_key = 2131099839;
    public static final int consumer_secret = 2131099840;
    public static final int create_calendar_message = 2131099841;
    public static final int create_calendar_title = 2131099842;
    public static final int create_photo_post = 2131099843;
    public static final int create_text_post = 2131099844;
    public static final int customer_id = 2131099845;
    public static final int date_of_enquiry = 2131099846;
    public static final int decline = 2131099847;
    public static final int defender = 2131099848;
    public static final int departure_date = 2131099849;
    public static final int description = 2131099850;
    /**
     * dgts__call_me and dgts__calling are upper-run values, 2131099851 and 2131099852. The next
     * line, dgts__cancel, is 2131099714 in the lower run, 138 below dgts__calling, so the dgts__
     * prefix is split between both runs.
     */
    public static final int dgts__call_me = 2131099851;
    public static final int dgts__calling = 2131099852;
    /**
     * Lower-run dgts values start here at 2131099714, one past
     * status_bar_notification_info_overflow = 2131099713. The 44 lower-run dgts names, including
     * the dgts_ ones, run through dgts_verifying = 2131099757 and skip the five upper-run dgts__
     * names. For example, dgts__confirmation_sms = 2131099724 is followed in value by
     * dgts__create_account_text = 2131099725, two lines later.
     */
    public static final int dgts__cancel = 2131099714;
    public static final int dgts__communication_error = 2131099715;
    public static final int dgts__confirmation_code = 2131099716;
    public static final int dgts__confirmation_edit_hint = 2131099717;
    public static final int dgts__confirmation_error = 2131099718;
    public static final int dgts__confirmation_error_alternative = 2131099719;
    public static final int dgts__confirmation_expired = 2131099720;
    public static final int dgts__confirmation_send_text = 2131099721;
    public static final int dgts__confirmation_sending_text = 2131099722;
    public static final int dgts__confirmation_sent_text = 2131099723;
    public static final int dgts__confirmation_sms = 2131099724;
    /**
     * dgts__country_spinner_format = 2131099853 belongs to the upper run, yet the names on either
     * side, dgts__confirmation_sms = 2131099724 and dgts__create_account_text = 2131099725, hold
     * consecutive lower-run values. Listed order and value order disagree inside this prefix.
     */
    public static final int dgts__country_spinner_format = 2131099853;
    public static final int dgts__create_account_text = 2131099725;
    public static final int dgts__creating_account_text = 2131099726;
    public static final int dgts__digits_logo_desc = 2131099727;
    public static final int dgts__digits_logo_name_desc = 2131099728;
    public static final int dgts__dismiss = 2131099729;
    public static final int dgts__find_your_friends = 2131099730;
    public static final int dgts__image_header_description = 2131099731;
    public static final int dgts__login_digits_text = 2131099732;
    public static final int dgts__network_error = 2131099733;
    public static final int dgts__not_now = 2131099734;
    public static final int dgts__okay = 2131099735;
    public static final int dgts__phone_number_edit_hint = 2131099736;
    public static final int dgts__phone_number_text = 2131099737;
    public static final int dgts__pin_code_verification_title = 2131099738;
    public static final int dgts__resend = 2131099739;
    public static final int dgts__resend_confirmation_text = 2131099740;
    public static final int dgts__sign_in = 2131099741;
    public static final int dgts__sign_in_error = 2131099742;
    public static final int dgts__sign_in_twitter = 2131099743;
    public static final int dgts__signing_in = 2131099744;
    public static final int dgts__success_desc = 2131099745;
    public static final int dgts__terms_text = 2131099746;
    /**
     * Fourth of five upper-run dgts__ values. In order they are dgts__call_me 2131099851,
     * dgts__calling 2131099852, dgts__country_spinner_format 2131099853, this one 2131099854 and
     * dgts__unsupported_operator_error 2131099855. download_app_name then takes 2131099856.
     */
    public static final int dgts__terms_text_call_me = 2131099854;
    public static final int dgts__terms_text_create = 2131099747;
    public static final int dgts__terms_text_sign_in = 2131099748;
    public static final int dgts__try_again = 2131099749;
    public static final int dgts__try_again_confirmation = 2131099750;
    public static final int dgts__try_again_phone_number = 2131099751;
    public static final int dgts__try_another_phone = 2131099752;
    public static final int dgts__unsupported_operator_error = 2131099855;
    public static final int dgts__upload_contacts = 2131099753;
    public static final int dgts__verification_code = 2131099754;
    /**
     * The single-underscore dgts_ names are listed after every dgts__ name and close the lower-run
     * dgts share with 2131099755 to 2131099757.
     */
    public static final int dgts_pin_code_terms = 2131099755;
    public static final int dgts_verify = 2131099756;
    public static final int dgts_verifying = 2131099757;
    public static final int download_app_name = 2131099856;
    /**
     * IdResources also declares edit_profile, as 2131689474; here it is 2131099857, so the two
     * constants of this name are unrelated numbers.
     */
    public static final int edit_profile = 2131099857;
    public static final int email_invitation_sent_fmt = 2131099858;
    public static final int empty_video_list = 2131099859;
    public static final int enquiry_sent = 2131099860;
    public static final int enter_forum_message = 2131099861;
    public static final int enter_forum_title = 2131099862;
    public static final int enter_post_image = 2131099863;
    public static final int enter_post_message = 2131099864;
    /**
     * The 34 error_ names run unbroken from error_accept_tc = 2131099865 to
     * error_something_went_wrong = 2131099898, in listed order.
     */
    public static final int error_accept_tc = 2131099865;
    public static final int error_age_required = 2131099866;
    public static final int error_checkin_needed = 2131099867;
    public static final int error_comment_queue_failed = 2131099868;
    public static final int error_couldnt_process_image = 2131099869;
    public static final int error_email_required = 2131099870;
    public static final int error_email_used = 2131099871;
    public static final int error_enquiry_fmt = 2131099872;
    public static final int error_fb_authentication = 2131099873;
    public static final int error_fb_user_cannot_load_fmt = 2131099874;
    public static final int error_first_name_required = 2131099875;
    public static final int error_incorrect_password = 2131099876;
    public static final int error_invalid_email = 2131099877;
    public static final int error_invitation_too_soon = 2131099878;
    public static final int error_last_name_required = 2131099879;
    public static final int error_loading_latest_comments = 2131099880;
    public static final int error_loading_older_comments = 2131099881;
    public static final int error_logging_in = 2131099882;
    public static final int error_login_parameters_missing = 2131099883;
    public static final int error_message_queue_failed = 2131099884;
    public static final int error_no_extra_info = 2131099885;
    public static final int error_no_google_play = 2131099886;
    public static final int error_no_net_to_read_article = 2131099887;
    public static final int error_no_profile_image = 2131099888;
    public static final int error_password_match = 2131099889;
    public static final int error_password_minimum_fmt = 2131099890;
    public static final int error_password_required = 2131099891;
    public static final int error_post_queue_failed = 2131099892;
    public static final int error_profile_photo_upload_failed = 2131099893;
    public static final int error_registration_failed = 2131099894;
    public static final int error_reset_email_missing = 2131099895;
    public static final int error_reset_password = 2131099896;
    public static final int error_send_enquiry = 2131099897;
    public static final int error_something_went_wrong = 2131099898;
    public static final int event_more_info = 2131099899;
    public static final int event_time_fmt = 2131099900;
    /**
     * The five facebook_ names take 2131099901 to 2131099905 in the upper run, unlike the
     * com_facebook_ names, which sit in the lower run at 2131099666 to 2131099681.
     */
    public static final int facebook_app_id = 2131099901;
    public static final int facebook_event_share_message_fmt = 2131099902;
    public static final int facebook_forum_topic_share_message_fmt = 2131099903;
    public static final int facebook_invite_to_app_fmt = 2131099904;
    public static final int facebook_post_share_message_fmt = 2131099905;
    public static final int featured_profiles = 2131099906;
    public static final int fill_in_fileds = 2131099907;
    public static final int filter = 2131099908;
    public static final int finish_time_abbreviation = 2131099909;
    public static final int follow = 2131099910;
    public static final int followers = 2131099911;
    public static final int following = 2131099912;
    public static final int forgotten_password = 2131099913;
    public static final int forums = 2131099914;
    public static final int forums_get_involved = 2131099915;
    public static final int forward = 2131099916;
    public static final int from_camera = 2131099917;
    public static final int from_sd_card = 2131099918;
    public static final int full_time = 2131099919;
    public static final int gd = 2131099920;
    public static final int gender_female = 2131099921;
    public static final int gender_male = 2131099922;
    public static final int gender_unspecified = 2131099923;
    public static final int goalkeeper = 2131099924;
    public static final int google_api_map_key = 2131099925;
    public static final int half_time_abbreviation = 2131099926;
    public static final int help_only_event_images_selectable = 2131099927;
    /**
     * The 17 hint_ names hold 2131099928 to 2131099944, one each in listed order.
     */
    public static final int hint_add_post = 2131099928;
    public static final int hint_add_topic_text = 2131099929;
    public static final int hint_add_topic_title = 2131099930;
    public static final int hint_confirm_password = 2131099931;
    public static final int hint_email = 2131099932;
    public static final int hint_name = 2131099933;
    public static final int hint_password = 2131099934;
    public static final int hint_registered_email = 2131099935;
    public static final int hint_search = 2131099936;
    public static final int hint_secondary_email = 2131099937;
    public static final int hint_select_forum_category = 2131099938;
    public static final int hint_sex = 2131099939;
    public static final int hint_surname = 2131099940;
    public static final int hint_tap_to_select_groups = 2131099941;
    public static final int hint_terms_and_conditions = 2131099942;
    public static final int hint_type_a_forum_topic_comment = 2131099943;
    public static final int hint_type_a_message = 2131099944;
    public static final int how_are_you_involved = 2131099945;
    public static final int image_chooser_title = 2131099946;
    public static final int info = 2131099947;
    public static final int invite_app_note = 2131099948;
    public static final int invite_to_app = 2131099949;
    public static final int kick_off_abbreviation = 2131099950;
    public static final int kick_off_fmt = 2131099951;
    public static final int kissmetrics_api_key = 2131099952;
    public static final int kit_name = 2131099953;
    public static final int latest = 2131099954;
    public static final int latest_stories = 2131099955;
    public static final int latest_stream_note = 2131099956;
    public static final int latest_topics = 2131099957;
    public static final int learn_more = 2131099958;
    public static final int like = 2131099959;
    /**
     * The 19 list_empty_ names take 2131099960 to 2131099978, one each in listed order.
     */
    public static final int list_empty_attended_events = 2131099960;
    public static final int list_empty_bookmarked_events = 2131099961;
    public static final int list_empty_event_stream = 2131099962;
    public static final int list_empty_featured_profiles = 2131099963;
    public static final int list_empty_followees = 2131099964;
    public static final int list_empty_followers = 2131099965;
    public static final int list_empty_latest = 2131099966;
    public static final int list_empty_my_bookmarked_events = 2131099967;
    public static final int list_empty_news = 2131099968;
    public static final int list_empty_no_info = 2131099969;
    public static final int list_empty_no_vouchers = 2131099970;
    public static final int list_empty_notifications = 2131099971;
    public static final int list_empty_outbox = 2131099972;
    public static final int list_empty_past_events = 2131099973;
    public static final int list_empty_post_comments = 2131099974;
    public static final int list_empty_team_league = 2131099975;
    public static final int list_empty_team_profile = 2131099976;
    public static final int list_empty_upcoming_events = 2131099977;
    public static final int list_empty_user_biography = 2131099978;
    public static final int live = 2131099979;
    public static final int load_older_comments = 2131099980;
    public static final int loaded_new_comments_fmt = 2131099981;
    public static final int location = 2131099982;
    public static final int log_out = 2131099983;
    public static final int login = 2131099984;
    public static final int login_details = 2131099985;
    public static final int login_with_facebook = 2131099986;
    public static final int make_enquiry = 2131099987;
    public static final int match_overview = 2131099988;
    public static final int message = 2131099989;
    public static final int message_queued = 2131099990;
    /**
     * messenger_send_button_text sits in the lower run at 2131099712, one past
     * common_open_on_phone = 2131099711, although it is listed among the m names. Its neighbour in
     * the listing, midfielder, is 2131099991.
     */
    public static final int messenger_send_button_text = 2131099712;
    public static final int midfielder = 2131099991;
    public static final int mins = 2131099992;
    public static final int minus = 2131099993;
    public static final int new_forum_topic = 2131099994;
    public static final int new_message = 2131099995;
    public static final int new_topic = 2131099996;
    public static final int news = 2131099997;
    public static final int no = 2131099998;
    /**
     * Value order continues unchanged where the decimal digits roll over: no_bookmarked_users =
     * 2131099999 and no_checked_in_users = 2131100000 are simply consecutive ints.
     */
    public static final int no_bookmarked_users = 2131099999;
    public static final int no_checked_in_users = 2131100000;
    public static final int no_event_images = 2131100001;
    public static final int no_forum_posts = 2131100002;
    public static final int no_info_available = 2131100003;
    public static final int no_location = 2131100004;
    public static final int no_message_recipients = 2131100005;
    public static final int no_private_messages = 2131100006;
    public static final int nothing_to_display = 2131100007;
    public static final int number_of_people = 2131100008;
    public static final int ok_gotit = 2131100009;
    public static final int or = 2131100010;
    public static final int outbox_note = 2131100011;
    public static final int overlay_event_move = 2131100012;
    public static final int overlay_event_post = 2131100013;
    public static final int parse_app_id = 2131100014;
    public static final int parse_client_key = 2131100015;
    public static final int pld = 2131100016;
    public static final int please_connect = 2131100017;
    public static final int please_enable_gps = 2131100018;
    public static final int plus = 2131100019;
    public static final int poll_title_fmt = 2131100020;
    public static final int pos = 2131100021;
    public static final int post = 2131100022;
    public static final int post_queued = 2131100023;
    public static final int posted_in_fmt = 2131100024;
    public static final int posted_to_fmt = 2131100025;
    public static final int posts = 2131100026;
    public static final int presented_by = 2131100027;
    public static final int profile_updated = 2131100028;
    public static final int pts = 2131100029;
    public static final int refer_friend = 2131100030;
    public static final int referral_sent = 2131100031;
    public static final int refine = 2131100032;
    public static final int register = 2131100033;
    public static final int replies = 2131100034;
    public static final int report = 2131100035;
    public static final int reset_password = 2131100036;
    public static final int reset_password_success = 2131100037;
    public static final int responses = 2131100038;
    public static final int result_name_fmt = 2131100039;
    public static final int results_elsewhere = 2131100040;
    public static final int said_fmt = 2131100041;
    public static final int score_fmt = 2131100042;
    public static final int sending = 2131100043;
    /**
     * The 27 server_error_ names hold 2131100044 to 2131100070, consecutive in listed order.
     */
    public static final int server_error_age_check = 2131100044;
    public static final int server_error_bad_gateway = 2131100045;
    public static final int server_error_duplicate_inquiry = 2131100046;
    public static final int server_error_fmt = 2131100047;
    public static final int server_error_get_user_login_failed = 2131100048;
    public static final int server_error_image_upload_required = 2131100049;
    public static final int server_error_internal_server_error = 2131100050;
    public static final int server_error_invalid_access_token = 2131100051;
    public static final int server_error_invalid_api_id = 2131100052;
    public static final int server_error_invalid_arrival_date = 2131100053;
    public static final int server_error_invalid_datetime = 2131100054;
    public static final int server_error_invalid_departure_date = 2131100055;
    public static final int server_error_invalid_email = 2131100056;
    public static final int server_error_invalid_enquiry = 2131100057;
    public static final int server_error_invalid_enquiry_date = 2131100058;
    public static final int server_error_invalid_general_enquiry = 2131100059;
    public static final int server_error_invalid_request = 2131100060;
    public static final int server_error_invalid_request_signature = 2131100061;
    public static final int server_error_invalid_server_reply = 2131100062;
    public static final int server_error_invalid_signing_key = 2131100063;
    public static final int server_error_invalid_version = 2131100064;
    public static final int server_error_no_league = 2131100065;
    public static final int server_error_no_such_enquiry_form = 2131100066;
    public static final int server_error_no_such_user = 2131100067;
    public static final int server_error_number_of_people = 2131100068;
    public static final int server_error_photo_upload_failed = 2131100069;
    public static final int server_error_too_soon = 2131100070;
    public static final int settings = 2131100071;
    /**
     * share through shares are six consecutive upper-run values, 2131100072 to 2131100077.
     * IdResources.share_menu, 2131689479, lies outside this class's range altogether.
     */
    public static final int share = 2131100072;
    public static final int share_experience = 2131100073;
    public static final int share_fixture = 2131100074;
    public static final int share_via_facebook = 2131100075;
    public static final int share_via_twitter = 2131100076;
    public static final int shares = 2131100077;
    public static final int splash_text_bottom = 2131100078;
    public static final int sponsored = 2131100079;
    public static final int sponsored_by = 2131100080;
    public static final int started_by = 2131100081;
    public static final int started_by_suffix_fmt = 2131100082;
    /**
     * Lower-run value 2131099713, next after messenger_send_button_text = 2131099712 and just
     * before dgts__cancel = 2131099714. IntegerResources has the similar name
     * status_bar_notification_info_maxnum, with 2131427339. This class's values (2131099649 to
     * 2131100149), IntegerResources's (2131427328 to 2131427339) and IdResources's (2131689472 to
     * 2131689480) do not overlap.
     */
    public static final int status_bar_notification_info_overflow = 2131099713;
    public static final int store_picture_message = 2131100083;
    public static final int store_picture_title = 2131100084;
    public static final int success = 2131100085;
    public static final int tab_profile_attending = 2131100086;
    public static final int tab_profile_biography = 2131100087;
    public static final int tab_profile_bookmarked = 2131100088;
    public static final int tap_add_image = 2131100089;
    public static final int tap_stream_account_name = 2131100090;
    public static final int tap_stream_sdk_secret = 2131100091;
    public static final int team = 2131100092;
    public static final int team_id = 2131100093;
    public static final int team_league = 2131100094;
    public static final int team_profile = 2131100095;
    public static final int terms_and_conditions = 2131100096;
    public static final int thank_you_report_forum_post = 2131100097;
    public static final int thank_you_report_forum_topic = 2131100098;
    /**
     * The 18 title_ names take 2131100099 to 2131100116, in listed order.
     */
    public static final int title_events = 2131100099;
    public static final int title_fixtures = 2131100100;
    public static final int title_fixtures_bookmarked = 2131100101;
    public static final int title_fixtures_commentary = 2131100102;
    public static final int title_fixtures_elsewhere = 2131100103;
    public static final int title_fixtures_followees = 2131100104;
    public static final int title_fixtures_overview = 2131100105;
    public static final int title_fixtures_past = 2131100106;
    public static final int title_fixtures_stream = 2131100107;
    public static final int title_fixtures_upcoming = 2131100108;
    public static final int title_forums = 2131100109;
    public static final int title_inbox = 2131100110;
    public static final int title_inbox_messages = 2131100111;
    public static final int title_inbox_notifications = 2131100112;
    public static final int title_inbox_outbox = 2131100113;
    public static final int title_latest = 2131100114;
    public static final int title_more = 2131100115;
    public static final int title_news = 2131100116;
    /**
     * tw__allow_btn_txt = 2131099758 opens the lower run's tw__ share, which ends at
     * tw__tweet_content_description = 2131099770. tw__favorite_tweet and tw__favorited_tweet on
     * the next lines are upper-run values, 2131100117 and 2131100118.
     */
    public static final int tw__allow_btn_txt = 2131099758;
    public static final int tw__favorite_tweet = 2131100117;
    public static final int tw__favorited_tweet = 2131100118;
    /**
     * Lower-run tw__ values resume at 2131099759, one past tw__allow_btn_txt = 2131099758, with
     * the two upper-run tw__favorite names between them in the listing. The next twelve lines take
     * 2131099759 to 2131099770.
     */
    public static final int tw__loading_tweet = 2131099759;
    public static final int tw__login_btn_txt = 2131099760;
    public static final int tw__not_now_btn_txt = 2131099761;
    public static final int tw__relative_date_format_long = 2131099762;
    public static final int tw__relative_date_format_short = 2131099763;
    public static final int tw__retweeted_by_format = 2131099764;
    public static final int tw__share_content_format = 2131099765;
    public static final int tw__share_email_desc = 2131099766;
    public static final int tw__share_email_title = 2131099767;
    public static final int tw__share_subject_format = 2131099768;
    public static final int tw__share_tweet = 2131099769;
    public static final int tw__tweet_content_description = 2131099770;
    /**
     * twitter_event_share_message_fmt = 2131100119 follows tw__favorited_tweet = 2131100118 by
     * value, skipping the 12 lower-run tw__ lines between them.
     */
    public static final int twitter_event_share_message_fmt = 2131100119;
    public static final int twitter_forum_topic_share_message_fmt = 2131100120;
    public static final int twitter_invite_to_app_fmt = 2131100121;
    public static final int twitter_post_share_message_fmt = 2131100122;
    public static final int twitter_token = 2131100123;
    public static final int twitter_token_secrete = 2131100124;
    public static final int type_a_comment = 2131100125;
    public static final int type_a_message = 2131100126;
    public static final int unfollow = 2131100127;
    public static final int unlike = 2131100128;
    public static final int upcoming = 2131100129;
    public static final int update = 2131100130;
    public static final int via_facebook = 2131100131;
    public static final int via_twitter = 2131100132;
    public static final int video_html = 2131100133;
    public static final int videos = 2131100134;
    public static final int view_profile = 2131100135;
    public static final int vote = 2131100136;
    public static final int vouchers = 2131100137;
    public static final int wait_image_processing = 2131100138;
    public static final int warning = 2131100139;
    public static final int warning_checkin_event_not_open = 2131100140;
    public static final int warning_checkin_event_past = 2131100141;
    public static final int warning_internet_needed = 2131100142;
    public static final int warning_no_checked_in_event = 2131100143;
    public static final int write_fist_message = 2131100144;
    public static final int yes = 2131100145;
    public static final int your_details = 2131100146;
    public static final int your_name = 2131100147;
    public static final int youtube_html = 2131100148;
    /**
     * zero = 2131100149 is the largest value in the class. The upper run holds 2131100149 −
     * 2131099771 + 1 = 379 values, which together with the 122 lower-run values account for all
     * 501 constants. It stays 16383498 below Integer.MAX_VALUE = 2147483647.
     */
    public static final int zero = 2131100149;
}
