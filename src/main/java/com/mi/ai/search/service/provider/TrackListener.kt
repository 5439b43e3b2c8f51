/*
 * Receives named tracking events with parameter maps, or errors with an optional IOException.
 */
package com.mi.ai.search.service.provider

import java.io.IOException
import java.util.HashMap

interface TrackListener {
    fun onTrackEvent(eventName: String, params: HashMap<*, *>)

    fun onTrackError(eventName: String, exception: IOException?)
}
