/*
 * Handles a fetched dynamic zone result by logging it, dropping results without cards, and then
 * taking one of two cache paths. If nothing is cached yet, the JSON is saved at once and the card
 * download check runs. Otherwise saving is left to onSuccessCallBackSuspend, which stores the bean
 * only after that check passes. The follow-up work runs on DynamicZoneManager.scope with the IO
 * dispatcher.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.manager

import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneBean
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

class DynamicZoneDataCallback : BaseRequestCallback() {
    override fun x(result: Any?) {
        val dataBean = result as DynamicZoneBean?
        if (Logger.debugEnabled) {
            try {
                Logger.debug(
                    "DynamicZoneManager",
                    "onSuccessCallBack  " + dataBean
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val cards = dataBean?.cards
        // A null bean, a null list or an empty list all return here, so the !! below cannot fail.
        if (cards.isNullOrEmpty()) {
            Logger.debug("DynamicZoneManager", "onSuccessCallBack 数据为空")
            return
        }

        // 无缓存时直接存储,否则等资源下载完成后再存储
        if (DynamicZoneManager.loadCachedBean() == null) {
            PrefHelpers.putString(DynamicZoneManager.cachedKey, GsonUtil.toJson(dataBean))
            DynamicZoneManager.scope.launch(Dispatchers.IO) {
                onSuccessCallBackCheck(dataBean!!)
            }
        } else {
            DynamicZoneManager.scope.launch(Dispatchers.IO) {
                onSuccessCallBackSuspend(dataBean!!)
            }
        }
    }

    override fun w(t: Throwable) {
        Logger.errorWithThrowable("DynamicZoneManager", "getData", t)
    }
}
