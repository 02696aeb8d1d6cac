/*
 * Maps named drawable resources to int identifiers, which callers pass to Resources.getDrawable or
 * ContextCompat.getDrawable. It follows the same pattern as the dimension table: 62 compile-time
 * constants that javac inlines into callers, and a private constructor that blocks instances.
 * Every value has the upper half 0x7f07, so none equals any of the 0x7f06 dimension identifiers.
 */
package com.jakewharton.rxbinding4.leanback;

public final class R$drawable {
  /**
   * The lb_ entries are contiguous: 50 fields from 0x7f07040a to 0x7f07043b, since 0x43b minus
   * 0x40a is 49, plus one.
   */
  public static final int lb_action_bg=0x7f07040a;

  public static final int lb_action_bg_focused=0x7f07040b;

  public static final int lb_background=0x7f07040c;

  public static final int lb_card_foreground=0x7f07040d;

  public static final int lb_card_shadow_focused=0x7f07040e;

  public static final int lb_card_shadow_normal=0x7f07040f;

  public static final int lb_control_button_primary=0x7f070410;

  public static final int lb_control_button_secondary=0x7f070411;

  public static final int lb_headers_right_fading=0x7f070412;

  public static final int lb_ic_actions_right_arrow=0x7f070413;

  public static final int lb_ic_cc=0x7f070414;

  public static final int lb_ic_fast_forward=0x7f070415;

  public static final int lb_ic_fast_rewind=0x7f070416;

  public static final int lb_ic_guidedactions_item_chevron=0x7f070417;

  public static final int lb_ic_hq=0x7f070418;

  public static final int lb_ic_in_app_search=0x7f070419;

  public static final int lb_ic_loop=0x7f07041a;

  public static final int lb_ic_loop_one=0x7f07041b;

  public static final int lb_ic_more=0x7f07041c;

  public static final int lb_ic_nav_arrow=0x7f07041d;

  public static final int lb_ic_pause=0x7f07041e;

  public static final int lb_ic_pip=0x7f07041f;

  public static final int lb_ic_play=0x7f070420;

  public static final int lb_ic_play_fit=0x7f070421;

  public static final int lb_ic_playback_loop=0x7f070422;

  public static final int lb_ic_replay=0x7f070423;

  public static final int lb_ic_sad_cloud=0x7f070424;

  public static final int lb_ic_search_mic=0x7f070425;

  public static final int lb_ic_search_mic_out=0x7f070426;

  public static final int lb_ic_shuffle=0x7f070427;

  public static final int lb_ic_skip_next=0x7f070428;

  public static final int lb_ic_skip_previous=0x7f070429;

  public static final int lb_ic_stop=0x7f07042a;

  public static final int lb_ic_thumb_down=0x7f07042b;

  public static final int lb_ic_thumb_down_outline=0x7f07042c;

  public static final int lb_ic_thumb_up=0x7f07042d;

  public static final int lb_ic_thumb_up_outline=0x7f07042e;

  public static final int lb_in_app_search_bg=0x7f07042f;

  public static final int lb_in_app_search_shadow_focused=0x7f070430;

  public static final int lb_in_app_search_shadow_normal=0x7f070431;

  public static final int lb_onboarding_start_button_background=0x7f070432;

  public static final int lb_playback_now_playing_bar=0x7f070433;

  public static final int lb_playback_progress_bar=0x7f070434;

  public static final int lb_search_orb=0x7f070435;

  public static final int lb_selectable_item_rounded_rect=0x7f070436;

  public static final int lb_speech_orb=0x7f070437;

  public static final int lb_text_dot_one=0x7f070438;

  public static final int lb_text_dot_one_small=0x7f070439;

  public static final int lb_text_dot_two=0x7f07043a;

  public static final int lb_text_dot_two_small=0x7f07043b;

  /**
   * The sequence jumps by 0x101, or 257, from 0x7f07043b to 0x7f07053c. It then stays contiguous
   * for the last 12 entries, up to 0x7f070547.
   */
  public static final int notification_action_background=0x7f07053c;

  public static final int notification_bg=0x7f07053d;

  public static final int notification_bg_low=0x7f07053e;

  public static final int notification_bg_low_normal=0x7f07053f;

  public static final int notification_bg_low_pressed=0x7f070540;

  public static final int notification_bg_normal=0x7f070541;

  public static final int notification_bg_normal_pressed=0x7f070542;

  public static final int notification_icon_background=0x7f070543;

  public static final int notification_template_icon_bg=0x7f070544;

  public static final int notification_template_icon_low_bg=0x7f070545;

  public static final int notification_tile_bg=0x7f070546;

  public static final int notify_panel_notification_icon_bg=0x7f070547;

  /**
   * This is the only constructor, and it is private and empty, so the class is never instantiated.
   */
  private R$drawable() {
  }
}
