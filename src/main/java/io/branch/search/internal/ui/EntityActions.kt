package io.branch.search.internal.ui

import android.content.Context
import android.content.Intent
import handler.AhCallback
import io.branch.search.internal.ActivityRouter

/**
 * This is just an extension method for the [Entity2] class.
 * It opens the entity and forwards the resulting intents to [handler].
 */
internal fun Entity2.openEntity(context: Context, handler: AhCallback, entityType: EntityType) {
    // Adapts the handler to ActivityRouter, forwarding both dispatch and onlyDoReporting, so the
    // handler decides whether intents start.
    open(context, object : ActivityRouter() {
        override fun dispatch(context: Context, intent: Intent) =
            handler.openIntent(context, intent)

        // A getter, so the handler's current value is read on every access rather than captured
        // once.
        override val onlyDoReporting: Boolean get() = handler.onlyDoReporting
    }, entityType)
}
