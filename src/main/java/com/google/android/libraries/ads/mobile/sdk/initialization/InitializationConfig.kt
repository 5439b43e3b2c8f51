package com.google.android.libraries.ads.mobile.sdk.initialization

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration

/**
 * Configuration used when initializing the SDK.
 *
 * @property applicationId The application ID.
 * @property nativeAdDebuggerDisabled Whether the Native Ad Validator debugging feature is disabled.
 * @property mediationAdapterInitializationDisabled Whether mediation adapter initialization is
 *   disabled.
 * @property requestConfiguration The request configuration for mediation partners.
 * @property extras The extras for mediation partners.
 */
class InitializationConfig
/**
 * Instances come only from the Builder, so every field starts from the builder's defaults below.
 */
private constructor(
  val applicationId: String,
  val nativeAdDebuggerDisabled: Boolean,
  val mediationAdapterInitializationDisabled: Boolean,
  val requestConfiguration: RequestConfiguration,
  val extras: Bundle,
) {

  /** A builder to create a new instance of the [InitializationConfig]. */
  class Builder(private val applicationId: String) {
    /**
     * Passed to the constructor as nativeAdDebuggerDisabled.
     */
    private var nativeValidatorDisabled = false
    private var mediationAdapterInitializationDisabled = false
    /**
     * Built once per builder, so repeated build() calls without setRequestConfiguration share this
     * instance.
     */
    private var requestConfiguration = RequestConfiguration.Builder().build()
    /**
     * The bundle is kept by reference here, in setExtras and in build(), so later changes to it
     * show in any config already built.
     */
    private var extras: Bundle = Bundle()

    /**
     * Disables mediation adapters initialization. By default mediation adapter initialization is
     * enabled.
     */
    fun disableMediationAdapterInitialization(): Builder = apply {
      // One-way, like nativeValidatorDisabled: no builder method sets either flag back to false.
      mediationAdapterInitializationDisabled = true
    }

    /** Sets the extras for mediation partners. Default is an empty bundle. */
    fun setExtras(extras: Bundle): Builder = apply { this.extras = extras }

    /** Disables native ad debugger. */
    fun setNativeValidatorDisabled(): Builder = apply { nativeValidatorDisabled = true }

    /**
     * Sets the request configuration for mediation partners. Default is a request configuration
     * built with default values.
     */
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration): Builder = apply {
      this.requestConfiguration = requestConfiguration
    }

    /**
     * Returns an [InitializationConfig] from your inputs within the [InitializationConfig.Builder].
     */
    fun build(): InitializationConfig =
      InitializationConfig(
        applicationId,
        nativeValidatorDisabled,
        mediationAdapterInitializationDisabled,
        requestConfiguration,
        extras,
      )
  }
  companion object {
    /** Key for the application ID used with the WebView APIs for Ads. */
    const val WEBVIEW_APIS_FOR_ADS_APPLICATION_ID = "webview_api_for_ads_application_id"
  }
}
