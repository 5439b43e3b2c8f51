/*
 * Empty subclass of DownloadResult that adds no fields or behavior.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.network.download.DownloadResult;

public final class DownloadTask extends DownloadResult {
}
