/*
 * Holds integer identifiers for views as public static final fields of two kinds. Fields given a
 * value in the declaration are constant expressions: the Java compiler copies their numbers into
 * every class that reads them, and they can be used as switch case labels. Fields declared without
 * a value are assigned in the static initializer. Other classes read those from this class at run
 * time, and they cannot be case labels. Every value is a plain literal, no field is computed from
 * another, and no method reads or changes any of them.
 */
package com.cyvitia.core;

/**
 * Contains all the View IDs that will be used in our application.
 */

public final class ViewIds {

    /**
     * One declaration gives every field the same public static final int modifiers. An entry with
     * "= number" is fixed at compile time. A bare name is a blank final, which the static block
     * below must assign exactly once. Moving a name between the two forms changes how other
     * classes see it. Such a move from bare to inline lets it appear in a case label but bakes its
     * number into callers. The opposite move breaks any switch that already uses it as a case.
     */
    public static final int
            action0 = 2131624335,
            action_bar = 2131624059,
            action_bar_activity_content = 2131623936,
            action_bar_container = 2131624058,
            action_bar_root = 2131624054,
            action_bar_spinner = 2131623937,
            action_bar_subtitle = 2131624031,
            action_bar_title = 2131624030,
            action_context_bar = 2131624060,
            action_divider = 2131624339,
            action_edit_profile,
            action_menu_divider = 2131623938,
            action_menu_presenter = 2131623939,
            action_mode_bar = 2131624056,
            action_mode_bar_stub = 2131624055,
            action_mode_close_button = 2131624032,
            action_refine,
            action_write_new_message,
            activity_chooser_view_content = 2131624033,
            ad_layout = 2131624086,
            adjust_height = 2131623999,
            adjust_width = 2131624000,
            advertiser = 2131624088,
            alertTitle = 2131624043,
            always = 2131624004,
            apply_filter_checkbox,
            automatic = 2131624023,
            beginning = 2131623997,
            bottom = 2131624012,
            box_count = 2131624017,
            brand_logo = 2131624091,
            button = 2131624018,
            button1,
            button2,
            buttonAction,
            buttonAddPhoto,
            buttonBooking = 2131624105,
            buttonCTA,
            buttonClose,
            buttonDefaultNegative = 2131624329,
            buttonDefaultNeutral = 2131624328,
            buttonDefaultPositive = 2131624330,
            buttonEnquire = 2131624119,
            buttonFacebook,
            buttonGooglePlus,
            buttonInvite,
            buttonInviteFacebook,
            buttonInviteTwitter,
            buttonLogin,
            buttonMinus = 2131624114,
            buttonMoreInfo,
            buttonPanel = 2131624049,
            buttonPlus = 2131624116,
            buttonPost,
            buttonRegister,
            buttonReset,
            buttonSendNow,
            buttonUpdate,
            buttonViewProfile,
            button_filter,
            cancel_action = 2131624336,
            center = 2131623979,
            checkBoxAcceptTC,
            checkbox = 2131624051,
            chronometer = 2131624342,
            collapseActionView = 2131624005,
            com_facebook_body_frame = 2131624221,
            com_facebook_button_xout = 2131624223,
            com_facebook_fragment_container = 2131624219,
            com_facebook_login_activity_progress_bar = 2131624220,
            com_facebook_tooltip_bubble_view_bottom_pointer = 2131624225,
            com_facebook_tooltip_bubble_view_text_body = 2131624224,
            com_facebook_tooltip_bubble_view_top_pointer = 2131624222,
            container,
            containerButtonBooking,
            container_ad_header = 2131624207,
            container_ad_provider,
            container_arrival_date = 2131624106,
            container_borderless_buttons_bar,
            container_button,
            container_button1,
            container_button2,
            container_button3,
            container_button_progress = 2131624177,
            container_buttons_bar,
            container_cell_header_event_base = 2131624157,
            container_checked_in = 2131624162,
            container_comment = 2131624138,
            container_content = 2131624102,
            container_counter_1,
            container_counter_2,
            container_counter_3,
            container_counters,
            container_counters_info,
            container_departure_date = 2131624109,
            container_event_header,
            container_filters,
            container_fragments,
            container_header = 2131624180,
            container_image_post,
            container_main_event,
            container_main_event_counter = 2131624170,
            container_map,
            container_match_progress,
            container_news_base = 2131624172,
            container_note,
            container_number_of_people = 2131624113,
            container_poll = 2131624173,
            container_poll_options,
            container_poll_result_options,
            container_post_image,
            container_profile_counters,
            container_profile_header,
            container_profiles,
            container_root,
            container_score,
            container_scorer,
            container_search,
            container_search_controls = 2131624305,
            container_secondary_event,
            container_table_row = 2131624181,
            container_text_post,
            container_topic_header = 2131624148,
            container_viewpager,
            content = 2131624321,
            contentListView = 2131624326,
            contentListViewFrame = 2131624325,
            contentPanel = 2131624044,
            contentScrollView = 2131624320,
            control = 2131624327,
            create_photo_post,
            create_text_post,
            custom = 2131624048,
            customPanel = 2131624047,
            customViewFrame = 2131624323,
            dataBinding = 2131623945,
            decor_content_parent = 2131624057,
            default_activity_button = 2131624036,
            description = 2131624087,
            dgts__confirmationEditText = 2131624226,
            dgts__countryCode = 2131624240,
            dgts__createAccount = 2131624227,
            dgts__dismiss_button = 2131624237,
            dgts__error_text = 2131624236,
            dgts__error_title = 2131624235,
            dgts__find_your_friends = 2131624231,
            dgts__header_image = 2131624230,
            dgts__logo = 2131624239,
            dgts__logo_icon = 2131624244,
            dgts__logo_name = 2131624245,
            dgts__not_now = 2131624233,
            dgts__okay = 2131624234,
            dgts__phoneNumberEditText = 2131624241,
            dgts__resendConfirmation = 2131624228,
            dgts__sendCodeButton = 2131624242,
            dgts__state_button = 2131624246,
            dgts__state_progress = 2131624247,
            dgts__state_success = 2131624248,
            dgts__termsText = 2131624243,
            dgts__termsTextCreateAccount = 2131624229,
            dgts__try_another_phone = 2131624238,
            dgts__upload_contacts = 2131624232,
            disableHome = 2131623985,
            display_always = 2131624024,
            divider,
            divider1,
            divider2,
            divider3 = 2131624289,
            divider4 = 2131624290,
            divider5 = 2131624292,
            divider6 = 2131624293,
            dividerHowInvolved,
            drawer_layout,
            editTextConfirmPassword,
            editTextEmail,
            editTextMessage,
            editTextName,
            editTextPassword,
            editTextSurname,
            editTextViewPost,
            editTextViewPostTitle,
            editViewAdditionalInfo = 2131624118,
            edit_query = 2131624061,
            end = 2131623980,
            end_padder = 2131624347,
            event_details_tab_layout,
            expand_activities_button = 2131624034,
            expanded_menu = 2131624050,
            fixtures_tab_layout,
            forum_search_group_category,
            height = 2131624028,
            home = 2131623951,
            homeAsUp = 2131623986,
            hybrid = 2131624001,
            icon = 2131624038,
            ifRoom = 2131624006,
            image = 2131624035,
            imageButtonAction,
            imageButtonMenu,
            imagePopupBackground = 2131624310,
            imageView,
            imageViewAddProfilePicture,
            imageViewAdvertiserLogo,
            imageViewAppLogo = 2131624217,
            imageViewArriveDate = 2131624108,
            imageViewArrow,
            imageViewBackground,
            imageViewChatNotification,
            imageViewDepartureDate = 2131624111,
            imageViewDivider1 = 2131624133,
            imageViewDividerBottom = 2131624189,
            imageViewDividerTop = 2131624186,
            imageViewHeader = 2131624267,
            imageViewIcon,
            imageViewLeft = 2131624349,
            imageViewLogo1,
            imageViewLogo2,
            imageViewMain,
            imageViewPhoto,
            imageViewPicture,
            imageViewProfilePicture,
            imageViewProgress = 2131624120,
            imageViewScoreMarker,
            imageViewSenderPicture,
            imageViewSmallLogo1 = 2131624139,
            imageViewSmallLogo2 = 2131624141,
            imageViewUp = 2131624348,
            inbox_tab_layout = 2131623952,
            indicator,
            info = 2131624346,
            inline = 2131624020,
            internal_empty_id = 2131624288,
            internal_list_container_id,
            internal_progress_container_id,
            internal_swipe_container,
            item_touch_helper_previous_elevation = 2131623953,
            label = 2131624331,
            large = 2131624026,
            left = 2131624021,
            line1 = 2131624340,
            line3 = 2131624344,
            listMode = 2131623982,
            list_item = 2131624037,
            list_profile_images,
            media_actions = 2131624338,
            menu_item_custom = 2131624381,
            menu_item_share = 2131624382,
            messenger_send_button = 2131624334,
            middle = 2131623998,
            minMax = 2131624324,
            more_menu_featured_profile = 2131623954,
            more_menu_info,
            more_menu_invite_to_app,
            more_menu_logout,
            more_menu_news,
            more_menu_refer_friend,
            more_menu_settings,
            more_menu_team_league,
            more_menu_team_profile,
            more_menu_video,
            more_menu_voucher,
            multiply = 2131623992,
            native_cta = 2131624255,
            native_icon_image = 2131624251,
            native_main_image = 2131624254,
            native_outer_view = 2131624250,
            native_text = 2131624253,
            native_title = 2131624252,
            never = 2131624007,
            never_display = 2131624025,
            none = 2131623987,
            normal = 2131623983,
            open_graph = 2131624014,
            optout = 2131624090,
            overlayEventMoveGotIt,
            overlayEventPostGotIt,
            page = 2131624015,
            pager,
            parentPanel = 2131624040,
            play_button = 2131624374,
            popup_container = 2131624309,
            progressHalfTime,
            progressKickOff,
            progress_circular = 2131623965,
            progress_horizontal = 2131623966,
            progress_spinner = 2131624373,
            radio = 2131624053,
            radioGroupAgeConfirmation,
            radioNo,
            radioYes,
            recyclerView,
            report,
            right = 2131624022,
            right_drawer,
            root = 2131624322,
            satellite = 2131624002,
            screen = 2131623993,
            scrollView = 2131624045,
            search,
            search_badge = 2131624063,
            search_bar = 2131624062,
            search_button = 2131624064,
            search_close_btn = 2131624069,
            search_edit_frame = 2131624065,
            search_go_btn = 2131624071,
            search_mag_icon = 2131624066,
            search_plate = 2131624067,
            search_src_text = 2131624068,
            search_voice_btn = 2131624072,
            select_dialog_listview = 2131624073,
            share_facebook,
            share_twitter,
            shortcut = 2131624052,
            showCustom = 2131623988,
            showHome = 2131623989,
            showTitle = 2131623990,
            sliding_tabs,
            small = 2131624027,
            split_action_bar = 2131623967,
            src_atop = 2131623994,
            src_in = 2131623995,
            src_over = 2131623996,
            standard = 2131624019,
            start = 2131623981,
            status_bar_latest_event_content = 2131624337,
            submit_area = 2131624070,
            tabMode = 2131623984,
            tag_id_collapse_state,
            tag_id_next_visibility,
            tag_id_parent_position = 2131623970,
            tag_id_parent_view_container,
            tag_id_position,
            tag_id_view_animation,
            tag_id_view_holder,
            tag_id_view_presenter,
            terrain = 2131624003,
            text = 2131624345,
            text2 = 2131624343,
            textAgeConfirmation = 2131624270,
            textBottom,
            textEventsTitle,
            textSpacerNoButtons = 2131624046,
            textView = 2131624350,
            textViewActivity = 2131624092,
            textViewAddress,
            textViewArriveDate = 2131624107,
            textViewButton = 2131624215,
            textViewCaption,
            textViewComment,
            textViewComment1 = 2131624140,
            textViewComment2 = 2131624142,
            textViewCommentsCounter,
            textViewCounter,
            textViewCreateTime,
            textViewDate,
            textViewDepartureDate = 2131624110,
            textViewDescription,
            textViewEventName = 2131624136,
            textViewFinishTime = 2131624313,
            textViewForgottenPassword,
            textViewForumCategory,
            textViewGd,
            textViewHalfTime = 2131624311,
            textViewHint,
            textViewHowInvolved,
            textViewImageCaption,
            textViewInfo,
            textViewKickOff = 2131624312,
            textViewLabelAdditionalInfo = 2131624117,
            textViewLabelNumberOfPeople = 2131624112,
            textViewLastMessage,
            textViewLikeCounter,
            textViewLikesCounter,
            textViewLocation,
            textViewMessage,
            textViewMonth,
            textViewName,
            textViewNumberOfPeople = 2131624115,
            textViewOption = 2131624178,
            textViewPld,
            textViewPollQuestion,
            textViewPos,
            textViewProgressMessage = 2131624284,
            textViewPts,
            textViewResponses,
            textViewResultName,
            textViewScore,
            textViewScore1,
            textViewScore2,
            textViewScoreDivider = 2131624316,
            textViewScoreLabel,
            textViewScoreTime,
            textViewScorerAway,
            textViewScorerHome,
            textViewSender,
            textViewSex,
            textViewSharesCounter,
            textViewShirt,
            textViewSponsored = 2131624209,
            textViewSubject,
            textViewSubtitle,
            textViewSummary,
            textViewTermsAndConditions,
            textViewText,
            textViewTime,
            textViewTitle,
            textViewTitleHowInvolved,
            textViewValue = 2131624179,
            textViewYear,
            thumbnail = 2131624089,
            time = 2131624341,
            title = 2131624039,
            titleFrame = 2131624332,
            title_template = 2131624042,
            top = 2131624013,
            topPanel = 2131624041,
            triangle = 2131624010,
            tw__allow_btn = 2131624360,
            tw__author_attribution = 2131624371,
            tw__not_now_btn = 2131624359,
            tw__share_email_desc = 2131624358,
            tw__spinner = 2131624357,
            tw__tweet_action_bar = 2131624353,
            tw__tweet_author_avatar = 2131624364,
            tw__tweet_author_full_name = 2131624365,
            tw__tweet_author_screen_name = 2131624368,
            tw__tweet_author_verified = 2131624366,
            tw__tweet_favorite_button = 2131624354,
            tw__tweet_media = 2131624362,
            tw__tweet_retweeted_by = 2131624363,
            tw__tweet_share_button = 2131624355,
            tw__tweet_text = 2131624370,
            tw__tweet_timestamp = 2131624369,
            tw__tweet_view = 2131624361,
            tw__twitter_logo = 2131624367,
            tw__web_view = 2131624356,
            underline = 2131624011,
            unknown = 2131624016,
            up = 2131623977,
            useLogo = 2131623991,
            user_profile_tab_layout,
            video = 2131624372,
            viewHue = 2131624101,
            viewpager,
            web = 2131624249,
            webview,
            width = 2131624029,
            withText = 2131624008,
            wrap_content = 2131624009;

