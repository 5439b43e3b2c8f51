/*
 * Exposes the Mobile Ads SDK as static entry points on a companion object. `initialize` creates
 * the shared SDK component once under the holder's lock, stores the request configuration, blocks
 * until the core finishes initializing, and then sets the initialized flag. Most other members
 * fetch a provider from `SdkComponents.lazyComponent` and then either set state on it or launch
 * work on its coroutine scope. Signal generation first validates native requests, then builds a
 * new generator for each request through `createSignalRequest`, and runs it on that generator's
 * `loaderScope`, using either a callback or a suspend call.
 */
package com.google.android.libraries.ads.mobile.sdk

import dramerex.AdResultFailure
import dramerex.AdResultSuccess
import dramerex.BannerSignalComponentBuilder
import dramerex.DefaultSignalComponentBuilder
import dramerex.ErrorLogger
import dramerex.FirstPartyIdStore
import dramerex.GmaSdkJavascriptInterface
import dramerex.IconSignalComponentBuilder
import dramerex.JavascriptInterfaceFactory
import dramerex.MobileAdsComponentImpl
import dramerex.NativeSignalComponentBuilder
import dramerex.SdkBuild
import dramerex.SdkComponentFactory
import dramerex.SdkComponents
import dramerex.SdkLog
import dramerex.SignalGenerator

import android.app.Activity
import android.app.Application
import android.content.Context
import android.webkit.WebView

import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread

import app.ads.ErrorMessages
import app.ads.NativeRequestValidator
import app.ads.RequestComponentBuilder

import com.google.android.libraries.ads.mobile.sdk.banner.BannerRequest
import com.google.android.libraries.ads.mobile.sdk.banner.BannerSignalRequest
import com.google.android.libraries.ads.mobile.sdk.common.BaseRequest
import com.google.android.libraries.ads.mobile.sdk.common.OnAdInspectorClosedListener
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.VersionInfo
import com.google.android.libraries.ads.mobile.sdk.iconad.IconRequest
import com.google.android.libraries.ads.mobile.sdk.iconad.IconSignalRequest
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeSignalRequest
import com.google.android.libraries.ads.mobile.sdk.signal.SignalError
import com.google.android.libraries.ads.mobile.sdk.signal.SignalGenerationCallback
import com.google.android.libraries.ads.mobile.sdk.signal.SignalGenerationResult
import com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest

import java.io.IOException

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import o.b_2
import o.h_2
import o.r_2

