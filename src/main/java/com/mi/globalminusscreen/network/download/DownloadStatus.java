package com.mi.globalminusscreen.network.download;

/**
 * Download status
 */

public abstract class DownloadStatus {


}
