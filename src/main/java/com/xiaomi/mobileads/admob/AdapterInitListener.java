/*
 * Receives the Mobile Ads SDK's adapter-initialization result and hands the status straight to
 * AdmobAdapterConfiguration.logInitStatus, with no other handling.
 */
package com.xiaomi.mobileads.admob;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public final class AdapterInitListener
  implements OnAdapterInitializationCompleteListener 
{
  @Override
  public final void onAdapterInitializationComplete(InitializationStatus status) 
  {
    AdmobAdapterConfiguration.logInitStatus(status);
  }
}
