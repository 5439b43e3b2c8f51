/*
 * Wraps a MyTargetView banner so the SDK sees its events. The app's own listener is saved, and
 * then an internal Listener takes its place and forwards each callback to it after doing its own
 * work. On load the Listener keeps a weak reference to the view, builds a MyTargetBannerAdapter in
 * a coroutine and notifies it, then calls the app's onLoad on the main dispatcher. Clicks and
 * shows also reach that adapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView
import com.my.target.ads.MyTargetView.MyTargetViewListener
import com.my.target.common.models.IAdLoadingError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class MyTargetAdapter2(private val mediationParams: MediationParams) :
    AbstractAdHandler<MyTargetView>(mediationParams) {

    private var savedListener: MyTargetViewListener? = null
    /**
     * Declared before the init block, so it is already set when prepareAd runs.
     */
    private var internalListener = createListener()

    init {
        prepareAd()
    }

    fun buildAdInfo(view: MyTargetView, id: String?, data: Any?): AdInfo2 {
        // The id and data arguments are unused. The ad unit id becomes the view's class name, for
        // example "MyTargetView".
        adUnitId = view.javaClass.simpleName
        return AdInfo2(AdSdk.MYTARGET, view, AdFormat.BANNER, adUnitId)
    }

    private fun createListener(): MyTargetViewListener {
        return Listener()
    }

    /**
     * This must read the listener before attachFullScreenCallback replaces it. Otherwise
     * savedListener would be the internal listener, and each callback would call itself.
     */
    override fun onBeforeLoad() {
        savedListener = adRef?.get()?.listener
    }

    override fun attachFullScreenCallback() {
        adRef?.get()?.let {
            it.listener = internalListener
        } ?: return
    }

    override fun addBlockingAction() {
        // No-op
    }

    override fun getAdPayload(): Any? {
        return internalListener
    }

    inner class Listener : MyTargetViewListener {
        override fun onClick(ad: MyTargetView) {
            adNetwork?.onAdClicked()
            savedListener?.onClick(ad)
        }

        override fun onLoad(ad: MyTargetView) {
            // If reload, building the info or launching throws, the error is logged and the app's
            // onLoad is still called.
            try {
                reload()
                adRef = WeakReference(ad)
                val adInfo = buildAdInfo(ad, null, null).apply {
                    setAdNetworkSdk(AdSdk.MYTARGET)
                }
                scope?.launch {
                    adNetwork =
                        buildRequest(ad, adInfo, "MyTargetMediationAdapter").let { netParams ->
                            MyTargetBannerAdapter(netParams)
                        }
                    adNetwork?.onAdLoaded(ad)
                    // The adapter work runs on the scope's dispatcher, and the app callback is
                    // switched back to Main.
                    withContext(Dispatchers.Main) {
                        savedListener?.onLoad(ad)
                    }
                }
            } catch (e: Exception) {
                SdkLogger.logException(e)
                savedListener?.onLoad(ad)
            }
        }

        override fun onNoAd(error: IAdLoadingError, ad: MyTargetView) {
            savedListener?.onNoAd(error, ad)
        }

        override fun onShow(ad: MyTargetView) {
            requestManager.markShown()
            // Uses the weakly held view, which is null if the view has been collected.
            adNetwork?.load(adRef?.get())
            savedListener?.onShow(ad)
        }
    }
}
