/*
 * Hosts the picker search page. onCreate sets the drag content view, registers a local broadcast
 * receiver, adds the search fragment on a fresh start and logs a picker_search_show event with the
 * session channel and event source. The search fragment's move-animating state drives both the
 * reported page type (SEARCH_RESULT while moving, SEARCH otherwise) and Back handling, where Back
 * clicks the search layout's cancel view instead of leaving. Widget adds are reported through a
 * PickerWidgetClickRunnable on TaskExecutor carrying the page type at that moment, and a matching
 * messenger flag closes the activity without animation.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import com.mi.globalminusscreen.base.BaseViewModel
import androidx.fragment.app.commit

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.base.PickerPageType
import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.PickerWidgetClickRunnable
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import messenger.MessengerMessage
import app.util4.TaskExecutor

/**
 * Card Picker 搜索页面
 */
open class PickerSearchActivity : PickerActivity<BaseViewModel>() {
    companion object {
        const val STATE_NONE = 0
    }

    /**
     * Registered in onCreate and unregistered in onDestroy through the same local broadcast
     * helper. A finished MaML download (PickerCacheManager.broadcastMamlDownloaded) is handed to
     * the search results' adapter, which marks the matching items installed.
     */
    val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Every step of the chain is null-safe, so a broadcast that arrives before the
            // fragment or its results adapter exists is dropped.
            searchFragment?.resultDelegate?.targetHolder?.mPickerAdapter
                ?.onMaMlInstalled(intent.getStringExtra("product_id"), intent.getStringExtra("res_path"))
        }
    }

    /**
     * Open so a subclass can supply its own fragment; onCreate calls it only without saved state
     * and then sets arguments on searchFragment with !!, so an override must assign a non-null
     * fragment.
     */
    open fun initSearchFragment(){
        MethodRecorder.i(16665)
        searchFragment = PickerSearchFragment()
        MethodRecorder.o(16665)
    }
    /**
     * Null until initSearchFragment runs; onCreate does not assign it when the activity is
     * restored from saved state.
     */
    var searchFragment: PickerSearchFragment? = null

    override fun canSlideViewIds(): IntArray {
        MethodRecorder.i(16667)
        // The single view id handed to the base class as able to slide.
        val canSlideViewIds = intArrayOf(com.mi.globalminusscreen.R.id.picker_activity_slide_container)
        MethodRecorder.o(16667)
        return canSlideViewIds
    }

    override fun getPageType(): PickerPageType {
        MethodRecorder.i(16662)
        var pickerPageType: PickerPageType? = null
        searchFragment?.apply {
            // For example, while the fragment is animating this yields SEARCH_RESULT; when it is
            // idle or searchFragment is null, the fallback below gives SEARCH.
            if (isMoveAnimating()) {
                pickerPageType = PickerPageType.SEARCH_RESULT
            }
        }

        if (pickerPageType == null) {
            pickerPageType = PickerPageType.SEARCH
        }

        MethodRecorder.o(16662)
        // The cast cannot fail because the null case was replaced with SEARCH just above.
        return pickerPageType as PickerPageType
    }

    override fun handleMessage(message: MessengerMessage): Boolean {
        MethodRecorder.i(16668)
        // Only the masked bits are compared; false is returned whether or not the activity
        // finishes.
        if ((message.messengerFlag and 0x11100000) == 286261248) {
            finishWithoutAnimation()
        }
        MethodRecorder.o(16668)
        return false
    }

    override fun onBackPressed() {
        MethodRecorder.i(16669)
        // While the results are moving, Back acts as the search layout's cancel button; if that
        // view is null the click is skipped and the activity stays open.
        if (searchFragment?.isMoveAnimating() == true) {
            val fragment = searchFragment!!
            MethodRecorder.i(7708)
            val searchLayout = fragment.resultDelegate.mSearchLayout
            val dismissView = searchLayout.cancelView
            dismissView?.performClick()
            MethodRecorder.o(7708)
        } else {
            super.onBackPressed()
        }
        MethodRecorder.o(16669)
    }

    /**
     * 页面创建
     *  @param savedInstanceState
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerSearchActivity", "onCreate")
        MethodRecorder.i(16663)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerSearchActivity",
            "onCreate")
        super.onCreate(savedInstanceState)
        // The isForbiddenToAdd extra (false when absent) is forwarded unchanged to the fragment's
        // arguments under the same key.
        val showKeyBoard = intent.getBooleanExtra("isForbiddenToAdd", false)
        setDragContentView(com.mi.globalminusscreen.R.layout.pa_picker_activity_fragment)
        val filter = IntentFilter("com.mi.globalminusscreen.UPDATE_MAML_DOWNLOADED")
        // Registered on the application's LocalBroadcastManager, the same instance onDestroy
        // unregisters from, so the two calls pair up.
        LocalBroadcastManager.getInstance(PAApplication.instance).registerReceiver(updateReceiver, filter)

        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // another one here would put a second copy in the container.
        if (savedInstanceState == null) {
            initSearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("isForbiddenToAdd", showKeyBoard)
            searchFragment!!.arguments = bundle
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(com.xiaomi.mobileads.columbus.R.id.fragment_container, searchFragment!!, "picker_search")
            }
        }

        // Runs on every onCreate, including recreation, so one search session can log more than
        // one show event.
        val map = Bundle()
        map.putString("picker_channel", mSessionFrom)
        map.putString(
            "from_name", AnalyticsTracker.eventSource
        )
        TrackReporter.trackBundleEvent(map, "picker_search_show")
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerSearchActivity",
            "onCreate")
        MethodRecorder.o(16663)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerSearchActivity", "onDestroy")
        MethodRecorder.i(16664)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerSearchActivity",
            "onDestroy")
        // Unregistered before super.onDestroy, because the anonymous receiver holds this activity
        // and would otherwise keep it reachable from the broadcast manager.
        LocalBroadcastManager.getInstance(PAApplication.instance).unregisterReceiver(updateReceiver)
        super.onDestroy()
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerSearchActivity",
            "onDestroy")
        MethodRecorder.o(16664)
    }

    override fun reportAddWidget(data: ItemInfo) {
        MethodRecorder.i(16670)
        super.reportAddWidget(data)
        val channelName = mSessionFrom
        // The page type is read at report time: an add made while the fragment is animating
        // reports SEARCH_RESULT's value, otherwise SEARCH's.
        val value = getPageType().getValue()
        MethodRecorder.i(14095)
        TaskExecutor.execute(PickerWidgetClickRunnable(1, data, channelName, value))
        MethodRecorder.o(14095)
        MethodRecorder.o(16670)
    }
}
