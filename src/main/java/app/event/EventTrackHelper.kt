/*
 * Sends analytics events through TrackReporter from TaskExecutor tasks, so callers return before
 * anything is reported. postEvent reports each name at most once, while postEventWithParam reports
 * every call with a fresh Bundle.
 */
package app.event

import android.os.Bundle
import app.util4.TaskExecutor
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Collections
import java.util.LinkedHashSet

object EventTrackHelper {

    /**
     * Nothing here removes names, so a name that was added once, including null, is skipped by
     * every later postEvent; the synchronized wrapper keeps add atomic across executor threads.
     */
    val registeredEvents: MutableSet<String?> = Collections.synchronizedSet(LinkedHashSet())

    @JvmStatic
    fun postEvent(eventName: String?) {
        MethodRecorder.i(3895)
        TaskExecutor.post {
            // Each event name is reported only once
            if (registeredEvents.add(eventName)) {
                TrackReporter.trackBundleEvent(Bundle(), eventName)
            }
        }
        MethodRecorder.o(3895)
    }

    @JvmStatic
    fun postEventWithParam(eventName: String?, eventParams: String?) {
        MethodRecorder.i(3894)
        TaskExecutor.post {
            val params = Bundle()
            if (!eventParams.isNullOrEmpty()) {
                params.putString("param", eventParams)
            }
            TrackReporter.trackBundleEvent(params, eventName)
        }
        MethodRecorder.o(3894)
    }

}
