/*
 * Lowercase status strings stored in Fragment.status. FragmentDao's SQL repeats them literally, so
 * renaming a value here breaks those queries.
 */
package com.xiaomi.downloader.database

class Status private constructor() {
    companion object {
        const val PENDING = "pending"
        const val CONNECTING = "connecting"
        const val WAITING = "waiting"
        const val DOWNLOADING = "downloading"
        const val PAUSED = "paused"
        const val FAILED = "failed"
        const val SUCCESSFUL = "successful"
        const val DELETED = "deleted"
    }
}
