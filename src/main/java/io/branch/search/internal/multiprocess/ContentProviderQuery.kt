package io.branch.search.internal.multiprocess

import android.os.DeadObjectException
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger

/**
 * Content provider calls whose provider process died mid-call. As on the query paths, the failure
 * is logged under the content provider category (here with its cause); the caller goes on.
 */
internal object ContentProviderQuery {

    fun reportDeadObject(e: DeadObjectException) {
        BranchLogger.info(LogCategory.ContentProviderRequests, "The content provider's process died", e)
    }
}
