/*
 * Wraps a single ProgressiveDownloader in a package-visible field for passing it around.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache;

import androidx.media3.exoplayer.offline.ProgressiveDownloader;

public class DownloadHolder {
  ProgressiveDownloader downloader;

  public DownloadHolder(ProgressiveDownloader downloader) {
    this.downloader = downloader;
  }
}
