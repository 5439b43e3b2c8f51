/*
 * Holds the int ids of the guide video and its night variant, which are the adjacent values
 * 2131951616 and 2131951617.
 */
package com.mi.selletec.ui;

public final class R$raw {
  public static final int selletec_ui_guide_video = 2131951616;

  public static final int selletec_ui_guide_video_night = 2131951617;

  private R$raw() {}
}
