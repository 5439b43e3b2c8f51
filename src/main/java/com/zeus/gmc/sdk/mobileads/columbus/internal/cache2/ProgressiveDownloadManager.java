/*
 * Preloads the start of progressive videos into the media cache and reports the result to
 * listeners through PreloadMessage objects kept per URL. addPreload runs a media3
 * ProgressiveDownloader on TaskExecutor.executor and watches its progress until a target share of
 * the bytes is cached, then may cancel it. addPreloadByPlayTime instead hands the message to
 * PreloadRegistry. A later call for the same URL reuses the stored message, adding its listener
 * and completing at once if that message already succeeded. A separate concurrent set records URLs
 * marked as preloaded, which isPreloaded reads.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;

import app.util4.TaskExecutor;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache.PreloadRegistry;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

public class ProgressiveDownloadManager {
    private static final String TAG = "ProgressiveDownloader";
    private static volatile ProgressiveDownloadManager instance;
    private Context appContext;
    @UnstableApi
    private CacheDataSource.Factory cacheDataSourceFactory = null;
    /**
     * Keyed by URL; concurrent because addPreload is not synchronized while the remove methods
     * are.
     */
    private final Map<String, PreloadMessage> preloadMessages;
    /**
     * Filled only through markPreloaded; in this class that call is made when addPreloadByPlayTime
     * finds an already successful message.
     */
    private Set<String> preloadedKeys = ConcurrentHashMap.newKeySet();

    public boolean isPreloaded(String key) {
        if (preloadedKeys != null) {
            return preloadedKeys.contains(key);
        } else {
            return false;
        }

    }

    public static void cancelAsync(ProgressiveDownloadManager manager, ProgressiveDownloader downloader) {
        manager.cancelDownloaderAsync(downloader);
    }

    public void markPreloaded(String url) {
        if (preloadedKeys == null || TextUtils.isEmpty(url)) {
            return;
        }
        preloadedKeys.add(url);
    }

    @OptIn(markerClass = UnstableApi.class)
    private void cancelDownloaderAsync(final ProgressiveDownloader downloader) {
        if (downloader == null) {
            return;
        }
        // Cancelling is queued on the executor instead of running on the caller's thread; the
        // progress callback that requests it runs while download() is still in progress.
        TaskExecutor.executor.execute(() -> cancelDownloader(downloader));
    }

    @OptIn(markerClass = UnstableApi.class)
    private static void cancelDownloader(ProgressiveDownloader downloader) {
        try {
            downloader.cancel();
            MLog.i(TAG, "preloadVideo cancel() done");
        } catch (Exception e) {
            MLog.e(TAG, "cancel downloader error", e);
        }
    }

    @OptIn(markerClass = UnstableApi.class)
    public void addPreload(String url, int duration, float durationTotal, boolean forceCache, PreloadListener preloadListener) {
        // An existing message keeps its original duration and only gains the new listener; a
        // message that has not yet succeeded goes on to start another download below.
        PreloadMessage message = preloadMessages.get(url);
        if (message != null) {
            message.addListener(preloadListener);
            if (MLog.isDebugOn()) {
                MLog.d(TAG, "addPreload: " + url + " already preloaded  message = " + message + " message.isPreloadSuccess = " + message.isPreloadSuccess);
            }
            if (message.isPreloadSuccess) {
                message.notifyComplete();
                return;
            }
        }

        if (message == null) {
            message = new PreloadMessage(url, duration, preloadListener);
        }
        preloadMessages.put(url, message);
        // Target percent of bytes to cache, from duration over durationTotal: 5 and 20 give 25. A
        // result at or above 100, such as 30 over 20 giving 150, or a positive duration over a
        // zero total giving infinity, is capped at 99.
        float finalTargetPercentDownloaded = (float) duration / durationTotal * 100;
        if (finalTargetPercentDownloaded >= 100f) {
            finalTargetPercentDownloaded = 99f;
        }
        float finalTargetPercentDownloaded1 = finalTargetPercentDownloaded;
        // When the cap applied, the downloader is not cancelled early after the target is reached;
        // otherwise the caller's forceCache decides.
        boolean finalForceCache = finalTargetPercentDownloaded == 99f ? true : forceCache;

        PreloadMessage finalMessage = message;
        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "preloadVideo") {
            @UnstableApi
            @Override
            public void execute() throws Exception {
                // Runs on the executor; download() blocks this thread until the resource is fully
                // cached, cancelled or failed.
                Uri uri = Uri.parse(url);
                final MediaItem mediaItem = MediaItem.fromUri(uri);
                ProgressiveDownloader downloader = new ProgressiveDownloader(mediaItem, getCacheDataSourceFactory(ProgressiveDownloadManager.this));

                try {
                    downloader.download((contentLength, bytesDownloaded, percentDownloaded) -> {
                        if (MLog.isDebugOn()) {
                            MLog.d(TAG, "preloadVideo: contentLength " + contentLength + " percentDownloaded " + percentDownloaded + "  finalTargetPercentDownloaded: " + finalTargetPercentDownloaded1 + " url = " + url);
                        }
                        // Completion is reported only while the message is not yet marked
                        // successful; without forceCache the download is then cancelled.
                        if (percentDownloaded >= finalTargetPercentDownloaded1) {
                            if (finalMessage != null && !finalMessage.isPreloadSuccess) {
                                finalMessage.notifyComplete();
                                if (!finalForceCache) {
                                    cancelAsync(ProgressiveDownloadManager.this, downloader);
                                }
                            }

                        }
                    });
                } catch (CancellationException e) {
                    // A CancellationException is only logged, and only when debug logging is on;
                    // the message is left untouched.
                    if (MLog.isDebugOn()) {
                        MLog.i(TAG, "preloadVideo error: " + url, e);
                    }

                } catch (Exception e) {
                    // Other failures are recorded on the message and reported through
                    // notifyComplete unless the message was already successful, and the downloader
                    // is then cancelled.
                    if (finalMessage != null && !finalMessage.isPreloadSuccess) {
                        finalMessage.error = e;
                        finalMessage.notifyComplete();
                        cancelAsync(ProgressiveDownloadManager.this, downloader);
                        MLog.e(TAG, "preloadVideo error: ", e);
                    }

                }
            }
        });
    }

    public synchronized void removePreloadListener(@NonNull String url, PreloadListener preloadListener) {
        PreloadMessage message = preloadMessages.get(url);
        if (message != null) {
            message.removeListener(preloadListener);
        }
        MLog.d(TAG, "removePreload: " + url);
    }

    @UnstableApi
    public static ProgressiveDownloadManager getInstance(Context context) {
        // Double-checked locking on the volatile field; only the first call's context is used and
        // later arguments are ignored.
        if (instance == null) {
            synchronized (ProgressiveDownloadManager.class) {
                if (instance == null) {
                    instance = new ProgressiveDownloadManager(context);
                }
            }

        }
        return instance;
    }

    @OptIn(markerClass = UnstableApi.class)
    public void addPreloadByPlayTime(String url, int playTime, int smoothPlayTime, float runTimeTotal, PreloadListener preloadListener) {
        if (MLog.isDebugOn()) {
            MLog.e(TAG, "url " + url + " playTime = " + playTime + " smoothPlayTime = " + smoothPlayTime + " durationTotal = " + runTimeTotal);
        }
        // Same reuse rule as addPreload, but here an already successful message also marks the URL
        // in preloadedKeys.
        PreloadMessage message = preloadMessages.get(url);
        if (message != null) {
            message.addListener(preloadListener);
            if (MLog.isDebugOn()) {
                MLog.d(TAG, "addPreload: " + url + " already preloaded  message = " + message + " message.isPreloadSuccess = " + message.isPreloadSuccess);
            }
            if (message.isPreloadSuccess) {
                message.notifyComplete();

                /**
                 * 只能做到预加载完成会做标记
                 */
                markPreloaded(url);
                return;
            }
        }

        if (message == null) {
            message = new PreloadMessage(url, playTime, smoothPlayTime, runTimeTotal, preloadListener);
        }
        preloadMessages.put(url, message);
        // PreloadRegistry decides how this message is downloaded; this class starts no downloader
        // on this path.
        PreloadRegistry.getInstance(appContext).startSmartDownload(message);
    }

    public static CacheDataSource.Factory getCacheDataSourceFactory(final ProgressiveDownloadManager downloader) {
        return downloader.cacheDataSourceFactory;
    }

    @UnstableApi
    private ProgressiveDownloadManager(Context context) {
        // Keeps the application context, not the passed one, and builds the cache data source
        // factory once for every downloader created by addPreload.
        appContext = context.getApplicationContext();
        cacheDataSourceFactory = CacheManager.getDataSourceFactory(appContext);

        preloadMessages = new ConcurrentHashMap<>();

    }


    public synchronized void removePreload(@NonNull String url) {
        // Only the map entry is dropped; a download already running keeps its own reference to the
        // message and may still notify it.
        preloadMessages.remove(url);
        MLog.d(TAG, "removePreload: " + url);
    }

}
