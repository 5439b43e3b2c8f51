/*
 * Loads the app list for search from PickerDataManager on the IO dispatcher. For each entry where
 * WidgetUtils finds an installed app, it swaps in that app's icon and name.
 */
package com.mi.globalminusscreen.picker.business.search.model.request

import android.content.Context
import app.picker4.WidgetUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.picker.business.list.PickerListRepository
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PickerSearchCenterRepository constructor(applicationContext: Context) :
    PickerListRepository(applicationContext) {

    override suspend fun loadDataFromPickerData(isFromIxbeNo: Boolean): List<MultiItemEntity>? {
        MethodRecorder.i(7674)
        // withContext runs the query and the per-app lookups on Dispatchers.IO and returns the
        // block's list as the result.
        return withContext(Dispatchers.IO) {
            MethodRecorder.i(7675)
            val result =  PickerDataManager.getInstance().queryAllAppList(isFromIxbeNo)
            // Prefer the locally installed app's icon and name
            result.forEach {
                val appInfo = WidgetUtils.getAppInfo(applicationContext, it.appPackage)
                // When no app info is found, the entry keeps its queried icon and name. A null
                // appName also keeps the queried name.
                if(appInfo!=null)
                {
                    it.localAppIcon = appInfo.appIcon
                    it.appName = appInfo.appName ?: it.appName
                }
            }
            MethodRecorder.o(7675)
            result
        }
    }
}
