/*
 * Puts its own BannerViewListener on a Prebid BannerView, so load and display events pass through
 * this adapter before they reach the app's listener. onBeforeLoad reads the app's listener out of
 * the banner by reflection, and attachFullScreenCallback installs the internal one in its place. A
 * load ends in onAdReceived, which either hands the event handler's embedded banner to
 * GamBannerAdapter2 or runs the request flow in notifyPrebidAdLoaded.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.listeners.BannerViewListener
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler

class PrebidBannerAdapter(private val mediationParams: MediationParams) :
    AbstractAdHandler<BannerView>(mediationParams) {

    override fun addBlockingAction() {

    }

    /**
     * Built in init; the isInitialized check in attachFullScreenCallback lets that method run
     * without throwing if it is called before then.
     */
    private lateinit var internalAdListener: BannerViewListener
    /**
     * The app's own listener, read from the banner in onBeforeLoad; while it is null, forwarded
     * callbacks are dropped.
     */
    private var adListener: BannerViewListener? = null

    override fun getAdPayload(): BannerViewListener {
        return internalAdListener
    }

    init {
        createInternalListener()
        prepareAd()
    }

    /**
     * Also writes adUnitId to the superclass field, so the call changes state beyond the returned
     * AdInfo2.
     */
    fun createAdContext(
        ad: BannerView,
        adUnitId: String?,
        mAd: Any?
    ): AdInfo2 {
        super.adUnitId = adUnitId
        return AdInfo2(AdSdk.PREBID, ad, AdFormat.BANNER, adUnitId)
    }

    override fun onAdReceived(adObj: Any?) {
        // The reset runs before the null check, so a null load still clears requestManager state.
        requestManager?.markLoaded()
        if (adObj == null) return
        // Nothing more happens when no BannerEventHandler resolves from adObj. The app's
        // onAdLoaded is forwarded only when the embeddedBanner field exists, in either branch. The
        // casts of adObj to BannerView throw if it is another type.
        ReflectionUtils.resolveInstance<BannerEventHandler>(
            BannerEventHandler::class.java, adObj, 0
        )?.let { bannerEventHandler ->
            // A GAM-backed event handler carries its own banner; otherwise the Prebid banner is handled here
            ReflectionUtils2.findField(
                bannerEventHandler.javaClass, PREBID_EMBEDDED_BANNER_PROPERTY_NAME
            )?.let { field ->
                field.isAccessible = true
                field.get(bannerEventHandler)?.let { embeddedBanner ->
                    GamBannerAdapter2(
                        mediationParams.copy(adObject = embeddedBanner)
                    ).onAdReceived(embeddedBanner)
                } ?: notifyPrebidAdLoaded(adObj as BannerView, bannerEventHandler)
            }?.let { invoked ->
                adListener?.onAdLoaded(adObj as BannerView)
            }

        }
    }

    /**
     * Dimensions come from the first and last configured sizes in iteration order. A single 320x50
     * size gives 320x50 for both, and an empty collection makes first() throw.
     */
    fun notifyPrebidAdLoaded(adObj: BannerView, bannerEventHandler: BannerEventHandler) {

        val gamAdUnitId = AdUnitReflector.getGamAdUnitId(bannerEventHandler)
        val adInfo = createAdContext(adObj, gamAdUnitId, null)
        val sizes = adObj.bidResponse.adUnitConfiguration.sizes
        adInfo.adSize = AdDimensions(AdFormat.BANNER, sizes.first(), sizes.last())

        requestWithRetries(adObj, adInfo, "PrebidBannerAdapter")
        // adNetwork is set only when a pending request exists; the internal listener's
        // onAdDisplayed later calls load on it.
        if (!isMissingRequest(pendingRequest, AdFormat.BANNER)) {
            pendingRequest?.let { request ->
                adNetwork = request.getAdAdapter()
                adNetwork?.onAdLoaded(request.requireAdObject())
            }
        }
    }

    /**
     * A missing field or a failed read is logged and swallowed, leaving adListener as it was. A
     * value that is not a BannerViewListener sets it to null.
     */
    override fun onBeforeLoad() {
        try {
            adRef.get()?.let { bannerView ->
                ReflectionUtils2.getField(
                    bannerView.javaClass, PREBID_BANNER_PROPERTY_NAME
                ).let { field ->
                    adListener = ReflectionUtils2.getFieldValue(bannerView, field) as? BannerViewListener
                }
            }
        } catch (e: Exception) {
            AdLogger.log(
                ErrorCode.MISSING_AD_LISTENER,
                "BannerViewListener is Missing Prebid $PREBID_BANNER_PROPERTY_NAME"
            )
            SdkLogger.logException(e)
        }
    }

    override fun attachFullScreenCallback() {
        if (::internalAdListener.isInitialized) {
            adRef.get()?.setBannerViewListener(internalAdListener)
        }
    }

    private fun createInternalListener() {
        internalAdListener = object : BannerViewListener {

            // onPostLoad runs before onAdReceived; the other callbacks forward to adListener, and
            // onAdDisplayed first calls load on adNetwork.
            override fun onAdLoaded(adObject: BannerView?) {
                onPostLoad()
                onAdReceived(adObject)
            }

            override fun onAdDisplayed(adObj: BannerView?) {
                adNetwork?.load(adObj)
                adListener?.onAdDisplayed(adObj)
            }

            override fun onAdFailed(adObj: BannerView?, e: AdException?) {
                adListener?.onAdFailed(adObj, e)
            }

            override fun onAdClicked(adObj: BannerView?) {
                adListener?.onAdClicked(adObj)
            }

            override fun onAdClosed(adObj: BannerView?) {
                adListener?.onAdClosed(adObj)
            }
        }
    }

    companion object {
        /**
         * A missing embeddedBanner field ends onAdReceived quietly, while a missing
         * bannerViewListener field is logged by onBeforeLoad.
         */
        private const val PREBID_EMBEDDED_BANNER_PROPERTY_NAME = "embeddedBanner"
        private const val PREBID_BANNER_PROPERTY_NAME = "bannerViewListener"
    }
}
