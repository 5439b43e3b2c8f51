/*
 * Maps style and theme names to fixed int ids as compile-time constants that callers read by name.
 * The values rise in declaration order but with wide gaps: MIUIXPreference is 2132083123 and
 * PreferenceDark jumps to 2132083386. Neighbouring ids therefore say nothing about each other, and
 * every style must be referenced through its own field.
 */
package com.mi.selletec.ui;

public final class R$style {
  public static final int BaseTheme = 2132083025;

  public static final int BottomDialog = 2132083026;

  public static final int BranchAgreeButtonStyle = 2132083027;

  public static final int BranchCancelButtonStyle = 2132083028;

  /**
   * The ids skip 2132083029 between BranchCancelButtonStyle and this field.
   */
  public static final int BranchPrivacyDialogStyle = 2132083030;

  public static final int CommonTheme = 2132083072;

  public static final int CustomThemeNoDisplay = 2132083076;

  public static final int FinderGuideDialogStyle = 2132083092;

  /**
   * FinderUITheme and the next field differ only in letter case, and they hold different ids,
   * 2132083093 and 2132083094. Referencing one does not select the other.
   */
  public static final int FinderUITheme = 2132083093;

  public static final int FinderUiTheme = 2132083094;

  public static final int HomeCardTitleStyle = 2132083098;

  public static final int ImageSearchActivityTheme = 2132083111;

  public static final int ImageSearchDialogStyle = 2132083112;

  public static final int Launcher_Overlay_Style = 2132083117;

  /**
   * The four loading progress bar names take four consecutive ids, 2132083119 to 2132083122.
   */
  public static final int LoadingProgressBar = 2132083119;

  public static final int LoadingProgressBar_Dark = 2132083120;

  public static final int LoadingProgressBar_light = 2132083121;

  public static final int LoadingProgressBarDarkMode = 2132083122;

  public static final int MIUIXPreference = 2132083123;

  public static final int PreferenceDark = 2132083386;

  public static final int PreferenceLight = 2132083391;

  public static final int PrivacyActivityTheme = 2132083396;

  public static final int RequireContactPermissionDialogStyle = 2132083408;

  public static final int SearchActivityTheme = 2132083427;

  public static final int SearchBarText = 2132083428;

  public static final int SearchHomeDialogStyle = 2132083429;

  /**
   * SearchMenuWindowStyle and its RTL variant sit at adjacent ids, 2132083430 and 2132083431. Each
   * must still be named on its own.
   */
  public static final int SearchMenuWindowStyle = 2132083430;

  public static final int SearchMenuWindowStyleRTL = 2132083431;

  public static final int SearchOverlay = 2132083432;

  public static final int Theme_QuickSearchBox = 2132083818;

  public static final int WebViewActionBar = 2132083940;

  public static final int WebViewActionBarDark = 2132083941;

  public static final int WebViewCustomDarkTheme = 2132083942;

  public static final int WebViewCustomLightTheme = 2132083943;

  /**
   * The two lowercase names come last, at 2132084615 and 2132084618, well above the WebView ids
   * that end at 2132083943.
   */
  public static final int common_card_title_style = 2132084615;

  public static final int general_dialog_animations = 2132084618;

  private R$style() {}
}
