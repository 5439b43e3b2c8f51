// Stand-in for the Google Mobile Ads (next-gen) SDK's MobileAds entry point (the SDK's engine is not
// here): initialization completes at once with no mediation adapters, the request configuration is
// kept, and web views are not registered with anything. No ads are served.
package com.google.android.libraries.ads.mobile.sdk

import android.content.Context
import android.webkit.WebView
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.VersionInfo
import com.google.android.libraries.ads.mobile.sdk.initialization.AdapterStatus
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener

public class MobileAds {
  public companion object {

    @Volatile private var initialized = false

    private val noAdapters =
      object : InitializationStatus {
        override val adapterStatusMap: Map<String, AdapterStatus> = emptyMap()
        override val totalLatency: Int = 0
      }

    @JvmStatic
    public val initializationStatus: InitializationStatus
      get() = noAdapters

    @JvmStatic
    public var requestConfiguration: RequestConfiguration = RequestConfiguration.Builder().build()
      private set

    @JvmStatic
    public val version: VersionInfo
      get() = VersionInfo(0, 21, 0)

    @JvmStatic
    public val isInitialized: Boolean
      get() = initialized

    @JvmStatic
    public fun initialize(
      context: Context,
      initializationConfig: InitializationConfig,
      onAdapterInitializationCompleteListener: OnAdapterInitializationCompleteListener?,
    ) {
      requestConfiguration = initializationConfig.requestConfiguration
      initialized = true
      onAdapterInitializationCompleteListener?.onAdapterInitializationComplete(noAdapters)
    }

    @JvmStatic
    public fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
      this.requestConfiguration = requestConfiguration
    }

    @JvmStatic
    public fun registerWebView(webView: WebView) {}
  }
}
