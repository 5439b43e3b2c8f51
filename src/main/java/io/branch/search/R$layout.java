/*
 * Int constants for layout entries; only branch_deepview is assigned in the static block, and the
 * other three inline.
 */
package io.branch.search;

public final class R$layout {
  public static final int branch_deepview;
  public static final int branch_deepview_button = 2131624111;
  public static final int branch_deepview_content = 2131624112;
  public static final int branch_deepview_toolbar = 2131624113;

  static {
    branch_deepview = 2131624110;
  }

  private R$layout() {
  }
}
