/*
 * Saves the bean as JSON under cachedKey only when downloadComplete is true, and then reloads it
 * from the cache into currentBean.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.manager

import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneBean
import com.mi.globalminusscreen.utiltools.util.GsonUtil

internal suspend fun onSuccessPersistBean(downloadComplete: Boolean, dataBean: DynamicZoneBean) {
    if (downloadComplete) {
        // 存储
        PrefHelpers.putString(DynamicZoneManager.cachedKey, GsonUtil.toJson(dataBean))

        // 刷新
        val mCachedBean = DynamicZoneManager.loadCachedBean()
        // currentBean keeps its old value if the reload returns null.
        if (mCachedBean != null) {
            DynamicZoneManager.currentBean = mCachedBean
        }
    }
}
