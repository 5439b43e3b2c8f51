package p.haeg.adapters

import com.google.android.gms.ads.ResponseInfo

/**
 * Copies what a loaded ad's response tells onto the ad's info: the response extras and the
 * mediation adapter that served it, and the name of the adapter that reported the load.
 */
object AdResponseReporter {

    @JvmStatic
    fun report(responseInfo: ResponseInfo?, adInfo: AdInfo2?) {
        if (responseInfo == null || adInfo == null) return
        adInfo.setBundle(responseInfo.responseExtras)
        if (adInfo.networkName.isNullOrEmpty()) adInfo.setNetworkName(responseInfo.mediationAdapterClassName)
    }

    @JvmStatic
    fun report(ad: Any?, adInfo: AdInfo2?, adapterName: String?) {
        if (ad == null || adInfo == null || adapterName.isNullOrEmpty()) return
        adInfo.setNetworkName(adapterName)
    }
}
