/*
 * Hands the widget's list a UtilitiesRemoteViewsFactory built from this service and the incoming
 * intent, which carries the widget id that UtilitiesWidgetProvider.updateWidget puts into it.
 */
package com.mi.globalminusscreen.service.utilities

import android.content.Intent
import android.widget.RemoteViewsService
import com.miui.ixnefen.block.core.MethodRecorder

class UtilitiesRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        MethodRecorder.i(3714)
        return UtilitiesRemoteViewsFactory(this, intent).apply {
            MethodRecorder.o(3714)
        }
    }
}
