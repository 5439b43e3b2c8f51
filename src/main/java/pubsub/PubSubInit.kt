package pubsub

import com.ot.pubsub.PubSubTrack

/** The process's pub/sub tracker, made once by the application's start. */
object PubSubInit {
    @JvmField
    var tracker: PubSubTrack? = null
}
