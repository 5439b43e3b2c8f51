/*
 * Starts a preload download for each MAML widget info it is given, passing the item's product id,
 * title, sizes, URL and version to MaMlDownloader with a null argument and the tag
 * "picker_preload".
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.function.Consumer;

/**
 * The class holds no state, so a single instance can serve every item of a stream or forEach.
 */
public final class MamlWidgetPreloader implements Consumer<PickerStreamTemplate.MaMlWidgetInfo> {
    @Override
    public void accept(PickerStreamTemplate.MaMlWidgetInfo maMlWidgetInfo) {

        MethodRecorder.i(13123);

        mamldownload.MaMlDownloader.startDownloadById(maMlWidgetInfo.productId
                , maMlWidgetInfo.mamlTitle
                , maMlWidgetInfo.mamlSize
                , maMlWidgetInfo.mamlDownloadUrl
                , maMlWidgetInfo.mtzSizeInKb
                , maMlWidgetInfo.mamlVersion, null, "picker_preload", "");

        MethodRecorder.o(13123);
    }
}
