/*
 * Maps named dimension resources to int identifiers, one public static final int per entry, so
 * callers pass a name-checked constant to Android's Resources lookups instead of a raw number. The
 * class holds no state and no logic. Each field is a compile-time constant that javac copies into
 * every class that reads it, and the private constructor stops anything from creating an instance.
 * All 274 values share the upper half 0x7f06 and rise from top to bottom in the same order as the
 * sorted names, in runs of consecutive numbers separated by gaps.
 */
package com.jakewharton.rxbinding4.leanback;

/**
 * Declared final with only static members, so it is never subclassed and acts purely as a
 * namespace. Callers read a field such as R$dimen.lb_search_orb_size and hand it to a Resources
 * method rather than using the number for anything else.
 */
public final class R$dimen {
  /**
   * A field holds an identifier, not a size. Resources.getDimension(id) returns the stored value
   * as a float in pixels after applying display metrics, and getDimensionPixelSize(id) rounds that
   * to an int. Within a run the identifiers step by one, so 0x7f06008a here is followed by
   * 0x7f06008b, and the seven compat_ entries end at 0x7f060090.
   */
  public static final int compat_button_inset_horizontal_material=0x7f06008a;

  /**
   * Each initializer is a constant expression, so javac inlines the number into calling classes. A
   * caller compiled against an older value keeps that old number until it is recompiled, so a
   * value and the code that reads it must be rebuilt together.
   */
  public static final int compat_button_inset_vertical_material=0x7f06008b;

  public static final int compat_button_padding_horizontal_material=0x7f06008c;

  /**
   * The values strictly increase from top to bottom, so no two fields share a value. Because they
   * are also compile-time constants, several of them can serve as case labels in one switch
   * without a duplicate-label error.
   */
  public static final int compat_button_padding_vertical_material=0x7f06008d;

  public static final int compat_control_corner_material=0x7f06008e;

  public static final int compat_notification_large_icon_max_height=0x7f06008f;

  public static final int compat_notification_large_icon_max_width=0x7f060090;

  /**
   * The sequence jumps here. 0x7f0600d9 minus the previous 0x7f060090 is 0x49, or 73, not 1, so
   * code cannot derive one identifier from a neighbour by adding an offset. Every lookup has to go
   * through the named field.
   */
  public static final int fastscroll_default_thickness=0x7f0600d9;

  public static final int fastscroll_margin=0x7f0600da;

  public static final int fastscroll_minimum_range=0x7f0600db;

  /**
   * Another gap opens before these three entries: 0x7f0600e6 minus 0x7f0600db is 11. The entries
   * then run without a break from 0x7f0600e6 to 0x7f0600e8.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0600e6;

  public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0600e7;

  public static final int item_touch_helper_swipe_escape_velocity=0x7f0600e8;

  /**
   * From here the lb_ entries form one unbroken run that continues straight on from 0x7f0600e8,
   * starting at 0x7f0600e9 and ending at 0x7f0601d6. As a check, 0x1d6 minus 0xe9 is 0xed, or 237,
   * and adding one gives the 238 fields in the run.
   */
  public static final int lb_action_1_line_height=0x7f0600e9;

  public static final int lb_action_2_lines_height=0x7f0600ea;

  public static final int lb_action_button_corner_radius=0x7f0600eb;

  public static final int lb_action_icon_margin=0x7f0600ec;

  public static final int lb_action_padding_horizontal=0x7f0600ed;

  public static final int lb_action_text_size=0x7f0600ee;

  public static final int lb_action_with_icon_padding_end=0x7f0600ef;

  public static final int lb_action_with_icon_padding_start=0x7f0600f0;

  public static final int lb_basic_card_content_text_size=0x7f0600f1;

  public static final int lb_basic_card_info_badge_margin=0x7f0600f2;

  public static final int lb_basic_card_info_badge_size=0x7f0600f3;

  public static final int lb_basic_card_info_height=0x7f0600f4;

  public static final int lb_basic_card_info_height_no_content=0x7f0600f5;

