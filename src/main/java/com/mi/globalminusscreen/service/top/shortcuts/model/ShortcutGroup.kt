/*
 * Models one shortcut group: region, id, name, type and sort fields plus a TreeSet of
 * FunctionLaunch entries ordered by FunctionLaunch.FLComparator. A group is built either from a
 * JSONObject, which Gson turns into a ShortcutGroupBean that the bean constructor converts item by
 * item, or empty and filled later through copy or clone. The item set stays null until the bean
 * constructor finds items, copy runs, or groupSet is read. Groups order themselves by type, then
 * sort, then name, and are equal only when all six fields, the item set included, match.
 */
package com.mi.globalminusscreen.service.top.shortcuts.model

import android.content.Context
import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.utiltools.util.BrowserConstants
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import org.json.JSONObject
import java.text.Collator
import java.util.Locale
import java.util.Objects
import java.util.TreeSet

class ShortcutGroup : Comparable<ShortcutGroup> {
    var region: String = ""
        get() {
            MethodRecorder.i(4421)
            val value = field
            MethodRecorder.o(4421)
            return value
        }
        set(value) {
            MethodRecorder.i(4422)
            field = value
            MethodRecorder.o(4422)
        }
    var scgId: String = ""
        get() {
            MethodRecorder.i(4423)
            val value = field
            MethodRecorder.o(4423)
            return value
        }
        set(value) {
            MethodRecorder.i(4424)
            field = value
            MethodRecorder.o(4424)
        }
    var name: String = ""
        get() {
            MethodRecorder.i(4425)
            val value = field
            MethodRecorder.o(4425)
            return value
        }
        set(value) {
            MethodRecorder.i(4426)
            field = value
            MethodRecorder.o(4426)
        }
    var type: Int = -1
        get() {
            MethodRecorder.i(4427)
            val value = field
            MethodRecorder.o(4427)
            return value
        }
        set(value) {
            MethodRecorder.i(4428)
            field = value
            MethodRecorder.o(4428)
        }
    var sort: Int = -1
        get() {
            MethodRecorder.i(4429)
            val value = field
            MethodRecorder.o(4429)
            return value
        }
        set(value) {
            MethodRecorder.i(4430)
            field = value
            MethodRecorder.o(4430)
        }

    /**
     * Backing set for groupSet; null means no items have been set yet.
     */
    private var items: TreeSet<FunctionLaunch>? = null

    /**
     * Reading creates an empty set ordered by FLComparator over PAApplication.instance when none
     * exists, so callers never get null. Assigning replaces the set as given.
     */
    var groupSet: TreeSet<FunctionLaunch>
        get() {
            MethodRecorder.i(4435)
            if (items == null) {
                items = TreeSet<FunctionLaunch>(FunctionLaunch.FLComparator(PAApplication.instance))
            }
            val set = items!!
            MethodRecorder.o(4435)
            return set
        }
        set(value) {
            MethodRecorder.i(4436)
            items = value
            MethodRecorder.o(4436)
        }

    /**
     * Parses through Gson and the bean constructor, then copies every field over. If parsing or
     * conversion throws, the fields keep their initial values (empty strings, -1) and items stays
     * null.
     */
    constructor(shortcutsGroupJson: JSONObject) {
        try {
            val groupBean = GsonUtil.jsonToBean(ShortcutGroupBean::class.java, shortcutsGroupJson.toString()) as ShortcutGroupBean
            val group = ShortcutGroup(groupBean)
            region = group.region
            scgId = group.scgId
            name = group.name
            type = group.type
            sort = group.sort
            items = group.items
        } catch (e: Throwable) {
            ShortcutGroup()
        }
    }

