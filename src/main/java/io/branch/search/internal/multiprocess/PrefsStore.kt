package io.branch.search.internal.multiprocess

import android.os.Bundle

/**
 * Hands a value of a run back to its caller through the caller's extras (a Bundle); a run
 * without extras keeps it to itself.
 */
internal object PrefsStore {
    fun put(extras: Any?, key: String, value: String?) {
        (extras as? Bundle)?.putString(key, value)
    }
}
