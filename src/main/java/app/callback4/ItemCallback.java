/*
 * Declares a callback that receives one CommonUtils result.
 */
package app.callback4;

import app.bridge.CommonUtils;

public interface ItemCallback {
  public void onResult(CommonUtils result);
}
