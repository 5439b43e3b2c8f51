/*
 * Int constants for dimension entries, one field per name, in a class that cannot be instantiated.
 * A field initialized inline is a compile-time constant, and its value is copied into the code
 * that uses it, so changing it means rebuilding that code.
 */
package io.branch.search;

public final class R$dimen {
  public static final int bnc_letter_to_tile_ratio;
  public static final int branch_deepview_app_icon_corners;
  public static final int branch_deepview_app_icon_size = 2131165328;
  public static final int branch_deepview_app_name_text = 2131165329;
  public static final int branch_deepview_button_corners = 2131165330;
  public static final int branch_deepview_button_description_text = 2131165331;
  public static final int branch_deepview_button_elevation = 2131165332;
  public static final int branch_deepview_button_margin_bottom = 2131165333;
  public static final int branch_deepview_button_margin_horizontal = 2131165334;
  public static final int branch_deepview_button_margin_top = 2131165335;
  public static final int branch_deepview_button_text = 2131165336;
  public static final int branch_deepview_corners = 2131165337;
  public static final int branch_deepview_description_text = 2131165338;
  public static final int branch_deepview_image_corners;
  public static final int branch_deepview_image_padding = 2131165340;
  public static final int branch_deepview_loading_radius;
  public static final int branch_deepview_loading_stroke;
  public static final int branch_deepview_title_text = 2131165343;

  static {
    // The five blank finals declared above get their only assignment here. They are not
    // compile-time constants, so code that uses them reads them when this class initializes.
    bnc_letter_to_tile_ratio = 2131165318;
    branch_deepview_app_icon_corners = 2131165327;
    branch_deepview_image_corners = 2131165339;
    branch_deepview_loading_radius = 2131165341;
    branch_deepview_loading_stroke = 2131165342;
  }

  private R$dimen() {
  }
}
