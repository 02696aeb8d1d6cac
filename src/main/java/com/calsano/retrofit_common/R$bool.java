/*
 * Holds int identifiers for boolean resources, each with type byte 0x04, which Android resolves to
 * true or false at runtime.
 */
package com.calsano.retrofit_common;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f040000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f040001;

  public static final int config_materialPreferenceIconSpaceReserved = 0x7f040002;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f040012;

  private R$bool() {}
}
