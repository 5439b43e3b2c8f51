/*
 * Runs one deferred task chosen by an integer kind, so a single Runnable class can carry many
 * unrelated jobs. run() casts target to the type its branch expects and does the work at once. The
 * jobs include deleting MaMl files, starting picker count limits, switching list and stack
 * visibility, saving analytics ids, and saving a widget stack and its children to the AI
 * repository. Others refresh scroll flags on matching app widgets, start a Folme animation and
 * rebuild the health widget's RemoteViews. Branches share no fields of this class; each reads
 * target plus app-wide holders such as PAApplication, AiRepositoryHolder and
 * AssistHolderController.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.widget.RemoteViews
import app.widget.card.WidgetCard
import picker.drag.IxsaZoFinisher
import picker.drag.IxsaZoTransitionListener
import app.widget.AssistHolderController
import app.util4.Logger2
import app.util4.StatusBarUtil
import app.countlimit.CountLimitStrategy
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.homepage.stack.StackLoopView
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import widget.WidgetUpdateTask
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.base.PickerCountLimitListener
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.picker.repository.request.PickerServerConfigDataManager
import com.mi.globalminusscreen.service.health.HealthWidgetProvider
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper
import com.mi.globalminusscreen.service.screentime.base.BaseListFragment
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsAdapter
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.OneTrackManager
import com.mi.globalminusscreen.ui.adapter.LaunchGridAdapter
import com.mi.globalminusscreen.utils.aiassistant.AiRepositoryHolder
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.xiaomi.onetrack.OnMainThreadException
import java.io.File
import java.util.ArrayList
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager
import app.picker4.WidgetUtils

/**
 * Runs one of several actions chosen by kind. target must be of the type that kind expects, or the
 * cast throws ClassCastException. Any kind but 0, 3 to 5, 7 to 16, 19, 25 and 26 treats target as a
 * HealthWidgetProvider.
 */
