/*
 * Callback that reports whether a configuration fetch succeeded.
 */
package com.mi.selletec.ui.config.remote;

public interface OnCompleteListener {
  /**
   * 配置获取完成时回调，result 表示是否成功
   */
  void onComplete(boolean result);
}
