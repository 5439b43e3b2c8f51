package com.mi.globalminusscreen.core.overlay;

import androidx.work.impl.model.g_2;

import com.miui.launcher.overlay.server.LauncherOverlayService;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

public class AssistantOverlayService extends LauncherOverlayService {
    @Override
    public final g_2 createController() {
        // Each call builds a new controller bound to this service; nothing is cached.
        MethodRecorder.i(15631);
        AppLog.logInfo("AssistantOverlayService", "createOverlayController");
        g_2 overlayController = new g_2(this);
        MethodRecorder.o(15631);
        return overlayController;
    }
}
