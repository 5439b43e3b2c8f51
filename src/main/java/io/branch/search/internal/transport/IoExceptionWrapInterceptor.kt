/*
 * Converts any Throwable from further down the chain into an IOException.
 */
package io.branch.search.internal.transport

import java.io.IOException
import okhttp3.Interceptor

/**
 * Wrap all caught exceptions into an IOException.
 */
internal class IoExceptionWrapInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain) = try {
        chain.proceed(chain.request())
    } catch (throwable: Throwable) {
        // Existing IOExceptions are rethrown unchanged, not wrapped again.
        throw (throwable as? IOException) ?: IOException(throwable)
    }
}
