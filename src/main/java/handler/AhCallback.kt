package handler

import android.content.Context
import android.content.Intent

/**
 * Receives the intents that opening a search entity produces; see DefaultIntentHandler, which
 * starts them.
 */
interface AhCallback {
    /** True when intents are only reported and not started. */
    val onlyDoReporting: Boolean

    fun openIntent(context: Context, intent: Intent)
}