    /* These IDs are assigned here rather than inline, so they are not compile-time constants. */
    static {
        // The block runs once, when the class is first initialized. Reading any bare field, such
        // as action_refine, from another class triggers that initialization, and the JVM finishes
        // the whole block before the read returns. Reading only inline constants such as action0
        // does not initialize the class, because the number is already in the caller. Each
        // statement stores a literal and reads no other field, so reordering these statements
        // changes nothing.
        action_edit_profile = 2131624378;
        action_refine = 2131624379;
        action_write_new_message = 2131624375;
        apply_filter_checkbox = 2131623940;
        // The button names are split between the two kinds. buttonBooking, buttonEnquire,
        // buttonMinus, buttonPlus and the three buttonDefault entries are inline constants. Every
        // button name assigned here is not. So a switch on a clicked view's id may write case
        // ViewIds.buttonPlus. Writing case ViewIds.button1 or case ViewIds.buttonAction fails to
        // compile, because a case label needs a constant expression. Comparing with == in an if
        // chain works for both kinds.
        button1 = 2131624202;
        button2 = 2131624203;
        buttonAction = 2131624188;
        buttonAddPhoto = 2131624078;
        buttonCTA = 2131624212;
        buttonClose = 2131624083;
        buttonFacebook = 2131623941;
        buttonGooglePlus = 2131623942;
        buttonInvite = 2131624258;
        buttonInviteFacebook = 2131624259;
        buttonInviteTwitter = 2131624260;
        // Changing 2131623943 here reaches every class that reads buttonLogin without recompiling
        // them, since they load the field each time. Changing the inline 2131624105 of
        // buttonBooking, by contrast, leaves the old number in any class compiled against it until
        // that class is rebuilt.
        buttonLogin = 2131623943;
        buttonMoreInfo = 2131624201;
        buttonPost = 2131624074;
        buttonRegister = 2131623944;
        buttonReset = 2131624301;
        buttonSendNow = 2131624261;
        buttonUpdate = 2131624278;
        buttonViewProfile = 2131624218;
        button_filter = 2131624306;
        checkBoxAcceptTC = 2131624300;
        // A name may be given a value only once. container_poll, container_content and the other
        // container entries with inline numbers are already final. Assigning one of them in this
        // block is a compile error, just as leaving one of the bare container names out of this
        // block is.
        container = 2131624085;
        containerButtonBooking = 2131624200;
        container_ad_provider = 2131624210;
        container_borderless_buttons_bar = 2131624152;
        container_button = 2131624216;
        container_button1 = 2131624121;
        container_button2 = 2131624122;
        container_button3 = 2131624123;
        container_buttons_bar = 2131624198;
        // The three counter containers take 2131624125 to 2131624127. textViewCounter (2131624124)
        // and textViewSharesCounter (2131624128) sit on either side, and container_button1 to
        // container_button3 take 2131624121 to 2131624123. Nothing in this class computes one
        // value from another, so these runs are just the numbers as written. Editing one number
        // does not shift its neighbours.
        container_counter_1 = 2131624125;
        container_counter_2 = 2131624126;
        container_counter_3 = 2131624127;
        container_counters = 2131624199;
        container_counters_info = 2131624151;
        container_event_header = 2131624187;
        container_filters = 2131624308;
        container_fragments = 2131624263;
        container_image_post = 2131624079;
        container_main_event = 2131624169;
        container_map = 2131624194;
        container_match_progress = 2131624197;
        container_note = 2131624257;
        container_poll_options = 2131624175;
        container_poll_result_options = 2131624176;
        container_post_image = 2131624080;
        container_profile_counters = 2131624296;
        container_profile_header = 2131624295;
        container_profiles = 2131624163;
        container_root = 2131624266;
        container_score = 2131624196;
        container_scorer = 2131624191;
        container_search = 2131624304;
        container_secondary_event = 2131624171;
        container_text_post = 2131624075;
        container_viewpager = 2131624294;
        // The run from 2131624375 to 2131624384 is split across both kinds.
        // action_write_new_message, create_photo_post, create_text_post, action_edit_profile,
        // action_refine, report and the two share entries are assigned here. menu_item_custom
        // (2131624381) and menu_item_share (2131624382) are inline. Only those two of the ten can
        // be case labels.
        create_photo_post = 2131624376;
        create_text_post = 2131624377;
        // divider, divider1 and divider2 are assigned here. divider3 to divider6 (2131624289,
        // 2131624290, 2131624292, 2131624293) are inline constants. The same-looking family
        // therefore behaves differently in a switch, and differently when a value changes without
        // callers being recompiled.
        divider = 2131624095;
        divider1 = 2131624137;
        divider2 = 2131624143;
        dividerHowInvolved = 2131624275;
        drawer_layout = 2131624279;
        // None of the eight editText names has an inline value, so every one of them is read at
        // run time. None of them can label a switch case. edit_query and editViewAdditionalInfo
        // look similar, but they are inline constants.
        editTextConfirmPassword = 2131624298;
        editTextEmail = 2131623946;
        editTextMessage = 2131624262;
        editTextName = 2131624268;
        editTextPassword = 2131623947;
        editTextSurname = 2131624269;
        editTextViewPost = 2131624077;
        editTextViewPostTitle = 2131624265;
        // Of the four tab layout ids, inbox_tab_layout (2131623952) is inline.
        // event_details_tab_layout, fixtures_tab_layout and user_profile_tab_layout are assigned
        // in this block, the last one near its end.
        event_details_tab_layout = 2131623948;
        fixtures_tab_layout = 2131623949;
        forum_search_group_category = 2131623950;
        imageButtonAction = 2131624144;
        imageButtonMenu = 2131624147;
        imageView = 2131624156;
        imageViewAddProfilePicture = 2131624297;
        imageViewAdvertiserLogo = 2131624208;
        imageViewArrow = 2131624094;
        imageViewBackground = 2131624100;
        imageViewChatNotification = 2131624205;
        imageViewIcon = 2131624256;
        imageViewLogo1 = 2131624132;
        imageViewLogo2 = 2131624134;
        imageViewMain = 2131624211;
        imageViewPhoto = 2131624165;
        imageViewPicture = 2131624082;
        imageViewProfilePicture = 2131624146;
        imageViewScoreMarker = 2131624098;
        imageViewSenderPicture = 2131624076;
        indicator = 2131624287;
        // internal_empty_id is the only inline member of its group (2131624288). The list
        // container (2131624285), progress container (2131624283) and swipe container (2131624303)
        // ids are assigned here. Code that switches over all four can therefore use a case label
        // only for the empty id.
        internal_list_container_id = 2131624285;
        internal_progress_container_id = 2131624283;
        internal_swipe_container = 2131624303;
        list_profile_images = 2131624164;
        // The ten more_menu entries assigned here run from 2131623955 to 2131623964 in steps of
        // one. more_menu_featured_profile, just below at 2131623954, is declared inline. In a
        // switch over menu choices, only the featured profile entry can be a case label. The other
        // ten need == comparisons.
        more_menu_info = 2131623955;
        more_menu_invite_to_app = 2131623956;
        more_menu_logout = 2131623957;
        more_menu_news = 2131623958;
        more_menu_refer_friend = 2131623959;
        more_menu_settings = 2131623960;
        more_menu_team_league = 2131623961;
        more_menu_team_profile = 2131623962;
        more_menu_video = 2131623963;
        more_menu_voucher = 2131623964;
        overlayEventMoveGotIt = 2131624351;
        overlayEventPostGotIt = 2131624352;
        pager = 2131624286;
        // The progress fields take 2131624315 (half time) and 2131624314 (kick off) at run time.
        // textViewHalfTime (2131624311), textViewKickOff (2131624312) and textViewFinishTime
        // (2131624313) are inline constants next to them.
        progressHalfTime = 2131624315;
        progressKickOff = 2131624314;
        // radioGroupAgeConfirmation, radioYes and radioNo take 2131624271 to 2131624273 here.
        // textAgeConfirmation (2131624270) is inline, and textViewSex (2131624274) follows the
        // radio pair in this block.
        radioGroupAgeConfirmation = 2131624271;
        radioNo = 2131624273;
        radioYes = 2131624272;
        recyclerView = 2131624084;
        report = 2131624380;
        right_drawer = 2131624282;
        search = 2131624307;
        share_facebook = 2131624383;
        share_twitter = 2131624384;
        sliding_tabs = 2131624281;
        // The eight tag_id names occupy 2131623968 to 2131623975. tag_id_parent_position takes
        // 2131623970, the middle slot, as an inline constant. The other seven are assigned here.
        // Each is an ordinary int, so it can be passed wherever an int key is expected. Only
        // tag_id_parent_position is fixed at compile time in callers.
        tag_id_collapse_state = 2131623968;
        tag_id_next_visibility = 2131623969;
        tag_id_parent_view_container = 2131623971;
        tag_id_position = 2131623972;
        tag_id_view_animation = 2131623973;
        tag_id_view_holder = 2131623974;
        tag_id_view_presenter = 2131623975;
        // Most textView names are bare and assigned in the rest of this block. Those with inline
        // values include textViewActivity, textViewArriveDate, textViewDepartureDate,
        // textViewEventName, textViewOption, textViewValue and textViewProgressMessage. Those
        // inline ones are the only textView names usable as case labels.
        textBottom = 2131624302;
        textEventsTitle = 2131624168;
        textViewAddress = 2131624195;
        textViewCaption = 2131624093;
        textViewComment = 2131624099;
        textViewCommentsCounter = 2131624129;
        textViewCounter = 2131624124;
        textViewCreateTime = 2131624150;
        textViewDate = 2131624158;
        textViewDescription = 2131624096;
        textViewForgottenPassword = 2131623976;
        textViewForumCategory = 2131624264;
        textViewGd = 2131624184;
        textViewHint = 2131624081;
        textViewHowInvolved = 2131624277;
        textViewImageCaption = 2131624213;
        textViewInfo = 2131624131;
        textViewLastMessage = 2131624206;
        textViewLikeCounter = 2131624166;
        textViewLikesCounter = 2131624130;
        textViewLocation = 2131624104;
        textViewMessage = 2131624145;
        textViewMonth = 2131624159;
        textViewName = 2131624103;
        textViewPld = 2131624183;
        textViewPollQuestion = 2131624174;
        textViewPos = 2131624182;
        textViewPts = 2131624185;
        textViewResponses = 2131624155;
        textViewResultName = 2131624190;
        textViewScore = 2131624135;
        // textViewScore1, textViewScore2 and textViewScoreLabel take 2131624317 to 2131624319
        // here. textViewScoreDivider, at 2131624316 just before them, is an inline constant.
        // textViewScore (2131624135) is assigned earlier in this block.
        textViewScore1 = 2131624317;
        textViewScore2 = 2131624318;
        textViewScoreLabel = 2131624319;
        textViewScoreTime = 2131624097;
        textViewScorerAway = 2131624193;
        textViewScorerHome = 2131624192;
        textViewSender = 2131624154;
        textViewSex = 2131624274;
        textViewSharesCounter = 2131624128;
        textViewShirt = 2131624214;
        textViewSubject = 2131624153;
        textViewSubtitle = 2131624333;
        textViewSummary = 2131624167;
        textViewTermsAndConditions = 2131624299;
        textViewText = 2131624204;
        textViewTime = 2131624161;
        textViewTitle = 2131624149;
        textViewTitleHowInvolved = 2131624276;
        textViewYear = 2131624160;
        user_profile_tab_layout = 2131623978;
        viewpager = 2131624280;
        // When the block ends, every bare name in the declaration must have been assigned.
        // Deleting this statement while webview stays in the list makes the class fail to compile.
        // A second assignment to webview anywhere would fail the same way.
        webview = 2131624291;
    }
}
