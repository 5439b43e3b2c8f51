/*
 * Builds the monitoring actions for one ad presentation from a FeaturesParams context, hooks their
 * events to the shared event bus, and publishes ON_ALL_FEATURES_DONE once every action has
 * reported that it is finished. During init, up to five actions are created, and each is given a
 * callback that appends its class name to namesFlow. startMonitoring then subscribes their events,
 * and startCollecting compares the count of reported names with the count of actions. The flows
 * list and namesFlow are shared by all methods. After release both flows and adContext are null,
 * so later lookups return null or false.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAdFlow
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdFeature
import com.mibefen.sdk.engine.features.ltv.LtvAdFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AdFlowManager(featuresParams: FeaturesParams?) {
    var adContext: FeaturesParams? = featuresParams
        private set
    /**
     * Holds each action built in init. release sets it to null, after which every lookup returns
     * null and the completion check is skipped.
     */
    private var flows: MutableList<BaseAdAction>? = mutableListOf()
    /**
     * Holds the class names reported by finished actions, in arrival order. Because it is a
     * StateFlow, names emitted during init, before collecting starts, are kept and still counted.
     */
    private val namesFlow = MutableStateFlow<List<String?>>(emptyList())
    private var collectJob: Job? = null

    /**
     * Every action must be added before startMonitoring subscribes them, and before collection
     * starts comparing against their count.
     */
    init {
        addAbNormalFlow()
        addLtvFlow()
        addSecondaryFlow()
        addFullscreenFlow()
        addClickThresholdFlow()

        startMonitoring()
        startCollecting()
    }

    /**
     * Returns null when no fullscreen action was added, for example for formats other than
     * interstitial and rewarded.
     */
    fun startFullscreenFlow(): Unit? {
        return getFullscreenFlow()?.startTimeTracking()
    }

    private fun startCollecting() {
        collectJob = CoroutineScopeHolder.lazyScope.launch {
            namesFlow.collect { names ->
                // All features reported done: stop collecting and notify
                if (names.size >= (flows?.size ?: return@collect)) {
                    cancel()
                    adContext?.eventBus?.publish(AdEvent2.ON_ALL_FEATURES_DONE, true)
                    cancelCollection()
                }
            }
        }
    }

    private fun emitName(name: String?) {
        // Builds a new list so the StateFlow sees a changed value. A duplicate name still adds an
        // entry and counts toward completion.
        namesFlow.value = namesFlow.value + name
    }

    private fun cancelCollection() {
        collectJob?.cancel()
        collectJob = null
    }

    private fun getFullscreenFlow(): AdSessionLifecycle? {
        // Returns the first action of that type, or null if none was added or release has run.
        return flows?.filterIsInstance<AdSessionLifecycle>()?.getOrNull(0)
    }

    private fun getSecondaryFlow(): AdPlayerSession? {
        return flows?.filterIsInstance<AdPlayerSession>()?.getOrNull(0)
    }

    fun hasFullscreenFlow(): Boolean {
        return getFullscreenFlow() != null
    }

    fun stopSecondaryFlow(): Unit? {
        return getSecondaryFlow()?.stop()
    }

    /** Whether the web controller sends a sample (BaseAdController); no feature switches sampling on, so none does. */
    fun getCallbacks(): Boolean = false

    /** The same sampling switch as the renderer reads it (BaseAdapter2.initRenderer): off. */
    fun getSettings(): Boolean = false

    fun release() {
        // Collection is cancelled first, so nothing reported while the actions stop can trigger
        // the all-done event.
        cancelCollection()
        flows?.forEach { flow ->
            adContext?.eventBus?.unsubscribeAll(flow.eventsData)
            flow.eventsData.clear()
            flow.stop()
        }
        flows?.clear()
        flows = null

        adContext?.release()
        adContext = null
    }

    private fun addAbNormalFlow() {
        adContext?.let {
            AbNormalAdFlow(
                it.presentationAdFormat
            ).create {
                emitName(
                    AbNormalAdFlow::class.simpleName
                )
            }?.let { action ->
                flows?.add(action)
            }
        }
    }

    private fun addFullscreenFlow() {
        adContext?.let {
            // Only interstitial and rewarded formats get a fullscreen action, and the rewarded one
            // also takes the ad unit id.
            when (it.presentationAdFormat) {
                AdFormat.INTERSTITIAL -> {
                    InterstitialAdLoader(
                        it.eventBus,
                        it.coroutineScope,
                        it.mediationSdk,
                        it.adSdk,
                        it.displayActivityClassNameList,
                        it.getForegroundClosableObject
                    )
                }

                AdFormat.REWARDED -> {
                    RewardedDisplayTracker(
                        it.eventBus,
                        it.coroutineScope,
                        it.mediationSdk,
                        it.adSdk,
                        it.displayActivityClassNameList,
                        it.adUnitId,
                        it.getForegroundClosableObject
                    )
                }

                else -> null
            }?.create {
                // Reports under AdSessionLifecycle's name, whichever concrete action was built.
                emitName(AdSessionLifecycle::class.simpleName)
            }?.let { action ->
                flows?.add(action)
            }
        }
    }

    private fun addLtvFlow() {
        // Unlike the other builders, this one runs even without a context, passing a null format.
        // Only a non-null result from create is kept.
        LtvAdFlow(
            adContext?.presentationAdFormat
        ).create {
            emitName(LtvAdFlow::class.simpleName)
        }?.let { action ->
            flows?.add(action)
        }
    }

    private fun addSecondaryFlow() {
        adContext?.let {
            AdPlayerSession(
                it.coroutineScope,
                it.eventBus,
                it.playerMuter
            ).create {
                emitName(AdPlayerSession::class.simpleName)
            }?.let { action ->
                flows?.add(action)
            }
        }
    }

    private fun addClickThresholdFlow() {
        adContext?.let {
            ClickThresholdFeature(
                it.eventBus,
                it.coroutineScope,
                it.mediationSdk,
                it.adSdk,
                it.presentationAdFormat,
                it.displayActivityClassNameList,
                it.getForegroundClosableObject
            ).create {
                emitName(ClickThresholdFeature::class.simpleName)
            }?.let { action ->
                flows?.add(action)
            }
        }
    }

    private fun startMonitoring() {
        flows?.forEach { flow ->
            flow.fillEventsData()
            flow.monitorFilters()
            adContext?.eventBus?.subscribeAll(
                flow.eventsData
            )
        }
    }


}
