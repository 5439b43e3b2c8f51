/*
 * Callback that doInitSdk hands to AdapterConfigurationManager; its string argument becomes the
 * first field of the init success report.
 */
package com.xiaomi.miglobaladsdk;

public interface SdkInnerInitializationListener {

  void onInitializationFinished(String str);
}
