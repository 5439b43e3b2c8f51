/*
 * Decides, on each Media3 progress callback, when a smart preload has buffered enough to count as
 * done. The byte target is the larger of the requested percentage of the file and the bytes needed
 * to cover the gap between the video's bitrate and current bandwidth over the smooth-play window.
 * Once reached, it records bandwidth on the message, notifies completion, cancels the downloader
 * through the registry, clears the url and fires the completed event, handing any remainder to
 * idle downloading.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache;

import androidx.media3.exoplayer.offline.Downloader;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache2.PreloadMessage;
import com.zeus.gmc.sdk.mobileads.columbus.media3.smart.CacheEvent;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

class PreloadProgressListener implements Downloader.ProgressListener {
  private static final float NEAR_COMPLETE_PERCENT = 99f;
  final PreloadRegistry registry;
  final PreloadMessage message;
  final float finalTargetPercent;
  final String url;
  final ProgressiveDownloader downloader;
  private final Integer smoothPlayTime;
  private final float durationTotal;
  /**
   * Both stay -1 until the first call with a known length; minSize is then fixed, and videoBitrate
   * stays -1 if durationTotal is not positive.
   */
  private long minSize;
  private long videoBitrate;

  public PreloadProgressListener(PreloadRegistry registry, PreloadMessage message, float finalTargetPercent, String url, ProgressiveDownloader downloader) {
    this.registry = registry;
    this.message = message;
    this.finalTargetPercent = finalTargetPercent;
    this.url = url;
    this.downloader = downloader;
    this.smoothPlayTime = message.smoothPlayTime;
    this.durationTotal = message.durationTotal;
    this.minSize = -1;
    this.videoBitrate = -1;
  }

  @Override
  public void onProgress(long contentLength,
                         long bytesDownloaded,
                         float percentDownloaded) {
    if (MLog.isDebugOn()) {
      MLog.d(PreloadRegistry.TAG, "preloadVideo: contentLength " + contentLength
              + " percentDownloaded " + percentDownloaded
              + "  finalTargetPercentDownloaded: " + finalTargetPercent
              + " url = " + url);
    }

    // At 99% or more the download is effectively finished, so completion is reported without
    // cancelling the downloader, and the method returns either way.
    if (contentLength >= 0 && percentDownloaded >= NEAR_COMPLETE_PERCENT) {
      if (!message.isPreloadSuccess) {
        BandwidthManager bm = BandwidthManager.getInstance(registry.context);
        message.bandwidth = bm.getEffectiveBandwidth();
        message.notifyComplete();
        registry.cacheManager.removeSmartDownload(url);
        registry.cacheManager.handleEvent(CacheEvent.SMART_CACHE_COMPLETED, url);
        if (MLog.isDebugOn()) {
          MLog.d(PreloadRegistry.TAG, "remove url: ", url);
          MLog.d(PreloadRegistry.TAG, "percentDownloaded: " + percentDownloaded);
        }
      }
      return;
    }

    // Without a known length there is no basis for the byte targets, so the call is ignored.
    if (contentLength < 0) {
      return;
    }

    // Bytes needed to reach the target percentage of the content
    if (minSize == -1) {
      // For a 30% target and 10,000,000 bytes this is 3,000,000.
      minSize = (long) (finalTargetPercent * contentLength / 100);
    }
    if (videoBitrate == -1) {
      if (durationTotal > 0) {
        // 10,000,000 bytes over a durationTotal of 20,000 gives 500,000.
        videoBitrate = (long) ((contentLength / durationTotal) * 1000L);
      }
    }

    BandwidthManager bm = BandwidthManager.getInstance(registry.context);
    long currentBandwidth = bm.getEffectiveBandwidth();
    long size = 0;
    // Shortfall that bandwidth cannot cover during smoothPlayTime: bitrate 500,000, bandwidth
    // 300,000 and 5,000 give 200,000 × 5 = 1,000,000. It goes negative when bandwidth exceeds the
    // bitrate, leaving minSize to decide.
    if (smoothPlayTime != null && smoothPlayTime > 0) {
      size = (long) (((double) videoBitrate - (double) currentBandwidth)
              * (smoothPlayTime / 1000.0));
    }
    if (MLog.isDebugOn()) {
      StringBuilder sb = new StringBuilder(1024);
      sb.append("preloadVideo: size = ").append(size).append(" minSize = ").append(minSize);
      sb.append(" bytesDownloaded = ").append(bytesDownloaded).append(" contentLength = ").append(contentLength);
      sb.append(" durationTotal = ").append(durationTotal).append(" smoothPlayTime = ").append(smoothPlayTime);
      sb.append(" videoBitrate = ").append(videoBitrate).append(" currentBandwidth = ").append(currentBandwidth);
      MLog.d(PreloadRegistry.TAG, sb.toString());
    }

    // The larger target wins; with the numbers above that is 3,000,000 bytes.
    if (bytesDownloaded >= Math.max(size, minSize)) {
      if (message != null && !message.isPreloadSuccess) {
        message.bandwidth = currentBandwidth;
        message.notifyComplete();
        MLog.d(PreloadRegistry.TAG, "load success url: ", url);
        // Cancellation is queued on the registry's executor rather than run on this callback's
        // thread.
        registry.cancelInternal(downloader);
        registry.cacheManager.removeSmartDownload(url);
        registry.cacheManager.handleEvent(CacheEvent.SMART_CACHE_COMPLETED, url);

        if (MLog.isDebugOn()) {
          MLog.d(PreloadRegistry.TAG, "remove url: ", url);
          MLog.d(PreloadRegistry.TAG, "percentDownloaded: " + percentDownloaded);
        }
        // Below 99% part of the file is still missing, so the url is passed on for idle
        // downloading.
        if (!(percentDownloaded >= NEAR_COMPLETE_PERCENT)) {
          registry.transferToIdle(url);
        }
      }
    }
  }
}
