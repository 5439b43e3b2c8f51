/*
 * Trims a successful ad list to at most adNum entries and hands it to the listener on the main
 * thread.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util4.Logger2

class AdLoadSuccessHandler(
    val tagId: String,
    val adNum : Int,
    val adLoadListener: AdAppManager.AdGoodsLoadListener) {
    @OptIn(DelicateCoroutinesApi::class)
    fun requestSuccess(nativeAdList: ArrayList<Doc>) {
        Logger2.logInfo("AdAppManager", "AdAppManager loadAd tag=$tagId requestSuccess $nativeAdList")
        // toList copies the list, so later changes to nativeAdList do not reach the listener.
        var tempList: List<Doc> = nativeAdList.toList()
        if (tempList.size > adNum){
            // For example, 5 ads with adNum 3 keep the first 3; a shorter list passes through
            // whole.
            tempList = tempList.subList(0, adNum )
        }

        GlobalScope.launch(context = Dispatchers.Main) {
            adLoadListener.onGoodsLoaded(tagId, tempList)
        }
    }
}
