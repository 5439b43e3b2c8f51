/*
 * Holds shared state for starting the ad SDKs and routing load requests. init configures and
 * starts both SDKs and passes a NativeAdListener, whose onInitializationFinished sets initState to
 * SUCCESS, notifies initListeners and replays pendingLoads. Until then loadAdData parks each
 * request. Afterwards it reuses or creates one MediationAdManager per ad unit id and asks it to
 * request ads.
 */
package com.mi.globalminusscreen.ad

import android.text.TextUtils
import app.assistant.AssetTextReader
import app.picker.data.AuthConstants
import app.util4.Logger2
import app.recommend2.AppRecommendManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.MiAdManager
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

abstract class MinusAdManager {

    enum class AdInitState {
        UNINITIALIZED, INITIALING, SUCCESS
    }

    interface OnInitListener {
        fun onInitializationFinished()
    }

    companion object {
        val app = PAApplication.instance

        /**
         * One loader per ad unit id, created on first use by loadAdData; notifyDataChanged walks
         * every entry.
         */
        val adLoadersByKey = ConcurrentHashMap<String, MediationAdManager>()
        /**
         * Keyed by the callback's hashCode, so a second request with the same callback before init
         * replaces the first.
         */
        val pendingLoads = ConcurrentHashMap<Int, AdRequest2>()
        val initListeners: CopyOnWriteArrayList<OnInitListener> = CopyOnWriteArrayList()

        /**
         * Volatile, so a state written on the SDK callback thread is seen by callers on other
         * threads.
         */
        @Volatile
        var initState: AdInitState = AdInitState.UNINITIALIZED

        @JvmStatic
        fun whenInitialized(listener: AppRecommendManager) {
            MethodRecorder.i(6376)
            if (initState == AdInitState.SUCCESS) {
                listener.onInitializationFinished()
            } else {
                initListeners.addIfAbsent(listener)
            }
            MethodRecorder.o(6376)
        }

        @JvmStatic
        fun init() {
            MethodRecorder.i(6375)
            // Nothing starts while the privacy flow is still needed. initState stays
            // UNINITIALIZED, so a later call can try again.
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(6375)
                return
            }
            if (initState == AdInitState.SUCCESS || initState == AdInitState.INITIALING) {
                MethodRecorder.o(6375)
                return
            }
            // Set before the SDK calls so a repeated call returns early. It only becomes SUCCESS
            // through the listener passed to applicationInit.
            initState = AdInitState.INITIALING
            Logger2.debug("MediationItemManager", "init...")

            com.xiaomi.miglobaladsdk.MiAdManager.setGDPRConsent(true)
            com.xiaomi.miglobaladsdk.MiAdManager.setDefaultConfig(
                AssetTextReader.readAssetText(
                    app,
                    "new_ad_default_config.txt"
                ), false
            )

            if (Logger2.isDebugEnabled()) {
                MiAdManager.enableDebug()
                AdGlobalSdk.setDebugOn(true)

            }
            AdGlobalSdk.setGDPRConsent(true)
            AdGlobalSdk.initialize(
                app,
                AuthConstants.AUTH_CONFIG.key,
                AuthConstants.AUTH_CONFIG.secret,
                AuthConstants.AUTH_CONFIG.mediationName
            )
            val defaultStyleConfig = AssetTextReader.readAssetText(app, "default-style-config.txt")
            // A null or empty asset text leaves the SDK's style config unchanged.
            if (!TextUtils.isEmpty(defaultStyleConfig)) {
                MiAdManager.setDefaultStyleConfig(defaultStyleConfig)
            }

            MiAdManager.applicationInit(
                app,
                "YOUR_APP_ID",
                NativeAdListener()
            )
            MethodRecorder.o(6375)
        }

        @JvmStatic
        fun loadAdData(request: AdRequest2) {
            MethodRecorder.i(6374)
            Logger2.debug("MediationItemManager", "loadData: " + request.mLoadWhen)
            if (initState != AdInitState.SUCCESS) {
                // Kept until the SDK has finished initializing
                MethodRecorder.i(6333)
                val hashCode = request.mIAdCallback.hashCode()
                MethodRecorder.o(6333)
                pendingLoads[hashCode] = request
                MethodRecorder.o(6374)
                return
            }

            MethodRecorder.i(6380)
            var adManager: MediationAdManager? = adLoadersByKey[request.adUnitId]
            if (adManager == null) {
                // The loader type follows the request class. SimpleAdItem gets a
                // NativeColumbusAdManager with loadIndex -1, and any other type gets none, so the
                // method returns without requesting.
                adManager = when (request) {
                    is MediationNativeAdRequest -> NativeMediationAdManager()
                    is BannerAdRequest2 -> CustomMediationAdManager()
                    is SimpleAdItem -> NativeColumbusAdManager().also { it.loadIndex = -1 }
                    else -> null
                }
                if (adManager != null) {
                    adLoadersByKey[request.adUnitId] = adManager
                }
                MethodRecorder.o(6380)
            } else {
                MethodRecorder.i(6332)
                MethodRecorder.o(6332)
                // A reused loader takes the new request's listener. Requests that are not
                // MediationNativeAdRequest pass null.
                adManager.updateNativeAdListener((request as? MediationNativeAdRequest)?.nativeAdListener)
                MethodRecorder.o(6380)
            }
            if (adManager == null) {
                MethodRecorder.o(6374)
                return
            }
            adManager.requestAds(request)
            MethodRecorder.i(9756)
            MethodRecorder.o(9756)
            MethodRecorder.o(6374)
        }

        fun notifyDataChanged(s: String) {
            MethodRecorder.i(6381)
            // Forwards the label to logCache on each loader.
            for (manager in adLoadersByKey.values) {
                manager.logCache(s)
            }
            MethodRecorder.o(6381)
        }

    }
}
