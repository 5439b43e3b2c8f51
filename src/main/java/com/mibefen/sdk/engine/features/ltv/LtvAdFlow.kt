/*
 * Keeps one in-memory LtvAd record for an ad's lifecycle and writes copies of it to LtvAdStorage
 * as ad events arrive. create builds the record from the session id only when LTV is enabled, and
 * fillEventsData lists the bus events whose handlers fill in timestamps, clicks, ids, revenue and
 * block reasons. The handlers are synchronized on the instance, and most of them end in
 * performAction. prepareAction saves a copy on a one-at-a-time IO dispatcher. Native ads receive
 * params through a subscription registered separately.
 */
package com.mibefen.sdk.engine.features.ltv

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import p.haeg.adapters.AdFilterData
import p.haeg.adapters.AdapterManager
import p.haeg.adapters.BaseAdAction
import p.haeg.adapters.CoroutineScopeHolder
import p.haeg.adapters.AdEvent2
import p.haeg.adapters.EventBus
import p.haeg.adapters.ElapsedTimeHolder
import p.haeg.adapters.LtvAdStorage
import p.haeg.adapters.AdParams
import p.haeg.adapters.RewardedSetting
import p.haeg.adapters.SdkConfigHolder
import p.haeg.adapters.SessionManager
import p.haeg.adapters.EventBusParams

class LtvAdFlow(private val adFormat: AdFormat? = null) : BaseAdAction() {
    private var ltvAd: LtvAd? = null
    private var nativeAdParamsEvent: EventBusParams<AdParams?>? = null
    /**
     * limitedParallelism(1) runs at most one save or delete at a time, so a delete for an
     * impression cannot overlap a save of that record.
     */
    private val ltvDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    @Synchronized
    internal fun onAdClicked(data: Any?) {
        ltvAd?.let {
            // Clicks that arrive before create, or while LTV is disabled, are dropped because
            // there is no record.
            it.ad_clicks++
            performAction()
        }
    }

    @Synchronized
    internal fun onAdClosed(data: Any?) {
        ltvAd?.ad_close_ts = System.currentTimeMillis()
        // finish() runs inside the callback given to performAction instead of being called
        // directly here.
        performAction { test(false); finish() }
    }

    @Synchronized
    internal fun onAdDisplayed(data: Any?) {
        ltvAd?.ad_display_ts = System.currentTimeMillis()
        performAction()
    }

    @Synchronized
    internal fun onFeatureDataPrepared(vb: ElapsedTimeHolder?) {
        // A null holder leaves the record alone and skips performAction. Otherwise the load time
        // comes from the holder, not the wall clock.
        vb?.let {
            ltvAd?.ad_loaded_ts = it.timestamp
            performAction()
        }
    }

    /**
     * Saves only when imp_id is set, so a record is never stored before onParamsReady. The copy
     * gets its own blocked_triggers set, so later edits to the live record cannot change the
     * queued save. The callback runs when the job completes, including on cancellation, and is
     * skipped when no save is launched. Returns the live record, or null when there is none.
     */
    private fun updateRecordInDB(
        callback: (() -> Unit)? = null
    ) = ltvAd?.let { ad ->
        ad.takeIf { it.imp_id.isNullOrBlank().not() }?.let {
            it.copy(blocked_triggers = HashSet(it.blocked_triggers))
        }?.let { nonNullAd ->
            val job = CoroutineScopeHolder.lazyScope.launch(ltvDispatcher) {
                LtvAdStorage.saveAd(nonNullAd)
            }
            callback?.let {
                job.invokeOnCompletion { callback() }
            }
        }
        ad
    }

    /**
     * When LTV is disabled, this returns null and no record is created. Every handler then
     * does nothing, because ltvAd stays null.
     */
    override fun create(onDoneCallback: () -> Unit) =
        if (SdkConfigHolder.blockListConfig.isLtvEnabled().not()) {
            null
        } else {
            SessionManager.sessionUuid.toString().let {
                ltvAd = LtvAd(it)
                super.create(onDoneCallback)
            }
        }

    override fun fillEventsData() {
        eventsData.apply {
            // Native ads skip the display and data-prepared events; onParamsReady sets their
            // display time from the load time instead.
            if (adFormat != AdFormat.NATIVE) {
                add(EventBusParams(AdEvent2.ON_AD_DISPLAYED, ::onAdDisplayed))
                add(EventBusParams(AdEvent2.ON_FEATURE_DATA_PREPARED, ::onFeatureDataPrepared))
            }
            add(EventBusParams(AdEvent2.ON_AD_LOADED, ::onAdLoaded))
            add(EventBusParams(AdEvent2.ON_AD_BLOCKED, ::onAdBlocked))
            add(EventBusParams(AdEvent2.ON_AD_CLOSED, ::onAdClosed))
            add(EventBusParams(AdEvent2.ON_PARAMS_READY, ::onParamsReady))
            add(EventBusParams(AdEvent2.ON_REVENUE_EXTRACTED, ::onRevenueExtracted))
            add(EventBusParams(AdEvent2.ON_AD_CLICKED, ::onAdClicked))
        }
    }

