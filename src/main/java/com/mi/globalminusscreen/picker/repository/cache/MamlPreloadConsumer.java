package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.function.Consumer;

/**
 * Hands each preloaded mAML template's id, title, sizes, URL and version to MaMlDownloader, tagged
 * "picker_preload".
 */
public final class MamlPreloadConsumer implements Consumer {
    @Override
    public void accept(Object obj) {
        PickerStreamTemplate.MaMlWidgetInfo info = (PickerStreamTemplate.MaMlWidgetInfo) obj;

        MethodRecorder.i(16987);
        mamldownload.MaMlDownloader.startDownloadById(info.productId, info.mamlTitle, info.mamlSize, info.mamlDownloadUrl, info.mtzSizeInKb, info.mamlVersion, null, "picker_preload", "");
        MethodRecorder.o(16987);
    }
}
