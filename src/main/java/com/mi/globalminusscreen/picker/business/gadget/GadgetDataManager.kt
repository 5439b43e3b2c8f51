/*
 * Builds and caches the picker's gadget and shortcut templates for the current home launcher.
 * loadGadget is the entry point: on the IO dispatcher it first checks isSupportGadget, then fills
 * mData once through initGadgetData, whose builders each append GadgetItem entries from
 * GadgetFactory, MyToggleManager and DualClockUtils. It then groups mData into
 * PickerStreamTemplate objects held in templates. Both lists live in this singleton across calls,
 * so later calls reuse them instead of rebuilding.
 */
package com.mi.globalminusscreen.picker.business.gadget

import app.util.ImageUtil
import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.os.Build
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import android.text.TextUtils
import android.util.Log
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.MiuiVersionInfo
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.widget.entity.GadgetInfo
import com.mi.globalminusscreen.widget.entity.GadgetItem
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.entity.ShortcutConfigActivityInfo
import com.mi.globalminusscreen.widget.entity.ShortcutPlaceholderProviderInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.mi.globalminusscreen.utiltools.util.AppUtils
import java.lang.reflect.Method

/**
 * 负责加载组件与快捷方式的 PickerStreamTemplate 数据
 */
object GadgetDataManager {
    private const val TAG = "GadgetDataManager"

    /**
     * Values stored in GadgetItem.itemType; loadGadget splits items on TYPE_SHORTCUTS and treats
     * every other type as a gadget.
     */
    const val TYPE_GADGET = 3
    const val TYPE_SHORTCUTS = 4
    const val TYPE_POCO = 20

    private const val OS3_MIUIHOME_SUPPORT_VERSIONCODE = 601062494
    private const val OS3_POCO_SUPPORT_VERSIONCODE = 601062493

    /**
     * Filled only while it is empty, so the first successful loadGadget call decides its contents
     * for the life of the process.
     */
    private val templates = mutableListOf<PickerStreamTemplate>()
    /**
     * Append order is toggles, then gadgets, then dual clocks, and groupBy in loadGadget keeps
     * that order inside each template.
     */
    private val mData: MutableList<GadgetItem> = mutableListOf()

    /**
     * 构建 toggle 快捷方式
     */
    private fun buildToggleItems(switchConstantList: MutableList<Int>) {
        // The item from getNoMtzInfo(12) is added first and is never filtered out, unlike the
        // toggle placeholders that follow.
        val list: MutableList<ItemInfo> = mutableListOf()
        val item0 = GadgetFactory.getNoMtzInfo(12)
        item0.implUniqueCode = MyToggleManager.getTrackToggleId(12)
        list.add(item0)
        for (toggleId in switchConstantList) {
            val item = ShortcutPlaceholderProviderInfo(4)
            item.toggleId = toggleId
            item.implUniqueCode = MyToggleManager.getTrackToggleId(toggleId)
            item.title = MyToggleManager.getToggleTitle(toggleId)
            // 没有图标的开关不展示
            val imageDrawable = MyToggleManager.getImageDrawable(PAApplication.instance, toggleId)
            if (imageDrawable != null) {
                // mutate() is called before the drawable is turned into a bitmap, so changes made
                // during conversion stay off any shared drawable state.
                imageDrawable.mutate()
                item.bitmap = ImageUtil.drawableToBitmap(imageDrawable)
                list.add(item)
            }
        }
        // Each item is typed by its class: GadgetInfo instances become TYPE_GADGET and the rest
        // TYPE_SHORTCUTS. For example, six toggle ids where one has no icon yield one leading
        // entry plus five placeholders.
        for (itemInfo in list) {
            val itemType = when (itemInfo) {
                is GadgetInfo -> TYPE_GADGET
                else -> TYPE_SHORTCUTS
            }
            val item = GadgetItem(itemType)
            item.itemInfo = itemInfo
            mData.add(item)
        }
    }

