/*
 * Runnable that carries the listener's stored fields onto a pool thread. There it calls
 * PickerPreAddUtils.startCheckLocalFileAndPrepareUpdate, which checks the downloaded local file
 * and prepares the widget update.
 */
package com.mi.globalminusscreen.picker.preadd;

import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ConcurrentHashMap;

public final class PickerPreAddTask implements Runnable {
    public final String productId;
    public final String cacheKey;
    public final int spanType;
    public final String source;
    public final int position;
    public final MaMlItemInfo itemInfo;

    public PickerPreAddTask(int spanType,
                     int position,
                     MaMlItemInfo itemInfo, String productId, String cacheKey, String source) {
        this.productId = productId;
        this.cacheKey = cacheKey;
        this.spanType = spanType;
        this.source = source;
        this.position = position;
        this.itemInfo = itemInfo;
    }

    @Override
    public final void run() {
        MethodRecorder.i(4463);
        ConcurrentHashMap concurrentHashMap = PickerPreAddUtils.preAddDataMap;
        // The stored position is passed for two consecutive parameters, and the call is tagged
        // with "maml_update". The six fields are read here only, so they must be final and set by
        // the constructor.
        PickerPreAddUtils.startCheckLocalFileAndPrepareUpdate(productId, cacheKey, spanType, source, position, position, itemInfo, "maml_update");
        MethodRecorder.o(4463);
    }
}
