/*
 * Adapts a Prebid rewarded ad unit to the SDK's ad handling, standing between Prebid and the
 * publisher's own RewardedAdUnitListener. The init block loads the Prebid rewarded config, takes
 * the publisher listener from the params, builds the internal listener and calls prepareAd, in
 * that order; getAdPayload exposes the internal listener. Each callback does the SDK's bookkeeping
 * and then forwards to the publisher. On load, a unit ready to display is processed and reported
 * directly, while one that isn't has its GAM RewardedAd, found by reflection, hooked up and loaded
 * through a RewardedAdHandler.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.RewardedAdUnit
import org.prebid.mobile.api.rendering.listeners.RewardedAdUnitListener
import org.prebid.mobile.rendering.bidding.interfaces.RewardedEventHandler
import org.prebid.mobile.rendering.interstitial.rewarded.Reward

internal class PrebidRewardedAdapter(mediationParams: MediationParams) :
    AbstractAdHandler<RewardedAdUnit>(mediationParams) {


    /**
     * Used by the GAM path, which copies it with a different listener and ad object.
     */
    private val mediationParams: MediationParams
    /**
     * Null when the params' listener is not a RewardedAdUnitListener; every forward uses ?., so
     * events are then dropped silently.
     */
    private var userListener: RewardedAdUnitListener? = null
    /**
     * Supplies the md values used to find the event handler and the GAM RewardedAd by reflection;
     * when null, null is passed to findFieldOfType.
     */
    private var prebidConfig: RewardedWebViewConfig? = null

    init {
        this.mediationParams = mediationParams
        loadPrebidConfig()
        userListener = mediationParams.adListener as? RewardedAdUnitListener
        // Listeners are set up before prepareAd so the lateinit internalAdListener is assigned by
        // the time anything may read it.
        setupListeners()
        prepareAd()
    }


    /**
     * Left empty: full-screen events reach this class through the Prebid listener instead.
     */
    override fun attachFullScreenCallback() {}

    override fun onBeforeLoad() {}

    /**
     * Resolves the GAM ad unit id from the Prebid unit and stores it in adUnitId as a side effect
     * before building the AdInfo2; tag and payload are not read.
     */
    fun createBidResult(view: RewardedAdUnit, tag: String?, payload: Any?): AdInfo2 {
        // The GAM ad unit id is read from the event handler held by the Prebid ad unit
        val eventHandler = ReflectionUtils.findFieldOfType(
            RewardedEventHandler::class.java,
            view,
            prebidConfig?.getEventConfig()?.getMd()
        )
        // When no RewardedEventHandler field is found, adUnitId is reset to null rather than left
        // as it was.
        adUnitId = if (eventHandler != null) {
            AdUnitReflector.getGamAdUnitId(eventHandler)
        } else null
        return AdInfo2(AdSdk.PREBID, view, AdFormat.REWARDED, adUnitId)
    }

    /**
     * Assigned in setupListeners during init; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var internalAdListener: RewardedAdUnitListener

    private fun setupListeners() {

        internalAdListener = object : RewardedAdUnitListener {

            override fun onAdFailed(adUnit: RewardedAdUnit?, adException: AdException?) {
                userListener?.onAdFailed(adUnit, adException)
            }

            override fun onAdLoaded(ad: RewardedAdUnit?) {

                // reload runs on every load callback, before the unit is checked, even when the
                // unit is null.
                reload()
                ad?.let { rewardedAdUnit ->
                    val isReadyToDisplay =
                        AdUnitReflector.isReadyToDisplay(rewardedAdUnit)
                    // A unit not ready to display is searched for a GAM RewardedAd; if none is
                    // found, the callback assignment is skipped and null goes on to
                    // onAdLoadedInternal.
                    if (!isReadyToDisplay) {
                        val eventHandler =
                            ReflectionUtils.findFieldOfType(
                                RewardedAd::class.java,
                                rewardedAdUnit,
                                prebidConfig?.getAdConfig()?.getMd()
                            )
                        // Forward the GAM ad's full-screen events to the publisher's listener
                        eventHandler?.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdClicked() {
                                userListener?.onAdClicked(rewardedAdUnit)
                            }

                            override fun onAdDismissedFullScreenContent() {
                                userListener?.onAdClosed(rewardedAdUnit)
                            }

                            // GAM show failures reach the publisher as onAdFailed with a generic
                            // AdException carrying the GAM message.
                            override fun onAdFailedToShowFullScreenContent(gamError: AdError) {
                                userListener?.onAdFailed(
                                    rewardedAdUnit, AdException(
                                        "SDK internal error",
                                        gamError.message
                                    )
                                )
                            }

                            // Impressions are not forwarded to the publisher.
                            override fun onAdImpression() {}

                            override fun onAdShowedFullScreenContent() {
                                userListener?.onAdDisplayed(rewardedAdUnit)
                            }
                        }
                        // Loads the GAM ad through a separate RewardedAdHandler built from copied
                        // params, whose listener reports load success or failure against the
                        // Prebid unit, so the publisher only sees Prebid-typed callbacks.
                        RewardedAdHandler(
                            mediationParams.copy(
                                adListener = object : RewardedAdLoadCallback() {
                                    override fun onAdLoaded(gamAd: RewardedAd) {
                                        userListener?.onAdLoaded(rewardedAdUnit)

                                    }

                                    override fun onAdFailedToLoad(gamError: LoadAdError) {
                                        userListener?.onAdFailed(
                                            rewardedAdUnit, AdException(
                                                "SDK internal error",
                                                gamError.message
                                            )
                                        )
                                    }
                                },
                                adObject = AHGamRewardedAd()
                            )
                        ).onAdLoadedInternal(eventHandler)

                    } else {
                        // Bookkeeping runs first, then the publisher is told; processLoadedAd logs
                        // its own exceptions, so onAdLoaded is still forwarded when it fails.
                        processLoadedAd(rewardedAdUnit)
                        userListener?.onAdLoaded(rewardedAdUnit)
                    }
                }
            }


            override fun onAdDisplayed(adUnit: RewardedAdUnit?) {
                // Marks the request shown and passes the unit to the current adNetwork, if any,
                // before the publisher callback.
                requestManager.markShown()
                adNetwork?.load(adUnit)
                userListener?.onAdDisplayed(adUnit)
            }

            override fun onAdClicked(adUnit: RewardedAdUnit?) {
                adNetwork?.onAdClicked()
                userListener?.onAdClicked(adUnit)
            }

            override fun onAdClosed(adUnit: RewardedAdUnit?) {
                // The network adapter hears close and then stop, in that order, before the
                // publisher is told.
                adNetwork?.apply {
                    onAdClosed()
                    onStop()
                }
                userListener?.onAdClosed(adUnit)
            }

            override fun onUserEarnedReward(adUnit: RewardedAdUnit?, reward: Reward?) {
                userListener?.onUserEarnedReward(adUnit, reward)
            }
        }
    }

    override fun getAdPayload(): RewardedAdUnitListener = internalAdListener

    /**
     * Builds the AdInfo2, runs requestWithRetries tagged with this class name and, for a pending
     * REWARDED request, takes its adapter and reports the ad object as loaded. Any exception is
     * logged and swallowed.
     */
    private fun processLoadedAd(ad: RewardedAdUnit) {
        try {
            val adInfo = createBidResult(ad, null, null).also {
                it.setAdNetworkSdk(AdSdk.PREBID)
            }
            requestWithRetries(
                ad,
                adInfo,
                "PrebidRewardedAdapter"
            )
            // adNetwork is replaced only when isMissingRequest is false; otherwise the previous
            // adNetwork stays.
            if (!isMissingRequest(pendingRequest, AdFormat.REWARDED)) {
                pendingRequest?.apply {
                    adNetwork = getAdAdapter()
                    adNetwork?.onAdLoaded(requireAdObject())
                }
            }

        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }


    /**
     * Sets prebidConfig to null when the entry is missing or not a RewardedWebViewConfig.
     */
    private fun loadPrebidConfig() {
        prebidConfig =
            AdapterManager.defaultInstance().getAdapter(AdSdk.PREBID, AdFormat.REWARDED) as? RewardedWebViewConfig
    }

    override fun onPreRequest() {
        super.onPreRequest()
        // Reloads the config before each request so the reflection lookups use the current entry.
        loadPrebidConfig()
    }

    /**
     * Adds no blocking action for this handler.
     */
    override fun addBlockingAction() {}
}
