/*
 * Starts and stops smart preloads of video urls. startSmartDownload turns a message's buffered
 * duration into a target percentage, fires the started event and queues preloadUrl on the cache
 * manager's smart executor. preloadUrl registers a Media3 ProgressiveDownloader with the cache
 * manager and runs it with a PreloadProgressListener, which calls back into cancelInternal and
 * transferToIdle. One instance holds the application context, cache manager and cache data source
 * factory shared by all downloads.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.OptIn;

import app.util4.TaskExecutor;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache2.CacheManager;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache2.PreloadMessage;
import com.zeus.gmc.sdk.mobileads.columbus.media3.smart.CacheEvent;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.concurrent.CancellationException;

@UnstableApi
public class PreloadRegistry {
  static final String TAG = "SmartCacheDownloader";
  private static volatile PreloadRegistry instance;
  final SmartCacheManager cacheManager;
  final CacheDataSource.Factory cacheDataSourceFactory;
  final Context context;


  @UnstableApi
  public static PreloadRegistry getInstance(Context context) {
    if (instance == null) {
      synchronized (PreloadRegistry.class) {
        if (instance == null) {
          instance = new PreloadRegistry(context);
        }
      }
    }
    return instance;
  }

  private PreloadRegistry(Context context) {
    this.context = context.getApplicationContext();
    this.cacheManager = SmartCacheManager.getInstance(this.context);
    this.cacheDataSourceFactory = CacheManager.getDataSourceFactory(this.context);
  }

  /**
   * Exceptions from cancel are logged instead of being thrown to the executor.
   */
  static void cancelDownloader(ProgressiveDownloader downloader) {
    try {
      downloader.cancel();
      MLog.i(TAG, "preloadVideo cancel() done");
    } catch (Exception ex) {
      MLog.e(TAG, "cancel downloader error", ex);
    }
  }

  /**
   * Null is ignored; otherwise the cancel runs on TaskExecutor instead of the thread delivering
   * progress.
   */
  @OptIn(markerClass = UnstableApi.class)
  void cancelInternal(ProgressiveDownloader downloader) {
    if (downloader == null) {
      return;
    }
    Runnable task = () -> cancelDownloader(downloader);
    TaskExecutor.executor.execute(task);
  }


  private void preloadUrl(String url, PreloadMessage message,
                          float finalTargetPercentDownloaded) {
    try {
      // download blocks this smart-executor thread until the file finishes, fails or is cancelled,
      // reporting progress to the listener.
      ProgressiveDownloader downloader = new ProgressiveDownloader(
              MediaItem.fromUri(Uri.parse(url)),
              cacheDataSourceFactory
      );
      cacheManager.addSmartDownload(url, downloader);
      downloader.download(new PreloadProgressListener(this, message, finalTargetPercentDownloaded, url, downloader)
      );
    } catch (CancellationException e) {
      if (MLog.isDebugOn()) {
        MLog.d(TAG, "Download canceled: " + url, e);
      }
    } catch (Exception e) {
      // Any other failure still completes the message if not already done: the error and current
      // bandwidth are recorded, the url is cleared and marked completed, and the rest goes to the
      // idle downloader.
      if (message != null && !message.isPreloadSuccess) {
        message.error = e;
        BandwidthManager bm = BandwidthManager.getInstance(context);
        message.bandwidth = bm.getEffectiveBandwidth();
        message.notifyComplete();
        cacheManager.removeSmartDownload(url);
        cacheManager.handleEvent(CacheEvent.SMART_CACHE_COMPLETED, url);
        if (MLog.isDebugOn()) {
          MLog.d(TAG, "load success url: ", url);
          MLog.d(TAG, "remove url: ", url);
        }
        transferToIdle(url);
      }
      MLog.d(TAG, "Download canceled: " + url, e);
    }
  }


  public void startSmartDownload(final PreloadMessage message) {
    if (message == null) {
      MLog.e(TAG, "startSmartDownload: message is null");
      return;
    }

    final String url = message.url;
    float preloadedDuration = message.downloadedDuration * 1.0f;
    // Share of the total duration wanted buffered: 6,000 of 20,000 gives 30%. Values of 100 or
    // more, including infinity when durationTotal is zero and some duration is buffered, are
    // capped at 99, the point the listener treats as complete.
    float targetDuration = preloadedDuration * 100.0f / message.durationTotal;
    float finalTargetPercentDownloaded =
            (targetDuration >= 100.0f) ? 99.0f : targetDuration;

    // The started event fires on the caller's thread before the download is queued.
    cacheManager.handleEvent(CacheEvent.SMART_CACHE_STARTED, url);

    cacheManager.getSmartExecutor().execute(() -> preloadUrl(url, message, finalTargetPercentDownloaded));
  }

  public void transferToIdle(String url) {
    MLog.d(TAG, "transferToIdleCache: ", url);
    IdleCacheDownloader.getInstance(context).startIdleDownload(url);
  }
}
