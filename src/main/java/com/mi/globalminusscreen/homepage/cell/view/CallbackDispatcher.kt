/*
 * Dispatches one Consumer callback to one of several branches, chosen by action, and each branch
 * casts plateId and the incoming value to the types it expects. A wrong pairing of action, plateId
 * and value throws ClassCastException at the first cast. Most branches either forward the value to
 * a view or page, or change an object held in plateId in place: a counter, a one-slot array, a
 * recaller map, a LinkedList or an ObjectRef. The caller reads those objects after the callback
 * returns. The package-change branch walks the finder adapter's containers and removes entries of
 * the changed package, notifying the adapter for each row it changes or drops.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.p2_2
import app2.AppContext
import com.fasterxml.jackson.annotation.PushAndAttestationHelpers
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.strategy.local.recall.StrategyCombine
import com.mi.selletec.ui.R
import com.mi.selletec.ui.drawer.FinderActivity
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.health.steps.MamlStepDaily
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardLinesView
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardPagesView
import com.miui.ixnefen.block.core.MethodRecorder
import component.FileExplorerChecker
import container.AppContainer
import app.widget.drag.DragObject
import com.mi.globalminusscreen.utils.LogUtils
import app.finder.widgetmenu.WidgetMenuItem
import app.utils.CommonUtils
import recall.Recaller
import recommend.RecommendList
import app.search3.SearchItem
import sourcecard.SourceCardData
import app.util4.Logger2
import java.util.LinkedList
import java.util.Objects
import java.util.function.Consumer
import kotlin.jvm.internal.Ref

/**
 * plateId carries the branch's target object (an activity, view, page, counter or holder) and
 * action picks the branch. Both are fixed at construction, so each instance runs the same branch
 * on every accept.
 */