  public static final int lb_basic_card_info_padding_bottom=0x7f0600f6;

  public static final int lb_basic_card_info_padding_horizontal=0x7f0600f7;

  public static final int lb_basic_card_info_padding_top=0x7f0600f8;

  public static final int lb_basic_card_info_text_margin=0x7f0600f9;

  public static final int lb_basic_card_main_height=0x7f0600fa;

  public static final int lb_basic_card_main_width=0x7f0600fb;

  public static final int lb_basic_card_title_text_size=0x7f0600fc;

  public static final int lb_browse_expanded_row_no_hovercard_bottom_padding=0x7f0600fd;

  public static final int lb_browse_expanded_selected_row_top_padding=0x7f0600fe;

  public static final int lb_browse_header_description_text_size=0x7f0600ff;

  /**
   * The low bits carry over without a break: 0x7f0600ff plus one is 0x7f060100. Only the lower
   * half changes, so the upper half 0x7f06 stays the same across the whole class.
   */
  public static final int lb_browse_header_fading_length=0x7f060100;

  public static final int lb_browse_header_height=0x7f060101;

  public static final int lb_browse_header_padding_end=0x7f060102;

  /**
   * The field only identifies the entry; the read site chooses how its value is converted. For
   * example, getDimension yields a float and getDimensionPixelSize a rounded int, whatever the
   * name suggests about duration or scale.
   */
  public static final int lb_browse_header_select_duration=0x7f060103;

  public static final int lb_browse_header_select_scale=0x7f060104;

  public static final int lb_browse_header_text_size=0x7f060105;

  public static final int lb_browse_headers_vertical_spacing=0x7f060106;

  public static final int lb_browse_headers_width=0x7f060107;

  public static final int lb_browse_headers_z=0x7f060108;

  public static final int lb_browse_item_horizontal_spacing=0x7f060109;

  public static final int lb_browse_item_vertical_spacing=0x7f06010a;

  public static final int lb_browse_padding_bottom=0x7f06010b;

  public static final int lb_browse_padding_end=0x7f06010c;

  public static final int lb_browse_padding_start=0x7f06010d;

  public static final int lb_browse_padding_top=0x7f06010e;

  public static final int lb_browse_row_hovercard_description_font_size=0x7f06010f;

  public static final int lb_browse_row_hovercard_max_width=0x7f060110;

  public static final int lb_browse_row_hovercard_title_font_size=0x7f060111;

  public static final int lb_browse_rows_fading_edge=0x7f060112;

  public static final int lb_browse_rows_margin_start=0x7f060113;

  public static final int lb_browse_rows_margin_top=0x7f060114;

  public static final int lb_browse_section_header_text_size=0x7f060115;

  /**
   * A field is meaningful only as an argument to a resource lookup. Used directly as a size it
   * would be a huge positive int: with 0x7f06 in the upper half, every value lies between
   * 0x7f060000 (2131099648) and 0x7f06ffff.
   */
  public static final int lb_browse_selected_row_top_padding=0x7f060116;

  public static final int lb_browse_title_height=0x7f060117;

  public static final int lb_browse_title_icon_height=0x7f060118;

  public static final int lb_browse_title_icon_max_width=0x7f060119;

  public static final int lb_browse_title_text_size=0x7f06011a;

  public static final int lb_control_button_diameter=0x7f06011b;

  public static final int lb_control_button_height=0x7f06011c;

  public static final int lb_control_button_secondary_diameter=0x7f06011d;

  public static final int lb_control_button_secondary_height=0x7f06011e;

  public static final int lb_control_button_text_size=0x7f06011f;

  public static final int lb_control_icon_height=0x7f060120;

  public static final int lb_control_icon_width=0x7f060121;

  public static final int lb_details_cover_drawable_parallax_movement=0x7f060122;

  public static final int lb_details_description_body_line_spacing=0x7f060123;

  public static final int lb_details_description_body_text_size=0x7f060124;

  public static final int lb_details_description_subtitle_text_size=0x7f060125;

