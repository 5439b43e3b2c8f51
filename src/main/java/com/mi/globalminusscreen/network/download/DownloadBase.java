/*
 * Declares an empty abstract base type that can only be subclassed, not instantiated.
 */
package com.mi.globalminusscreen.network.download;

public abstract class DownloadBase {
}
