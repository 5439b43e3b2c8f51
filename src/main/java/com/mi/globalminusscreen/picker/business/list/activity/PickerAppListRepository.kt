/*
 * Loads the picker's app list on the IO dispatcher and fills in each entry with the icon and label
 * of the installed app, so the adapter shows local data where it exists.
 */
package com.mi.globalminusscreen.picker.business.list.activity

import android.content.Context

import app.picker4.WidgetUtils

import com.mi.globalminusscreen.picker.bean.AppInfo
import com.mi.globalminusscreen.picker.business.list.PickerListRepository
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.miui.ixnefen.block.core.MethodRecorder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PickerAppListRepository(applicationContext: Context) :
    PickerListRepository(applicationContext) {

    override suspend fun loadDataFromPickerData(isFromIxbeNo: Boolean): List<PickerListAppData>? {
        MethodRecorder.i(6839)
        val list = withContext(Dispatchers.IO) {
            MethodRecorder.i(6820)
            // Items are changed in place and the same list is returned. Entries with no installed
            // AppInfo keep their stored name and icon.
            val queryAllAppList = PickerDataManager.getInstance().queryAllAppList(isFromIxbeNo)
            // Prefer the installed app's icon and label
            for (item in queryAllAppList) {
                val appInfo: AppInfo? = WidgetUtils.getAppInfo(applicationContext, item.appPackage)
                if (appInfo != null) {
                    item.localAppIcon = appInfo.appIcon
                    // A null label keeps the stored name, but the icon is always overwritten, even
                    // with null.
                    item.appName = appInfo.appName ?: item.appName
                }
            }
            MethodRecorder.o(6820)
            queryAllAppList
        }
        MethodRecorder.o(6839)
        return list
    }
}
