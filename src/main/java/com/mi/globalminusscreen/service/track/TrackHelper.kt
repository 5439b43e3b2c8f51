package com.mi.globalminusscreen.service.track

import android.os.Bundle
import app.util4.TaskExecutor
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.cache.PickerTask
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.widget.entity.ItemInfo

/**
 * Widget add and picker exposure events, sent through AnalyticsTracker and TrackReporter.
 */
object TrackHelper {

    /** widget_add for a widget added at [location] from [source] on [page]. */
    fun trackWidgetAdd(location: Int, info: ItemInfo, source: String?, page: String?) {
        TrackReporter.trackItemInfoAsync(location, info, source, page, "", "", "", true)
    }

    /** widget_add_fail for an external MaMl add that stopped before adding, with its reason. */
    fun trackExternalAddFail(reason: String) {
        if (PrivacyConsent.needsPrivacyFlow()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("fail_reason", reason)
        bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
        AnalyticsTracker.getInstance().logEvent(bundle, "widget_add_fail")
    }

    /** picker_widget_show for one widget of a template. */
    fun trackTemplateExpose(
        autoDownload: Int, info: PickerStreamTemplate.GeneralTemplateInfo, source: String?, group: String?,
        detail: String?, showType: String?
    ) {
        TaskExecutor.executeSerial(PickerTask(autoDownload, info, source, group, detail, showType))
    }

    /** Logs [eventName] with [bundle] off the caller's thread (picker's remaining-limit event). */
    @JvmStatic
    fun trackEvent(bundle: Bundle, eventName: String) {
        TrackReporter.trackBundleEvent(bundle, eventName)
    }

    /** picker_app_show for one app of an app-group template. */
    fun trackAppGroupExpose(appName: String?, source: String?, detail: String?) {
        TrackReporter.trackPickerAppShow(appName, detail, source)
    }
}
