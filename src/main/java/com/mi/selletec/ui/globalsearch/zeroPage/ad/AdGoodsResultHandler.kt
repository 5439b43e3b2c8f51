/*
 * Trims a successful ad doc list to maxSize and hands it, together with the tag, to the listener
 * on the main dispatcher.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

import app.util4.Logger2

import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdGoodsResultHandler(
    val tag: String,
    val maxSize: Int,
    val adLoadListener: AdAppManager.AdGoodsLoadListener?
) {
    fun onRequestSuccess(nativeAdList: ArrayList<Doc>) {
        Logger2.d(
            "AdAppManager",
            "AdAppManager loadAd tag=${tag} requestSuccess $nativeAdList"
        )
        // For example, 5 docs with a maxSize of 3 deliver the first 3. A null listener drops the
        // result.
        var tempList: List<Doc> = nativeAdList.toList()
        if (tempList.size > maxSize) {
            tempList = tempList.subList(0, maxSize)
        }
        GlobalScope.launch(Dispatchers.Main) {
            adLoadListener?.onGoodsLoaded(tag, tempList)
        }
    }
}
