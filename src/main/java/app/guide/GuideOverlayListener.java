/*
 * Listens to assistant overlay events for the guide. When the overlay is hidden, it dismisses the
 * guide dialog held in SystemHelpers.h if that dialog is showing. Open and close events only
 * record entry and exit, and close also logs. Each MethodRecorder.i has a matching o, and on the
 * hidden path the pairs are nested.
 */
package app.guide;

import android.app.Dialog;

import com.mi.globalminusscreen.core.overlay.IAssistantOverlayWindow;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

/**
 * 悬浮窗事件监听
 */
public final class GuideOverlayListener implements IAssistantOverlayWindow.OverlayOpenListener {

    @Override
    public void onOverlayHidden() {
        MethodRecorder.i(17521);
        Logger2.debug("NewUserGuideDialog", "onHide ");
        MethodRecorder.i(17524);
        Dialog dialog = io.sentry.config.SystemHelpers.h;
        // The null check covers the case after GuideDismissListener has cleared the field.
        if (dialog != null && dialog.isShowing()) {
            io.sentry.config.SystemHelpers.h.dismissGuide();
        }
        MethodRecorder.o(17524);
        MethodRecorder.o(17521);
    }

    @Override
    public void onOverlayOpen() {
        MethodRecorder.i(17519);
        MethodRecorder.o(17519);
    }

    @Override
    public void onOverlayClose() {
        MethodRecorder.i(17520);
        Logger2.info("NewUserGuideDialog", "onClosed");
        MethodRecorder.o(17520);
    }
}
