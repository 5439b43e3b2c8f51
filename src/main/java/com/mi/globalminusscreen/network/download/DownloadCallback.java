/*
 * Empty abstract base type; it declares no methods or state.
 */
package com.mi.globalminusscreen.network.download;

public abstract class DownloadCallback {

}
