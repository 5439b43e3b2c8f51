/*
 * Int constants for the color entries, one per name. Fields with inline values are compile-time
 * constants, so their values are copied into the classes that use them; fields set in the static
 * block are read from this class at run time.
 */
package io.branch.search;

public final class R$color {
  public static final int bnc_letter_tile_default_color;
  public static final int bnc_letter_tile_font_color;
  public static final int branch_deepview_background = 2131099873;
  public static final int branch_deepview_button_background = 2131099874;
  public static final int branch_deepview_button_text = 2131099875;
  public static final int branch_deepview_divider = 2131099876;
  public static final int branch_deepview_image_background = 2131099877;
  public static final int branch_deepview_loading;

  static {
    bnc_letter_tile_default_color = 2131099848;
    bnc_letter_tile_font_color = 2131099849;
    branch_deepview_loading = 2131099878;
  }

  private R$color() {
  }
}
