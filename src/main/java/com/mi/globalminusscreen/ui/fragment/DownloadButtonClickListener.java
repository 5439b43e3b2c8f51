/*
 * Plain view click handler that records the click with EventRecorder and then calls onNeutral on
 * the given controller. The controller is called without a null check, so it must be non-null by
 * the time clicks arrive.
 */
package com.mi.globalminusscreen.ui.fragment;

import android.view.View;

import com.mi.globalminusscreen.service.top.shortcuts.DownloadDialogClickListener;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

public final class DownloadButtonClickListener implements View.OnClickListener {
    public final DownloadDialogClickListener controller;

    public DownloadButtonClickListener(DownloadDialogClickListener controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        EventRecorder.recordViewClick(view, "onClick");
        MethodRecorder.i(11146);
        controller.onNeutral();
        MethodRecorder.o(11146);
    }
}
