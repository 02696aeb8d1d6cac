/*
 * Maps drawable names to int resource identifiers, one public static final field per drawable, for
 * code to pass wherever a drawable id is expected. The class has no logic and no state beyond
 * these fields: callers read them directly, and a private constructor keeps it from being
 * instantiated. Most fields are compile-time constants, which the Java compiler inlines into each
 * referencing class. Five are blank finals filled in by the static initializer at the end, so
 * reading one of those triggers class initialization and yields its value at run time.
 */
package com.calsano.retrofit_common;

/**
 * Asks compilers and tools that recognise the "all" token to suppress every kind of warning for
 * this class, which holds nothing but field declarations and a constructor.
 */
@SuppressWarnings("all")
public final class R$drawable {
    /**
     * Opens a run of 79 consecutive values: from 0x7f070006 here to 0x7f070054 on abc_vector_test
     * the difference is 0x4e, which is 78, and 78 + 1 gives one value per field with no gap.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    public static final int abc_ic_voice_search_api_material = 0x7f070027;
    public static final int abc_item_background_holo_dark = 0x7f070028;
    public static final int abc_item_background_holo_light = 0x7f070029;
    public static final int abc_list_divider_material = 0x7f07002a;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
    public static final int abc_list_focused_holo = 0x7f07002c;
    public static final int abc_list_longpressed_holo = 0x7f07002d;
    public static final int abc_list_pressed_holo_dark = 0x7f07002e;
    public static final int abc_list_pressed_holo_light = 0x7f07002f;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
    public static final int abc_list_selector_holo_dark = 0x7f070034;
    public static final int abc_list_selector_holo_light = 0x7f070035;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
    public static final int abc_popup_background_mtrl_mult = 0x7f070037;
    public static final int abc_ratingbar_indicator_material = 0x7f070038;
    public static final int abc_ratingbar_material = 0x7f070039;
    public static final int abc_ratingbar_small_material = 0x7f07003a;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
    public static final int abc_seekbar_thumb_material = 0x7f070040;
    public static final int abc_seekbar_tick_mark_material = 0x7f070041;
    public static final int abc_seekbar_track_material = 0x7f070042;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
    public static final int abc_spinner_textfield_background_material = 0x7f070044;
    public static final int abc_star_black_48dp = 0x7f070045;
    public static final int abc_star_half_black_48dp = 0x7f070046;
    public static final int abc_switch_thumb_material = 0x7f070047;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
    public static final int abc_tab_indicator_material = 0x7f070049;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
    public static final int abc_text_cursor_material = 0x7f07004b;
    public static final int abc_text_select_handle_left_mtrl = 0x7f07004c;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f07004d;
    public static final int abc_text_select_handle_right_mtrl = 0x7f07004e;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
    public static final int abc_textfield_search_material = 0x7f070053;
    public static final int abc_vector_test = 0x7f070054;
    /**
     * The sequence jumps from 0x7f070054 to 0x7f0701c3 here, so ids are not contiguous across the
     * class and no id can be derived by adding an offset to another field's value; each must be
     * read from its own field.
     */
    public static final int avd_hide_password = 0x7f0701c3;
    public static final int avd_show_password = 0x7f0701c4;
    /**
     * Eight consecutive values, 0x7f070208 through 0x7f07020f, one per field in this run.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f070208;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070209;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f07020a;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07020b;
    public static final int btn_radio_off_mtrl = 0x7f07020c;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07020d;
    public static final int btn_radio_on_mtrl = 0x7f07020e;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07020f;
    /**
     * Five consecutive values from 0x7f0702dc to 0x7f0702e0; like every field with an initializer,
     * each is a compile-time constant, so a class that references one holds its own copy of the
     * number and keeps the old value until it is itself recompiled.
     */
    public static final int design_fab_background = 0x7f0702dc;
    public static final int design_ic_visibility = 0x7f0702dd;
    public static final int design_ic_visibility_off = 0x7f0702de;
    public static final int design_password_eye = 0x7f0702df;
    public static final int design_snackbar_background = 0x7f0702e0;
    /**
     * Takes 0x7f0702fa, with focus_outer on the adjacent 0x7f0702fb, after a gap from 0x7f0702e0.
     */
    public static final int focus_inner = 0x7f0702fa;
    public static final int focus_outer = 0x7f0702fb;
    /**
     * Stands alone between 0x7f0702fb and 0x7f07031c, with numeric gaps on both sides.
     */
    public static final int ic_arrow_down_24dp = 0x7f070307;
    public static final int ic_mtrl_chip_checked_black = 0x7f07031c;
    public static final int ic_mtrl_chip_checked_circle = 0x7f07031d;
    public static final int ic_mtrl_chip_close_circle = 0x7f07031e;
    /**
     * Starts a run of 50 consecutive values: 0x7f07043b on lb_text_dot_two_small minus 0x7f07040a
     * here is 0x31, which is 49, plus one for this first field.
     */
    public static final int lb_action_bg = 0x7f07040a;
    public static final int lb_action_bg_focused = 0x7f07040b;
    public static final int lb_background = 0x7f07040c;
    public static final int lb_card_foreground = 0x7f07040d;
    public static final int lb_card_shadow_focused = 0x7f07040e;
    public static final int lb_card_shadow_normal = 0x7f07040f;
    public static final int lb_control_button_primary = 0x7f070410;
    public static final int lb_control_button_secondary = 0x7f070411;
    public static final int lb_headers_right_fading = 0x7f070412;
    public static final int lb_ic_actions_right_arrow = 0x7f070413;
    public static final int lb_ic_cc = 0x7f070414;
    public static final int lb_ic_fast_forward = 0x7f070415;
    public static final int lb_ic_fast_rewind = 0x7f070416;
    public static final int lb_ic_guidedactions_item_chevron = 0x7f070417;
    public static final int lb_ic_hq = 0x7f070418;
    public static final int lb_ic_in_app_search = 0x7f070419;
    public static final int lb_ic_loop = 0x7f07041a;
    public static final int lb_ic_loop_one = 0x7f07041b;
    public static final int lb_ic_more = 0x7f07041c;
    public static final int lb_ic_nav_arrow = 0x7f07041d;
    public static final int lb_ic_pause = 0x7f07041e;
    public static final int lb_ic_pip = 0x7f07041f;
    public static final int lb_ic_play = 0x7f070420;
    public static final int lb_ic_play_fit = 0x7f070421;
    public static final int lb_ic_playback_loop = 0x7f070422;
    public static final int lb_ic_replay = 0x7f070423;
    public static final int lb_ic_sad_cloud = 0x7f070424;
    public static final int lb_ic_search_mic = 0x7f070425;
    public static final int lb_ic_search_mic_out = 0x7f070426;
    public static final int lb_ic_shuffle = 0x7f070427;
    public static final int lb_ic_skip_next = 0x7f070428;
    public static final int lb_ic_skip_previous = 0x7f070429;
    public static final int lb_ic_stop = 0x7f07042a;
    public static final int lb_ic_thumb_down = 0x7f07042b;
    public static final int lb_ic_thumb_down_outline = 0x7f07042c;
    public static final int lb_ic_thumb_up = 0x7f07042d;
    public static final int lb_ic_thumb_up_outline = 0x7f07042e;
    public static final int lb_in_app_search_bg = 0x7f07042f;
    public static final int lb_in_app_search_shadow_focused = 0x7f070430;
    public static final int lb_in_app_search_shadow_normal = 0x7f070431;
    public static final int lb_onboarding_start_button_background = 0x7f070432;
    public static final int lb_playback_now_playing_bar = 0x7f070433;
    public static final int lb_playback_progress_bar = 0x7f070434;
    public static final int lb_search_orb = 0x7f070435;
    public static final int lb_selectable_item_rounded_rect = 0x7f070436;
    public static final int lb_speech_orb = 0x7f070437;
    public static final int lb_text_dot_one = 0x7f070438;
    public static final int lb_text_dot_one_small = 0x7f070439;
    public static final int lb_text_dot_two = 0x7f07043a;
    public static final int lb_text_dot_two_small = 0x7f07043b;
    public static final int mtrl_tabs_default_indicator = 0x7f07045d;
    /**
     * Continues directly from 0x7f07045d above, but the mui fields are not one unbroken run: gaps
     * follow 0x7f070462, 0x7f070468, 0x7f070477 and 0x7f0704ad.
     */
    public static final int mui_anim_swipe_loading_bar = 0x7f07045e;
    public static final int mui_bg_button_cancel = 0x7f07045f;
    public static final int mui_bg_button_capture = 0x7f070460;
    public static final int mui_bg_button_capture_translate = 0x7f070461;
    public static final int mui_bg_button_confirm = 0x7f070462;
    public static final int mui_bg_check_permissions_cancel = 0x7f070465;
    public static final int mui_bg_check_permissions_confirm = 0x7f070466;
    public static final int mui_bg_check_permissions_dialog = 0x7f070467;
    public static final int mui_bg_confirm_message_dialog = 0x7f070468;
    public static final int mui_bg_dialog_select_photo_nav = 0x7f07046a;
    public static final int mui_bg_error_message_dialog = 0x7f07046b;
    public static final int mui_bg_item_files_preview_checked = 0x7f07046c;
    public static final int mui_bg_loading_message_dialog = 0x7f07046d;
    public static final int mui_bg_message_dialog = 0x7f07046e;
    public static final int mui_bg_page_title_button = 0x7f07046f;
    public static final int mui_bg_refresh_load_scroll_top = 0x7f070470;
    public static final int mui_bg_swipe_loading_bar = 0x7f070471;
    public static final int mui_bg_swipe_loading_bar_blue = 0x7f070472;
    public static final int mui_bg_swipe_loading_bar_white = 0x7f070473;
    public static final int mui_bg_swipe_refresh_completed = 0x7f070474;
    public static final int mui_bg_swipe_refresh_dragging = 0x7f070475;
    public static final int mui_bg_swipe_refresh_failed = 0x7f070476;
    public static final int mui_bg_swipe_refresh_loading = 0x7f070477;
    /**
     * A blank final with no initializer: it gets 0x7f070479 in the static block below, so it is
     * not a constant expression, cannot serve as a switch case label or annotation element, and is
     * read from this class at run time instead of being inlined; its value still fits the
     * ascending order between 0x7f070477 and 0x7f07047a.
     */
    public static final int mui_divider_list_vertical;
    /**
     * Resumes at 0x7f07047a, one past the blank final above, and runs 48 fields without a gap up
     * to 0x7f0704a9 on mui_ic_nav_click_touch_app (0x4a9 minus 0x47a is 47, plus one).
     */
    public static final int mui_divider_select_photo_nav_dialog = 0x7f07047a;
    public static final int mui_edit_view_page_title_search = 0x7f07047b;
    public static final int mui_ic_box_general = 0x7f07047c;
    public static final int mui_ic_box_general_checked = 0x7f07047d;
    public static final int mui_ic_box_general_uncheck = 0x7f07047e;
    public static final int mui_ic_capture_result_cancel = 0x7f07047f;
    public static final int mui_ic_capture_result_close = 0x7f070480;
    public static final int mui_ic_capture_result_confirm = 0x7f070481;
    public static final int mui_ic_capture_result_settings = 0x7f070482;
    public static final int mui_ic_capture_switch_facing = 0x7f070483;
    public static final int mui_ic_confirm_dialog_close = 0x7f070484;
    public static final int mui_ic_edit_input_clear = 0x7f070485;
    public static final int mui_ic_file_type_apk = 0x7f070486;
    public static final int mui_ic_file_type_compress = 0x7f070487;
    public static final int mui_ic_file_type_db = 0x7f070488;
    public static final int mui_ic_file_type_docx = 0x7f070489;
    public static final int mui_ic_file_type_folder = 0x7f07048a;
    public static final int mui_ic_file_type_pdf = 0x7f07048b;
    public static final int mui_ic_file_type_picture = 0x7f07048c;
    public static final int mui_ic_file_type_pptx = 0x7f07048d;
    public static final int mui_ic_file_type_txt = 0x7f07048e;
    public static final int mui_ic_file_type_unknown = 0x7f07048f;
    public static final int mui_ic_file_type_video = 0x7f070490;
    public static final int mui_ic_file_type_voice = 0x7f070491;
    public static final int mui_ic_file_type_web = 0x7f070492;
    public static final int mui_ic_file_type_xlsx = 0x7f070493;
    public static final int mui_ic_file_type_xml = 0x7f070494;
    public static final int mui_ic_files_pre_check_all = 0x7f070495;
    public static final int mui_ic_files_pre_check_all_enabled = 0x7f070496;
    public static final int mui_ic_files_pre_check_all_unusable = 0x7f070497;
    public static final int mui_ic_files_pre_check_cancel = 0x7f070498;
    public static final int mui_ic_files_pre_check_cancel_enabled = 0x7f070499;
    public static final int mui_ic_files_pre_check_cancel_unusable = 0x7f07049a;
    public static final int mui_ic_files_pre_check_complete = 0x7f07049b;
    public static final int mui_ic_files_pre_check_complete_enabled = 0x7f07049c;
    public static final int mui_ic_files_pre_check_complete_unusable = 0x7f07049d;
    public static final int mui_ic_files_preview_nav_arrow = 0x7f07049e;
    public static final int mui_ic_files_preview_nav_arrow_checked = 0x7f07049f;
    public static final int mui_ic_files_preview_nav_arrow_uncheck = 0x7f0704a0;
    public static final int mui_ic_files_preview_refreshing = 0x7f0704a1;
    public static final int mui_ic_files_preview_refreshing_inner = 0x7f0704a2;
    public static final int mui_ic_input_password_icon = 0x7f0704a3;
    public static final int mui_ic_input_password_switch = 0x7f0704a4;
    public static final int mui_ic_input_password_visible = 0x7f0704a5;
    public static final int mui_ic_list_scroll_top = 0x7f0704a6;
    public static final int mui_ic_loading_bar = 0x7f0704a7;
    public static final int mui_ic_loading_bar_outer = 0x7f0704a8;
    public static final int mui_ic_nav_click_touch_app = 0x7f0704a9;
    /**
     * This field and the next two are blank finals whose values, 0x7f0704aa to 0x7f0704ac, are set
     * in the static block; they fill the slots between 0x7f0704a9 above and 0x7f0704ad below,
     * keeping that run unbroken.
     */
    public static final int mui_ic_page_title_back_tab;
    public static final int mui_ic_page_title_menu_tab;
    public static final int mui_ic_page_title_search;
    public static final int mui_ic_refresh_load_scroll_top = 0x7f0704ad;
    /**
     * Jumps from 0x7f0704ad to 0x7f0704b8.
     */
    public static final int mui_progress_vertical = 0x7f0704b8;
    public static final int mui_spinner_loading_bar_holo = 0x7f0704b9;
    /**
     * Blank final assigned 0x7f0704ba in the static block, between 0x7f0704b9 above and 0x7f0704bb
     * below; as with the other four blank finals, code that needs it as a constant expression will
     * not compile.
     */
    public static final int mui_theme_change_image;
    public static final int mui_theme_change_image_inner = 0x7f0704bb;
    public static final int mui_theme_change_image_outer = 0x7f0704bc;
    /**
     * The numbers jump from 0x7f0704bc to 0x7f070536 here, and after a further gap the next twelve
     * fields take 0x7f07053c to 0x7f070547 consecutively.
     */
    public static final int navigation_empty_icon = 0x7f070536;
    public static final int notification_action_background = 0x7f07053c;
    public static final int notification_bg = 0x7f07053d;
    public static final int notification_bg_low = 0x7f07053e;
    public static final int notification_bg_low_normal = 0x7f07053f;
    public static final int notification_bg_low_pressed = 0x7f070540;
    public static final int notification_bg_normal = 0x7f070541;
    public static final int notification_bg_normal_pressed = 0x7f070542;
    public static final int notification_icon_background = 0x7f070543;
    public static final int notification_template_icon_bg = 0x7f070544;
    public static final int notification_template_icon_low_bg = 0x7f070545;
    public static final int notification_tile_bg = 0x7f070546;
    public static final int notify_panel_notification_icon_bg = 0x7f070547;
    public static final int preference_list_divider_material = 0x7f070577;
    /**
     * Follows 0x7f070577 after a gap, and is itself followed by another gap up to 0x7f0705ca.
     */
    public static final int test_level_drawable = 0x7f0705c5;
    public static final int tooltip_frame_dark = 0x7f0705ca;
    /**
     * Highest value in the class, 0x7f0705cb; with 0x7f070006 on the first field it bounds every
     * id declared here.
     */
    public static final int tooltip_frame_light = 0x7f0705cb;

    // Assigned at class initialization rather than as compile-time constants
    static {
        // Java requires each blank final static to be definitely assigned exactly once by the end
        // of static initialization, so removing or duplicating any of these five assignments is a
        // compile error.
        mui_divider_list_vertical = 0x7f070479;
        // These assignments run in textual order when the class is first initialized, which a read
        // of any of the five blank finals triggers while a read of an inlined constant does not.
        mui_ic_page_title_back_tab = 0x7f0704aa;
        mui_ic_page_title_menu_tab = 0x7f0704ab;
        mui_ic_page_title_search = 0x7f0704ac;
        // Last assignment; once the block completes, all five blank finals hold their values and
        // none can be changed.
        mui_theme_change_image = 0x7f0704ba;
    }

    /**
     * Private and empty so no instance exists; every member is static and read through the class
     * name.
     */
    private R$drawable() {}
}