  public static final int lb_details_description_title_baseline=0x7f060126;

  public static final int lb_details_description_title_line_spacing=0x7f060127;

  public static final int lb_details_description_title_padding_adjust_bottom=0x7f060128;

  public static final int lb_details_description_title_padding_adjust_top=0x7f060129;

  public static final int lb_details_description_title_resized_text_size=0x7f06012a;

  public static final int lb_details_description_title_text_size=0x7f06012b;

  public static final int lb_details_description_under_subtitle_baseline_margin=0x7f06012c;

  public static final int lb_details_description_under_title_baseline_margin=0x7f06012d;

  public static final int lb_details_overview_action_items_spacing=0x7f06012e;

  public static final int lb_details_overview_action_select_duration=0x7f06012f;

  public static final int lb_details_overview_actions_fade_size=0x7f060130;

  public static final int lb_details_overview_actions_height=0x7f060131;

  public static final int lb_details_overview_actions_padding_end=0x7f060132;

  public static final int lb_details_overview_actions_padding_start=0x7f060133;

  public static final int lb_details_overview_description_margin_bottom=0x7f060134;

  public static final int lb_details_overview_description_margin_end=0x7f060135;

  public static final int lb_details_overview_description_margin_start=0x7f060136;

  public static final int lb_details_overview_description_margin_top=0x7f060137;

  public static final int lb_details_overview_height_large=0x7f060138;

  public static final int lb_details_overview_height_small=0x7f060139;

  public static final int lb_details_overview_image_margin_horizontal=0x7f06013a;

  public static final int lb_details_overview_image_margin_vertical=0x7f06013b;

  public static final int lb_details_overview_margin_bottom=0x7f06013c;

  public static final int lb_details_overview_margin_end=0x7f06013d;

  public static final int lb_details_overview_margin_start=0x7f06013e;

  public static final int lb_details_overview_z=0x7f06013f;

  /**
   * Position follows the sort order of the names, not their meaning. This entry at 0x7f060140 and
   * lb_search_browse_rows_align_top at 0x7f0601ce differ by 0x8e, or 142 entries, even though the
   * two names share their last three words.
   */
  public static final int lb_details_rows_align_top=0x7f060140;

  public static final int lb_details_v2_actions_height=0x7f060141;

  public static final int lb_details_v2_align_pos_for_actions=0x7f060142;

  public static final int lb_details_v2_align_pos_for_description=0x7f060143;

  public static final int lb_details_v2_blank_height=0x7f060144;

  public static final int lb_details_v2_card_height=0x7f060145;

  public static final int lb_details_v2_description_margin_end=0x7f060146;

  public static final int lb_details_v2_description_margin_start=0x7f060147;

  public static final int lb_details_v2_description_margin_top=0x7f060148;

  public static final int lb_details_v2_left=0x7f060149;

  public static final int lb_details_v2_logo_margin_start=0x7f06014a;

  public static final int lb_details_v2_logo_max_height=0x7f06014b;

  public static final int lb_details_v2_logo_max_width=0x7f06014c;

  public static final int lb_error_image_max_height=0x7f06014d;

  public static final int lb_error_message_max_width=0x7f06014e;

  public static final int lb_error_message_text_size=0x7f06014f;

  public static final int lb_error_under_image_baseline_margin=0x7f060150;

  public static final int lb_error_under_message_baseline_margin=0x7f060151;

  public static final int lb_guidedactions_elevation=0x7f060152;

  public static final int lb_guidedactions_item_bottom_padding=0x7f060153;

  public static final int lb_guidedactions_item_checkmark_diameter=0x7f060154;

  public static final int lb_guidedactions_item_delimiter_padding=0x7f060155;

  public static final int lb_guidedactions_item_description_font_size=0x7f060156;

  /**
   * Like every other field here, this one is an identifier for a dimension entry. The int itself
   * says nothing about the stored value's range or unit; those come from the resource the
   * identifier points to.
   */
  public static final int lb_guidedactions_item_disabled_chevron_alpha=0x7f060157;

