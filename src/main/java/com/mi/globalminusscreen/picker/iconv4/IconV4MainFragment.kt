/*
 * Hosts a two-tab picker page: a CustomerTabLayout kept in step with a ViewPager2 whose pages come
 * from IconV4PagerAdapter, plus a header with search, more-menu and switch buttons and a search
 * hint fed by SearchBarHintManager's LiveData. onViewInflated builds all of this, registers a
 * PickerSlideTrackDelegate on the view lifecycle and swaps a fresh CountLimitDispatcher into
 * CountLimitStrategy. onDestroy removes that dispatcher and detaches the pager. onClick routes the
 * header taps through a click filter, using openSource from onTabSelected. onPause dismisses and
 * forgets an open menu popup. setBottomInset, scrollToTop and onShown act on the stored views and
 * do nothing when they are null.
 */
package com.mi.globalminusscreen.picker.iconv4

import app.countlimit.CountLimitStrategy
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.ads.Strings

import app.callbacks2.DispatchCallback
import app.callbacks2.TabSyncCallback

import app.core.CommonUtils

import immersion.ImmersionPopupMenu

import app.picker2.IconV4PagerAdapter
import app.picker2.PickerActionListener
import app.picker2.PickerHomeViewModel

import app.picker4.PickerNavigator

import app.util3.AppUtils

import app.util4.Logger2

import app.util5.GenericWrapper

import com.mi.globalminusscreen.service.cricket.allscores.AllScoresItem

import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.MainActivity
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.maml.CountLimitDispatcher
import com.mi.globalminusscreen.picker.business.home.pages.FunctionObserver
import com.mi.globalminusscreen.picker.business.search.SearchBarHintManager
import com.mi.globalminusscreen.service.screentime.base.BaseVMFragment
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.views.CustomerTabLayout
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import com.tiktok.appevents.SingleSlotBase

/**
 * Icon V4 Main Page Fragment
 */
