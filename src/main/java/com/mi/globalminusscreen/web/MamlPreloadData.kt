/*
 * Wraps a mutable list of PreloadDataBean entries in one value.
 */
package com.mi.globalminusscreen.web

data class MamlPreloadData(
    val data: MutableList<PreloadDataBean>
)
