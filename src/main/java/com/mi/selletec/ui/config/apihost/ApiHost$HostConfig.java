package com.mi.selletec.ui.config.apihost;

import com.mi.selletec.common.annotation.KeepAll;

@KeepAll
public class ApiHost$HostConfig {
  /**
   * Holds pipe-separated region codes, or exactly OTHERS for the fallback entry.
   */
  public String regions;
  public String host;
}
