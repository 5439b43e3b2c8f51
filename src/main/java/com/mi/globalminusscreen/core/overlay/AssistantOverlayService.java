/*
 * Supplies the launcher overlay service with its controller: each createController call logs the
 * request and returns a LauncherOverlayController built around this service.
 */
package com.mi.globalminusscreen.core.overlay;

import androidx.work.impl.model.LauncherOverlayController;

import com.miui.launcher.overlay.server.LauncherOverlayService;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

public class AssistantOverlayService extends LauncherOverlayService {
    @Override
    public final LauncherOverlayController createController() {
        MethodRecorder.i(15631);
        AppLog.logInfo("AssistantOverlayService", "createOverlayController");
        // A new controller is made on every call and none is kept in a field.
        LauncherOverlayController overlayController = new LauncherOverlayController(this);
        MethodRecorder.o(15631);
        return overlayController;
    }
}
