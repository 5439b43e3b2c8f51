/*
 * Carries one MaML item's download details to a background task, where it asks PickerPreAddUtils
 * to check the local file and prepare an update. PickerDownloadListener creates it once a download
 * is available and passes it to TaskExecutor.
 */
package com.mi.globalminusscreen.picker.preadd;

import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ConcurrentHashMap;

public final class MamlUpdateRunnable implements Runnable {

    public final MaMlItemInfo itemInfo;
    public final String productId;
    public final String source;
    public final int type;
    public final String cacheKey;
    public final int position;

    public MamlUpdateRunnable(int type, int position, MaMlItemInfo itemInfo, String productId, String source,
                                 String cacheKey) {
        this.productId = productId;
        this.source = source;
        this.type = type;
        this.cacheKey = cacheKey;
        this.position = position;
        this.itemInfo = itemInfo;
    }

    @Override
    public void run() {
        MethodRecorder.i(6572);
        ConcurrentHashMap data = PickerPreAddUtils.preAddDataMap;
        // The same position is given for both position arguments, and the call is tagged
        // "maml_update".
        PickerPreAddUtils.startCheckLocalFileAndPrepareUpdate(productId, source, type, cacheKey, position, position, itemInfo, "maml_update");
        MethodRecorder.o(6572);
    }
}
