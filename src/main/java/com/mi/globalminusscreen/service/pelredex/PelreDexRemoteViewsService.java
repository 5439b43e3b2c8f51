/*
 * Supplies the adapter factory for the games widget list. Each request from the widget host gets a
 * new PelreDexRemoteViewsFactory, built from the application instance and the request intent,
 * which holds the widget id the provider put there.
 */
package com.mi.globalminusscreen.service.pelredex;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.pelredex.PelreDexRemoteViewsFactory;

public class PelreDexRemoteViewsService extends RemoteViewsService {
    public PelreDexRemoteViewsService() {
    }

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        MethodRecorder.i(12546);
        // A fresh factory is made on every call. The intent is passed through unchanged, so the
        // factory can read the widget id extra and data URI that the provider set.
        PelreDexRemoteViewsFactory remoteViewsFactory = new PelreDexRemoteViewsFactory(PAApplication.getInstance(), intent);
        MethodRecorder.o(12546);
        return remoteViewsFactory;
    }
}
