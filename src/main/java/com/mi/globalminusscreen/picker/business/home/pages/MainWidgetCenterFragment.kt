/*
 * Base fragment for the widget-center home page. onViewCreated wires the search, switch and
 * context-menu views to onClick, and subscribes to SearchBarHintManager hints for the view's
 * lifetime; onDestroyView removes that observer. onClick first stores a click timestamp, then
 * routes by view id. Search opens the search page, switch saves a preference and relaunches
 * MainActivity through the overridable openMainPage, and the context menu lazily creates and shows
 * a popup. onPause dismisses a showing popup and drops it.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.callbacks2.DispatchCallback
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.MainActivity
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.base.DispatchRunnable
import com.mi.globalminusscreen.picker.business.search.SearchBarHintManager
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.util3.AppUtils
import app.picker4.PickerNavigator
import com.mi.globalminusscreen.service.cricket.allscores.AllScoresItem
import immersion.ImmersionPopupMenu
import app.util4.TaskExecutor

@ContentView(R.layout.fragment_picker_home)
open class MainWidgetCenterFragment : PickerHomeFragment() {
    /**
     * lateinit, so reading it before onViewCreated throws.
     */
    lateinit var searchHintView: TextView
    /**
     * Null until the first context-menu click. onPause clears it only while its popup is showing,
     * so a hidden menu is reused.
     */
    var popupMenu: AllScoresItem? = null

    final override fun onPause() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterFragment", "onPause")
        MethodRecorder.i(8066)
        LifeCycleRecorder.onTraceBegin(5,
            "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterFragment", "onPause")
        super.onPause()
        MethodRecorder.i(8065)
        popupMenu?.takeIf { it.isPopupShowing() }?.apply {
            // Dismissal goes through the menu's cached object cast to ImmersionPopupMenu.
            cached.run {
                (this as ImmersionPopupMenu).dismiss()
            }
            popupMenu = null
        }
        MethodRecorder.o(8065)
        LifeCycleRecorder.onTraceEnd(5,
            "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterFragment", "onPause")
        MethodRecorder.o(8066)
    }

    final override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(8063)
        // When isRapidClick returns false, the click is dropped before any preference, tracking or
        // navigation, and the recorder exit still runs.
        if (!isRapidClick(v)) {
            MethodRecorder.o(8063)
            return
        }
        val context = v?.context ?: run {
            MethodRecorder.o(8063)
            return
        }
        // Written for every click that passes the guard, including ids that no branch handles.
        PrefHelpers.putLong("last_time_item_click_for_ad_preload", System.currentTimeMillis())
        when (v.id) {
            R.id.search -> {
                // Passes this fragment's tabIndex and forceRefresh on to the search page.
                PickerNavigator.startSearch(activity, tabIndex, forceRefresh, true)
                TrackReporter.trackBundleEvent(Bundle().apply {
                    putString("picker_channel", pickerActivity?.getChannel())
                    putString(
                        "from_name",
                        AnalyticsTracker.eventSource
                    )
                }, "picker_search_click")
                TrackReporter.trackItemClickCommon()
            }
            R.id.switch_view -> {
                TrackReporter.trackCardAsync("content_type","widgetcenter","switch_click")
                MethodRecorder.i(2059)
                // Stored before openMainPage, so the selection is saved before the task is
                // cleared.
                PrefHelpers.putString("icon_switch_user_selected", "ixbeno")
                MethodRecorder.o(2059)
                openMainPage(context)
            }
            R.id.context_menu -> {
                // Created once and anchored to the clicked view. Later clicks reuse it, and a menu
                // already showing is not shown again.
                if (popupMenu == null) {
                    popupMenu = AllScoresItem(context, v)
                }
                if (!popupMenu!!.isPopupShowing()) {
                    popupMenu!!.showMenu(
                        context.resources.getDimensionPixelOffset(R.dimen.picker_home_placeholder_context_menu_width)
                    )
                }
            }
        }
        // Reported for every click that passes the guard, whichever branch ran.
        AppUtils.reportBundle(8063, "item_click", LogAndPrefShortcuts.bundleOf("content_type", "widgetcenter"))
        MethodRecorder.o(8063)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(8062)
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain these ids, or the !! throws.
        findView(R.id.search)!!.setOnClickListener(this)
        findView(R.id.switch_view)!!.setOnClickListener(this)
        findView(R.id.context_menu)!!.setOnClickListener(this)
        searchHintView = findView(R.id.search_hint) as TextView
        // The observer and the LiveData subscription both use the view lifecycle, so they end with
        // the view, not the fragment. Hint updates reach this fragment through a DispatchCallback
        // with code 12.
        viewLifecycleOwner.run {
            lifecycle.addObserver(SearchBarHintManager)
            SearchBarHintManager.hintLiveData.observe(
                this, FunctionObserver(DispatchCallback(this@MainWidgetCenterFragment, 12), 0)
            )
        }
        MethodRecorder.o(8062)
    }

    open fun openMainPage(context: Context) {
        MethodRecorder.i(8064)
        // NEW_TASK with CLEAR_TASK removes the current task's activities and starts MainActivity
        // as the root of a new task. NEW_TASK also allows a non-activity context. 300 ms later, a
        // DispatchRunnable with code 3 runs on this fragment.
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("open_main_page_direct", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
        TaskExecutor.executeDelayed(DispatchRunnable(this, 3), 300L)
        MethodRecorder.o(8064)
    }

    final override fun onDestroyView() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterFragment",
            "onDestroyView")
        MethodRecorder.i(8067)
        LifeCycleRecorder.onTraceBegin(5,
            "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterFragment", "onDestroyView")
        super.onDestroyView()
        // Removes the observer added in onViewCreated; the LiveData observation ends on its own
        // when the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycle.removeObserver(SearchBarHintManager)
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterFragment",
            "onDestroyView")
        MethodRecorder.o(8067)
    }
}
