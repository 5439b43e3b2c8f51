/*
 * Lazily builds and caches an ad's adapter and view model from subclass factories, and holds the
 * ad object only through a weak reference. The first call to getAdAdapter or getViewModel resolves
 * the ad object through getAdObjectRef before creating anything, so the params' ad view is set
 * first. clearAd drops the reference, adapter and view model, so the next call rebuilds them.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference

abstract class BaseAdHolder {

    companion object {
        var sharedParams: Map<String, Any>? = null
    }

    private var viewModel: AdapterPair? = null

    private var networkAdapter: VerifiedAd? = null
    private var adObjectRef: WeakReference<Any?>? = null

    open fun setViewModel(viewModel: AdapterPair?) {
        this.viewModel = viewModel
    }

    abstract fun createAdAdapter(): VerifiedAd?
    abstract fun createViewModel(): AdapterPair?
    abstract fun getAdObject(): Any?
    fun getAdAdapter(): VerifiedAd? {
        if (networkAdapter == null) {
            adObjectRef = getAdObjectRef()
            networkAdapter = createAdAdapter()
        }
        return networkAdapter
    }

    abstract fun getAdNetworkParams(): AdNetworkParams

    open fun getViewModel(): AdapterPair? {
        if (viewModel == null) {
            adObjectRef = getAdObjectRef()
            viewModel = createViewModel()
        }
        return viewModel
    }

    fun requireAdObject(): Any {
        getAdObjectRef()?.get()?.let { return it }
        // When the ad object is gone, a new placeholder object is returned instead of null.
        return Any()
    }

    fun getAdObjectRef(): WeakReference<Any?>? {
        if (adObjectRef == null) {
            // A null ad object leaves the params' existing ad view in place.
            getAdObject()?.let {
                getAdNetworkParams().setAdView(it)
            }
            adObjectRef = WeakReference<Any?>(getAdNetworkParams().getAdView())
        }
        return adObjectRef
    }

    open fun clearAd() {
        adObjectRef?.clear()
        adObjectRef = null
        networkAdapter?.release()
        networkAdapter = null
        setViewModel(null)
    }
}