public class CallbackDispatcher(val plateId : Any, val action : Int) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when(action){
            0 -> {
                // Action 0 expects a WidgetMenuItem value and a DragObject in plateId, and passes
                // the DragObject to the item's description update.
                val item = t as WidgetMenuItem
                val defaultIndex = WidgetMenu.defaultIndex
                item.updateDescription(plateId as DragObject)
            }
            1 -> {
                // Actions 1 and 2 only forward the value to static handlers on the shortcut card
                // views, passing the view stored in plateId as the receiver.
                ShortCutsCardLinesView.handleLaunch(plateId as ShortCutsCardLinesView,t as FunctionLaunch)
            }
            2 -> {
                ShortCutsCardPagesView.handleView(plateId as ShortCutsCardPagesView,t as View)
            }
            3 -> {
                // Action 3 handles a package broadcast. A null intent, or one without a data URI,
                // is ignored because the package name is read from the URI's scheme-specific part.
                val intent = t  as Intent?
                val activity = plateId as FinderActivity
                if (null == intent || intent.data == null) {
                    return
                }
                // This local action shadows the constructor's action property, so the when below
                // tests the broadcast action, not the dispatcher branch.
                val action = intent.action
                val packageName = intent.data!!.schemeSpecificPart
                LogUtils.logDebug(
                    "FinderActivity",
                    "onPackageChanged: action=$action, package name: $packageName"
                )
                // An intent with a data URI but no action throws NullPointerException here instead
                // of reaching the unknown-action log.
                Objects.requireNonNull(action)
                when (action) {
                    Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED -> {
                        // remove the changed package's entries from the shown results
                        val presenter = activity.pageController
                        // Results are pruned only while the controller is active, its search
                        // container is visible and the package name is non-empty; otherwise the
                        // change is only logged.
                        if (presenter != null && presenter.isActive && presenter.searchContainer.visibility == View.VISIBLE
                            && !TextUtils.isEmpty(packageName)
                        ) {
                            val searchResultAdapter = presenter.adapterHolder.adapter
                            // outerIndex follows the adapter position of the current container, so
                            // each notify call matches the list as it stands after earlier
                            // removals.
                            val outerIterator = searchResultAdapter.containers.iterator()
                            var outerIndex = 0
                            while (outerIterator.hasNext()) {
                                val container = outerIterator.next() as FinderContainer?
                                if (container != null) {
                                    val datas = container.mElements
                                    if (!datas.isNullOrEmpty()) {
                                        val innerIterator = container.mElements.iterator()
                                        // counts only the entries of the changed package
                                        var innerIndex = 0
                                        while (innerIterator.hasNext()) {
                                            val finderEntity = innerIterator.next()
                                            // Null entries and entries of other packages are
                                            // skipped untouched.
                                            if (finderEntity == null || !Objects.equals(
                                                    finderEntity.packageName,
                                                    packageName
                                                )
                                            ) {
                                                continue
                                            }
                                            // On removal every entry of the package is dropped. On
                                            // install only entries of type 31, 32 or 33 are
                                            // dropped, and other types stay.
                                            if (("android.intent.action.PACKAGE_ADDED".equals(
                                                    action
                                                ) && (finderEntity.type == 31 ||
                                                        finderEntity.type == 33 ||
                                                        finderEntity.type == 32)) ||
                                                "android.intent.action.PACKAGE_REMOVED".equals(
                                                    action
                                                )
                                            ) {
                                                LogUtils.logInfo(
                                                    "MLOG",
                                                    "finder removed: " + finderEntity.packageName + ", type:" + finderEntity.type + ", action:" + action
                                                )
                                                // Removing through the iterator keeps the walk over
                                                // mElements valid while entries are deleted.
                                                innerIterator.remove()
                                                // 若仍有多个应用，刷新当前块
                                                if (null != container.mElements && container.mElements!!.size > 0) {
                                                    // The container keeps its position, so only its row
                                                    // is rebound.
                                                    searchResultAdapter.notifyItemChanged(
                                                        outerIndex
                                                    )
                                                    LogUtils.logInfo(
                                                        "MLOG",
                                                        "notifyItemChanged outer: $outerIndex"
                                                    )
                                                } else {
                                                    // 只有数据为空时，才会移除外层
                                                    outerIterator.remove()
                                                    // The emptied container leaves adapter.containers
                                                    // and is announced as removed at its current
                                                    // position.
                                                    searchResultAdapter.notifyItemRemoved(outerIndex)
                                                    LogUtils.logInfo(
                                                        "MLOG",
                                                        "notifyItemRemoved outer: $outerIndex"
                                                    )
                                                    // This cancels the outerIndex++ after the inner
                                                    // loop, so the next container takes the freed
                                                    // position. For example, dropping container 2 of
                                                    // [0,1,2,3] makes the old 3 index 2.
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
                        // Logged for both added and removed packages, whether or not any entries
                        // were pruned.
                        Logger2.log(
                            "FinderActivity",
                            "应用变化， action=" + action + ", package name: " + packageName
                        )
                    }

                    else -> Logger2.log(
                        "FinderActivity",
                        "Unknown action = $action"
                    )
                }
            }
            4 -> {
                // Action 4 tallies a shown finder entity into the counter in plateId; a null
                // entity changes nothing.
                val finderEntity = t as FinderEntity?
                if (finderEntity != null) {
                    val adStatus = finderEntity.adState
                    val counter = plateId as p2_2
                    // adState 0 is not counted. A value of 2 increments b, and any other non-zero
                    // value increments a.
                    if (adStatus != 0) {
                        if (adStatus == 2) {
                            counter.b++
                        } else {
                            counter.a++
                        }
                    }
                    val pkg = finderEntity.packageName
                    var isInstalled = false
                    // Any failure of the install check is printed and leaves isInstalled false, so
                    // the entity is then counted as not installed.
                    try {
                        if (!TextUtils.isEmpty(pkg)) {
                            isInstalled = PushAndAttestationHelpers.isPackageInstalled(
                                AppContext.context, pkg
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    LogUtils.logDebug(
                        "finder_show_request",
                        "[Type]" + finderEntity.type + "[Ad]" + finderEntity.adState + "[" + finderEntity.packageName + "]" + "[installed]" + isInstalled
                    )
                    // Each non-null entity increments exactly one of d (installed) or c (not
                    // installed). For example, three entities with one installed give d = 1 and c
                    // = 2.
                    if (isInstalled) {
                        counter.d++
                    } else {
                        counter.c++
                    }
                    LogUtils.logDebug(
                        "finder_show_request", "localAppNum: " + counter.d
                                + " ,onLineAppNum: " + counter.c
                    )
                }
            }
            // Action 5 writes the value into slot 0 of the array in plateId so the caller can read
            // it afterwards. An empty array throws ArrayIndexOutOfBoundsException.
            5 -> {
                (plateId as Array<SearchItem>)[0] = t as SearchItem
            }
            6 -> {
                // Action 6 chooses the source card for a container on the directed search page.
                // cardType is 45 for the gallery package and 44 otherwise.
                val appContainer = t as AppContainer
                val page = plateId as DirectedBranchSearchResultPage
                var cardType = 44
                val elements = appContainer.mElements
                if (!elements.isNullOrEmpty()) {
                    if ("com.miui.gallery".equals(appContainer.component.packageName)) {
                        cardType = 45
                    }
                    val packageName = appContainer.component.packageName
                    val isFileExplorer = "com.mi.android.globalFileexplorer".equals(packageName)
                    val context = page.pageContext
                    val source: SearchableSource
                    val title: String
                    val sourceIndex: Int
                    if (isFileExplorer) {
                        // The file manager card needs its tab activity available and all-files
                        // access from Environment.isExternalStorageManager. If either is missing,
                        // the empty result is shown instead.
                        if (!FileExplorerChecker.isComponentAvailable("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity")
                            || !Environment.isExternalStorageManager()
                        ) {
                            page.showEmptyResult()
                            return
                        }
                        source = SearchableSource.FILE
                        title = context.resources.getString(R.string.local_file)
                        sourceIndex = 9
                    } else {
                        // Packages other than the file manager and the gallery return without
                        // calling the page at all.
                        if (!"com.miui.gallery".equals(packageName)) {
                            return
                        }
                        // The gallery card needs its search activity and all three media read
                        // permissions; lacking any one shows the empty result.
                        if (!FileExplorerChecker.isComponentAvailable("com.miui.gallery/.search.SearchActivity")
                            || !CommonUtils.hasPermission(context, "android.permission.READ_MEDIA_IMAGES")
                            || !CommonUtils.hasPermission(context, "android.permission.READ_MEDIA_VIDEO")
                            || !CommonUtils.hasPermission(context, "android.permission.READ_MEDIA_AUDIO")
                        ) {
                            page.showEmptyResult()
                            return
                        }
                        source = SearchableSource.GALLERY
                        title = context.resources.getString(R.string.search_card_title_photo)
                        sourceIndex = 6
                    }
                    // A blank localized title also falls back to the empty result.
                    if (TextUtils.isEmpty(title)) {
                        page.showEmptyResult()
                    } else {
                        // sourceIndex is 9 for files and 6 for the gallery, and it is passed with
                        // the source and title to the result view.
                        page.resultView.showSourceCard(SourceCardData(cardType, appContainer), source, sourceIndex, title)
                    }
                } else {
                    page.showEmptyResult()
                }
            }
            7 -> {
                // Action 7 shows a non-empty container on the general search page, using the same
                // 45/44 card type choice. An empty or null list shows nothing and, unlike action
                // 6, does not call showEmptyResult.
                val appContainer = t as AppContainer
                val page = plateId as SearchResultPage
                val elements = appContainer.mElements
                if (!elements.isNullOrEmpty()) {
                    page.showAppContainer(
                        appContainer,
                        if ("com.miui.gallery".equals(appContainer.component.packageName)) 45 else 44,
                        true
                    )
                }
            }
            8 -> {
                val searchRecaller = plateId as StrategyCombine
                val recaller = t as Recaller
                // Action 8 registers the recaller under its key; a second recaller with the same
                // key replaces the first.
                searchRecaller.recallers[recaller.key()] = recaller
            }
            9 -> {
                (plateId as RecommendList).apply {
                    // Action 9 resets the list, then runs each item through WidgetMenuActions
                    // branch 7, so every item must be a Runnable. They run in order on the calling
                    // thread.
                    reset()
                    items.forEach(WidgetMenuActions(7))
                }
            }
            10 ->{
                // Action 10 adds the template info to the LinkedList in plateId at most once, as
                // soon as any group qualifies.
                val appGroupTemplateInfo = t as PickerStreamTemplate.AppGroupTemplateInfo
                val groupInfoList = appGroupTemplateInfo.groupInfoList
                if (groupInfoList != null) {
                    for (group in groupInfoList) {
                        // 查找混排模版是否有miuiWidget
                        val widgetList = group.widgets
                        if (widgetList != null) {
                            for (widget in widgetList) {
                                val widgetImpl = widget.widgetImplInfo
                                // A group qualifies when any of its widgets has widgetImplInfo
                                // with isMiuiWidget set. The return after the add stops the scan,
                                // so the template is never added twice.
                                if (widgetImpl != null && widgetImpl.isMiuiWidget) {
                                    (plateId as LinkedList<Any>).add(appGroupTemplateInfo)
                                    return
                                }
                            }
                        }

                        // MAML 分类内如果存在,mamls为空就是错误数据，过滤掉
                        val mamlList = group.mamls
                        // A null or empty mamls list does not qualify the group, and the scan
                        // moves on. A template with no qualifying group is not added.
                        if (mamlList != null && !mamlList.isEmpty()) {
                            (plateId as LinkedList<Any>).add(appGroupTemplateInfo)
                            return
                        }
                    }
                }
            }
            else ->{
                // Default branch: stores the step count in the ObjectRef held in plateId. A
                // negative count leaves the previous element untouched.
                val daily = t as MamlStepDaily
                // MethodRecorder.i and o bracket the work with the same id.
                MethodRecorder.i(2766)
                if (daily.steps >= 0) {
                    (plateId as Ref.ObjectRef<Any?>).element = daily.steps
                }
                MethodRecorder.o(2766)
            }
        }
    }
}
