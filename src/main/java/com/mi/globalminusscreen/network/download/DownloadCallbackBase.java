/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.mi.globalminusscreen.network.download;

public abstract class DownloadCallbackBase {
}
