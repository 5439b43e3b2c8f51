/*
 * Receives an ad load result for the e-commerce widgets, copies a non-empty list into
 * ZenteNexViewModel.adList, marks the request as done and passes the cache on to registered
 * callbacks.
 */
package com.mi.globalminusscreen.service.zentenex

import app.ads.callback.DataCallback
import app.util4.Logger2
import com.mi.globalminusscreen.ad.MediationAdItem
import com.miui.ixnefen.block.core.MethodRecorder

class ZenteNexAdListCallback : DataCallback {
    override fun onData(data: Any?) {
        var adList: List<MediationAdItem>? = data as List<MediationAdItem>?
        MethodRecorder.i(3218)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "list: $adList")
        }
        // An empty result keeps the previously cached ads, yet the state still becomes REQUESTED,
        // which stops further loads until resetAdRequestState runs.
        if (adList!!.isNotEmpty()) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "list: $adList")
            }
            ZenteNexViewModel.adList.clear()
            ZenteNexViewModel.adList.addAll(adList)
        }
        ZenteNexViewModel.adRequestState = ZenteNexViewModel.AdRequestState.REQUESTED
        ZenteNexViewModel.notifyAdCallbacks()
        MethodRecorder.o(3218)
    }

    companion object {
        private const val TAG = "ZenteNexViewModel"
    }
}
