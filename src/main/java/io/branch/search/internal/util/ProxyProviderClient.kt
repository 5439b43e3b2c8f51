package io.branch.search.internal.util

import android.content.ContentProviderClient
import android.os.DeadObjectException

/**
 * Key caching implementation that reads cached keys from a [ContentProvider].
 */
internal class ProxyProviderClient(val context: BranchAppContext) : Cache2 {

    /**
     * Asks the [ContentProvider] to release by issuing a delete on its URI.
     */
    override fun release() {
        val acquiredProcess = acquireClient()
        acquiredProcess?.use {
            try {
                it.delete(context.createUserAgentContentUri(), null, null)
            } catch (rmxe: DeadObjectException) {
                // The provider's process is gone; nothing to release.
            }
        }
    }

    /**
     * Retrieves a key from the first row of the [ContentProvider]'s query result.
     */
    override fun getEntry(): Pair<String?, Cache2.CacheType> {
        var hash: String? = null
        val proxy = acquireClient()
        if (proxy != null) {
            try {
                // Only the first column of the first row is read; an empty or null cursor leaves
                // hash null.
                proxy.query(context.createUserAgentContentUri(), null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        hash = cursor.getString(0)
                    }
                }
            } catch (rmxe: DeadObjectException) {
                // A dead provider process yields no key.
            } finally {
                // This client is closed before release(), which acquires its own client.
                proxy.close()
                if (Cache2.isLocal(context)) {
                    // Release the content provider once it has been queried.
                    release()
                }
            }
        }
        // The type is PROXY even when no key was found.
        return hash to Cache2.CacheType.PROXY
    }

    /**
     * Acquires an instance of [ContentProviderClient] that can be used via use {  }
     */
    private fun acquireClient(): ContentProviderClient? {
        val appContext = context.context
        val providerUri = context.createUserAgentContentUri()
        // Returns null when no provider serves this URI, so callers skip the query or delete.
        return appContext.contentResolver.acquireUnstableContentProviderClient(providerUri)
    }
}
