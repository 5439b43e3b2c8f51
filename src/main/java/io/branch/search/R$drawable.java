/*
 * Int constants for drawable entries. branch_deepview_background and ic_baseline_north_west_24 are
 * set in the static block, so only those two are read at run time instead of being copied into
 * their users.
 */
package io.branch.search;

public final class R$drawable {
  public static final int branch_deepview_background;
  public static final int branch_deepview_button_background = 2131231423;
  public static final int branch_deepview_close = 2131231424;
  public static final int default_icon_background = 2131231711;
  public static final int default_icon_foreground = 2131231712;
  public static final int ic_baseline_north_west_24;

  static {
    branch_deepview_background = 2131231422;
    ic_baseline_north_west_24 = 2131231849;
  }

  private R$drawable() {
  }
}
