/*
 * Routes callbacks from several unrelated interfaces (ad loading, SDK initialization, a value
 * supplier, list item clicks, view-more, home-key presses and permission results) through one
 * object that holds a target and a type code. Each callback casts target to the one class it
 * serves and forwards to it, so a listener must be built with the target that matches the
 * interface it will be used through; otherwise the first cast throws ClassCastException. Only
 * applyBounds and get read type. Several paths depend on call order: ready flags are set before
 * queued work runs, and the view-more path applies its steps in a fixed sequence.
 */
package app.search.request

import app.util4.Logger2
import app.finder.core.AdLoadListener
import selletec.core.LoaderTask
import selletec.core.TypedWrapper
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.core.util.Supplier
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.common.HomeKeyWatcher
import com.mi.selletec.ui.globalsearch.common.HomeWatcherActivity
import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow
import miui.branch.searchBar.DirectedSearchTypeView
import miui.branch.searchBar.SearchBar
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.globalminusscreen.picker.base.PickerRectCallback
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.SdkInitializationListener
import app.dispatch5.ColdLaunchBaseHelper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import com.mi.globalminusscreen.utils.LogUtils
import columbus.ColumbusMediation
import miuix.appcompat.app.AppCompatActivity
import app.overlay2.PermissionResultListener
import app.picker.search2.PickerSearchView
import finder.config.SearchConfig
import app.search.config.ExposureEventTracer

