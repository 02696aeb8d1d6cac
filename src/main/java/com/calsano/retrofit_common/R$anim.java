/*
 * Holds int identifiers for the app's animation resources, one public static final constant per
 * resource, which callers hand to Android resource APIs to load the matching animation. The class
 * keeps no state and has no methods, so it is only ever read through its static fields.
 */
package com.calsano.retrofit_common;

public final class R$anim {
  /**
   * Each value follows the Android resource ID layout: the top byte 0x7f is the app package, the
   * next byte 0x01 is the type shared by every constant here, and the low 16 bits are the entry,
   * so 0x7f010000 is entry 0 of that type.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * Values are not consecutive, as the step from 0x7f01000b to 0x7f010010 shows, so code must name
   * the constant rather than compute an ID from a neighbour.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;

  public static final int design_bottom_sheet_slide_in = 0x7f01001c;

  public static final int design_bottom_sheet_slide_out = 0x7f01001d;

  public static final int design_snackbar_in = 0x7f01001e;

  public static final int design_snackbar_out = 0x7f01001f;

  public static final int fragment_fast_out_extra_slow_in = 0x7f010020;

  public static final int lb_decelerator_2 = 0x7f010021;

  public static final int lb_decelerator_4 = 0x7f010022;

  public static final int mui_button_scroll_top_enter = 0x7f01002a;

  public static final int mui_button_scroll_top_exit = 0x7f01002b;

  public static final int mui_date_time_picker_dialog_enter = 0x7f01002c;

  public static final int mui_date_time_picker_dialog_exit = 0x7f01002d;

  public static final int mui_dialog_select_photo_nav_enter = 0x7f01002e;

  public static final int mui_dialog_select_photo_nav_exit = 0x7f01002f;

  public static final int mui_image_preview_dialog_enter = 0x7f010030;

  public static final int mui_image_preview_dialog_exit = 0x7f010031;

  public static final int mui_simple_list_animation = 0x7f010032;

  public static final int mui_simple_list_layout_animation = 0x7f010033;

  public static final int mui_theme_change_close_enter = 0x7f010034;

  public static final int mui_theme_change_close_exit = 0x7f010035;

  public static final int mui_theme_change_open_enter = 0x7f010036;

  public static final int mui_theme_change_open_exit = 0x7f010037;

  /**
   * Because these are compile-time constants, their ints are copied into calling classes when
   * those compile, so a changed value only reaches callers that are recompiled. The private
   * constructor keeps the class from being instantiated.
   */
  private R$anim() {}
}