  public static final int lb_guidedactions_item_disabled_description_text_alpha=0x7f060158;

  public static final int lb_guidedactions_item_disabled_text_alpha=0x7f060159;

  public static final int lb_guidedactions_item_enabled_chevron_alpha=0x7f06015a;

  public static final int lb_guidedactions_item_end_padding=0x7f06015b;

  public static final int lb_guidedactions_item_icon_height=0x7f06015c;

  public static final int lb_guidedactions_item_icon_width=0x7f06015d;

  public static final int lb_guidedactions_item_space_between_title_and_description=0x7f06015e;

  public static final int lb_guidedactions_item_start_padding=0x7f06015f;

  public static final int lb_guidedactions_item_text_width=0x7f060160;

  public static final int lb_guidedactions_item_text_width_no_icon=0x7f060161;

  public static final int lb_guidedactions_item_title_font_size=0x7f060162;

  public static final int lb_guidedactions_item_top_padding=0x7f060163;

  public static final int lb_guidedactions_item_unselected_description_text_alpha=0x7f060164;

  public static final int lb_guidedactions_item_unselected_text_alpha=0x7f060165;

  public static final int lb_guidedactions_list_padding_end=0x7f060166;

  public static final int lb_guidedactions_list_padding_start=0x7f060167;

  public static final int lb_guidedactions_list_vertical_spacing=0x7f060168;

  public static final int lb_guidedactions_section_shadow_width=0x7f060169;

  public static final int lb_guidedactions_sublist_bottom_margin=0x7f06016a;

  public static final int lb_guidedactions_sublist_padding_bottom=0x7f06016b;

  public static final int lb_guidedactions_sublist_padding_top=0x7f06016c;

  public static final int lb_guidedactions_vertical_padding=0x7f06016d;

  public static final int lb_guidedactions_width_weight=0x7f06016e;

  public static final int lb_guidedactions_width_weight_two_panels=0x7f06016f;

  public static final int lb_guidedbuttonactions_width_weight=0x7f060170;

  public static final int lb_guidedstep_height_weight=0x7f060171;

  public static final int lb_guidedstep_height_weight_translucent=0x7f060172;

  public static final int lb_guidedstep_keyline=0x7f060173;

  public static final int lb_guidedstep_slide_ime_distance=0x7f060174;

  public static final int lb_list_row_height=0x7f060175;

  public static final int lb_material_shadow_details_z=0x7f060176;

  public static final int lb_material_shadow_focused_z=0x7f060177;

  public static final int lb_material_shadow_normal_z=0x7f060178;

  public static final int lb_onboarding_content_margin_bottom=0x7f060179;

  public static final int lb_onboarding_content_margin_top=0x7f06017a;

  public static final int lb_onboarding_content_width=0x7f06017b;

  public static final int lb_onboarding_header_height=0x7f06017c;

  public static final int lb_onboarding_header_margin_top=0x7f06017d;

  public static final int lb_onboarding_navigation_height=0x7f06017e;

  public static final int lb_onboarding_start_button_height=0x7f06017f;

  public static final int lb_onboarding_start_button_margin_bottom=0x7f060180;

  public static final int lb_onboarding_start_button_translation_offset=0x7f060181;

  public static final int lb_page_indicator_arrow_gap=0x7f060182;

  public static final int lb_page_indicator_arrow_radius=0x7f060183;

  public static final int lb_page_indicator_arrow_shadow_offset=0x7f060184;

  public static final int lb_page_indicator_arrow_shadow_radius=0x7f060185;

  public static final int lb_page_indicator_dot_gap=0x7f060186;

  public static final int lb_page_indicator_dot_radius=0x7f060187;

  public static final int lb_playback_controls_card_height=0x7f060188;

  public static final int lb_playback_controls_child_margin_bigger=0x7f060189;

  public static final int lb_playback_controls_child_margin_biggest=0x7f06018a;

  public static final int lb_playback_controls_child_margin_default=0x7f06018b;

