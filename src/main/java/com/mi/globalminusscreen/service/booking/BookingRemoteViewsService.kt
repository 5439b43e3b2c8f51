/*
 * Android RemoteViewsService for booking widget collections: each onGetViewFactory call creates a
 * new WidgetRemoteViewsFactory from the application context and the incoming intent, with the int
 * argument 1.
 */
package com.mi.globalminusscreen.service.booking

import android.content.Intent
import android.widget.RemoteViewsService
import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.MethodRecorder
import app.widget.service.WidgetRemoteViewsFactory
import app.util4.Logger2

class BookingRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        MethodRecorder.i(4892)
        Logger2.debug("BookingRemoteViewsService", " onGetViewFactory ")
        // The application instance is used as the factory's context instead of the service itself.
        val context = PAApplication.instance
        val remoteViewsFactory: RemoteViewsFactory =
            WidgetRemoteViewsFactory(context, intent, 1)
        MethodRecorder.o(4892)
        return remoteViewsFactory
    }
}
