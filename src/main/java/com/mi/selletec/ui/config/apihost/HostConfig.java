/*
 * Plain holder for a host string and its regions string.
 */
package com.mi.selletec.ui.config.apihost;

import com.mi.selletec.common.annotation.KeepAll;

@KeepAll
public class HostConfig {
  public String host;

  public String regions;
}
