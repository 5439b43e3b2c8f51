/*
 * Forwards one video item's tracking record to VideoTracker.postTrackingData, sending its data
 * wrapped in a one-element list under the "data" key to its url. The type chosen at construction
 * only changes the number passed to MethodRecorder, so both branches send the same request.
 */
package com.mi.globalminusscreen.service.videos.util

import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems
import java.util.function.Consumer

/**
 * Posts the tracking data of a video item.
 */

class PostTrackConsumer(@JvmField val type: Int) :
    Consumer<ServerVideoItems.DocsBean.PostTrackData> {
    override fun accept(data: ServerVideoItems.DocsBean.PostTrackData) {
        when (type) {
            0 -> {
                MethodRecorder.i(2527)
                // For a record with url u and data d, the posted map is {"data": [d]}.
                VideoTracker.postTrackingData(
                    data.url, hashMapOf(
                        "data" to listOf(data.data)
                    )
                )
                MethodRecorder.o(2527)
            }

            else -> {
                MethodRecorder.i(2528)
                VideoTracker.postTrackingData(
                    data.url, hashMapOf(
                        "data" to listOf(data.data)
                    )
                )
                MethodRecorder.o(2528)
            }
        }
    }
}
