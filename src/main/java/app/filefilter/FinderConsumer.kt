/*
 * Runs one of several unrelated actions on each value passed to accept, choosing the action by the
 * ordinal fixed at construction and applying it to the captured obj. Each branch casts obj and the
 * accepted value to the types that branch expects, so a mismatched pairing throws
 * ClassCastException, and a null obj used with !! throws NullPointerException. The branches add
 * filters to composite file filters, add search cards to result pages, copy a step count into a
 * Ref, register recall strategies by name, count shown finder entities, prune finder results after
 * package changes, or log MAML download failures. The instance holds no state beyond its two
 * fields, so it can be passed to forEach and reused.
 */
package app.filefilter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.FinderShowCounts
import app.capability.NLPManager
import app.countlimit.MultiTaskRunnable
import app.search.recall.SearchSource
import app.search.impl.BaseMatchItem
import app.search3.SearchableContainerBean
import app.search9.SearchController
import app.search10.SearchProvider
import app.finder.UserProfileTracker
import app.finder.core.ShortcutItem
import app.finder.bean.AppContainer
import app.delegate.FinderAppDelegate
import com.mi.globalminusscreen.utiltools.util.AppUtils
import app.widget.drag.DragObject
import app.finder.widgetmenu.WidgetMenuItem
import app.util4.Logger2
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.strategy.local.recall.RecallStrategyCombine
import com.mi.selletec.ui.R
import com.mi.selletec.ui.drawer.FinderActivity
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.health.steps.MamlStepDaily
import com.miui.ixnefen.block.core.MethodRecorder
import executor.AppExecutors
import java.util.Objects
import java.util.function.Consumer
import kotlin.jvm.internal.Ref
import org.apache.commons.io.filefilter.AndFileFilter
import org.apache.commons.io.filefilter.OrFileFilter
import org.apache.commons.io.filefilter.IOFileFilter
import org.apache.commons.lang3.text.StrBuilder

/**
 * Consumer that runs one of several actions on [obj], selected by [ordinal].
 */
class FinderConsumer : Consumer<Any?> {
    /**
     * Target captured at construction; which type it must be depends on ordinal, and some branches
     * write into it.
     */
    @JvmField
    val obj: Any?
    @JvmField
    val ordinal: Int

    constructor(obj: Any?, ordinal: Int) {
        this.obj = obj
        this.ordinal = ordinal
    }

