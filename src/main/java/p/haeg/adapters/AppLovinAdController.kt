/*
 * Ties one AppLovin ad to three force-close events on the event bus. When one of them fires, it
 * resolves the AppLovin ad object, builds its JSON through AdJsonBuilder, and puts the configured
 * value into it. It then unsubscribes itself and drops every reference it holds.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.impl.sdk.AppLovinAdBase
import java.lang.ref.WeakReference

/**
 * Listens for forced-close events and writes the configured value into the
 * AppLovin ad's JSON under the configured key, `ad_reshow_delay_on_app_launch_ms` by default.
 */
class AppLovinAdController(
    private var eventBus: EventBus?,
    private var adRef: WeakReference<Any>?,
    private val adFormat: AdFormat,
    private val objectRefId: AdObjectType,
    private var adObject: BaseAdAdapter3<Any>?
) {
    /**
     * The same handler is registered for all three events, so any one of them triggers the write;
     * clearReferences must remove exactly these three subscriptions.
     */
    init {
        eventBus?.subscribe(AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceClosed)
        eventBus?.subscribe(AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceClosed)
        eventBus?.subscribe(AdEvent2.BEFORE_AD_BLOCKING_ON_DISPLAY, ::beforeAdForceClosed)
    }

    private fun beforeAdForceClosed(activity: Activity?) {
        runCatchingSafe {
            // If AppLovin's internal ad class is absent, the handler returns before
            // clearReferences, so the subscriptions stay and a later event tries again.
            if (!ClassUtils.isPresent("com.applovin.impl.sdk.AppLovinAdBase")) return@runCatchingSafe

            val settings = AdapterManager.defaultInstance().getAdapter(
                AdSdk.APPLOVIN,
                adFormat
            ) as? AppLovinSettings

            // Also returns before clearReferences when no ad can be resolved, so the controller
            // stays subscribed.
            val ad: Any = resolveAdObject(settings) ?: return@runCatchingSafe

            settings?.getJson()?.let { json ->
                val key = json.value ?: "ad_reshow_delay_on_app_launch_ms"
                // The general config's md is parsed as a number, so "5000" writes 5000L; a null md
                // writes -1.
                val originalValue = settings.getGeneral().md?.toLong() ?: -1L

                AdJsonBuilder
                    .build(AdObjectType.APPLOVIN_AD_JSON, ad, json.me, json.keys, json.md)
                    ?.put(key, originalValue)
            }

            // Is reached whenever an ad was resolved, even if settings or its JSON was null. After
            // this the handler is unsubscribed, so it runs to completion at most once.
            clearReferences()
        }
    }

    /**
     * Prefers the ad taken from an AdMarkupData adapter. If adObject is null, is not AdMarkupData,
     * or yields null, it falls back to building an AppLovinAdBase by reflection from adRef and the
     * raw config's md, and that fallback needs non-null settings.
     */
    private fun resolveAdObject(settings: AppLovinSettings?): Any? = runCatchingSafe {
        adObject?.let { baseAdapter ->
            if (baseAdapter is AdMarkupData) {
                baseAdapter.getAppLovinAd()
            } else {
                null
            }
        } ?: settings?.let {
            ReflectionUtils.newInstance(
                objectRefId,
                AppLovinAdBase::class.java,
                adRef?.get(),
                it.getRawConfig().md
            )
        }
    }

    fun clearReferences() {
        eventBus?.let {
            it.unsubscribe(AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceClosed)
            it.unsubscribe(AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceClosed)
            it.unsubscribe(AdEvent2.BEFORE_AD_BLOCKING_ON_DISPLAY, ::beforeAdForceClosed)
        }
        adRef?.clear()
        adRef = null
        eventBus = null
        adObject = null
    }
}
