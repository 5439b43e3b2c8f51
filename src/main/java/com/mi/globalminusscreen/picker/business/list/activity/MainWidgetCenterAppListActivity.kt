/*
 * The full-screen version of the app picker list. It reuses PickerAppListActivity's loading and
 * footer logic, but it uses its own layout, pads the content below the status bar, and opens
 * MainWidgetCenterDetailActivity when an item is tapped. The base class drives the lifecycle, and
 * this class only overrides hooks, so each override runs when the base calls it.
 */
package com.mi.globalminusscreen.picker.business.list.activity

import android.os.Bundle

import app.util4.StatusBarUtil

import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class MainWidgetCenterAppListActivity : PickerAppListActivity() {

    /**
     * Ignores layoutResID and always inflates activity_main_widget_center_app_list, so any layout
     * the base passes in is replaced here.
     */
    override fun setContentView(layoutResID: Int) {
        MethodRecorder.i(6855)
        super.setContentView(R.layout.activity_main_widget_center_app_list)
        MethodRecorder.o(6855)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(
            2,
            "com/mi/globalminusscreen/picker/business/list/activity/MainWidgetCenterAppListActivity",
            "onCreate"
        )
        MethodRecorder.i(6856)
        LifeCycleRecorder.onTraceBegin(
            2,
            "com/mi/globalminusscreen/picker/business/list/activity/MainWidgetCenterAppListActivity",
            "onCreate"
        )
        super.onCreate(savedInstanceState)
        // This must run after super.onCreate, which has to set mContentContainer first; if it is
        // still null, the !! throws. Only the top padding changes, to the status bar height, and
        // the other three sides keep their values.
        mContentContainer!!.setPadding(
            mContentContainer!!.paddingLeft,
            StatusBarUtil.getStatusBarHeight(this),
            mContentContainer!!.paddingRight,
            mContentContainer!!.paddingBottom
        )
        LifeCycleRecorder.onTraceEnd(
            2,
            "com/mi/globalminusscreen/picker/business/list/activity/MainWidgetCenterAppListActivity",
            "onCreate"
        )
        MethodRecorder.o(6856)
    }

    override fun getGenericSuperClassParameterizedType(): ParameterizedType {
        MethodRecorder.i(6857)
        // The starting type is PickerAppListActivity, a plain Class. One loop step moves to its
        // generic superclass, PickerListActivity<PickerListAppData, PickerAppListRepository>,
        // which is parameterized and ends the loop.
        var type: Type? = MainWidgetCenterAppListActivity::class.java.genericSuperclass
        // Walk up the class hierarchy until a parameterized superclass is found
        while (type !is ParameterizedType && MainWidgetCenterAppListActivity::class.java.superclass != null) {
            type = (type as? Class<*>)?.genericSuperclass
        }
        val parameterizedType = type as ParameterizedType
        MethodRecorder.o(6857)
        return parameterizedType
    }

    override fun onPageInAnimationStart(finishWithoutAnimation: Boolean) {
        // Do nothing
    }

    override fun onItemClick(position: Int, data: PickerListAppData) {
        MethodRecorder.i(6858)
        // Unlike the base class, this opens MainWidgetCenterDetailActivity and reports only the
        // common click event, not the search-detail event.
        PickerDetailActivity.startPickerDetailForApp(
            this,
            MainWidgetCenterDetailActivity::class.java,
            data.appPackage,
            data.suitId,
            data.appName,
            mOpenSource,
            7
        )
        TrackReporter.trackItemClickCommon()
        MethodRecorder.o(6858)
    }

    override fun isFullscreen(): Boolean {
        MethodRecorder.i(6859)
        MethodRecorder.o(6859)
        return true
    }

    override fun getRatioUiBaseWidthDp(): Int {
        return 0
    }
}