  public static final int lb_playback_controls_margin_bottom=0x7f06018c;

  public static final int lb_playback_controls_margin_end=0x7f06018d;

  public static final int lb_playback_controls_margin_start=0x7f06018e;

  public static final int lb_playback_controls_padding_bottom=0x7f06018f;

  public static final int lb_playback_controls_time_text_size=0x7f060190;

  public static final int lb_playback_controls_z=0x7f060191;

  public static final int lb_playback_current_time_margin_start=0x7f060192;

  public static final int lb_playback_description_margin_end=0x7f060193;

  public static final int lb_playback_description_margin_start=0x7f060194;

  public static final int lb_playback_description_margin_top=0x7f060195;

  public static final int lb_playback_major_fade_translate_y=0x7f060196;

  public static final int lb_playback_media_item_radio_icon_size=0x7f060197;

  public static final int lb_playback_media_radio_width_with_padding=0x7f060198;

  public static final int lb_playback_media_row_details_selector_width=0x7f060199;

  public static final int lb_playback_media_row_horizontal_padding=0x7f06019a;

  public static final int lb_playback_media_row_radio_selector_width=0x7f06019b;

  public static final int lb_playback_media_row_selector_round_rect_radius=0x7f06019c;

  public static final int lb_playback_media_row_separator_height=0x7f06019d;

  public static final int lb_playback_minor_fade_translate_y=0x7f06019e;

  public static final int lb_playback_now_playing_bar_height=0x7f06019f;

  public static final int lb_playback_now_playing_bar_left_margin=0x7f0601a0;

  public static final int lb_playback_now_playing_bar_margin=0x7f0601a1;

  public static final int lb_playback_now_playing_bar_top_margin=0x7f0601a2;

  public static final int lb_playback_now_playing_bar_width=0x7f0601a3;

  public static final int lb_playback_now_playing_view_size=0x7f0601a4;

  public static final int lb_playback_other_rows_center_to_bottom=0x7f0601a5;

  public static final int lb_playback_play_icon_size=0x7f0601a6;

  public static final int lb_playback_time_padding_top=0x7f0601a7;

  public static final int lb_playback_total_time_margin_end=0x7f0601a8;

  public static final int lb_playback_transport_control_info_margin_bottom=0x7f0601a9;

  public static final int lb_playback_transport_control_row_padding_bottom=0x7f0601aa;

  public static final int lb_playback_transport_controlbar_margin_start=0x7f0601ab;

  public static final int lb_playback_transport_hero_thumbs_height=0x7f0601ac;

  public static final int lb_playback_transport_hero_thumbs_width=0x7f0601ad;

  public static final int lb_playback_transport_image_height=0x7f0601ae;

  public static final int lb_playback_transport_image_margin_end=0x7f0601af;

  public static final int lb_playback_transport_progressbar_active_bar_height=0x7f0601b0;

  public static final int lb_playback_transport_progressbar_active_radius=0x7f0601b1;

  public static final int lb_playback_transport_progressbar_bar_height=0x7f0601b2;

  public static final int lb_playback_transport_progressbar_height=0x7f0601b3;

  public static final int lb_playback_transport_thumbs_bottom_margin=0x7f0601b4;

  public static final int lb_playback_transport_thumbs_height=0x7f0601b5;

  public static final int lb_playback_transport_thumbs_margin=0x7f0601b6;

  public static final int lb_playback_transport_thumbs_width=0x7f0601b7;

  public static final int lb_playback_transport_time_margin=0x7f0601b8;

  public static final int lb_playback_transport_time_margin_top=0x7f0601b9;

  public static final int lb_rounded_rect_corner_radius=0x7f0601ba;

  public static final int lb_search_bar_edit_text_margin_start=0x7f0601bb;

  public static final int lb_search_bar_height=0x7f0601bc;

  public static final int lb_search_bar_hint_margin_start=0x7f0601bd;

  public static final int lb_search_bar_icon_height=0x7f0601be;

  public static final int lb_search_bar_icon_margin_start=0x7f0601bf;

