/*
 * Marker interface with no methods; OnMamlDownloadListener implements it.
 */
package com.mi.globalminusscreen.picker.repository.cache;

public interface BaseMamlDownloadListener {
}
