package com.mi.selletec.ui.config.remote;

/**
 * 配置获取成功后应用新配置的更新器
 */
public interface RemoteConfigApplier {

  /**
   * 当远程配置获取成功的回调，需要将新配置应用
   */
  void apply2(RemoteConfig config);
}
