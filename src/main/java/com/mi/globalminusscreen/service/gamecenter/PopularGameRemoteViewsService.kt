/*
 * Serves the widget grid by handing back a PopularGameRemoteViewsFactory. The factory is built
 * from this service and the binding intent, which carries the widget id the provider put on it.
 */
package com.mi.globalminusscreen.service.gamecenter

import android.content.Intent
import android.widget.RemoteViewsService
import com.miui.ixnefen.block.core.MethodRecorder
import remoteviews.PopularGameRemoteViewsFactory

class PopularGameRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        MethodRecorder.i(2788)
        val factory = PopularGameRemoteViewsFactory(this, intent)
        MethodRecorder.o(2788)
        return factory
    }
}
