/*
 * Assembles the "more widgets" list off the main thread, in a fixed order: copies of two operation
 * templates first, then gadgets, then the apps known to the picker data cache. topTemplate and
 * bottomTemplate are public and @Volatile, so values written from other threads are visible to the
 * IO thread that reads them here. Each load works on fresh copies of these templates, never the
 * stored objects. App entries are refreshed with the icon and name found on the device before
 * being wrapped as templates.
 */
package com.mi.globalminusscreen.picker.business.home.viewmodel

import app.picker4.WidgetUtils
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.business.gadget.GadgetDataManager
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PickerMoreWidgetsRepository {
    private const val TAG = "PickerMoreWidgetsRepository"

    @Volatile
    var topTemplate: PickerStreamTemplate? = null

    @Volatile
    var bottomTemplate: PickerStreamTemplate? = null

    /**
     * Carries over only templateType, title, isCache and, for each general item, the eight fields
     * listed, all into new objects; every other field keeps the default of a freshly built object.
     * A null generalItems becomes an empty list. A null template gives null, and any exception is
     * logged and gives null.
     */
    @JvmStatic
    fun copyTemplate(template: PickerStreamTemplate?): PickerStreamTemplate? {
        MethodRecorder.i(8095)
        return if (template == null) {
            MethodRecorder.o(8095)
            null
        } else try {
            val copyGeneralItems =
                mutableListOf<PickerStreamTemplate.GeneralTemplateInfo>()
            val generalItems = template.generalItems
            if (generalItems != null) {
                generalItems.forEach {
                    val info = PickerStreamTemplate.GeneralTemplateInfo()
                    info.implType = it.implType
                    info.style = it.style
                    info.appWidgetInfo = it.appWidgetInfo
                    info.maMlWidgetInfo = it.maMlWidgetInfo

                    info.abilityCode = it.abilityCode
                    info.abilityName = it.abilityName
                    info.abilityVersion = it.abilityVersion
                    info.implUniqueCode = it.implUniqueCode
                    copyGeneralItems.add(info)
                }
            }
            val newTemplate = PickerStreamTemplate()
            newTemplate.templateType = template.templateType
            newTemplate.title = template.title
            newTemplate.isCache = template.isCache
            newTemplate.generalItems = copyGeneralItems
            newTemplate
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "copyObject", e)
            null
        } finally {
            MethodRecorder.o(8095)
        }
    }

    /**
     * 加载小部件、应用及运营模板
     */
    @JvmStatic
    suspend fun loadData(): List<PickerStreamTemplate> {
        MethodRecorder.i(8093)
        // 使用 withContext 切换到 IO 线程，避免阻塞 UI
        return withContext(Dispatchers.IO) {
            MethodRecorder.i(8100)

            val gadgetList = GadgetDataManager.loadGadget()
            val appList = loadAppListFromPickerData()

            val list = mutableListOf<PickerStreamTemplate>()
            //加载应用
            appList.forEach { info ->
                PickerStreamTemplate().apply {
                    // Each app gets its own template of type 51 that holds that app's data.
                    templateType = 51
                    pickerListAppData = info
                }.let {
                    list.add(it)
                }
            }
            val operationList = mutableListOf<PickerStreamTemplate>()

            // Each operation template is added only if it is set and copies without error, and top
            // always comes before bottom.
            copyTemplate(topTemplate)?.also { operation ->
                operationList.add(operation)
            }

            copyTemplate(bottomTemplate)?.also { operation ->
                operationList.add(operation)
            }
            // Example: a top template, no bottom template, 2 gadgets and 3 apps give 6 entries in
            // the order top, g1, g2, a1, a2, a3.
            val result = operationList + gadgetList + list
            MethodRecorder.o(8100)
            result
        }.also {
            MethodRecorder.o(8093)
        }
    }

    /**
     * 从 Picker 数据获取应用列表，并补充本地图标和应用名
     */
    suspend fun loadAppListFromPickerData(): List<PickerListAppData> {
        MethodRecorder.i(8094)
        // 使用 withContext 切换到 IO 线程，避免阻塞 UI
        return withContext(Dispatchers.IO) {
            MethodRecorder.i(8097)

            val appList = PickerDataManager
                .getInstance()
                .queryAllAppList(false)

            // Entries are changed in place. When the device lookup finds the package, the icon is
            // replaced, and the name is too unless the name found is null. When the lookup finds
            // nothing, the cached entry stays as it was.
            appList.forEach { info ->
                WidgetUtils.getAppInfo(
                    PAApplication.instance,
                    info.appPackage
                )?.let { realInfo ->
                    info.localAppIcon = realInfo.appIcon
                    info.appName = realInfo.appName ?: info.appName
                }
            }
            MethodRecorder.o(8097)
            appList
        }.also {
            MethodRecorder.o(8094)
        }
    }
}