public class MobileAds {
  public companion object {

    /**
     * Volatile, so a read on any thread sees the write made at the end of `initialize`. The flag
     * is only set after the blocking core initialization returns, and nothing resets it.
     */
    @Volatile private var initialized = false

    /**
     * Gets the initialization status of the Mobile Ads SDK. Returns an empty status if the Mobile
     * Ads SDK has not yet been initialized.
     */
    @JvmStatic
    public val initializationStatus: InitializationStatus
      get() {
        // Reads the holder directly instead of `lazyComponent`, so asking for the status before
        // any component is stored returns an empty status without going through the lazy value.
        if (SdkComponents.holder.backingField == null) return EmptyInitializationStatus()
        return (SdkComponents.lazyComponent.value as MobileAdsComponentImpl)
          .sdkCoreProvider
          .get()
          .currentInitializationStatus()
      }

    /**
     * Initializes the SDK with the given [initializationConfig]. The listener method in
     * [onAdapterInitializationCompleteListener] is called after initialization completes.
     */
    @RequiresPermission
    @WorkerThread
    @JvmStatic
    public fun initialize(
      context: Context,
      initializationConfig: InitializationConfig,
      onAdapterInitializationCompleteListener: OnAdapterInitializationCompleteListener?,
    ) {
      // Services and Activities return their Application from `applicationContext`, so the check
      // below accepts them. Other contexts fail before any component is created.
      val applicationContext = context.applicationContext
      if (applicationContext !is Application) {
        throw IllegalArgumentException(
          "The provided application context is not an instance of Application. The" +
            " Google Mobile Ads SDK should not be used from contexts like" +
            " BroadcastReceivers, only Services and Activities."
        )
      }

      // The factory is built on every call, but it is only invoked inside the lock when the holder
      // is empty. A second `initialize` with a different config reuses the first component.
      val holder = SdkComponents.holder
      val componentFactory = SdkComponentFactory(context, applicationContext, initializationConfig)
      // The component is created only once, on the first initialization.
      val component =
        synchronized(holder) {
          if (holder.backingField == null) {
            holder.backingField = componentFactory.invoke()
          }
          holder.backingField
        }
      val mobileAdsSdkComponent = component as MobileAdsComponentImpl
      // This runs on every `initialize` call, so the latest config's request configuration
      // replaces the current one, even when the component already existed.
      mobileAdsSdkComponent.requestConfigurationManagerProvider.get().requestConfiguration =
        initializationConfig.requestConfiguration
      val sdkCore = mobileAdsSdkComponent.sdkCoreProvider.get()

      // `runBlocking` holds the calling thread until the core's `initialize` returns, which is why
      // the method is marked `@WorkerThread`.
      runBlocking { sdkCore.initialize(onAdapterInitializationCompleteListener) }

      initialized = true
    }

    /** Gets the current request configuration. */
    @JvmStatic
    public val requestConfiguration: RequestConfiguration
      get() =
        (SdkComponents.lazyComponent.value as MobileAdsComponentImpl)
          .requestConfigurationManagerProvider
          .get()
          .requestConfiguration

    /** Returns the Mobile Ads SDK version number. */
    @JvmStatic
    public val version: VersionInfo
      get() {
        val buildInfo = SdkBuild.info
        return VersionInfo(0, 21, 0)
      }

    /** Returns true once [MobileAds.initialize] has completed, false otherwise. */
    @JvmStatic
    public val isInitialized: Boolean
      get() = initialized

    /** Opens the ad inspector tool. */
    @JvmStatic
    public fun openAdInspector(listener: OnAdInspectorClosedListener) {
      // The inspector is launched on the core's scope and this call returns at once. The core
      // passes the closing event to `listener`.
      val sdkCore = (SdkComponents.lazyComponent.value as MobileAdsComponentImpl).sdkCoreProvider.get()
      sdkCore.scope.launch(EmptyCoroutineContext) { sdkCore.openAdInspector(listener) }
    }

    /**
     * Generates a signal to be sent in an ad request. The result is delivered asynchronously via
     * [callback].
     */
    @JvmStatic
    public fun generateSignal(
      request: SignalRequest,
      callback: SignalGenerationCallback,
    ) {
      // Callback form of signal generation. Validation failures are reported synchronously on the
      // caller's thread, and the signal itself is produced later.
      val lazyComponent = SdkComponents.lazyComponent
      // Resolves the SDK core before the request is validated.
      (lazyComponent.value as MobileAdsComponentImpl).sdkCoreProvider.get()
      // Only a `NativeSignalRequest` with at least one native ad type goes through
      // `NativeRequestValidator`. For example, a native request with an empty type list, or any
      // banner request, passes straight through.
      val validationResult =
        if (request !is NativeSignalRequest) {
          AdResultSuccess(Unit)
        } else {
          val nativeAdTypes = request.nativeAdTypes
          if (nativeAdTypes.isEmpty()) {
            AdResultSuccess(Unit)
          } else {
            NativeRequestValidator.validate(
              nativeAdTypes,
              request.customFormatIds,
              request.adSize,
              null,
            )
          }
        }
      // On failure the callback gets `INVALID_REQUEST` with a message described from the failure
      // result, and no generator is built.
      if (validationResult is AdResultFailure) {
        callback.onFailure(
          SignalError(
            SignalError.ErrorCode.INVALID_REQUEST,
            ErrorMessages.describe(validationResult),
          )
        )
        return
      }
      val component = lazyComponent.value as MobileAdsComponentImpl
      // The generator is built on the caller's thread before the task is handed to the core.
      val signalGenerator: SignalGenerator = createSignalRequest(request)
      component.sdkCoreProvider.get().launchCallbackTask {
        // The core's `launchCallbackTask` wraps this launch, and generation runs on the
        // generator's own `loaderScope` and reports through `callback`.
        signalGenerator.loaderScope.launch(EmptyCoroutineContext) {
          signalGenerator.generateSignal(callback)
        }
      }
    }

    /** Generates a signal to be included in an ad request. */
    public suspend fun generateSignal(request: SignalRequest): SignalGenerationResult {
      // Suspend form: the same validation as the callback form, but the outcome is returned as a
      // `SignalGenerationResult` instead of going through a callback.
      val lazyComponent = SdkComponents.lazyComponent
      // Resolves the SDK core before the request is validated.
      (lazyComponent.value as MobileAdsComponentImpl).sdkCoreProvider.get()
      val validationResult =
        if (request !is NativeSignalRequest) {
          AdResultSuccess(Unit)
        } else {
          val nativeAdTypes = request.nativeAdTypes
          if (nativeAdTypes.isEmpty()) {
            AdResultSuccess(Unit)
          } else {
            NativeRequestValidator.validate(
              nativeAdTypes,
              request.customFormatIds,
              request.adSize,
              null,
            )
          }
        }
      if (validationResult is AdResultFailure) {
        // An invalid request returns a `Failure` right away, without waiting for initialization.
        return SignalGenerationResult.Failure(
          SignalError(
            SignalError.ErrorCode.INVALID_REQUEST,
            ErrorMessages.describe(validationResult),
          )
        )
      }
      val sdkCore = (lazyComponent.value as MobileAdsComponentImpl).sdkCoreProvider.get()
      // Suspends until the core's initialization completes, so the generator is only built after
      // that point.
      sdkCore.initialization.await()
      val signalGenerator: SignalGenerator = createSignalRequest(request)
      // Switches to the generator's loader context for generation, and returns its result directly
      // to the caller.
      return withContext(signalGenerator.loaderScope.coroutineContext) {
        signalGenerator.generateSignal()
      }
    }

    /** Opens the debug menu for the given ad unit. */
    @JvmStatic
    public fun openDebugMenu(activity: Activity, adUnitId: String) {
      // Same pattern as the ad inspector: the menu is opened on the core's scope and the call does
      // not wait for it.
      val sdkCore = (SdkComponents.lazyComponent.value as MobileAdsComponentImpl).sdkCoreProvider.get()
      sdkCore.scope.launch(EmptyCoroutineContext) { sdkCore.openDebugMenu(activity, adUnitId) }
    }

    /**
     * Enables or disables the publisher first party id. Returns false if the option could not be
     * persisted.
     */
    @JvmStatic
    public fun putPublisherFirstPartyIdEnabled(enabled: Boolean): Boolean {
      // `appSettings` supplies both the context for the first-party id store and the logger used
      // on failure.
      val appSettings =
        (SdkComponents.lazyComponent.value as MobileAdsComponentImpl).appSettingsProvider.get()
      // Only an `IOException` from persisting is turned into a logged error and `false`. Any other
      // exception propagates to the caller.
      return try {
        FirstPartyIdStore.getInstance(appSettings.context).setPublisherFirstPartyIdEnabled(enabled)
        true
      } catch (e: IOException) {
        (appSettings.logger as ErrorLogger)
          .logError("Failed to persist the publisher first party id option", e)
        false
      }
    }

    /**
     * Creates a custom tabs session for the given [origin]. Returns null if the origin is blank or
     * no session could be created.
     */
    @JvmStatic
    public fun registerCustomTabsSession(client: h_2, origin: String, callback: b_2?): r_2? {
      // Stays null unless the client returns a session inside the lock below.
      var session: r_2? = null
      // A blank origin such as "   " returns before the manager is resolved or warmed up.
      if (origin.isBlank()) {
        SdkLog.error("Custom tabs origin can not be blank.", null)
        return null
      }
      val customTabsManager =
        (SdkComponents.lazyComponent.value as MobileAdsComponentImpl).customTabsManagerProvider.get()
      // Warm-up is launched before the lock is taken, so it can run alongside the state update
      // below.
      customTabsManager.scope.launch(EmptyCoroutineContext) { customTabsManager.warmUp() }
      // Under the manager's lock, the origin, the connected flag, the pending job and the callback
      // are replaced together, and the earlier pending job is cancelled. If the client returns
      // null, the manager keeps its previous session and this method returns null.
      synchronized(customTabsManager.lock) {
        if (!origin.isBlank()) {
          customTabsManager.origin = origin
          customTabsManager.connected = false
          customTabsManager.pendingJob?.cancel(null)
          customTabsManager.callback = callback
          val newSession = client.c(customTabsManager)
          if (newSession != null) {
            customTabsManager.session = newSession
            session = newSession
          }
        }
      }
      return session
    }

    /** Registers the given [webView] by adding the "gmaSdk" JavaScript interface to it. */
    @JvmStatic
    public fun registerWebView(webView: WebView) {
      // Preparation is launched asynchronously. The interface below is attached without waiting
      // for it.
      val webViewRegistrar =
        (SdkComponents.lazyComponent.value as MobileAdsComponentImpl).webViewRegistrarProvider.get()
      webViewRegistrar.scope.launch(EmptyCoroutineContext) { webViewRegistrar.prepare() }
      // Counts every call, so registering the same WebView twice increments the counter twice.
      webViewRegistrar.stats.registeredWebViews.incrementAndGet()
      // Each dependency is fetched from its provider on every call, and each registered WebView
      // gets its own `GmaSdkJavascriptInterface` instance.
      val providers = (webViewRegistrar.javascriptInterfaceFactory as JavascriptInterfaceFactory).providers
      val scope = providers.scopeProvider.get()
      val coroutineContext = providers.coroutineContextProvider.get()
      val requestTracker = providers.requestTrackerProvider.get()
      val adConfig = providers.adConfigProvider.get()
      val flags = providers.flagsProvider.get()
      val session = providers.sessionProvider.get()
      val timeSource = providers.timeSourceProvider.get()
      val eventLogger = providers.eventLoggerProvider.get()
      val errorReporter = providers.errorReporterProvider.get()
      // Android exposes the object to page scripts under the name given here, so page JavaScript
      // reaches it as `gmaSdk`.
      webView.addJavascriptInterface(
        GmaSdkJavascriptInterface(
          webView,
          scope,
          coroutineContext,
          requestTracker,
          adConfig,
          flags,
          session,
          timeSource,
          eventLogger,
          errorReporter,
        ),
        "gmaSdk",
      )
    }

    /** Sets the request configuration. */
    @JvmStatic
    public fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
      (SdkComponents.lazyComponent.value as MobileAdsComponentImpl)
        .requestConfigurationManagerProvider
        .get()
        .requestConfiguration = requestConfiguration
    }