    /**
     * Null strings from the bean become empty. Items are built only when PAApplication.instance
     * exists and the bean has items; otherwise items stays null.
     */
    constructor(shortcutsGroupBean: ShortcutGroupBean) {
        region = shortcutsGroupBean.region ?: ""
        scgId = shortcutsGroupBean.scgId ?: ""
        name = shortcutsGroupBean.name ?: ""
        type = shortcutsGroupBean.type
        sort = shortcutsGroupBean.sort

        val itemBeans = shortcutsGroupBean.items

        MethodRecorder.i(14420)
        val application = PAApplication.instance
        val groupItems = if (application != null && !itemBeans.isNullOrEmpty()) {
            // Items that FLComparator judges equal collapse on add, since a TreeSet keeps only one
            // of any elements that compare as 0.
            val set = TreeSet<FunctionLaunch>(FunctionLaunch.FLComparator(application))
            itemBeans.forEach { itemBean ->
                MethodRecorder.i(14421)
                val functionLaunch: FunctionLaunch? = itemBean?.let { bean ->
                    val launch = FunctionLaunch()
                    // userBehavior 1 or 2 makes a placeholder that carries only the sort as its
                    // position and an actionType of recentUsed or mostUsed, without reading the
                    // resource.
                    when (bean.extendData?.userBehavior) {
                        1 -> {
                            launch.apply {
                                actionType = "recentUsed"
                                isXspace = false
                                position = itemBean.sort
                                this.isNativeAdd = false
                            }
                            return@let launch
                        }

                        2 -> {
                            launch.apply {
                                actionType = "mostUsed"
                                isXspace = false
                                position = itemBean.sort
                                this.isNativeAdd = false
                            }
                            return@let launch
                        }
                    }

                    // Outside those two cases, a bean without a resource yields null and is
                    // skipped, as is a null bean.
                    val resourceBean = bean.resource ?: return@let null
                    launch.apply {
                        resId = resourceBean.reId.toString()
                        name = resourceBean.name
                        parentName = resourceBean.name
                        packageName = resourceBean.pkgName
                        className = resourceBean.className
                        // A relative class name is completed with the package: pkgName
                        // com.example.app and className .Main give com.example.app.Main.
                        if (!TextUtils.isEmpty(resourceBean.className) && resourceBean.className.startsWith(".")) {
                            className = packageName + resourceBean.className
                        }
                        actionName = resourceBean.actionName
                        uri = resourceBean.detailUrl
                        deeplink = resourceBean.deeplink
                        drawableName = ""
                        drawableId = -1
                        drawableUrl = resourceBean.icon
                        isXspace = false
                        position = itemBean.sort
                        this.isNativeAdd = false
                        // The first match wins. h5 applies to package com.mi.globalminusscreen
                        // with a detail URL, then deeplink, then native when a class name exists.
                        // If none match, actionType is not set here.
                        when {
                            "com.mi.globalminusscreen" == resourceBean.pkgName && !TextUtils.isEmpty(resourceBean.detailUrl) -> {
                                actionType = "h5"
                            }

                            !TextUtils.isEmpty(resourceBean.deeplink) -> {
                                actionType = "deeplink"
                            }

                            !TextUtils.isEmpty(resourceBean.className) -> {
                                actionType = "native"
                            }
                        }
                        MethodRecorder.i(14422)
                        // Runs after className and actionType are set, so only packageName is
                        // swapped for BrowserConstants.CALENDAR_PACKAGE, and a className completed
                        // above still starts with com.android.calendar.
                        val isOriginCalendar = TextUtils.equals(packageName, "com.android.calendar")
                        MethodRecorder.o(14422)
                        if (isOriginCalendar) {
                            packageName = BrowserConstants.CALENDAR_PACKAGE
                        }
                    }
                }
                MethodRecorder.o(14421)
                functionLaunch?.let {
                    // Every kept item is tagged with this group's scgId, which is already set
                    // above.
                    it.groupId = scgId
                    set.add(it)
                }
            }
            set
        } else {
            null
        }
        MethodRecorder.o(14420)
        items = groupItems
    }

    /**
     * Orders by type, then sort, using the sign of the difference (type 1 against 3 gives -2).
     * When both names are non-empty, the locale collator decides alone, so equal names compare as
     * 0 whatever the scgId. Only when a name is empty does scgId break a tie.
     */
    override fun compareTo(other: ShortcutGroup): Int {
        MethodRecorder.i(4434)
        val result = if (type != other.type) {
            type - other.type
        } else if (sort != other.sort) {
            sort - other.sort
        } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(other.name)) {
            Collator.getInstance(Locale.getDefault()).compare(name, other.name)
        } else {
            val byName = Collator.getInstance(Locale.getDefault()).compare(name, other.name)
            if (byName != 0) byName else scgId.compareTo(other.scgId)
        }
        MethodRecorder.o(4434)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(4432)
        // Each return path closes MethodRecorder with the same number it opened.
        if (this === other) {
            MethodRecorder.o(4432)
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            MethodRecorder.o(4432)
            return false
        }
        other as ShortcutGroup
        // items is compared with its own equals, so a null set and an empty set make two groups
        // unequal.
        val result = region == other.region && scgId == other.scgId && name == other.name && type == other.type && sort == other.sort && items == other.items
        MethodRecorder.o(4432)
        return result
    }

    override fun hashCode(): Int {
        MethodRecorder.i(4433)
        // Hashes the same six fields that equals compares, keeping the two consistent.
        val hash = Objects.hash(region, scgId, name, type, sort, items)
        MethodRecorder.o(4433)
        return hash
    }

    override fun toString(): String {
        MethodRecorder.i(4431)
        // Values are concatenated without quoting or escaping, and a null items set prints as
        // null.
        val text = "{\"region\":" + region + ",\"scgId\":" + scgId + ",\"name\":" + name + ",\"type\":" + type + ",\"sort\":" + sort + ",\"items\":" + items + "}"
        MethodRecorder.o(4431)
        return text
    }

    /**
     * Uses the same defaults as the initializers. items stays null until groupSet, copy or an
     * assignment fills it.
     */
    constructor() {
        region = ""
        scgId = ""
        name = ""
        type = -1
        sort = -1
    }

    /**
     * The clone's set is ordered by FLComparator over the given context rather than
     * PAApplication.instance.
     */
    fun clone(context: Context): ShortcutGroup {
        MethodRecorder.i(4438)
        val shortcutGroup = ShortcutGroup()
        shortcutGroup.copy(context, this)
        MethodRecorder.o(4438)
        return shortcutGroup
    }

    /**
     * Overwrites the scalar fields but adds to any items already present instead of clearing them,
     * so calling copy on a filled group merges both sets. Each added element is whatever
     * FunctionLaunch.copy returns.
     */
    fun copy(context: Context, shortcutGroup: ShortcutGroup) {
        MethodRecorder.i(4437)
        region = shortcutGroup.region
        scgId = shortcutGroup.scgId
        name = shortcutGroup.name
        type = shortcutGroup.type
        sort = shortcutGroup.sort
        if (items == null) {
            items = TreeSet<FunctionLaunch>(FunctionLaunch.FLComparator(context))
        }
        // A source group whose items are null adds nothing.
        shortcutGroup.items?.forEach { functionLaunch -> items!!.add(functionLaunch.copy(functionLaunch)) }
        MethodRecorder.o(4437)
    }
}
