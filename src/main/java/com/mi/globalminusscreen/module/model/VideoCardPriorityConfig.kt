/*
 * Holds a Java-serializable list of video card priority items, empty by default, with a fixed
 * serialVersionUID.
 */
package com.mi.globalminusscreen.module.model

import java.io.Serializable
import java.util.ArrayList

data class VideoCardPriorityConfig(val data: List<VideoCardPriorityDataItem> = ArrayList()) :
    Serializable {
    companion object {
        private const val serialVersionUID: Long = -36
    }
}
