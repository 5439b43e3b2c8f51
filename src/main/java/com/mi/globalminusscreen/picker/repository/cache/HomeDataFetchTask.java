/*
 * Runs one home-page data request for the picker. It clears the manager's loaded flag, builds a
 * HomeDataRequestListener for the results, and calls manager.requestConfig with the page,
 * template, span, category, tag and sort settings it was created with.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import app.util4.Logger2;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public final class HomeDataFetchTask implements Runnable {
    public final PickerDataManager manager;
    public final String cacheKey;
    public final int pageNum;
    public final int pageSize;
    public final int templateType;
    public final int spanType;
    public final String categoryName;
    public final List tags;
    public final String sortOrder;
    public final boolean useFilter;
    public final PickerDataManager.OnHomeDataLoadListener constraintSet;

    public HomeDataFetchTask(
            PickerDataManager manager,
            String cacheKey,
            int pageNum,
            int pageSize,
            int templateType,
            int spanType,
            String categoryName,
            List tags,
            String sortOrder,
            boolean useFilter,
            PickerDataManager.OnHomeDataLoadListener constraintSet
    ) {
        this.manager = manager;
        this.cacheKey = cacheKey;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.templateType = templateType;
        this.spanType = spanType;
        this.categoryName = categoryName;
        this.tags = tags;
        this.sortOrder = sortOrder;
        this.useFilter = useFilter;
        this.constraintSet = constraintSet;
    }

    @Override
    public void run() {
        MethodRecorder.i(17087);
        // The load listener is passed on only when useFilter is true. Otherwise the request
        // listener gets null, and its onResult skips the listener.
        PickerDataManager.OnHomeDataLoadListener homeConstraints = this.useFilter ? this.constraintSet : null;
        PickerDataManager manager = this.manager;
        MethodRecorder.i(17015);
        Logger2.info("PickerDataManager", "getHomeDataFromServer ... ");
        // Cleared before the request is sent; nothing in this class sets it back.
        manager.loaded = false;
        HomeDataRequestListener requestListener = new HomeDataRequestListener(manager, this.cacheKey, this.spanType,
                this.pageNum, homeConstraints, this.pageSize);
        // Results come back through requestListener's onSuccess and onResult.
        manager.requestConfig(this.cacheKey, this.pageNum, this.pageSize, this.templateType, this.spanType,
                this.categoryName, this.tags, this.sortOrder, requestListener);
        MethodRecorder.o(17015);
        MethodRecorder.o(17087);
    }
}
