/*
 * Int constants for the view entries named branch_deepview_*. Every field is a blank final
 * assigned once in the static block, so none is a compile-time constant, and code that uses them
 * reads the values from this class at run time.
 */
package io.branch.search;

public final class R$id {
  public static final int branch_deepview_app_icon;
  public static final int branch_deepview_app_name;
  public static final int branch_deepview_button;
  public static final int branch_deepview_close;
  public static final int branch_deepview_description;
  public static final int branch_deepview_extra;
  public static final int branch_deepview_image;
  public static final int branch_deepview_title;

  static {
    branch_deepview_app_icon = 2131427715;
    branch_deepview_app_name = 2131427716;
    branch_deepview_button = 2131427717;
    branch_deepview_close = 2131427718;
    branch_deepview_description = 2131427719;
    branch_deepview_extra = 2131427720;
    branch_deepview_image = 2131427721;
    branch_deepview_title = 2131427722;
  }

  private R$id() {
  }
}
