/*
 * Int constants for string entries, including the ones named for the core, UI and lite versions
 * and for the process names. Six fields are assigned in the static block; the other six are
 * compile-time constants whose values are copied into the code that uses them.
 */
package io.branch.search;

public final class R$string {
  public static final int app_store;
  public static final int bnc_letter_tile_letter_font_family;
  public static final int branch_core_version = 2132017500;
  public static final int branch_deepview_button = 2132017501;
  public static final int branch_deepview_button_description = 2132017502;
  public static final int branch_key = 2132017505;
  public static final int branch_process;
  public static final int branch_ui_version = 2132017513;
  public static final int branch_user_agent_process;
  public static final int related_apps;
  public static final int search_more;
  public static final int sesame_lite_version = 2132018709;

  static {
    app_store = 2132017441;
    bnc_letter_tile_letter_font_family = 2132017487;
    branch_process = 2132017506;
    branch_user_agent_process = 2132017514;
    related_apps = 2132018602;
    search_more = 2132018686;
  }

  private R$string() {
  }
}
