/*
 * Moves a picker data request on to the channel-detail step for one product and type in
 * HomeTrackInfoCache. onSuccess loads channel details and stamps manager.lastRequestTime.
 * onResult(true) loads them only when the cached home templates for the product are not empty, and
 * otherwise calls loadCallback.i(false); onResult(false) calls loadCallback.i(true).
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.bumptech.glide.load.engine.SearchRequestResult;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class PickerDataLoadCallback implements PickerDataManager.OnRequestListener {

    public final HomeTrackInfoCache manager;
    public final int type;
    public final String productId;
    public final SearchRequestResult loadCallback;

    public PickerDataLoadCallback(HomeTrackInfoCache manager, String productId, int type, SearchRequestResult loadCallback) {
        this.manager = manager;
        this.productId = productId;
        this.type = type;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onSuccess() {
        MethodRecorder.i(13002);

        // 请求数据成功后，请求channel详情
        HomeTrackInfoCache.loadChannelInfos(manager, productId, type, loadCallback);

        // 更新上次请求时间
        manager.lastRequestTime = System.currentTimeMillis();
        MethodRecorder.o(13002);
    }

    @Override
    public void onResult(boolean success) {
        MethodRecorder.i(13003);

        if (success) {
            // 如果缓存不为空则直接加载channel详情数据，否则返回false
            if (HomeTrackInfoCache
                    .isNotEmpty(manager.channelHomeTemplates.get(productId))) {
                HomeTrackInfoCache.loadChannelInfos(manager, productId, type, loadCallback);
            } else {
                loadCallback.i(false);
            }
        } else {
            // 请求失败，返回失败回调
            loadCallback.i(true);
        }
        MethodRecorder.o(13003);
    }
}
