/*
 * Returns the BranchSearchProxy singleton cast to MultiprocessApi once it has been initialized;
 * before that, it logs an info message and returns null, so callers must handle null.
 */
package io.branch.search.internal.util

import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.multiprocess.BranchSearchProxy
import io.branch.search.internal.multiprocess.MultiprocessApi

internal object NavigatorClientAccessor {

    @JvmStatic
    fun getNavigatorMethods(): MultiprocessApi? {
        if (BranchSearchProxy.singletonIfInitialized == null) {
            BranchLogger.info(LogCategory.Init, "BranchNavigatorClient has not been initialized")
            return null
        }
        return BranchSearchProxy.singletonIfInitialized as MultiprocessApi
    }
}