    /**
     * Sets the value for the app volume. A value of 1 indicates that app volume is at max level.
     * Must be a number between 0 and 1.
     */
    @JvmStatic
    public fun setUserControlledAppVolume(volume: Float) {
      // The range is inclusive: 0 and 1 are accepted. A value such as 1.01 or NaN fails `require`
      // with an `IllegalArgumentException` before the data store is touched.
      require(volume.toDouble() in 0.0..1.0) { "App volume: $volume is not in the range [0, 1]" }
      // Unlike the other setters, this one gets the component through
      // `SdkComponents.getComponent()` and writes the volume to the data store repository.
      val dataStoreRepository =
        (SdkComponents.getComponent() as MobileAdsComponentImpl).dataStoreRepository()
      dataStoreRepository.setAppVolume(volume)
    }

    /** Sets whether the user has muted the app. */
    @JvmStatic
    public fun setUserMutedApp(isMuted: Boolean) {
      val appSettings =
        (SdkComponents.lazyComponent.value as MobileAdsComponentImpl).appSettingsProvider.get()
      // Only stores the flag on the shared app settings. Nothing else is triggered here.
      appSettings.userMutedApp = isMuted
    }

    /** Builds the signal generator for the given signal request. */
    private fun createSignalRequest(request: SignalRequest): SignalGenerator {
      // Picks a builder by the request's runtime type, checked in order: banner, native, icon. Any
      // other signal request falls back to the default builder.
      val builder: RequestComponentBuilder =
        when (request) {
          is BannerSignalRequest -> {
            val component = SdkComponents.lazyComponent.value as MobileAdsComponentImpl
            BannerSignalComponentBuilder(component.componentImpl).apply {
              // The cast requires a `BannerSignalRequest` to also be a `BannerRequest`. Otherwise
              // it throws `ClassCastException`.
              adRequest = request as BannerRequest
            }
          }
          is NativeSignalRequest -> {
            val component = SdkComponents.lazyComponent.value as MobileAdsComponentImpl
            NativeSignalComponentBuilder(component.componentImpl).apply {
              adRequest = request as NativeRequest
            }
          }
          is IconSignalRequest -> {
            val component = SdkComponents.lazyComponent.value as MobileAdsComponentImpl
            val ba0 = IconSignalComponentBuilder(component.componentImpl)
            ba0.adRequest = request as IconRequest
            // An icon request also gets a companion native signal request that has only the
            // `NATIVE` type. It copies the icon request's signal type and AdChoices placement, and
            // disables image downloading when the icon request does.
            ba0.nativeRequest =
              NativeSignalRequest.Builder(request.signalType)
                .setNativeAdTypes(listOf(NativeAd.NativeAdType.NATIVE))
                .apply { if (request.isImageLoadingDisabled) this.disableImageDownloading() }
                .setAdChoicesPlacement(request.adChoicesPlacement)
                .build()
            ba0
          }
          else -> {
            val component = SdkComponents.lazyComponent.value as MobileAdsComponentImpl
            DefaultSignalComponentBuilder(component.componentImpl)
          }
        }
      // Every builder receives the same request as both the base request and the signal request. A
      // fresh component and generator are built on each call, and nothing is cached.
      return builder
        .baseRequest(request as BaseRequest)
        .signalRequest(request)
        .build()
        .signalComponent()
        .signalGenerator()
    }
  }
}
