package io.branch.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Push state of a result, with the event that triggered it.
 */
sealed class ResultPushState : Parcelable {
    /**
     * Push state of a hi-pri result.
     */
    @Parcelize
    data class HiPri(val triggeringEvent: String) : ResultPushState()

    /**
     * Push state of a low-pri result.
     */
    @Parcelize
    data class LowPri(val triggeringEvent: String) : ResultPushState()

    /**
     * Empty companion, so extension functions can be declared on it.
     */
    companion object
}
