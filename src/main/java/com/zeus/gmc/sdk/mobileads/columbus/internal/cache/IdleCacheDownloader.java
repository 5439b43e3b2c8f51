/*
 * Downloads media URLs into the shared cache in the background while no smart or player caching is
 * active, and reports each download's start and end to SmartCacheManager. startIdleDownload checks
 * the manager's state and playing set, registers the new downloader in the manager's idle map,
 * then runs runDownload on the manager's idle executor. As bytes arrive, the progress listener
 * cancels the download if its URL has started playing. finishIdleDownload removes the map entry
 * only if it still holds the same downloader, then fires the completion event. One process-wide
 * instance is built lazily from the application context.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.OptIn;

import app.util4.TaskExecutor;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.offline.Downloader;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache2.CacheManager;
import com.zeus.gmc.sdk.mobileads.columbus.media3.smart.CacheEvent;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

public class IdleCacheDownloader {
    private static final String TAG = "IdleCacheDownloader";
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile IdleCacheDownloader instance;
    private final CacheDataSource.Factory cacheDataSourceFactory;
    private final Context context;
    private final SmartCacheManager smartCacheManager;

    private IdleCacheDownloader(Context context) {
        // The application context keeps the singleton from holding a shorter-lived context.
        this.context = context.getApplicationContext();
        this.smartCacheManager = SmartCacheManager.getInstance(this.context);
        this.cacheDataSourceFactory = CacheManager.getDataSourceFactory(this.context);
    }

    public static IdleCacheDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (IdleCacheDownloader.class) {
                if (instance == null) {
                    instance = new IdleCacheDownloader(context);
                }
            }
        }
        return instance;
    }

    private void runDownload(final ProgressiveDownloader downloader, final String url) {
        try {
            // The listener's near-complete branch and the check after download returns both
            // compare-and-set this flag, so at most one of them reports completion for this run.
            final AtomicBoolean ab = new AtomicBoolean(false);
            downloader.download(new Downloader.ProgressListener() {
                @Override // androidx.media3.exoplayer.offline.Downloader.ProgressListener
                public void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded) {
                    if (IdleCacheDownloader.this.smartCacheManager.playingUrls.contains(url)) {
                        MLog.d(IdleCacheDownloader.TAG, "URL is playing, skipping Idel download: ", url);
                        IdleCacheDownloader.this.cancelDownloaderAsync(downloader);
                        IdleCacheDownloader.this.finishIdleDownload(url, downloader);
                        MLog.d(IdleCacheDownloader.TAG, "remove url: ", url);
                    } else if (percentDownloaded >= 99.9f && ab.compareAndSet(false, true)) {
                        // Report completion only once, as soon as the download is practically done
                        MLog.d(IdleCacheDownloader.TAG, "IDLE CACHE COMPLETED: ", url);
                        IdleCacheDownloader.this.finishIdleDownload(url, downloader);
                        MLog.d(IdleCacheDownloader.TAG, "remove url: ", url);
                    }
                }
            });
            // Reached when download returns normally; if the listener already reported at 99.9% or
            // more, the flag is set and no second report is made.
            if (ab.compareAndSet(false, true)) {
                MLog.d(TAG, "IDLE CACHE COMPLETED: ", url);
                finishIdleDownload(url, downloader);
            }
        } catch (CancellationException e) {
            MLog.d(TAG, "Download canceled: " + url, e);
        } catch (Exception e) {
            finishIdleDownload(url, downloader);
            MLog.d(TAG, "Download failed: " + url, e);
        }
    }

    public void startIdleDownload(final String url) {
        if (MLog.isDebugOn()) {
            MLog.d(TAG, "Current status: " + this.smartCacheManager.getState() + " url: " + url);
        }
        // Refused while the smart or player bit is set; an idle-only or empty state lets the
        // download proceed.
        if (!this.smartCacheManager.canStartIdle()) {
            MLog.d(TAG, "Idel cache is temporarily inactive.");
            return;
        }
        if (this.smartCacheManager.playingUrls.contains(url)) {
            MLog.d(TAG, "URL is playing, skipping Idel download: ", url);
            return;
        }
        // Sent before the entry is registered, so on an empty state the manager moves to the idle
        // state first.
        this.smartCacheManager.handleEvent(CacheEvent.IDEL_CACHE_STARTED, url);
        MLog.d(TAG, "IDLE CACHE STARTED: ", url);
        MediaItem itemFromUriString = MediaItem.fromUri(Uri.parse(url));
        final ProgressiveDownloader progressiveDownloader = new ProgressiveDownloader(itemFromUriString, this.cacheDataSourceFactory);
        // Replaces any earlier holder for the same URL, so the older run's finishIdleDownload no
        // longer matches and leaves the new entry in place.
        this.smartCacheManager.addIdleDownload(url, progressiveDownloader);
        this.smartCacheManager.getIdleExecutor().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                IdleCacheDownloader.this.runDownload(progressiveDownloader, url);
            }
        });
    }

    @OptIn(markerClass = UnstableApi.class)
    private void cancelDownloaderAsync(ProgressiveDownloader downloader) {
        if (downloader == null) {
            return;
        }
        // The cancel runs on TaskExecutor's executor, so the progress callback returns without
        // waiting for it.
        TaskExecutor.executor.execute(new DownloadCancelTask(downloader, 0));
    }

    public static void cancelQuietly(ProgressiveDownloader downloader) {
        cancelDownloader(downloader);
    }

    private void finishIdleDownload(String url, ProgressiveDownloader downloader) {
        this.smartCacheManager.removeIdleDownloadIfMatches(url, downloader);
        this.smartCacheManager.handleEvent(CacheEvent.IDEL_CACHE_COMPLETED, url);
    }

    /**
     * Exceptions from cancel are logged and swallowed, so callers never see a failure.
     */
    private static void cancelDownloader(ProgressiveDownloader downloader) {
        try {
            downloader.cancel();
            MLog.i(TAG, "preloadVideo cancel() done");
        } catch (Exception e) {
            MLog.e(TAG, "cancel downloader error", e);
        }
    }
}
