/*
 * Serves the novel widget's list: for each adapter intent it creates a new
 * WidgetRemoteViewsFactory from the application instance, the incoming intent and the constant 0.
 */
package com.mi.globalminusscreen.service.novel;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.service.WidgetRemoteViewsFactory;

public class NovelRemoteViewsService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        MethodRecorder.i(12946);
        WidgetRemoteViewsFactory widgetRemoteViewsFactory = new WidgetRemoteViewsFactory(PAApplication.getInstance(), intent, 0);
        MethodRecorder.o(12946);
        return widgetRemoteViewsFactory;
    }
}
