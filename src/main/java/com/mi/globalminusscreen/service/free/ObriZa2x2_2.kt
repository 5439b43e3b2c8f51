/*
 * Runs the same 2x2 card widget under its own widget code, log tag and saved-keys name, so its
 * operation data and saved keys stay apart from those of the 2x2_1 widget.
 */
package com.mi.globalminusscreen.service.free

import android.os.Bundle
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.track.TrackReporter

class ObriZa2x2_2 : ObriZa2x2() {
    override val logTag: String
        get() = "ObriZa-2x2_2"
    override val onlineKeysName: String
        get() = "free_widget_2x2_2_online_keys"

    override fun getWidgetCode(): String {
        return "free_widget_2x2_2"
    }

    override fun createExtras(appWidgetId: Int, widgetName: String?): Bundle {
        // Reuses the parent's bundle, replacing widget_id with this module's config id, then
        // records a show for this widget's own saved keys.
        val bundle = super.createExtras(appWidgetId, widgetName)
        bundle.putString("widget_id", OperationHelper.getModuleConfigId("free_widget_2x2_2"))
        bundle.putString("widget_name", widgetName)
        val onlineKeys = PrefHelpers.getString("free_widget_2x2_2_online_keys")
        TrackReporter.trackObriZaShow(onlineKeys, "free_widget_2x2_2")
        return bundle
    }
}
