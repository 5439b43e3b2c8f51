/*
 * Logs two picker analytics events through AnalyticsTracker. Each builds a Bundle of string
 * parameters and logs it under an event name.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.os.Bundle

import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.service.track.AnalyticsTracker

object PickerGadgetDetailTracker {

    /**
     * 组件详情页展示事件
     */
    fun pickerWidgetShow(channel: String?, widgetName: String, pageType: String) {
        // show_type, widget_native and exp_id are fixed values. Group id and event source are read
        // from PickerDataManager and AnalyticsTracker at call time.
        val params = Bundle()
        params.putString("picker_channel", channel)
        params.putString("show_type", "default")
        params.putString("picker_page", pageType)
        params.putString("widget_native", "1")
        params.putString("widget_name", widgetName)
        params.putString(
            "picker_user_test_type",
            PickerDataManager.getPickerGroupId()
        )
        params.putString("exp_id", "none")
        params.putString("from_name", AnalyticsTracker.eventSource)
        AnalyticsTracker.getInstance().logEvent(params, "picker_widget_show")
    }

    /**
     * Logs a slide on the detail page. channel may be null and is passed through as is.
     */
    fun trackPickerDetailSlide(channel: String?) {
        val params = Bundle()
        params.putString("picker_channel", channel)
        params.putString("picker_page", "detail")
        params.putString(
            "exp_id",
            "none"
        )
        AnalyticsTracker.getInstance().logEvent(params, "picker_detail_slide")
    }
}
