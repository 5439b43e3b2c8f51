/*
 * Takes a loaded ad result and, when it is non-empty, replaces the shared DpaExposureFlags ad list
 * with it. It then marks the request as done and notifies.
 */
package com.mi.globalminusscreen.service.zentenex

import callback.ResultCallback
import com.mi.globalminusscreen.ad.MediationAdItem
import util.AppLog

class ZenteNexListCallback : ResultCallback<Any?> {
    override fun onDataLoaded(result: Any?) {
        val list = result as List<MediationAdItem>?
        if (AppLog.isDebugEnabled()) {
            AppLog.debug("ZenteNexViewModel", "list: $list")
        }
        // An empty list leaves the previous ads in place, yet the state below is still set to
        // REQUESTED.
        if (list!!.isNotEmpty()) {
            if (AppLog.isDebugEnabled()) {
                AppLog.debug("ZenteNexViewModel", "list: $list")
            }
            DpaExposureFlags.adList.clear()
            DpaExposureFlags.adList.addAll(list)
        }
        // The state is set before onAdsRequested runs, so anything it triggers that reads the
        // state sees REQUESTED.
        DpaExposureFlags.adRequestState = ZenteNexViewModel.AdRequestState.REQUESTED
        DpaExposureFlags.onAdsRequested()
    }
}