    @Synchronized
    fun onAdBlocked(blocked: Array<AdBlockReason>?) {
        // A null array returns before performAction, so finish() is not reached.
        val reasons = blocked ?: return
        ltvAd?.let {
            it.blocked_triggers = reasons.map { it.id }.toMutableSet().apply {
                val requiredAdFormat = AdFormat.REWARDED.id

                // Rewarded ads report the rewarded-specific triggers instead of the generic reasons
                if (it.padf != null && it.padf == requiredAdFormat) {
                    // The swap needs padf from onParamsReady, so a block that arrives before
                    // params keeps the generic ids. When remove finds nothing, nothing is added.
                    mapOf(
                        Pair(
                            AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id,
                            RewardedSetting.REWARDED_TIME_LIMIT.value
                        ),
                        Pair(
                            AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD.id,
                            RewardedSetting.REWARDED_CLICKS_THRESHOLD_BLOCKING.value
                        )
                    ).forEach { (oldValue, newValue) ->
                        if (remove(oldValue)) add(newValue)
                    }
                }
            }
            // A blocked ad is recorded as closed at the moment of blocking.
            it.ad_close_ts = System.currentTimeMillis()
        }

        performAction { test(true); finish() }
    }

    @Synchronized
    override fun onAdFilterDataExtracted(filterData: AdFilterData?) {
        filterData?.let {
            // When filter data is present, the stored record for this imp_id is deleted,
            // serialized with saves on the same dispatcher.
            if (it.hasFilterData()) {
                ltvAd?.takeIf { it.imp_id.isNullOrBlank().not() }?.let { nonNullAd ->
                    CoroutineScopeHolder.lazyScope.launch(ltvDispatcher) {
                        LtvAdStorage.deleteByImpId(nonNullAd.imp_id)
                    }
                }
            }
        }
        super.onAdFilterDataExtracted(filterData)
    }

    @Synchronized
    fun onAdLoaded(data: Any?) {
        ltvAd?.let {
            val currentTime = System.currentTimeMillis()
            // Keeps the first load time. -1 means unset. A stored 5000 with the clock at 4000 is
            // overwritten, while a stored 3000 is kept and performAction is skipped.
            if (it.ad_loaded_ts == -1L || it.ad_loaded_ts >= currentTime) {
                it.ad_loaded_ts = currentTime
                performAction()
            }
        }
    }

    @Synchronized
    fun onParamsReady(kp: AdParams?) {
        kp?.let {
            ltvAd?.apply {
                imp_id = it.impressionId.toString()
                creative_id = it.creativeId
                padf = it.adFormat?.id
                mediation = it.mediation?.id
                mediation_ver =
                    AdapterManager.defaultInstance().getAdapterVersion(it.mediation)
                ad_network = it.adSdk?.id
                ad_network_ver =
                    AdapterManager.defaultInstance().getAdapterVersion(it.adSdk)
                // Revenue defaults to 0.0 when the key is missing. A null revenueJson keeps the
                // earlier value.
                it.revenueJson?.let { revenueJson ->
                    revenue = revenueJson.optDouble("revenue", 0.0)
                }

                // For banner and native records, the display time becomes the load time and
                // overwrites any display time set earlier.
                if (padf == AdFormat.BANNER.id || padf == AdFormat.NATIVE.id) {
                    ltvAd?.let { old ->
                        ltvAd?.ad_display_ts = old.ad_loaded_ts
                    }
                }
            }

            performAction()
        }
    }

    @Synchronized
    fun onRevenueExtracted(`object`: JSONObject?) {
        ltvAd?.let {
            `object`?.let { json ->
                it.revenue = json.optDouble("revenue", 0.0)
                // Revenue and precision are replaced on every revenue event, and the revenue from
                // params is overwritten.
                it.precision = json.optString("precision")
                performAction()
            }
        }
    }

    /**
     * Answers with null filter data once the save finishes. Without an imp_id, onResult is never
     * called.
     */
    override fun <T> prepareAction(data: Any?, onResult: ((AdFilterData?) -> Unit)?) {
        updateRecordInDB {
            onResult?.invoke(null)
        }
    }

    fun registerParamsForNativeAds(eventBus: EventBus) {
        if (SdkConfigHolder.blockListConfig.isLtvEnabled()) {
            // The subscription object is kept so that unregisterParamsForNativeAds can remove
            // exactly this one.
            EventBusParams(AdEvent2.ON_PARAMS_READY, ::onParamsReady).apply { eventBus.subscribe(this) }.also { nativeAdParamsEvent = it }
        }
    }

    override fun releaseResources() {
        // A banner that was never closed (ad_close_ts still -1) is closed here, which reaches
        // finish() through onAdClosed. Every other case finishes directly.
        if (ltvAd?.padf.takeIf { it != null && it == AdFormat.BANNER.id } != null &&
            ltvAd?.ad_close_ts == -1L
        ) {
            onAdClosed(null)
        } else {
            finish()
        }
    }

    override fun stop() = releaseResources()

    fun test(isToSendTheData: Boolean) {
    }

    fun unregisterParamsForNativeAds(eventBus: EventBus) {
        if (SdkConfigHolder.blockListConfig.isLtvEnabled()) {
            nativeAdParamsEvent?.let {
                eventBus.unsubscribe(it)
                // Clearing the field means a second call, or a call with no earlier register, does
                // nothing.
                nativeAdParamsEvent = null
            }
        }
    }
}
