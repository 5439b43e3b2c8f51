/*
 * Receives the outcome of a home data request. On success the data goes to
 * PickerDataManager.getHomeData along with the cache key, page and listener, and the request time
 * is recorded. On an empty result with loadType 1, it falls back to the page stored in the
 * manager's homeCache.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

public final class HomeDataRequestListener implements PickerDataManager.OnRequestListener {
    public final PickerDataManager manager;
    public final String cacheKey;
    public final int pageNum;
    public final int pageSize;
    public final int loadType;
    public final PickerDataManager.OnHomeDataLoadListener detailListener;

    public HomeDataRequestListener(PickerDataManager manager, String cacheKey, int pageNum, int pageSize, PickerDataManager.OnHomeDataLoadListener detailListener, int loadType) {
        this.manager = manager;
        this.cacheKey = cacheKey;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.detailListener = detailListener;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(ArrayList dataList) {
        MethodRecorder.i(17083);
        PickerDataManager.getHomeData(this.manager, this.cacheKey, this.pageNum, this.pageSize, dataList, this.detailListener);
        // Stamped after getHomeData returns, so it marks the end of handling rather than the start
        // of the request.
        this.manager.lastRequestTime = System.currentTimeMillis();
        MethodRecorder.o(17083);
    }

    @Override
    public void onResult(boolean isEmpty) {
        MethodRecorder.i(17084);
        final PickerDataManager.OnHomeDataLoadListener detailListener = this.detailListener;
        if (isEmpty && this.loadType == 1) {
            final PickerDataManager dataManager = this.manager;
            // The cache key is cacheKey followed by pageNum; for example, "home" and page 2 give
            // "home2".
            List dataList = (List) dataManager.homeCache.get(this.cacheKey + this.pageNum);
            if (PickerDataManager.hasItems(dataList)) {
                PickerDataManager.getHomeData(dataManager, this.cacheKey, this.pageNum, this.pageSize, dataList, this.detailListener);
            } else if (detailListener != null) {
                detailListener.onLoadFailed(false);
            }
        } else if (detailListener != null) {
            detailListener.onLoadFailed(true);
        }
        MethodRecorder.o(17084);
    }
}
