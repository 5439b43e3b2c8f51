/*
 * Implements one Consumer that sends each accepted value to one of several unrelated handlers,
 * picked by the caseId given at construction. Each branch casts the bound target and the argument
 * to the types it expects, so a mismatched pairing fails with a ClassCastException at call time.
 * The cases cover widget menu descriptions, shortcut card binding, MAML downloads, pruning the
 * finder drawer when packages change, step counts, directed search sections, finder exposure
 * counters, capturing a shortcut, registering recall strategies and resetting a receiver registry.
 * Any caseId without its own branch, including 6, 7, 12 and 13, goes to the search-holder branch.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.v2_2
import app.capability.AppInfo2
import com.mi.globalminusscreen.utiltools.util.AppUtils
import assist.AssistController
import com.google.firebase.crashlytics.internal.metadata.a_2
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.strategy.local.recall.LocalRecallManager
import com.mi.selletec.ui.SelleTecContext
import com.mi.selletec.ui.R
import com.mi.selletec.ui.drawer.FinderActivity
import app.search9.SearchController
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.globalminusscreen.picker.repository.cache.PickerCacheManager
import com.mi.globalminusscreen.service.health.steps.MamlStepDaily
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardLinesView
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardPagesView
import com.miui.ixnefen.block.core.MethodRecorder
import component.ComponentHolder
import container.AppContainer
import app.widget.drag.DragObject
import entity.SearchEntity
import executor.ThreadPools
import holder.SearchHolder
import kotlin.jvm.internal.Ref
import logging.Logger
import com.mi.globalminusscreen.utils.LogUtils
import app.finder.widgetmenu.WidgetMenuItem
import receiver.ReceiverRegistry
import shortcut.ShortcutSpec
import strategy.RecallStrategy
import app.task.ActionConsumer
import app.utils.CommonUtils
import java.util.Objects
import java.util.function.Consumer

// Shared consumer whose behaviour is chosen by caseId, applied to the bound target.
class ConsumerDispatcher(@JvmField val target: Any, @JvmField val caseId: Int) : Consumer<Any?> {
    /**
     * Every branch begins by casting, so the caller must pair caseId with a target and argument of
     * the right types. A null argument gets past the casts only in cases 4, 10, 11 and 15, which
     * cast to a nullable type.
     */
    override fun accept(argument: Any?) {
        when (caseId) {
            0 -> {
                target as DragObject
                argument as WidgetMenuItem
                // The work is handed to the menu item, which receives the drag object as its
                // source.
                argument.updateContentDescription(target)
            }
            1 -> {
                target as ShortCutsCardLinesView
                argument as FunctionLaunch
                // Hands the work to the lines view's static helper, passing the view in
                // explicitly.
                ShortCutsCardLinesView.applyTrackExtras(target, argument)
            }
            2 -> {
                target as ShortCutsCardPagesView
                argument as View
                ShortCutsCardPagesView.bindPageData(target, argument)
            }
            3 -> {
                target as ArrayList<PreloadMamlInfo>
                argument as PreloadMamlInfo
                // The i and o recorder calls use the same id and enclose the download request, so
                // they must stay paired around it.
                MethodRecorder.i(6980)
                // Starts the download by product id, title, type and url, with -1 and 0 as fixed
                // numeric arguments. It passes along an AssistController built from case 4, the
                // item and the list, and tags the call with home_layout.
                mamldownload.MaMlDownloader.startDownloadById(argument.getProductId(), argument.title, argument.getMamlType(), argument.getDownloadUrl(), -1L, 0, AssistController(4, argument, target), "home_layout", "")
                MethodRecorder.o(6980)
            }
            4 -> {
                target as FinderActivity
                argument as Intent?
                if (argument != null && argument.data != null) {
                    val action = argument.action
                    val data = argument.data
                    Objects.requireNonNull(data)
                    // For a package uri the scheme-specific part is the package name, which the
                    // loop below compares with each finder entry.
                    val schemeSpecificPart = data!!.schemeSpecificPart
                    Logger.debug("FinderActivity", "onPackageChanged: action=" + action + ", package name: " + schemeSpecificPart)
                    Objects.requireNonNull(action)
                    // Actions other than package install and removal are only logged and leave the
                    // drawer untouched.
                    if (action != "android.intent.action.PACKAGE_REMOVED" && action != "android.intent.action.PACKAGE_ADDED") {
                        LogUtils.write("FinderActivity", "Unknown action = " + action)
                    } else {
                        val drawer = target.drawerPanel
                        // The adapter is edited only while the drawer is showing, its panel is
                        // visible and the package name is non-empty. Otherwise only the final log
                        // line runs.
                        if (drawer != null && drawer.isShowing() && drawer.panelView.visibility == View.VISIBLE
                            && !TextUtils.isEmpty(schemeSpecificPart)) {
                            val adapter = drawer.listHolder.finderAdapter
                            val iterator = adapter.containers.iterator()
                            // outerIndex holds the adapter position of the current container, so
                            // each notification refers to the matching row.
                            var outerIndex = 0
                            while (iterator.hasNext()) {
                                val container = iterator.next() as FinderContainer?
                                if (container != null) {
                                    val elements = container.mElements
                                    if (elements != null && !elements.isEmpty()) {
                                        val elementIterator = container.mElements.iterator()
                                        var innerIndex = 0
                                        while (elementIterator.hasNext()) {
                                            val entity = elementIterator.next()
                                            // Null entries and entries for other packages are
                                            // skipped.
                                            if (entity == null || !Objects.equals(entity.packageName, schemeSpecificPart)) {
                                                continue
                                            }
                                            val type = entity.type
                                            // Every entry of a removed package goes; on install only types 31 to 33 go.
                                            if ("android.intent.action.PACKAGE_ADDED" == action && (type == 31 || type == 33 || type == 32)
                                                || "android.intent.action.PACKAGE_REMOVED" == action) {
                                                Logger.info("MLOG", "finder removed: " + entity.packageName + ", type:" + entity.type + ", action:" + action)
                                                // Removing through the iterator keeps the loop valid
                                                // while the list shrinks.
                                                elementIterator.remove()
                                                val remaining = container.mElements
                                                // While the container still has entries, its row
                                                // is reported changed. When its last entry
                                                // goes, the container itself is removed and reported
                                                // at outerIndex.
                                                if (remaining != null && remaining.size > 0) {
                                                    adapter.notifyItemChanged(outerIndex)
                                                    Logger.info("MLOG", "notifyItemChanged outer: " + outerIndex)
                                                } else {
                                                    iterator.remove()
                                                    adapter.notifyItemRemoved(outerIndex)
                                                    Logger.info("MLOG", "notifyItemRemoved outer: " + outerIndex)
                                                    // The decrement cancels the increment at the end of
                                                    // the loop, so the next container is reported at the
                                                    // position the removed one had. For example, after
                                                    // the container at 2 is removed, the one that was at
                                                    // 3 is reported at 2.
                                                    outerIndex--
                                                }
                                            }
                                            innerIndex++
                                        }
                                    }
                                }
                                outerIndex++
                            }
                        }
                        // Written after every install or removal intent that carries data, whether
                        // or not the drawer was changed.
                        LogUtils.write("FinderActivity", "\u5e94\u7528\u53d8\u5316\uff0c action=" + action + ", package name: " + schemeSpecificPart)
                    }
                }
            }
            5 -> {
                target as Ref.ObjectRef<Int>
                argument as MamlStepDaily
                MethodRecorder.i(1215)
                // A negative step count is ignored and the ref keeps its previous value. Zero is
                // stored.
                if (argument.steps >= 0) target.element = argument.steps
                MethodRecorder.o(1215)
            }
            8 -> {
                target as DirectedBranchSearchResultPage
                argument as AppContainer
                // Nothing happens when the container has no elements.
                val launch = argument.mElements.isNotEmpty()
                if (launch) {
                    var query = 44
                    // The query type is 45 for the gallery package and 44 otherwise. Only file
                    // explorer and gallery containers can add a section, and any other package
                    // returns in the else branch.
                    if ("com.miui.gallery" == argument.appInfo.packageName) query = 45
                    val packageName = argument.appInfo.packageName
                    val isFileExplorer = "com.mi.android.globalFileexplorer" == packageName
                    val context = target.pageContext
                    val source: SearchableSource
                    val res: String?
                    var permission = 7
                    if (isFileExplorer) {
                        val localFile = AppInfo2.INSTANCE
                        // The file section needs the explorer activity to exist. When the access
                        // mode is 0 it also needs all-files storage access, and if either check
                        // fails the page shows its empty state.
                        if (!AppInfo2.isActivityAvailable("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity")
                            || localFile.getAccessMode() == 0 && !Environment.isExternalStorageManager()) {
                            target.showEmpty()
                            return
                        }
                        source = SearchableSource.FILE
                        res = context.resources.getString(R.string.local_file)
                        permission = 10
                    } else {
                        if ("com.miui.gallery" != packageName) return
                        val gallery = AppInfo2.INSTANCE
                        // The gallery section needs its search activity. When the access mode is 0
                        // it also needs at least one of the image or video read permissions.
                        if (!AppInfo2.isActivityAvailable("com.miui.gallery/.search.SearchActivity")
                            || gallery.getAccessMode() == 0
                            && !CommonUtils.hasPermission(context, "android.permission.READ_MEDIA_IMAGES")
                            && !CommonUtils.hasPermission(context, "android.permission.READ_MEDIA_VIDEO")) {
                            target.showEmpty()
                            return
                        }
                        source = SearchableSource.GALLERY
                        res = context.resources.getString(R.string.search_card_title_photo)
                    }
                    // A section is added only when the title string is non-empty. An empty title
                    // shows the empty state instead.
                    if (!TextUtils.isEmpty(res)) {
                        target.resultController.addSection(SearchEntity(query, argument), source, permission, res)
                    } else target.showEmpty()
                }
            }
            9 -> {
                target as SearchResultPage
                argument as AppContainer
                // Chooses the query the same way as case 8, but shows the results directly without
                // the availability or permission checks.
                val query = if ("com.miui.gallery" == argument.appInfo.packageName) 45 else 44
                target.showResults(argument, query, true)
            }
            10 -> {
                argument as FinderEntity?
                if (argument != null) {
                    target as v2_2
                    // Ad entries are counted by adState: 2 increments b, any other non-zero value
                    // increments a, and 0 increments neither.
                    if (argument.adState != 0) {
                        if (argument.adState == 2) target.b++ else target.a++
                    }
                    var installed = false
                    val name = argument.packageName
                    try {
                        // A null or empty package name counts as not installed, and so does a
                        // lookup that throws, whose stack trace is printed.
                        if (!name.isNullOrEmpty()) installed = AppUtils.isPackageInstalled(SelleTecContext.appContext, name)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Logger.debug("finder_show_request", "[Type]" + argument.type + "[Ad]" + argument.adState + "[" + argument.packageName + "][installed]" + installed)
                    // Each non-null entity increments exactly one of d or c, so their sum equals
                    // the number of entities seen.
                    if (installed) target.d++ else target.c++
                    Logger.debug("finder_show_request", "localAppNum: " + target.d + " ,onLineAppNum: " + target.c)
                }
            }
            11 -> {
                target as Array<ShortcutSpec?>
                argument as ShortcutSpec?
                target[0] = argument
            }
            14 -> {
                target as LocalRecallManager
                argument as RecallStrategy
                // Each strategy is stored under the key it reports for itself.
                target.strategies.put(argument.strategyKey(), argument)
            }
            15 -> {
                target as ReceiverRegistry
                argument as Intent?
                target.reset()
                target.callbacks.forEach(ActionConsumer(7))
            }
            else -> {
                argument as ComponentHolder
                (target as SearchHolder).session?.let {
                    val name = argument.getComponent()
                    val dispatcher = (it.controller as SearchController).executor
                    // The task is built from case 3, the session and the component name. It is
                    // submitted to the shared ThreadPools executor, not to the controller's
                    // executor read above.
                    val runnable = a_2(3, it, name)
                    Objects.requireNonNull(dispatcher)
                    ThreadPools.EXECUTOR.execute(runnable)
                }
            }
        }
    }
}
