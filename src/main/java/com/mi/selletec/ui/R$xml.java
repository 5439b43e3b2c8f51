/*
 * Holds nine int constants, one per XML resource, with consecutive values from 2132213760 to
 * 2132213768.
 */
package com.mi.selletec.ui;

public final class R$xml {
  public static final int selletec_ui_about_settings = 2132213760;
  
  public static final int selletec_ui_ai_answers_2x1_widget_info = 2132213761;
  
  public static final int selletec_ui_ai_answers_2x2_widget_info = 2132213762;
  
  public static final int selletec_ui_ai_answers_4x2_widget_info = 2132213763;
  
  public static final int selletec_ui_home_news_settings = 2132213764;
  
  public static final int selletec_ui_launcher_settings = 2132213765;
  
  public static final int selletec_ui_network_security_config = 2132213766;
  
  public static final int selletec_ui_partner_privacy_settings = 2132213767;
  
  public static final int selletec_ui_search_content_settings = 2132213768;
  
  /**
   * A private constructor means the class cannot be instantiated from outside, so it is used only
   * through its constants.
   */
  private R$xml() {}
}
