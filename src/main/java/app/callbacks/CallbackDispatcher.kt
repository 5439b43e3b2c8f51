/*
 * Implements a Supplier whose get() runs one of three widget tasks chosen by the integer kind,
 * casting the stored target and argument to the types that task needs. Kind 21 scans a delegate's
 * widget set and returns the widgets of one package whose provider no longer checks out as
 * installed. Kind 22 wraps a looked-up provider info in an UpdateAppInfo. Every other kind saves
 * an item to the widget table and returns a WidgetAction. A target or argument of the wrong type
 * for the kind throws ClassCastException.
 */
package app.callbacks

import android.content.Context

import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.entity.WidgetAction
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo

import app.picker4.WidgetUtils
import app.util4.Logger2
import widget.AppWidgetDelegate
import widget.DbRepositoryProvider
import widget.UpdateAppInfo

/**
 * Single callback object that forwards to one of several targets, selected by [kind].
 */
class CallbackDispatcher :
    androidx.core.util.Supplier<Any?> {
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    override fun get(): Any? {
        // Kinds 21 and 22 and any other kind work on widgets.
        when (kind) {
            21 -> {
                val listener5 = target as AppWidgetDelegate

                // Holds only matching items that fail the installed checks; it is a fresh list,
                // and the widget set itself is left unchanged.
                val infoList = ArrayList<AppWidgetItemInfo>()
                val ite = listener5.widgetSet.iterator()
                val packageName = argument as String?
                val appWidgetProviderInfoList =
                    listener5.appWidgetManager
                        .getInstalledProvidersForPackage(
                            packageName, null
                        )

                while (ite.hasNext()) {
                    // Each element is cast and its provider forced non-null, so another element
                    // type or a null provider throws before the package check.
                    val item = ite.next() as AppWidgetItemInfo
                    Logger2.log(
                        "AppWidgetDelegate",
                        "removeAllWidgets " + item.provider!!.className
                    )
                    if (item.appPackageName == packageName) {
                        val context: Context = listener5.context
                        // Widgets whose provider is still installed are kept
                        if (com.bumptech.glide.PrefHelpers.isPackageInstalled(
                                context,
                                packageName
                            ) && !com.bumptech.glide.PrefHelpers.isNullOrEmpty(appWidgetProviderInfoList)
                            && WidgetUtils.isWidgetProviderInstalled(context, item.provider)
                        ) {
                            continue
                        }
                        infoList.add(item)
                    }
                }
                return infoList
            }

            22 -> {
                val listener6 = target as AppWidgetDelegate

                val appInfo = UpdateAppInfo()
                val item = argument as AppWidgetItemInfo

                // The lookup uses the provider's package, its class name and the item's user; a
                // null provider throws here.
                appInfo.providerInfo =
                    WidgetUtils.findProviderInfoInPackage(listener6.context, item.provider!!.packageName, item.provider!!.className, item.user)
                return appInfo
            }

            else -> {
                val listener4 = target as DbRepositoryProvider
                val pair = argument as ItemInfo

                val action: WidgetAction
                // Locking on the item keeps the field reads, the existing-row lookup and the id
                // write-back together against other saves of the same item.
                synchronized(pair) {
                    if (pair is StackItemInfo) {
                        listener4.prepareStackItem(pair)
                    }
                    val entity = pair.toDatabase(listener4.context)
                    // Items placed first or with addSource 997 reuse the id of a stored row with
                    // the same widget id, so saving widget 42 again updates that row instead of
                    // inserting a copy.
                    if (pair.addAtFirstPosWhenAdd || pair.addSource == 997) {
                        val existing = listener4.widgetInfoDao.getOneByAppWidgetId(pair.widgetId)
                        if (existing != null) {
                            entity.id = existing.id
                        }
                    }
                    // An id above zero is treated as a stored row and updated with action 1;
                    // otherwise the entity is stored as new with action 2, and the new row's id is
                    // written back before the lock is let go, so the item's next save updates it.
                    action = if (entity.id > 0L) {
                        // The update call's result is widened to Long and carried as the action's
                        // second value.
                        WidgetAction(1, listener4.widgetInfoDao.updateOne(entity).toLong())
                    } else {
                        WidgetAction(2, listener4.widgetInfoDao.storeOne(entity)).also { pair.id = it.id }
                    }
                }
                return action
            }
        }
    }
}