class IconV4MainFragment : BaseVMFragment<PickerHomeViewModel>(), PickerActionListener,
    View.OnClickListener {

    /**
     * Assigned in onViewInflated only after the adapter, callbacks and padding are set. It is null
     * before that and after onDestroy, so setBottomInset and scrollToTop null-check it.
     */
    @JvmField
    var viewPager: ViewPager2? = null
    @JvmField
    var headerView: View? = null
    /**
     * The More menu is created on the first tap of action_btn_more and reused after that. It is
     * reset to null in onViewInflated, and in onPause when it was showing, so the next tap builds
     * a new one anchored to the current button.
     */
    @JvmField
    var popupWindow: AllScoresItem? = null
    // The view of switch to ixbeno
    @JvmField
    var switchView: View? = null
    /**
     * Kept so that onDestroy passes this same instance to CountLimitStrategy.removeCallback.
     */
    @JvmField
    var adListener: CountLimitDispatcher? = null
    /**
     * Holds the last value passed to onTabSelected, 0 until then, and is forwarded unchanged to
     * PickerNavigator.startSearch.
     */
    @JvmField
    var openSource: Int = 0
    /**
     * Created on the first handled onClick and then reused, so its state carries from one tap to
     * the next.
     */
    @JvmField
    var clickFilter: GenericWrapper? = null

    /**
     * The titles are read once when the fragment is constructed, recommend at position 0 and
     * category at position 1, and handed to the tab layout in that order.
     */
    @JvmField
    val titleList = ArrayList<String>().apply {
        add(PAApplication.instance.resources.getString(R.string.recommend_tab))
        add(PAApplication.instance.resources.getString(R.string.category_tab))
    }

    @JvmField
    val layoutResId: Int = R.layout.layout_icon_v4_main_frag

    override fun getLayoutResId(): Int {
        MethodRecorder.i(8407)
        MethodRecorder.o(8407)
        return layoutResId
    }

    override fun isLazyLoadEnabled(): Boolean {
        MethodRecorder.i(8408)
        MethodRecorder.o(8408)
        return true
    }

    /**
     * The steps run in a set order. The pager is fully configured and stored in viewPager before
     * PickerSlideTrackDelegate is built, because the delegate captures that field's value at
     * construction.
     */
    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(8410)
        MethodRecorder.i(8411)

        // Find header view
        headerView = view.findViewById(R.id.header_view)
        // Any popup left from an earlier view was anchored to that view's button. Dropping it
        // makes the next More tap anchor a popup to the new one.
        popupWindow = null
        val tabLayout: CustomerTabLayout = view.findViewById(R.id.tab_layout)
        tabLayout.setTitleList(titleList)

        val pager: ViewPager2 = view.findViewById(R.id.view_pager)
        // With two pages and a limit of 2, both pages stay created while the user moves between
        // tabs.
        pager.offscreenPageLimit = 2
        // The adapter gets the view lifecycle, not the fragment's, so the pages follow this view's
        // lifetime.
        pager.adapter = IconV4PagerAdapter(this, childFragmentManager, viewLifecycleOwner.lifecycle)

        // The same TabSyncCallback receives the pager's page changes and, through
        // DispatchCallback, the tab layout's clicks. Both directions therefore go through one
        // object that starts at position 0.
        val tabSyncCallback = TabSyncCallback(pager, tabLayout, 0)
        MethodRecorder.i(5410)
        pager.registerOnPageChangeCallback(tabSyncCallback)
        tabLayout.setOnClickCallBack(DispatchCallback(tabSyncCallback, 0))
        MethodRecorder.o(5410)
        viewPager = pager
        // The inset may have been stored by setBottomInset before this view existed. For example,
        // a 120 px inset set earlier is applied here to the new pager.
        pager.setPadding(0, 0, 0, pagerBottomInset)

        // Set up click listeners
        MethodRecorder.i(8413)
        // The !! throws if the layout has no switch_contents_btn. Visibility is the inverse of
        // AppUtils.canShowTab(), the same rule onShown applies.
        switchView = view.findViewById<View>(R.id.switch_contents_btn)!!
        switchView?.visibility = if (AppUtils.canShowTab()) View.GONE else View.VISIBLE

        // All three buttons share onClick, which dispatches on the view id.
        view.findViewById<View>(R.id.action_btn_search).setOnClickListener(this)
        view.findViewById<View>(R.id.switch_contents_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.action_btn_more).setOnClickListener(this)

        val searchHint = view.findViewById<TextView>(R.id.search_hint)
        val owner = viewLifecycleOwner
        // Both the manager's observer and the hint observer are bound to viewLifecycleOwner. Hint
        // updates therefore stop when this view is destroyed, and a recreated view subscribes
        // again.
        owner.lifecycle.addObserver(SearchBarHintManager)
        MethodRecorder.i(7657)
        val hintLiveData = SearchBarHintManager.hintLiveData
        MethodRecorder.o(7657)
        hintLiveData.observe(
            owner,
            FunctionObserver({ it: String ->
                // The hint text itself, as SearchBarHintManager posts it.
                searchHint.setText(it)
            })
        )
        MethodRecorder.o(8413)

        // viewPager must already be assigned at this point. The observer is bound to the view
        // lifecycle, so it receives ON_CREATE for this view and is dropped when the view goes.
        // A tab type of -1 makes the delegate fall back to the current tab.
        viewLifecycleOwner.lifecycle.addObserver(
            PickerSlideTrackDelegate(
                null,
                viewPager,
                "left_right",
                "non_widget",
                -1
            )
        )

        MethodRecorder.o(8411)

        MethodRecorder.i(8414)
        // onViewInflated can run again for a new view while the fragment lives. Removing the
        // previous dispatcher first keeps at most one from this fragment registered. Both
        // getInstance()!! calls throw if there is no instance.
        adListener?.let { CountLimitStrategy.getInstance()!!.removeCallback(it) }
        val listener = CountLimitDispatcher(this, 2)
        adListener = listener
        CountLimitStrategy.getInstance()!!.addCallback(listener)
        MethodRecorder.o(8414)
        MethodRecorder.o(8410)
    }

    /**
     * The height of MainActivity's bottom tab bar, kept so that a pager made later gets it too.
     */
    private var pagerBottomInset = 0

    /**
     * Keeps the pages' content above MainActivity's bottom tab bar; 0 when the bar is hidden.
     */
    fun setBottomInset(inset: Int) {
        // The value is stored even when there is no pager yet, so onViewInflated can apply it
        // later.
        pagerBottomInset = inset
        viewPager?.setPadding(0, 0, 0, inset)
    }

    /**
     * Scrolls the current page's list back to its first item, when its tab is tapped again.
     */
    fun scrollToTop() {
        // This is a no-op when there is no pager, the page fragment is not found, its view is
        // gone, or it holds no RecyclerView.
        val pager = viewPager ?: return
        // FragmentStateAdapter tags each page "f" + its item id, which is its position here.
        val page = childFragmentManager.findFragmentByTag("f" + pager.currentItem)?.view ?: return
        // For example, currentItem 1 looks up the tag "f1".
        findList(page)?.scrollToPosition(0)
    }

    /**
     * The search is depth-first and checks the view itself before its children in index order. The
     * first RecyclerView met wins, so a list under an earlier child is returned before one under a
     * later child.
     */
    private fun findList(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findList(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /**
     * Called each time MainActivity switches to this page: the switch button follows whether the
     * tab bar can show now.
     */
    fun onShown() {
        switchView?.visibility = if (AppUtils.canShowTab()) View.GONE else View.VISIBLE
    }

    override fun onResume2() {
        MethodRecorder.i(8418)
        MethodRecorder.o(8418)
    }

    override fun onDestroyed() {
        MethodRecorder.i(8419)
        MethodRecorder.o(8419)
    }

    /**
     * The stored value is used only by the next search tap.
     */
    override fun onTabSelected(openSource: Int) {
        if (Strings.isRecordingEnabled(8417, 2)) {
            try {
                Logger2.logDebug("IconV4MainFragment", "setOpenSource $openSource")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        this.openSource = openSource
        MethodRecorder.o(8417)
    }

    override fun onIntentReceived(intent: Intent) {
        MethodRecorder.i(8416)
        MethodRecorder.o(8416)
    }

    override fun onRetry() {
        MethodRecorder.i(8420)
        MethodRecorder.o(8420)
    }

    override fun onItemChanged(productId: String, resPath: String) {
        Strings.checkParams(productId, 8415, "productId", resPath, "resPath")
        MethodRecorder.o(8415)
    }

    override fun onPageChanged(position: Int) {
        MethodRecorder.i(8422)
        if (position < 0) {
            MethodRecorder.o(8422)
            return
        }
        MethodRecorder.o(8422)
    }

    override fun onRefresh() {
        MethodRecorder.i(8421)
        MethodRecorder.o(8421)
    }

    /**
     * The flow is: ignore a null view, pass the click filter, stamp the ad-preload time, handle
     * the button by id, then call CommonUtils.trackAndExit. A click that stops at either early
     * return gets no timestamp and no trackAndExit.
     */
    override fun onClick(v: View?) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(8423)
        if (v == null) {
            MethodRecorder.o(8423)
            return
        }

        MethodRecorder.i(8426)
        if (clickFilter == null) {
            clickFilter = GenericWrapper(18)
        }
        val filter = clickFilter
        // The code goes on only when isRapidClick returns true. The `?: true` fallback applies
        // only if the filter were null, which cannot happen right after it is assigned.
        val canHandle = filter?.isRapidClick(v) ?: true
        MethodRecorder.o(8426)
        if (!canHandle) {
            MethodRecorder.o(8423)
            return
        }

        val context = v.context
        val id = v.id

        // Record last click time for ad preload
        PrefHelpers.putLong("last_time_item_click_for_ad_preload", System.currentTimeMillis())

        when (id) {
            R.id.action_btn_search -> {
                // The search page receives openSource and the current CountLimitStrategy isLimited
                // flag. The !! throws if there is no instance.
                PickerNavigator.startSearch(
                    activity,
                    openSource,
                    CountLimitStrategy.getInstance()!!.isLimited,
                    true
                )
                // Track search entry click
                TrackReporter.trackBundleEvent(Bundle().apply {
                    putString("picker_channel", "icon")
                    putString("from_name", AnalyticsTracker.eventSource)
                }, "picker_search_click")
                TrackReporter.trackItemClickCommon()
            }

            R.id.action_btn_more -> {
                // Show More menu popup
                if (popupWindow == null) {
                    popupWindow = AllScoresItem(context, v)
                }
                popupWindow?.let { popup ->
                    if (!popup.isPopupShowing()) {
                        val yOffset = context.resources.getDimensionPixelOffset(R.dimen.view_dimen_50)
                        popup.showMenu(yOffset)
                    }
                }
            }

            R.id.switch_contents_btn -> {
                // Track switch button click
                TrackReporter.trackCardAsync(
                    "content_type",
                    "widgetcenter",
                    "switch_click"
                )
                MethodRecorder.i(2059)
                // The preference is written before the switch is attempted, so it persists even if
                // the switch throws.
                PrefHelpers.putString("icon_switch_user_selected", "ixbeno")
                MethodRecorder.o(2059)
                MethodRecorder.i(8424)
                // An exception from the switch is printed and swallowed, and in that case
                // switchView stays visible. If the activity is not a MainActivity, the switch call
                // is skipped but the button is still hidden.
                try {
                    (activity as? MainActivity)?.switchToMainPage()
                    switchView?.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                MethodRecorder.o(8424)
            }
        }
        // This runs for every click that reaches the id dispatch, including ids that match no
        // branch.
        CommonUtils.trackAndExit(8423, "item_click", LogAndPrefShortcuts.bundleOf("content_type", "widgetcenter"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/iconv4/IconV4MainFragment", "onCreate")
        MethodRecorder.i(8409)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/iconv4/IconV4MainFragment", "onCreate")
        super.onCreate(savedInstanceState)
        Logger2.logDebug("IconV4MainFragment", "onCreate")
        MethodRecorder.i(8412)
        MethodRecorder.o(8412)
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/iconv4/IconV4MainFragment", "onCreate")
        MethodRecorder.o(8409)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/iconv4/IconV4MainFragment", "onDestroy")
        MethodRecorder.i(8428)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/iconv4/IconV4MainFragment", "onDestroy")
        super.onDestroy()
        // Hands back the same listener that onViewInflated passed to CountLimitStrategy.addCallback.
        adListener?.run {
            CountLimitStrategy.getInstance()!!.removeCallback(this)
        }
        // Clearing the adapter releases the pages it holds. Nulling viewPager turns later
        // setBottomInset and scrollToTop calls into no-ops.
        viewPager?.adapter = null
        viewPager = null
        Logger2.logDebug("IconV4MainFragment", "onDestroy")
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/iconv4/IconV4MainFragment", "onDestroy")
        MethodRecorder.o(8428)
    }

    override fun onPause() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/iconv4/IconV4MainFragment", "onPause")
        MethodRecorder.i(8427)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/iconv4/IconV4MainFragment", "onPause")
        super.onPause()
        MethodRecorder.i(8425)
        // The popup is dropped only when it is showing. A popup that exists but is closed is kept
        // and reused after resume.
        val popup = popupWindow
        // Dismisses the menu and forgets it, so a tap after resume creates a new popup. The cast
        // throws if cached is not an ImmersionPopupMenu.
        if (popup != null && popup.isPopupShowing()) {
            (popup.cached as ImmersionPopupMenu).dismiss()
            popupWindow = null
        }
        CommonUtils.exitLifecycleTrace(8425, 5, 8427, "com/mi/globalminusscreen/picker/iconv4/IconV4MainFragment", "onPause")
    }
}
