/*
 * A single process-wide object that runs SDK startup and holds the shared ad-tracking state.
 * startSdk reads the blacklist preference, starts monitoring, installs the crash handler in the
 * background and calls initialize, which stores the init listener and hands lifecycleListener to
 * SdkConfigHolder.start. The result passed to that callback sets the state: SUCCESS marks the SDK
 * initialized, loads configuration, resets trackers and references, notifies the listener and
 * subscribes to foreground events; SUCCESS_PERIODIC only clears references; FAILURE_AND_STOP
 * clears views and drops the listener. getAdResult and unregisterAd use the mediation adapter
 * manager when mediation is integrated and adRegistry otherwise, while removal updates both.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.adapter.AdQualityAdapterManager
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.PublisherConfigStore
import com.mibefen.sdk.configuration.TimeLimitConfig
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdFeature2
import com.mibefen.sdk.engine.listeners.AHRewardedAdDisplayListener
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

object AdQualityManager {

    // The callers reach the manager as AdQualityManager.instance and AdQualityManager.getInstance().
    @JvmField
    val instance: AdQualityManager = this

    @JvmStatic
    fun getInstance(): AdQualityManager = this

    /**
     * Nulled after onSuccess or on FAILURE_AND_STOP, so each listener set here gets at most one
     * success call.
     */
    var initListener: OnMibeFenInitializationCompleteListener? = null
    var publisherConfig: AHSdkConfiguration? = null
        private set

    var debugMode = false
        private set
    var rewardedListener: AHRewardedAdDisplayListener? = null

    /**
     * Set in startSdk as the inverse of the "ge_bl_exist" preference; when true,
     * launchBackgroundTask sends its request without the sampling check.
     */
    var geBlacklistAbsent = false
        private set
    var isReady = false
    var isForeground = false

    var retryCount = 0

    /**
     * True after SUCCESS or SUCCESS_PERIODIC and false after FAILURE_AND_STOP; canReload reads it
     * together with reloadInProgress.
     */
    val initialized = AtomicBoolean(false)
    /**
     * Set by the foreground reload and cleared after any non-null callback result, so foreground
     * events that arrive while a reload is pending are ignored.
     */
    val reloadInProgress = AtomicBoolean(false)

    val adRegistry = AdRegistry<AdBase>()
    /**
     * Computed once on first access, so later debugMode changes do not alter it; a missing
     * preference yields a rate of 0.0f.
     */
    val sampleEnabled by lazy {
        !debugMode && ClassUtils.isSampledRate(
            PreferenceStore.getInstance().getFloat("exp_sample", 0.0f)
        )
    }
    val eventTracker by lazy { EventTracker() }
    val clickThresholdTracker by lazy { ClickThresholdFeature2() }
    val backgroundJobs by lazy { HighCpmLimits() }
    val customAdapters: MutableMap<AdSdk, AdQualityAdNetworkProtocol> = HashMap()
    val dispatcher = EventBus(CoroutineScopeHolder.lazyScope)
    /**
     * Interstitial and rewarded start disabled; isFormatEnabled reports any other format as false
     * because it has no entry.
     */
    internal val formatEnabledMap: MutableMap<AdFormat, Boolean> by lazy {
        mutableMapOf(
            AdFormat.INTERSTITIAL to false,
            AdFormat.REWARDED to false,
        )
    }

    /**
     * Read-only and built on first use, so only interstitial and rewarded have a config and other
     * formats look up null.
     */
    val timeLimitConfigs: Map<AdFormat, TimeLimitConfig> by lazy {
        mapOf(
            AdFormat.INTERSTITIAL to TimeLimitConfig(AdFormat.INTERSTITIAL).appendConfig(20),
            AdFormat.REWARDED to TimeLimitConfig(AdFormat.REWARDED).appendConfig(40),
        )
    }

    var adapterManager = AdQualityAdapterManager()

    /**
     * Each uncaught error is wrapped in an Exception before it is reported; onClear runs on every
     * SUCCESS result.
     */
    val uncaughtHandler = object : ExceptionHandler.ExceptionCallback {
        override fun onError(error: Throwable) {
            ErrorReporter.report(Exception(error))
        }

        override fun onClear() {
            ErrorReporter.clear(null)
        }
    }

    /**
     * A null response skips everything, including the reset of reloadInProgress.
     */
    private val lifecycleListener: AdRequest2 = AdRequest2 { response ->

        response?.let {
            SessionManager.markInitialized()
            when (it) {
                AdResult2.SUCCESS -> {
                    ForegroundActivityManager.instance.onSdkInitialized()
                    initialized.set(true)
                    loadConfiguration()
                    loadDebugFlag()
                    flushTrackers()

                    // tryStart is passed as the refresh callback, so the background request waits
                    // for the adapter refresh.
                    AdapterManager.getInstance(false)
                        .refresh { startFromListener() }
                    resetSubsystems()
                    clearAdReferences()
                    uncaughtHandler.onClear()
                    RequestScheduler.getInstance().resetRequests()

                    AbnormalAdScheduler.sendAbnormalAds(Dispatchers.IO)
                    ClassUtils.runSafely({
                        notifyInitListener()
                    })

                    dispatcher.subscribe(
                        AdEvent2.APP_ON_FOREGROUND,
                        ::reloadInternalResourcesIfWasInBackground
                    )

                }

                AdResult2.SUCCESS_PERIODIC -> {
                    initialized.set(true)
                    clearAdReferences()
                }

                AdResult2.FAILURE_AND_STOP -> {
                    initialized.set(false)
                    clearAllViews()
                    ClassUtils.runSafely({
                        clearInitListener()
                    })
                }

                else -> {}
            }
            // Runs for every non-null result, even ones that fall into the empty else branch.
            reloadInProgress.set(false)
        }
    }

    private fun startFromListener() {
        tryStart()
    }

    /**
     * Without mediation the listener is neither called nor cleared and stays stored.
     */
    private fun notifyInitListener() {
        if (adapterManager.isMediationIntegrated()) {
            initListener?.onSuccess()
            initListener = null
        }
    }

    private fun clearInitListener() {
        initListener = null
    }

    fun ignoreFlag(flag: Boolean = false) {}

    fun setInitListenerAndStart(g: OnMibeFenInitializationCompleteListener?) {
        initListener = g
        AdServiceCoordinator.emitTick()

    }

    fun initialize(listener: OnMibeFenInitializationCompleteListener?) {
        setInitListenerAndStart(listener)
        SdkConfigHolder.start(
            Dispatchers.IO,
            Dispatchers.Default,
            ahCallback = lifecycleListener
        )
    }

    /**
     * A second registration for the same AdSdk replaces the first; VIBER_EXCHANGE is also added to
     * AdNetworkRegistry.
     */
    internal fun registerCustomAdapter(
        customAdSdk: AdSdk,
        adQualityAdNetworkProtocol: AdQualityAdNetworkProtocol
    ) {
        customAdapters[customAdSdk] = adQualityAdNetworkProtocol
        if (customAdSdk == AdSdk.VIBER_EXCHANGE) {
            AdNetworkRegistry.addAdNetwork(customAdNetwork = ViberExchangeAdapterInfo())
        }
    }

    /**
     * optBoolean returns false when "e" is absent; a null raw JSON leaves debugMode as it was.
     */
    private fun loadDebugFlag() {
        SdkConfigHolder.getConfig().getRawJson()?.let {
            debugMode = it.optBoolean("e")
        }
    }

    /**
     * A null debug section gives false; a later SUCCESS result can overwrite both debugMode and
     * publisherConfig from the stored config.
     */
    fun applyPublisherConfig(publisherConfig: AHSdkConfiguration) {
        this.publisherConfig = publisherConfig
        PublisherConfigStore.instance.save(publisherConfig)
        debugMode = publisherConfig.debug?.isDebug ?: false
    }

    /**
     * Null instances are ignored; banners also lose their lifecycle observer before the instance
     * is removed from both stores.
     */
    fun removeAd(adInstance: Any?, adFormat: AdFormat) {
        if (adInstance == null) return
        if (adFormat == AdFormat.BANNER) LifecycleObserverRegistry.destroyObserverFor(
            adInstance
        )
        adapterManager.removeAd(adFormat, adInstance)
        adRegistry.remove(adFormat, adInstance)

    }

    fun isFormatEnabled(adFormat: AdFormat): Boolean {
        return formatEnabledMap[adFormat] ?: false
    }

    /**
     * Every call flushes and reloads the trackers, even when the value does not change.
     */
    fun setFormatEnabled(adFormat: AdFormat, enabled: Boolean) {
        formatEnabledMap[adFormat] = enabled
        flushTrackers()
    }

    /**
     * Only one reload runs at a time; lifecycleListener clears the flag once the restarted SDK
     * reports back.
     */
    private fun reloadInternalResourcesIfWasInBackground(forceFetchConfig: Boolean?) {
        if (!reloadInProgress.get()) {
            reloadInProgress.set(true)
            // Marks the config as loaded whenever shouldReload is true.
            if (shouldReload()) SdkConfigHolder.getConfig().setConfigLoaded(true)

            SdkConfigHolder.getRuntime().setStarted(true)
            setInitListenerAndStart(initListener)
            startMonitoring(Dispatchers.IO)
        }
    }

    internal fun startSdk(currentWithRetry: Long, listener: OnMibeFenInitializationCompleteListener?) {
        geBlacklistAbsent = !PreferenceStore.getInstance().getBoolean("ge_bl_exist")
        ignoreFlag()
        startMonitoring(Dispatchers.IO)

        SessionManager.resetSession()

        // The default exception handler is installed on a background executor, not on the calling
        // thread.
        AdTaskExecutor.getInstance().executeInBackground(SafeCallable { installExceptionHandler() })

        AbnormalAdScheduler.scheduleFlush(currentWithRetry)
        initialize(listener)

    }

    fun removeBannerViews(listOfViews: List<ViewGroup>) {
        adapterManager.removeBannerViews(listOfViews)
        adRegistry.removeViews(listOfViews)

    }

    fun unregisterAd(networkName: String?, adFormat: AdFormat) {
        networkName?.let { name ->
            if (adapterManager.isMediationIntegrated()) {
                adapterManager.directMediationAdReferences.unregister(name, adFormat)
            } else {
                adRegistry.unregister(name, adFormat)
            }
        }
    }

    /**
     * A null instance gives UNKNOWN; without mediation a String is looked up by name and any other
     * object by instance.
     */
    fun getAdResult(adInstance: Any?, adFormat: AdFormat): AdResult {
        return adInstance?.let {
            if (adapterManager.isMediationIntegrated()) {
                adapterManager.directMediationAdReferences.getAdResult(
                    it,
                    adFormat
                )
            } else {
                when (it) {
                    is String -> adRegistry.getAdResultByName(it, adFormat)
                    else -> adRegistry.getAdResult(it, adFormat)
                }
            }
        } ?: AdResult(AdStateResult.UNKNOWN)
    }


    /**
     * When the store returns null, the current publisherConfig is kept.
     */
    private fun loadConfiguration() {
        PublisherConfigStore.instance.load()?.let { cfg ->
            publisherConfig = cfg
        }
    }

    @JvmStatic
    fun installExceptionHandler() {
        // Replaces the handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler(uncaughtHandler))
    }

    fun flushTrackers() {
        eventTracker.flush()
        clickThresholdTracker.reload()
        backgroundJobs.reload()
    }

    private fun clearAllViews() {
        adapterManager.removeAllViews()
        adRegistry.clearAll()
    }

    /**
     * The request and UAN event flush only happen when the package in SessionManager.packageName
     * is available.
     */
    private fun tryStart() {
        if (ClassUtils.isPackageAvailable(
                MibeFen.getContext(),
                SessionManager.packageName
            )
        ) {
            launchBackgroundTask()
            FormatTracker.flushUanEvents()
        }
    }

    fun launchBackgroundTask() {
        // Runs on Dispatchers.Default in the shared lazy scope when the blacklist is absent or the
        // PIMP code is sampled.
        if (geBlacklistAbsent || AdLogger.isSampled(ErrorCode.PIMP)) {
            CoroutineScopeHolder.lazyScope.launch(Dispatchers.Default) {
                requestEndPoint(PimpRequest<Any>())
            }
        }
    }

    /**
     * For example, after FAILURE_AND_STOP the SDK is not initialized and the pending flag is
     * cleared, so this returns true.
     */
    fun canReload(): Boolean = !initialized.get() && !reloadInProgress.get()

    /**
     * Without mediation this returns null, so callers must handle a missing manager.
     */
    fun getMediationAdapterManager(): AdQualityAdapterManager? = if (adapterManager.isMediationIntegrated()) {
        adapterManager
    } else null

    private fun clearAdReferences() {
        adapterManager.directMediationAdReferences.clear()
        adRegistry.clear()
    }

    private fun resetSubsystems() {
        ReflectionUtils.reset()
        AdJsonBuilder.reset()
        AdMarkupFetcher.reset()
    }

    /**
     * True when the config is not blocked, the version changed, or the config is disabled; it is
     * false only for a blocked, enabled config with an unchanged version.
     */
    fun shouldReload(): Boolean {

        return !SdkConfigHolder.getConfig()
            .isBlocked() || SessionManager.checkVersionChanged() || !SdkConfigHolder.getConfig()
            .isEnabled()
    }


}
