/*
 * Declares an empty abstract base type with no members, so subclasses supply all state.
 */
package com.mi.globalminusscreen.network.download;

public abstract class DownloadRequest {
}
