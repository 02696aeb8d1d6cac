/*
 * Holds int identifiers for the app's animator resources, read as static constants by code that
 * passes them to Android resource APIs to load the matching animator or state-list animator. The
 * class has no state or behaviour beyond these fields.
 */
package com.calsano.retrofit_common;

public final class R$animator {
  /**
   * Here the type byte is 0x02, so IDs run from 0x7f020000 upward; 0x7f02000a, for example, has
   * 0x000a as its entry index within the animator type.
   */
  public static final int design_appbar_state_list_animator = 0x7f020000;

  public static final int design_fab_hide_motion_spec = 0x7f020001;

  public static final int design_fab_show_motion_spec = 0x7f020002;

  public static final int focus_inner = 0x7f020003;

  public static final int focus_outer = 0x7f020004;

  public static final int fragment_close_enter = 0x7f020005;

  public static final int fragment_close_exit = 0x7f020006;

  public static final int fragment_fade_enter = 0x7f020007;

  public static final int fragment_fade_exit = 0x7f020008;

  public static final int fragment_open_enter = 0x7f020009;

  public static final int fragment_open_exit = 0x7f02000a;

  public static final int lb_guidedactions_item_pressed = 0x7f02000b;

  public static final int lb_guidedactions_item_unpressed = 0x7f02000c;

  public static final int lb_guidedstep_slide_down = 0x7f02000d;

  public static final int lb_guidedstep_slide_up = 0x7f02000e;

  public static final int lb_onboarding_description_enter = 0x7f02000f;

  public static final int lb_onboarding_logo_enter = 0x7f020010;

  public static final int lb_onboarding_logo_exit = 0x7f020011;

  public static final int lb_onboarding_page_indicator_enter = 0x7f020012;

  public static final int lb_onboarding_page_indicator_fade_in = 0x7f020013;

  public static final int lb_onboarding_page_indicator_fade_out = 0x7f020014;

  public static final int lb_onboarding_start_button_fade_in = 0x7f020015;

  public static final int lb_onboarding_start_button_fade_out = 0x7f020016;

  public static final int lb_onboarding_title_enter = 0x7f020017;

  public static final int lb_playback_bg_fade_in = 0x7f020018;

  public static final int lb_playback_bg_fade_out = 0x7f020019;

  public static final int lb_playback_controls_fade_in = 0x7f02001a;

  public static final int lb_playback_controls_fade_out = 0x7f02001b;

  public static final int lb_playback_description_fade_in = 0x7f02001c;

  public static final int lb_playback_description_fade_out = 0x7f02001d;

  public static final int lb_playback_rows_fade_in = 0x7f02001e;

  public static final int lb_playback_rows_fade_out = 0x7f02001f;

  /**
   * The entry index jumps from 0x001f to 0x002a here, and again between later constants, so an ID
   * cannot be derived by adding one to an earlier constant.
   */
  public static final int mtrl_btn_state_list_anim = 0x7f02002a;

  public static final int mtrl_btn_unelevated_state_list_anim = 0x7f02002b;

  public static final int mtrl_chip_state_list_anim = 0x7f02002d;

  public static final int mtrl_fab_hide_motion_spec = 0x7f020033;

  public static final int mtrl_fab_show_motion_spec = 0x7f020034;

  public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020035;

  public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f020036;

  /**
   * The private constructor with no body stops instantiation, so the fields are always reached
   * through the class name. Like the other constants, each value is inlined into callers at
   * compile time.
   */
  private R$animator() {}
}
