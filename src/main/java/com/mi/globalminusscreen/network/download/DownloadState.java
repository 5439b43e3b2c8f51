/*
 * Empty abstract base class with no members of its own; subclasses supply everything.
 */
package com.mi.globalminusscreen.network.download;

public abstract class DownloadState {
}
