package com.xiaomi.miglobaladsdk.internal.adapter;

import android.content.Context;

import com.xiaomi.miglobaladsdk.internal.task.TaskScheduler;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;

/**
 * One ad source's native ad request as NativeAdLoaderFactory builds it for a config (or an
 * adsense unit): the placement, the config type, the tag id, the timeout, the cache count, the
 * adapter and the scheduler. The loading layer that would run it through the adapter stands in
 * the tree only in other versions, so the request holds its values and loads nothing.
 */
public class NativeAdRequest {
    public final Context context;
    public final String placementId;
    public final String type;
    public final String adTagId;
    public final int timeoutMillis;
    public final int cacheCount;
    public final NativeAdAdapter adapter;
    public final TaskScheduler scheduler;

    public NativeAdRequest(Context context, String placementId, String type, String adTagId, int timeoutMillis,
            int cacheCount, NativeAdAdapter adapter, TaskScheduler scheduler) {
        this.context = context;
        this.placementId = placementId;
        this.type = type;
        this.adTagId = adTagId;
        this.timeoutMillis = timeoutMillis;
        this.cacheCount = cacheCount;
        this.adapter = adapter;
        this.scheduler = scheduler;
    }
}
