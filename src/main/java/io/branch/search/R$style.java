/*
 * Int constants for two style entries; BranchDeepViewFragment is set in the static block.
 */
package io.branch.search;

public final class R$style {
  public static final int BranchDeepViewFragment;
  public static final int DebugUiActivity = 2132083078;

  static {
    BranchDeepViewFragment = 2132083029;
  }

  private R$style() {
  }
}
