package io.branch.search.internal.multiprocess

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * A service for Branch Search operations.
 *
 * Bound clients receive a [BranchSearchBinder].
 */
internal class BranchSearchService : Service() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, BranchSearchService::class.java)
        }
    }

    /**
     * A fresh binder is returned for each bind, and the intent and its extras are not read.
     */
    override fun onBind(intent: Intent?): IBinder {
        return BranchSearchBinder()
    }
}