  public static final int lb_search_bar_icon_width=0x7f0601c0;

  public static final int lb_search_bar_inner_margin_bottom=0x7f0601c1;

  public static final int lb_search_bar_inner_margin_top=0x7f0601c2;

  public static final int lb_search_bar_items_height=0x7f0601c3;

  public static final int lb_search_bar_items_layout_margin_top=0x7f0601c4;

  public static final int lb_search_bar_items_margin_start=0x7f0601c5;

  public static final int lb_search_bar_items_width=0x7f0601c6;

  public static final int lb_search_bar_padding_start=0x7f0601c7;

  public static final int lb_search_bar_padding_top=0x7f0601c8;

  public static final int lb_search_bar_speech_orb_margin_start=0x7f0601c9;

  public static final int lb_search_bar_speech_orb_size=0x7f0601ca;

  public static final int lb_search_bar_text_size=0x7f0601cb;

  public static final int lb_search_bar_unfocused_text_size=0x7f0601cc;

  public static final int lb_search_browse_row_padding_start=0x7f0601cd;

  public static final int lb_search_browse_rows_align_top=0x7f0601ce;

  public static final int lb_search_orb_focused_z=0x7f0601cf;

  public static final int lb_search_orb_margin_bottom=0x7f0601d0;

  public static final int lb_search_orb_margin_end=0x7f0601d1;

  public static final int lb_search_orb_margin_start=0x7f0601d2;

  public static final int lb_search_orb_margin_top=0x7f0601d3;

  public static final int lb_search_orb_size=0x7f0601d4;

  public static final int lb_search_orb_unfocused_z=0x7f0601d5;

  /**
   * This entry closes the lb_ run at 0x7f0601d6. The next field is 0x1b1, or 433, higher, so a
   * table indexed by subtracting a base identifier would have to span that whole gap.
   */
  public static final int lb_vertical_grid_padding_bottom=0x7f0601d6;

  /**
   * The notification_ entries form their own run of 15 fields, from 0x7f060387 to 0x7f060395:
   * 0x395 minus 0x387 is 14, plus one.
   */
  public static final int notification_action_icon_size=0x7f060387;

  public static final int notification_action_text_size=0x7f060388;

  public static final int notification_big_circle_margin=0x7f060389;

  public static final int notification_content_margin_start=0x7f06038a;

  public static final int notification_large_icon_height=0x7f06038b;

  public static final int notification_large_icon_width=0x7f06038c;

  public static final int notification_main_column_padding_top=0x7f06038d;

  public static final int notification_media_narrow_margin=0x7f06038e;

  public static final int notification_right_icon_size=0x7f06038f;

  public static final int notification_right_side_padding_top=0x7f060390;

  public static final int notification_small_icon_background_padding=0x7f060391;

  public static final int notification_small_icon_size_as_large=0x7f060392;

  public static final int notification_subtext_size=0x7f060393;

  public static final int notification_top_pad=0x7f060394;

  public static final int notification_top_pad_large_text=0x7f060395;

  /**
   * After 0x7f060395 the next value is 0x7f060398, a gap of three. The four picker_ entries then
   * run without a break to 0x7f06039b.
   */
  public static final int picker_column_horizontal_padding=0x7f060398;

  public static final int picker_item_height=0x7f060399;

  public static final int picker_item_spacing=0x7f06039a;

  public static final int picker_separator_horizontal_padding=0x7f06039b;

  /**
   * The last run starts 0x1d, or 29, above 0x7f06039b and covers four entries up to 0x7f0603bb,
   * which is the highest value in the class.
   */
  public static final int subtitle_corner_radius=0x7f0603b8;

  public static final int subtitle_outline_width=0x7f0603b9;

  public static final int subtitle_shadow_offset=0x7f0603ba;

  public static final int subtitle_shadow_radius=0x7f0603bb;

  /**
   * This is the only constructor, and it is private and empty, so ordinary code can never create
   * an instance. Nothing in the class depends on instance state.
   */
  private R$dimen() {
  }
}