    /**
     * 构建 poco 快捷方式
     */
    private fun buildPocoItems() {
        val homePackage = DeviceUtils2.getHomePackage()
        // 当前桌面不是 poco 桌面时不添加
        if (!TextUtils.equals("com.mi.android.globallauncher", homePackage)) {
            return
        }
        // mutableMapOf keeps insertion order, so the settings entry is emitted before the
        // wallpaper entry whatever order retList has.
        val allShortcutList = mutableMapOf<ComponentName, ShortcutConfigActivityInfo?>()
        val customShortcutList = mutableListOf<ShortcutConfigActivityInfo>()
        val retList = getCustomShortcutActivityList()

        // 初始化 allShortcutList，HomeSettingsActivity 代表设置，WallpaperShortcutActivity 代表壁纸
        allShortcutList[ComponentName(
            "com.mi.android.globallauncher",
            "com.miui.home.settings.HomeSettingsActivity"
        )] = null
        allShortcutList[ComponentName(
            "com.mi.android.globallauncher",
            "com.miui.home.launcher.shortcuts.WallpaperShortcutActivity"
        )] = null

        // 把 retList 分为两部分，属于 allShortcutList 的是前两个内置的设置和壁纸快捷方式，不属于的是额外的快捷方式
        retList.forEach {
            if (allShortcutList.containsKey(it.component)) {
                allShortcutList[it.component] = it
            } else {
                customShortcutList.add(it)
            }
        }
        // Built-in keys with no matching activity in retList stay null and are skipped here.
        allShortcutList.values.forEach {
            // 加入前两个内置的设置和壁纸
            it?.let {
                val item = GadgetItem(TYPE_POCO)
                it.loadInfo()
                item.itemInfo = it
                mData.add(item)
            }
        }
        // The item from getNoMtzInfo(21) is appended whenever the home-package check passes, even
        // if neither built-in shortcut was found.
        val item = GadgetItem(TYPE_GADGET)
        item.itemInfo = GadgetFactory.getNoMtzInfo(21)
        mData.add(item)
    }

