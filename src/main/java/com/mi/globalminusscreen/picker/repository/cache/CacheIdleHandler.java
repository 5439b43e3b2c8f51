/*
 * One-shot idle handler that registers package and XSpace receivers and subscribes the cache to
 * install events once the queue goes idle.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.os.MessageQueue;

import app.common2.PackageInstallMonitor;

public final class CacheIdleHandler implements MessageQueue.IdleHandler {

  public final PickerDataCache manager;

  public CacheIdleHandler(PickerDataCache manager) {
    this.manager = manager;
  }

  @Override
  public final boolean queueIdle() {
    // 空闲时注册安装监听
    PackageInstallMonitor monitor = PackageInstallMonitor.getInstance();
    monitor.registerPackageReceiver();
    monitor.registerXSpaceReceiver();
    monitor.addListener(manager);
    // Returning false removes the handler after one run.
    return false;
  }
}
