/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.mi.globalminusscreen.network.download;

public abstract class DownloadTask {

}