class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                StatusBarUtil.updateStatusBarVisibility((target as CellAILayout).context, true)
            }

            3 -> {
                (target as WidgetUpdateTask).run()
            }

            4 -> {
                (target as MaMlItemInfo).run {
                    try {
                        // TextUtils.isEmpty treats null as empty, so a missing config path skips
                        // that delete and nothing is thrown.
                        if (!TextUtils.isEmpty(configPath)) {
                            File(configPath).delete()
                        }
                        // The product directory is derived from productId alone, so it is deleted
                        // even when configPath was empty.
                        val productPath = MamlWidgetCompat.getProductResDir(PAApplication.instance, productId)
                        val file = File(productPath)
                        Logger2.info("MaMlWidgetCompat", "deleteFiles : $this")
                        Logger2.info("MaMlWidgetCompat", "deleteFiles : " + file.absolutePath)
                        // File.delete removes the product resource directory only once it is
                        // empty. Any exception in this block is printed and swallowed.
                        file.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            5 -> {
                (target as PickerActivity<*>).run {
                    // Both getInstance() calls are asserted with !!, so a null strategy throws
                    // NullPointerException here. The count limit starts before the listener is
                    // added, and each run creates a fresh PickerCountLimitListener.
                    CountLimitStrategy.getInstance()!!.startCountLimit(applicationContext)
                    CountLimitStrategy.getInstance()!!.addCallback(PickerCountLimitListener())
                }
            }

            7 -> {
                (target as PickerItemContainer).run { showMaMlViewResumed(this) }
            }

            8 -> {
                (target as PickerServerConfigDataManager).init()
            }

            9 -> {
                (target as BaseListFragment<*, *>).run {
                    // loadingView is nullable and skipped when absent, but recyclerView is hidden
                    // either way, so the list disappears even with no loading view.
                    loadingView?.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }

            10 -> {
                (target as ShortCutsAdapter).loadDefaultImage()
            }

            11 -> {
                ShortCutsAdapter.hideItem(target as ShortCutsAdapter.ItemViewHolder)
            }

            12 -> {
                (target as OneTrackManager).run {
                    try {
                        // An OnMainThreadException is reported to AnalyticsTracker and logged, not
                        // rethrown.
                        OneTrackManager.saveInstanceId()
                    } catch (e: OnMainThreadException) {
                        AnalyticsTracker.recordException2(e)
                        Logger2.errorThrowable("OneTrackManager", "handleInstanceId fail", e)
                    }
                }
            }

            13 -> {
                (target as AnalyticsTracker).run {
                    // The run block is inline, so this return leaves run() entirely when analytics
                    // is null, and nothing is logged.
                    analytics ?: return
                    Logger2.debug("Track-GA-0", "Background Thread >>> setUserProperty")
                }
            }

            14 -> {
                (target as LaunchGridAdapter).run {
                    notifyDataSetChanged()
                }
            }

            15 -> {
                // The application is read once and passed to every toDatabase conversion below,
                // for both the child items and the stack.
                val application = AiRepositoryHolder.application
                (target as StackItemInfo).run {
                    // The current child list's order becomes each row's orderInStack further down.
                    val fromRepository: List<ItemInfo> = getItemInfos()
                    //先把老的删除，再更新新的到数据库
                    if (id > 0) {
                        val allWidgetInfo: List<WidgetInfoAIEntity> =
                            AiRepositoryHolder.getRepository().getAllWidgetWithStackId(stackId)
                        val needDeletes: MutableList<WidgetInfoEntity> = ArrayList()
                        // An old row is kept when any current item has the same id. For example,
                        // stored ids 5, 6 and 7 with current items 5 and 7 mark only 6 for
                        // deletion.
                        for (old: WidgetInfoEntity in allWidgetInfo) {
                            var needDelete = true
                            for (item: ItemInfo in fromRepository) {
                                if (item.id == old.id) {
                                    needDelete = false
                                    break
                                }
                            }
                            // Type 4 entries are removed only when a single card remains
                            if (old.itemType == 4) {
                                // This assignment overrides the id match. A matching type-4 row is
                                // still deleted when one item remains, and an unmatched one is
                                // kept when two or more remain.
                                needDelete = fromRepository.size == 1
                            }
                            if (needDelete) {
                                needDeletes.add(old)
                            }
                        }
                        // Deletions are gathered during the scan and run only after it ends.
                        for (d: WidgetInfoEntity in needDeletes) {
                            AiRepositoryHolder.getRepository().deleteById(d.id)
                        }
                    }

                    // Each item is saved with its index as orderInStack, so items a, b and c get
                    // 0, 1 and 2.
                    for (i in fromRepository.indices) {
                        val info: ItemInfo = fromRepository[i]
                        val databaseInfo = info.toDatabase(application)
                        val widgetInfo: WidgetInfoAIEntity =
                            WidgetInfoAIEntity().switchToWidgetInfoEntity(databaseInfo)
                        widgetInfo.orderInStack = i
                        // A positive id means the row exists and is updated. Otherwise the row is
                        // inserted and the new id is written back to the ItemInfo, so the next
                        // save updates it instead of inserting it again.
                        if (widgetInfo.id > 0) {
                            AiRepositoryHolder.getRepository().updateOne(widgetInfo)
                        } else {
                            val insertId = AiRepositoryHolder.getRepository().storeOne(widgetInfo)
                            info.id = insertId
                        }
                    }
                    // The stack row is written only after all its children are saved.
                    val stackInfo = toDatabase(application)
                    var stack: WidgetInfoAIEntity =
                        WidgetInfoAIEntity().switchToWidgetInfoEntity(stackInfo)
                    // When either condition holds, the stack takes the id of the row already bound
                    // to widgetId, so that row is updated rather than a second one inserted. If no
                    // such row exists, stack.id keeps the converted value.
                    if (addAtFirstPosWhenAdd || addSource == 997) {
                        val oldWidget = AiRepositoryHolder.getRepository().getOneByAppWidgetId(widgetId)
                        oldWidget?.let {
                            stack.id = oldWidget.id
                        }
                    }
                    if (stack.id > 0) {
                        AiRepositoryHolder.getRepository().updateOne(stack)
                    } else {
                        // Assigning the insert id back to the stack means the next run takes the
                        // pruning path above.
                        id = AiRepositoryHolder.getRepository().storeOne(stack)
                    }
                }
            }

            16 -> {
                val widgetDelegate = AssistHolderController.getInstance().getWidgetController()
                // The controller may be null, and so may its list; either way the else branch only
                // logs a warning.
                val widgets: List<WidgetCard>? = widgetDelegate?.getAllWidgets() as List<WidgetCard>?
                if (widgets != null) {
                    Logger2.debug("WidgetUpdateUtil", "updateIfCanScrollWidgetStyleChanged: widgets size: ${widgets.size}")
                    for (i in widgets.indices) {
                        val card = widgets[i]
                        val itemInfo = card.getItemInfo()
                        if (itemInfo is AppWidgetItemInfo) {
                            // Here target is a Class. Its name is compared with each app widget's
                            // provider class name, and only matching cards are reset.
                            val className = (target as Class<*>).name
                            if (TextUtils.equals(className, itemInfo.provider!!.className)) {
                                // If the receiver lookup throws, the error is logged and null is
                                // passed to resetIsCanScroll instead.
                                val info: ActivityInfo? = try {
                                    PAApplication.instance.packageManager
                                        .getReceiverInfo(itemInfo.provider!!, PackageManager.GET_META_DATA)
                                } catch (e: Exception) {
                                    Logger2.errorThrowable("WidgetUpdateUtil", "updateIfCanScrollWidgetStyleChanged: error", e)
                                    null
                                }
                                itemInfo.resetIsCanScroll(info)

                                // Only WidgetCardView cards are re-hooked; other WidgetCard types
                                // keep just the updated item info.
                                if (card is WidgetCardView) {
                                    Logger2.debug("WidgetUpdateUtil", "updateIfCanScrollWidgetStyleChanged: reset can scroll flag")
                                    card.hookCanScrollWidget()
                                }
                            }
                        }
                    }
                } else {
                    Logger2.warn("WidgetUpdateUtil", "updateIfCanScrollWidgetStyleChanged: widgetController is null!")
                }
            }

            19 -> {
                (target as WebChromeClient.CustomViewCallback).run {
                    onCustomViewHidden()
                }
            }

            25 -> {
                (target as StackLoopView).run {
                    // The childCount check keeps getChildAt from being called with -1 on an empty
                    // view. The last child is made fully opaque.
                    if (childCount > 0) {
                        getChildAt(childCount - 1).alpha = 1f
                    }
                }

            }

            // The same state name is set up and then targeted, so to() animates toward the four
            // values just added.
            26 -> {
                (target as IxsaZoFinisher).run {
                    // Animates the icon's scale and translation to the values held by the
                    // finisher. Its mode-0 listener runs the finisher when the transition ends.
                    Folme.useAt(icon).state().setup("second")
                        .add(ViewProperty.SCALE_X, startX)
                        .add(ViewProperty.SCALE_Y, startY)
                        .add(ViewProperty.TRANSLATION_X, offsetX)
                        .add(ViewProperty.TRANSLATION_Y, offsetY)
                        .to(
                            "second",
                            AnimConfig().setEase(EaseManager.getStyle(-2, 0.7f, 0.4f))
                                .addListeners(IxsaZoTransitionListener(this, 0))
                        )
                }
            }

            else -> {
                (target as HealthWidgetProvider).run {
                    StepsUpdateHelper.logDebug("Widget-Health updateViewVisibilityAndSetClick")
                    // One RemoteViews is built from the layout and filled with the step info and
                    // goal, then shared by every health widget id.
                    val remoteViews = RemoteViews(PAApplication.instance.packageName, R.layout.view_health_minus_widget)
                    updateStepViews(remoteViews, mStepInfo, mStepGoal)
                    val appWidgetManager = AppWidgetManager.getInstance(mContext)
                    // The ids are those WidgetUtils reports for the HealthWidgetProvider
                    // component. With none, the loop does nothing and the update receives an empty
                    // array.
                    val newAppWidgetIds = WidgetUtils.getExistAppWidgetIds(
                        appWidgetManager, ComponentName(
                            mContext,
                            HealthWidgetProvider::class.java
                        )
                    )
                    // Click actions are bound for each id onto the shared RemoteViews before any
                    // update is sent.
                    for (id: Int in newAppWidgetIds) {
                        bindClickActions(id, mContext, remoteViews)
                    }
                    // A single batch call pushes the same views to all ids at once.
                    appWidgetManager.updateAppWidget(newAppWidgetIds, remoteViews)
                }
            }
        }
    }
}
