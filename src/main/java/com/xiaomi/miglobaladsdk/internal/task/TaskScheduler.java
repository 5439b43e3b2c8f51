package com.xiaomi.miglobaladsdk.internal.task;

/**
 * The scheduler that a native ad request (NativeAdLoaderFactory) is handed to run its load on.
 * No request in this build loads anything (see NativeAdRequest), so it asks nothing of it.
 */
public interface TaskScheduler {
}