    /**
     * 获取自定义快捷方式列表
     */
    private fun getCustomShortcutActivityList(): List<ShortcutConfigActivityInfo> {
        val retList: MutableList<ShortcutConfigActivityInfo> = mutableListOf()
        val myUserHandle = Process.myUserHandle()
        try {
            // getShortcutConfigActivityList is looked up by reflection on LauncherApps with a
            // String and UserHandle signature; if the lookup or the call fails, the catch below
            // returns the entries collected so far.
            val method: Method =
                LauncherApps::class.java.getDeclaredMethod(
                    "getShortcutConfigActivityList",
                    String::class.java,
                    UserHandle::class.java
                )
            val userList = PAApplication.instance.getSystemService(UserManager::class.java).userProfiles
            for (userHandle in userList) {
                val inOwner = myUserHandle == userHandle
                // A null package argument is passed so the call is not limited to one package.
                val activities = method.invoke(
                    PAApplication.instance.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps,
                    null,
                    userHandle
                ) as MutableList<LauncherActivityInfo>
                for (activity in activities) {
                    // In profiles other than the calling user's, apps targeting below Android O
                    // are left out; in the current profile every activity is kept.
                    if (!inOwner && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.O) {
                        continue
                    }
                    retList.add(ShortcutConfigActivityInfo.ShortcutConfigActivityInfoVO(activity))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error calling new API", e)
        }
        return retList
    }

    /**
     * 构建组件
     */
    private fun buildGadgetItems() {
        val gadgetNum = GadgetFactory.getAllGadgetNum()
        val itemList : MutableList<ItemInfo> = mutableListOf()
        for (i in 0 until gadgetNum) {
            val itemInfo = GadgetFactory.getGadgetInfoByIndex(i)
            // Gadget id 12 is skipped here; buildToggleItems adds its own item built from
            // getNoMtzInfo(12).
            if (itemInfo?.getGadgetId() == 12) {
                continue
            }
            if (itemInfo != null) {
                val categoryId = itemInfo.getCategoryId()
                // The tracking code is assigned before the item is stored, so every gadget entry
                // carries one.
                itemInfo.implUniqueCode = GadgetUtils.getTrackGadgetId(itemInfo)
                itemList.add(itemInfo)
            }

        }

        for ( itemInfo in itemList) {
            val item = GadgetItem(TYPE_GADGET)
            item.itemInfo = itemInfo
            mData.add(item)
        }
    }

    private fun buildDualClockItems() {
        // Adds nothing unless DualClockUtils.shouldUseDualClock() holds, and then adds exactly two
        // TYPE_GADGET entries, for ids 6 and 8.
        if (DualClockUtils.shouldUseDualClock()) {
            val itemInfo = GadgetFactory.getDualClockInfo(6)
            itemInfo.implUniqueCode = MyToggleManager.getTrackToggleId(6)
            val itemInfo2 = GadgetFactory.getDualClockInfo(8)
            itemInfo2.implUniqueCode = MyToggleManager.getTrackToggleId(8)

            mData.add((GadgetItem(TYPE_GADGET).apply {
                this.itemInfo = itemInfo
            }))
            mData.add((GadgetItem(TYPE_GADGET).apply {
                this.itemInfo = itemInfo2
            }))
        }
    }

    private fun initGadgetData() {
        Logger2.info(TAG, "initGadgetData")
        // 默认展示的开关 id
        val switchConstantList: MutableList<Int> =
            mutableListOf(10, 15, 11, 1, 9, 2)
        val toggleAppPkgCodeMap = mapOf(
            "com.android.calendar" to 6,
            "com.xiaomi.calendar" to 6,
            "com.miui.notes" to 7,
            "com.miui.player" to 1,
            "com.android.calculator2" to 8,
            "com.miui.weather2" to 4
        )

        // Id 24 is appended after the six defaults, so its placeholder comes last among the
        // toggles.
        if (LauncherDeviceConfig.isTetheringSupported()) {
            if (Logger2.isLoggable()) {
                try {
                    Logger2.debug(TAG, "isTetheringSupported = \u662f")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            switchConstantList.add(24)
        }
        // Each stage has its own try, so a failure in one stage still lets the later stages add
        // their items; buildDualClockItems has no guard and its exceptions reach loadGadget's
        // catch.
        try {
            GadgetFactory.loadMtzGadgetList()
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "loadMtzGadgetList", e)
        }

        try {
            buildToggleItems(switchConstantList)
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "buildToggleItems", e)
        }

        try {
            buildGadgetItems()
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "buildGadgetItems", e)
        }

        buildDualClockItems()
    }

    suspend fun loadGadget(): List<PickerStreamTemplate> {
        withContext(Dispatchers.IO) {
            // When unsupported, the block exits early, but the return below still hands back
            // whatever templates an earlier call built.
            if (!isSupportGadget()) {
                if (Logger2.isLoggable()) {
                    try {
                        Logger2.debug(TAG, "isSupportGadget false")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return@withContext
            }

            // If initialisation throws or adds nothing, mData stays empty and the next call tries
            // again.
            if (mData.isEmpty()) {
                try {
                    initGadgetData()
                } catch (e: Exception) {
                    Logger2.errorWithThrowable(TAG, "loadGadget", e)
                }
            }
            // Templates are built only once; later calls skip straight to the filtered result even
            // if mData has changed since.
            if (templates.isNotEmpty()) {
                return@withContext
            }
            val shortcutItems =
                mData.mapNotNull { data -> data.takeIf { it.itemType == TYPE_SHORTCUTS } }
            // The shortcut template (type 53) is added first so that category-0 gadgets can be put
            // at its front below.
            templates.add(PickerStreamTemplate().apply {
                templateType = 53
                gadgetItems = shortcutItems
                title = PAApplication.instance.resources.getString(R.string.system_shortcut)
            })
            val gadgetItems = mData.filter { data -> data.itemType != TYPE_SHORTCUTS }
            for (item in gadgetItems) {
                // loadInfo runs before grouping because grouping reads each item's categoryId.
                item.loadInfo()
            }
            // groupBy keeps the order in which each categoryId first appears, which sets the order
            // of the type 52 templates.
            val groupList = gadgetItems.groupBy { data -> data.categoryId }

            // 按分类生成模板
            val addCategoryTemplate: (Int?, List<GadgetItem>?) -> Unit = { categoryId, gadgetList ->
                if (Logger2.isLoggable()) {
                    try {
                        Logger2.info(
                            TAG,
                            "loadGadget  categoryId  $categoryId $gadgetList" + "---------------------------"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (categoryId != null && categoryId == 0) {
                    // categoryId 为 0 的组件并入快捷方式模板的最前面
                    templates.find {
                        it.templateType == 53
                    }?.gadgetItems?.addAll(0, gadgetList!!)
                } else {
                    templates.add(PickerStreamTemplate().apply {
                        templateType = 52
                        this.gadgetItems = gadgetList
                        title = gadgetList!!.getOrNull(0)?.categoryTitle ?: ""
                    })
                }
            }
            groupList.forEach(addCategoryTemplate)

        }
        // Templates with null or empty item lists are dropped from the result but stay in
        // templates; for example, with no toggle placeholders and no category-0 gadgets, the type
        // 53 template is not returned.
        return templates.mapNotNull { pickerStreamTemplate ->
            pickerStreamTemplate.takeIf { !it.gadgetItems.isNullOrEmpty() }
        }
    }

    /**
     * 判断当前桌面是否支持组件功能
     */
    fun isSupportGadget(): Boolean {
        val defaultHome = DeviceUtils2.getHomePackage()
        // An empty home package means no launcher could be checked, so it counts as unsupported.
        if (defaultHome.isEmpty()) return false
        val currentHomeVersionCode =
            AppUtils.getVersionCode(PAApplication.instance, defaultHome)
        if (Logger2.isLoggable()) {
            try {
                Logger2.debug(TAG, "isSupportGadget $defaultHome  $currentHomeVersionCode")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returns true only on OS version code 3 with either the globallauncher package or
        // com.miui.home at or above its minimum version code; any other launcher on version 3
        // falls through to false.
        if (MiuiVersionInfo.getOsVersionCode().toInt() == 3) {
            when (defaultHome) {
                "com.mi.android.globallauncher" -> return currentHomeVersionCode >= OS3_POCO_SUPPORT_VERSIONCODE
                "com.miui.home" -> return currentHomeVersionCode >= OS3_MIUIHOME_SUPPORT_VERSIONCODE
            }
        }

        // 其他系统版本均不支持
        if (MiuiVersionInfo.getOsVersionCode().toInt() == 4) {
            return false
        }
        return false
    }
}
