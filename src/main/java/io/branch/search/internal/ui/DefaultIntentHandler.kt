package io.branch.search.internal.ui

import android.content.Context
import android.content.Intent
import handler.AhCallback

/**
 * The default implementation for a [AhCallback], which starts the given intent.
 */
internal open class DefaultIntentHandler : AhCallback {
    /**
     * False means intents are actually started rather than only reported.
     */
    override val onlyDoReporting: Boolean get() = false

    override fun openIntent(context: Context, intent: Intent) {
        // Android throws from startActivity on a non-Activity context unless the intent has
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent)
    }

    companion object {
        val instance = DefaultIntentHandler()
    }
}
