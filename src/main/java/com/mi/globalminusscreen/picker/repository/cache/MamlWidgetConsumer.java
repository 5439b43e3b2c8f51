/*
 * Starts a preload download for each MAML widget info it receives, passing the info's id, title,
 * sizes, URL and version to the downloader with the source tag "picker_preload". The argument must
 * be a MaMlWidgetInfo or the cast throws ClassCastException.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.function.Consumer;

public final class MamlWidgetConsumer implements Consumer {
    @Override
    public final void accept(Object mamlWidgetInfo) {
        PickerStreamTemplate.MaMlWidgetInfo info = (PickerStreamTemplate.MaMlWidgetInfo) mamlWidgetInfo;
        MethodRecorder.i(14109);
        mamldownload.MaMlDownloader.startDownloadById(info.productId, info.mamlTitle, info.mamlSize, info.mamlDownloadUrl, info.mtzSizeInKb, info.mamlVersion, null, "picker_preload", "");
        MethodRecorder.o(14109);
    }
}
