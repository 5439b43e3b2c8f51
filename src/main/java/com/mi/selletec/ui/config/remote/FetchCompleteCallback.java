/*
 * Listener that, on a successful fetch, hands its stored RemoteConfig to RemoteConfig.applyConfig
 * and otherwise only logs a warning.
 */
package com.mi.selletec.ui.config.remote;

import android.util.Log;

import app.util3.AppUtils;
import androidx.camera.core.impl.utils.CommonUtils;

/**
 * 配置获取完成后的回调
 */
public final class FetchCompleteCallback implements OnCompleteListener {
  /**
   * 为 0 时与其他值的日志输出方式不同
   */
  public final int mode;

  public final RemoteConfig config;

  public FetchCompleteCallback(RemoteConfig config,int mode) {
    this.mode = mode;
    this.config = config;
  }

  @Override
  public void onComplete(boolean result) {
    // Both branches apply the config on success; mode 0 logs without thread info, while any other
    // mode adds thread info to the success log and the current thread name to the warning.
    switch (mode) {
      case 0:
        if (result) {
          CommonUtils.logDebug("GlobalRemoteConfig", "fetch server config success");
          RemoteConfig.applyConfig(config);
        } else if (AppUtils.isLocalLogcatEnabled()) {
          Log.w("GlobalRemoteConfig", "Fetch server config not success!");
        }
        break;
      default:
        if (result) {
          CommonUtils.logDebugWithThread("GlobalRemoteConfig", "fetch server config success");
          RemoteConfig.applyConfig(config);
        } else if (AppUtils.isLocalLogcatEnabled()) {
          Log.w("GlobalRemoteConfig", Thread.currentThread().getName() + "::Fetch server " + "config not success!");
        }
        break;
    }
  }
}