    /**
     * Branches 0 and 1 append the accepted filter to the captured AND or OR composite, so feeding
     * a list through forEach builds the composite in list order.
     */
    override fun accept(test: Any?) {
        when (ordinal) {
            0 -> (obj as AndFileFilter?)!!.addFileFilter(test as IOFileFilter)
            1 -> (obj as OrFileFilter?)!!.addFileFilter(test as IOFileFilter)
            // Here the roles are reversed: the accepted value is the menu item being updated and
            // obj is the drag object.
            10 -> (test as WidgetMenuItem).updateDescription(obj as DragObject)
            13 -> run {
                val container = test as AppContainer
                val page = obj as DirectedBranchSearchResultPage
                // A container with no elements adds nothing and does not cancel the search.
                if (!container.mElements.isEmpty()) {
                    // View type 44 is the default and 45 marks gallery containers; branch 14 uses
                    // the same mapping, so a gallery container gets 45 on both result pages and a
                    // file explorer container gets 44.
                    var viewType = 44
                    if ("com.miui.gallery" == container.componentName.packageName) {
                        viewType = 45
                    }
                    val packageName = container.componentName.packageName
                    val isFileExplorer = "com.mi.android.globalFileexplorer" == packageName
                    val context = page.context
                    val source: SearchableSource
                    val title: String
                    val sourceType: Int
                    if (isFileExplorer) {
                        // The return statements inside this run block leave accept itself, so no
                        // card is added after a cancel.
                        if (!NLPManager.isSourceEnabled(
                                "com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity"
                            )
                        ) {
                            page.cancelSearch()
                            return
                        }
                        source = SearchableSource.FILE
                        title = context.resources.getString(R.string.local_file)
                        sourceType = 10
                    } else {
                        // Packages other than the file explorer and the gallery are skipped
                        // without cancelling the search.
                        if ("com.miui.gallery" != packageName) {
                            return
                        }
                        // Gallery search needs its activity and, in mode 0, media read permission
                        if (!NLPManager.isSourceEnabled("com.miui.gallery/.search.SearchActivity")
                            || NLPManager.INSTANCE.getSettingSwitch() == 0
                            && !app.bridge.CommonUtils.hasPermission(context, "android.permission.READ_MEDIA_IMAGES")
                            && !app.bridge.CommonUtils.hasPermission(context, "android.permission.READ_MEDIA_VIDEO")
                        ) {
                            // Reached when the gallery activity is disabled, or when the switch is
                            // 0 and both media permissions are missing; && binds tighter than ||,
                            // so holding either READ_MEDIA_IMAGES or READ_MEDIA_VIDEO is enough in
                            // mode 0.
                            page.cancelSearch()
                            return
                        }
                        source = SearchableSource.GALLERY
                        title = context.resources.getString(R.string.search_card_title_photo)
                        sourceType = 7
                    }
                    // An empty title cancels the search instead of adding a card without a
                    // heading.
                    if (TextUtils.isEmpty(title)) {
                        page.cancelSearch()
                    } else {
                        // The card wraps the container with the view type chosen above; the file
                        // source passes sourceType 10 and the gallery source passes 7.
                        page.searchAdapter.addSourceCard(
                            SearchableContainerBean(viewType, container), source, sourceType, title
                        )
                    }
                }
            }

            14 -> run {
                val container = test as AppContainer
                val page = obj as SearchResultPage
                // Unlike branch 13, this branch runs no source or permission checks, and it adds
                // the card even when the container has no elements.
                page.addAppCard(
                    container,
                    if ("com.miui.gallery" == container.componentName.packageName) 45 else 44,
                    true
                )
            }

            15 -> run {
                val daily = test as MamlStepDaily
                MethodRecorder.i(3444)
                // Negative step counts leave the Ref unchanged, so for steps of -1 the element
                // keeps whatever value it held before.
                if (daily.steps >= 0) {
                    (obj as Ref.ObjectRef<Any?>).element = daily.steps
                }
                MethodRecorder.o(3444)
            }

            16 -> {
                val combineStrategy = obj as RecallStrategyCombine
                val tmpStrategy = test as SearchSource
                // Strategies are keyed by name, so a later source with the same name replaces the
                // earlier one in the map.
                combineStrategy.strategies.put(tmpStrategy.name, tmpStrategy)
            }

            17 -> run {
                // The accepted intent is not read; serials are refreshed before the listeners are
                // notified, so listeners see the refreshed values.
                val isUserAgree = test as Intent?
                val tracker = obj as UserProfileTracker?
                tracker!!.refreshUserSerials()
                tracker.listeners.forEach(ActionConsumer(8))
            }

            18 -> {
                val tmpEntity = test as FinderEntity?
                if (tmpEntity != null) {
                    // adState 0 adds to neither ad counter, 2 counts as an uninstalled ad, and any
                    // other value counts as an installed ad; for example adState 1 increments
                    // installedAdShows.
                    val ad = tmpEntity.adState
                    val counter = obj as FinderShowCounts?
                    if (ad != 0) {
                        if (ad == 2) {
                            counter!!.uninstalledAdShows++
                        } else {
                            counter!!.installedAdShows++
                        }
                    }
                    // check app isInstalled
                    var isInstall = false
                    val pkg = tmpEntity.packageName
                    // An empty package name, or an exception from the lookup, leaves isInstall
                    // false, so the entity is counted in onlineShows.
                    try {
                        if (!TextUtils.isEmpty(pkg)) {
                            isInstall = AppUtils.isPackageInstalled(
                                FinderAppDelegate.application,
                                pkg
                            )
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    Logger2.d(
                        "finder_show_request", "[Type]" + tmpEntity.type
                                + "[Ad]" + tmpEntity.adState
                                + "[" + tmpEntity.packageName
                                + "][installed]" + isInstall
                    )
                    // Each non-null entity increments exactly one of localShows (logged as local) or onlineShows
                    // (logged as online). For example, three entities with two installed give localShows=2
                    // and onlineShows=1.
                    if (isInstall) {
                        counter!!.localShows++
                    } else {
                        counter!!.onlineShows++
                    }
                    Logger2.d(
                        "finder_show_request",
                        "localAppNum: " + counter.localShows + " ,onLineAppNum: " + counter.onlineShows
                    )
                }
            }

            19 -> run {
                val item = test as ShortcutItem
                val searchController = obj as SearchController?
                val filter = searchController!!.filter
                if (filter != null) {
                    val className2 = item.component
                    val provider = filter.provider as SearchProvider?
                    val config = provider!!.config
                    // The task gets the filter and the shortcut's component; checkNotNull throws
                    // IllegalStateException before scheduling if the provider has no config.
                    val task = MultiTaskRunnable(13, filter, className2)
                    checkNotNull(config)
                    AppExecutors.ioExecutor.execute(task)
                }
            }

            20 -> run {
                val item = test as BaseMatchItem
                (obj as Array<BaseMatchItem?>?)!![0] = item
            }

            // Each accepted value is appended in order with no separator between values.
            22 -> (obj as StrBuilder?)!!.append(test)
            23 -> run {
                val intent = test as Intent?
                val activity = obj as FinderActivity?
                if (intent != null && intent.data != null) {
                    val action = intent.action
                    val data = intent.data
                    Objects.requireNonNull(data)
                    val schemeSpecificPart = data!!.schemeSpecificPart
                    Logger2.d(
                        "FinderActivity",
                        "onPackageChanged: action=" + action + ", package name: " + schemeSpecificPart
                    )
                    Objects.requireNonNull(action)
                    // Actions other than package added or removed are only logged and leave the
                    // adapter untouched.
                    if (action != "android.intent.action.PACKAGE_REMOVED"
                        && action != "android.intent.action.PACKAGE_ADDED"
                    ) {
                        Logger2.d("FinderActivity", "Unknown action = " + action)
                    } else {
                        val finderView = activity!!.finderManager
                        // The adapter is edited only while a search is active, the search view is
                        // visible and the package name is not empty.
                        if (finderView != null && finderView.isSearchActive()
                            && finderView.searchView.visibility == View.VISIBLE
                            && !TextUtils.isEmpty(schemeSpecificPart)
                        ) {
                            val adapter = finderView.normalState.adapter
                            val iterator = adapter.containers.iterator()
                            // Tracks the adapter position of the current container, which is
                            // needed because containers are removed through the iterator during
                            // the walk.
                            var outerIndex = 0
                            while (iterator.hasNext()) {
                                val container = iterator.next() as FinderContainer?
                                if (container != null) {
                                    val mElements = container.mElements
                                    if (mElements != null && !mElements.isEmpty()) {
                                        val iterator1 = container.mElements.iterator()
                                        // Used only in the log line below; it keeps counting
                                        // across removals.
                                        var innerIndex = 0
                                        while (iterator1.hasNext()) {
                                            val entity = iterator1.next()
                                            if (entity == null
                                                || !Objects.equals(entity.packageName, schemeSpecificPart)
                                            ) {
                                                continue
                                            }
                                            // Added apps drop only entries of types 31-33; removed apps drop all
                                            val removable = ("android.intent.action.PACKAGE_ADDED" == action
                                                    && (entity.type == 31 || entity.type == 33 || entity.type == 32))
                                                    || "android.intent.action.PACKAGE_REMOVED" == action
                                            if (removable) {
                                                Logger2.i(
                                                    "MLOG",
                                                    "finder removed: " + entity.packageName + ", type:"
                                                            + entity.type + ", action:" + action
                                                )
                                                iterator1.remove()
                                                val mElements1 = container.mElements
                                                // If the container still holds elements, only the
                                                // container's row is reported as changed. If it became empty,
                                                // the container itself is dropped and its outer
                                                // position reported.
                                                if (mElements1 != null && mElements1.size > 0) {
                                                    adapter.notifyItemChanged(outerIndex)
                                                    Logger2.i("MLOG", "notifyItemChanged outer: " + outerIndex + ", inner: " + innerIndex)
                                                } else {
                                                    iterator.remove()
                                                    adapter.notifyItemRemoved(outerIndex)
                                                    Logger2.i("MLOG", "notifyItemRemoved outer: " + outerIndex)
                                                    // Offsets the increment below, so the next
                                                    // container, which moved up into the removed slot,
                                                    // is reported at the same position; for example
                                                    // removing container 2 makes the next one position 2
                                                    // as well.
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
                        Logger2.d(
                            "FinderActivity",
                            "\u5e94\u7528\u53d8\u5316\uff0c action=" + action + ", package name: "
                                    + schemeSpecificPart
                        )
                    }
                }
            }

            else -> {
                // Any ordinal without its own case lands here and treats obj as the widget info
                // and the accepted value as the error text.
                val error = test as String?
                Logger2.error(
                    "MamlLivePreviewDelegate",
                    "MAML auto download failed: productId="
                            + (obj as PickerStreamTemplate.MaMlWidgetInfo?)!!.productId + ", error=" + error
                )
            }
        }
    }
}