class DelegatingListener(
    @JvmField val target: Any,
    @JvmField val type: Int
) : AdLoadListener,
    SdkInitializationListener,
    Supplier<Any?>,
    OnItemClickListener,
    IViewMoreListener,
    HomeKeyWatcher.HomePressListener,
    PermissionResultListener {

    /**
     * The response reaches the request's options only while LoaderTask.isCancelled() returns
     * false; a null options object drops it silently.
     */
    override fun onAdLoaded(adResponse: TypedWrapper) {
        val request = target as AdSearchRequest
        if (!LoaderTask.isCancelled()) {
            request.options?.onResult(adResponse)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        allGranted: Boolean,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The callback is removed from the map, not just read, so each request code is answered at
        // most once; a repeated or unknown code finds null and nothing is called.
        val overlayWindow = target as SearchOverlayWindow
        val requestWindow = overlayWindow.searchController.callbacks
            .remove(requestCode) as app.permission2.PermissionResultListener?

        requestWindow?.onPermissionResult(permissions, grantResults, !allGranted)
    }

    fun applyBounds(bounds: Any?) {
        // Messengers pass null when no bounds are known.
        val rect = bounds as Rect?

        // Type 14 targets the PickerRectCallback that PickerActivity posts; every other type (15) targets the
        // callback of BaseRequestCallback's add (d), whose adding flag it clears first.
        when (type) {
            14 -> {
                (target as PickerRectCallback)
                    .applyBounds(rect)
            }

            else -> {
                // The static flag is cleared before applyBounds is called, so the callback already
                // sees it as false.
                com.bumptech.glide.BaseRequestCallback.b_4 = false
                (target as PickerRectCallback)
                    .applyBounds(rect)
            }
        }
    }

    /**
     * initialized is set before pendingAction runs, so code that checks the flag during the action
     * sees true; the action is nulled only after run returns, so if run throws it stays queued.
     */
    override fun onInitializationFinished() {
        val mediationComponent = target as ColumbusMediation
        Logger2.d("MediationComponent", "... finish init Mediation")
        mediationComponent.initialized.set(true)
        val pendingAction = mediationComponent.pendingAction
        if (pendingAction != null) {
            pendingAction.run()
            mediationComponent.pendingAction = null
        }
    }

    /**
     * Returns the full list, while only the tail from pendingCount is restored. Example: list of
     * 5, pendingCount 2 gives updateProviderInfo items 2 to 4, and a latch of 3 for three pending
     * widgets.
     */
    override fun get(): Any? {

        // Every type restores widgets and yields the source list.
        return when (type) {
            else -> {
                // Type 20: the cold-launch helper's processInitialization; its loader blocks until loadWidget offers the list.
                val restorer = target as ColdLaunchBaseHelper
                val tag = restorer.name
                val list = restorer.loader.get() as List<Any?>
                // pendingCount (the restore start index) must not exceed list.size. This subList is outside the try, so
                // an out-of-range index throws to the caller.
                restorer.updateProviderInfo(list.subList(restorer.pendingCount, list.size))
                // Any exception here, including an interrupted await, is logged and swallowed, so
                // the list is still returned and the finish log still written.
                try {
                    LogUtils.info(tag, "onRestoreWidget start")
                    val widgets: CopyOnWriteArrayList<*> = restorer.itemInfoViewList
                    val pendingWidgets = widgets.subList(restorer.pendingCount, widgets.size)
                    // onRestoreWidget must count the latch down once for each pending widget, or
                    // await does not return; with no pending widgets the count is 0 and await
                    // returns at once.
                    val latch = CountDownLatch(pendingWidgets.size)
                    restorer.config.onRestoreWidget(pendingWidgets, latch)
                    latch.await()
                } catch (e: Exception) {
                    LogUtils.error(tag, "onRestoreWidget", e)
                }
                LogUtils.info(tag, "onRestoreWidget finish")
                list
            }
        }
    }


    override fun closeActivity() {
        // The isFinishing check keeps repeated home presses from calling finish on an activity
        // that is already closing.
        val activity: AppCompatActivity = target as HomeWatcherActivity
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    override fun onViewMore(type: Int) {
        val searchContainerView = target as SearchContainerView
        when (type) {
            // Only these seven types open the result page; any other type returns without
            // updateLayoutParams.
            2, 3, 34, 33, 9, 7, 10 -> {
                // The stub is inflated only on the first view-more; later calls reuse the page.
                // Blur padding is set only at inflation, so a later change of the search box
                // location value does not affect an existing page.
                if (searchContainerView.directedBranchSearchResultPage == null) {
                    searchContainerView.directedBranchSearchResultPage =
                        searchContainerView.directedBranchViewStub!!.inflate() as DirectedBranchSearchResultPage
                    if ("2" == SearchConfig.getSearchboxLocationValue()) {
                        searchContainerView.directedBranchSearchResultPage!!.setTopBlurPadding(searchContainerView.resources
                            .getDimensionPixelSize(R.dimen.top_blur_fade_height))
                    } else {
                        searchContainerView.directedBranchSearchResultPage!!.setTopBlurPadding(0)
                    }
                }
                // The plain result page is hidden and the directed page shown and reloaded before
                // the view type and query text are applied.
                searchContainerView.directedBranchSearchResultPage?.let {
                    searchContainerView.searchResultPage!!.visibility = View.GONE
                    it.setSearchBarController(searchContainerView.searchBarController)
                    it.visibility = View.VISIBLE
                    it.reload()
                    it.setViewType(type)
                    it.setJumpToBrowserText(searchContainerView.searchBar!!.getInput().getText().toString())
                    searchContainerView.lastQuery = searchContainerView.searchBar!!.getInput().getText().toString()
                    val searchBar: SearchBar = searchContainerView.searchBar!!
                    val typeView = searchBar.directedType
                    if (typeView != null) {
                        typeView.visibility = View.VISIBLE
                        val directedTypeView: DirectedSearchTypeView = searchBar.directedType
                        if (type != -1) {
                            val label: String?
                            val iconRes: Int
                            when (type) {
                                2 -> {
                                    label = directedTypeView.context.resources.getString(R.string.search_result_installed_app)
                                    iconRes = R.drawable.selletec_ui_directed_search_type_apps_icon_selector
                                }
                                3 -> {
                                    label = directedTypeView.context.resources.getString(R.string.search_result_store_app)
                                    iconRes = R.drawable.selletec_ui_directed_search_type_apps_icon_selector
                                }
                                7 -> {
                                    label = directedTypeView.context.resources.getString(R.string.search_card_title_photo)
                                    iconRes = R.drawable.selletec_ui_directed_search_type_gallery_selector
                                }
                                // Types 9, 10 and 34 share the local-file label and files icon.
                                9, 10 -> {
                                    label = directedTypeView.context.resources.getString(R.string.local_file)
                                    iconRes = R.drawable.selletec_ui_directed_search_type_files_icon_selector
                                }
                                33 -> {
                                    label = directedTypeView.context.resources.getString(R.string.branch_setting)
                                    iconRes = R.drawable.selletec_ui_directed_search_type_settings_icon_selector
                                }
                                34 -> {
                                    label = directedTypeView.context.resources.getString(R.string.local_file)
                                    iconRes = R.drawable.selletec_ui_directed_search_type_files_icon_selector
                                }
                                else -> {
                                    label = null
                                    iconRes = -1
                                }
                            }
                            // Label and icon are applied separately, so a case with no label
                            // leaves the previous text in place.
                            if (!TextUtils.isEmpty(label)) {
                                directedTypeView.label.setText(label)
                                directedTypeView.label.setContentDescription(directedTypeView.context
                                    .getString(R.string.talkback_prompt_btn_direct_search, label))
                            }
                            if (iconRes != -1) {
                                directedTypeView.icon.setImageResource(iconRes)
                            }
                        }
                    }
                    // prepareTypeChange runs before suggestionType (the view-more type) changes; hint and buttons are
                    // refreshed after the new type is applied.
                    searchContainerView.searchBarController!!.prepareTypeChange()
                    val controller = searchContainerView.searchBarController!!
                    controller.suggestionType = type
                    controller.reloadSuggestions()
                    controller.updateHint()
                    controller.updateAiButton()
                    val from: Int
                    // Maps the view type to the exposure event's type value: 2 to 1, 3 to 2, 33 to
                    // 3, 9 and 34 to 4. Types 7 and 10 map to -1 and send no event.
                    from = when (type) {
                        2 -> 1
                        3 -> 2
                        9 -> 4
                        33 -> 3
                        34 -> 4
                        else -> -1
                    }
                    if (from != -1) {
                        val tr: app.tracking.TrackingEvent = ExposureEventTracer("target_search_page_imp")
                        (tr.i_2 as HashMap<String, Any>).put("type", from)
                        app.tracking.TrackingEvent.w(tr, 3)
                    }
                }
            }

            else -> return
        }
        // Reached only for the seven listed types, because every other type returns before this
        // line.
        searchContainerView.updateLayoutParams()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The same id 7837 brackets the method on entry and exit.
        MethodRecorder.i(7837)
        val fragment = target as PickerSearchView
        val listAdapter = fragment.centerAdapter!!
        // getOrNull yields null for an out-of-range position, and a null or non-app entity fails
        // the type check, so nothing opens.
        val entity = listAdapter.data.getOrNull(position) as MultiItemEntity?
        if (entity is PickerListAppData) {
            fragment.openAppDetail(entity)
        }
        MethodRecorder.o(7837)

    }
}
