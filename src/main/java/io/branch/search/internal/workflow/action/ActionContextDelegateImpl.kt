/*
 * Gives workflow actions Android-side context: the logger, user serials from UserCache, and checks
 * on apps, links and user ids. Link strings are parsed by LinkingParser. Shortcut info uses the
 * first activity handler that findHandler reaches, while link validation tries every handler in
 * turn.
 */
package io.branch.search.internal.workflow.action

import android.content.Context
import io.branch.search.internal.BranchUtil
import io.branch.search.internal.ContextHolder
import io.branch.search.internal.LinkingParser
import io.branch.search.internal.NamedEntity
import io.branch.search.internal.ReportingParcelable
import io.branch.search.internal.cache.UserCache
import io.branch.sdk.workflows.discovery.api.action.delegate.ActionContextDelegate
import io.branch.workfloworchestration.core.WorkflowLogger
import org.json.JSONArray

internal class ActionContextDelegateImpl(
    private val context: Context,
    private val userHandleCache: UserCache,
    private val intentHandler: ReportingParcelable,
    private val logger: WorkflowLogger
) : ActionContextDelegate {
    override fun getLogger() = logger
    override fun getProcessUserId() = userHandleCache.getMySerial()
    /**
     * The JSONArray constructor throws on malformed text. The result is null when no activity
     * handler is found; otherwise it is the handler's package paired with its user serial.
     */
    override fun getShortcutInfo(linking: String) = LinkingParser.parse(JSONArray(linking))
        ?.findHandler()?.let {
            // A user with no known serial maps to 0 rather than null.
            it.packageName to (userHandleCache.getUserSerial(it.user) ?: 0L)
        }

    fun validateApp(packageName: String) = BranchUtil.isAppInstalled(context, packageName)
    override fun validateLink(get: String?, source: String?): Boolean {
        // A null link is rejected without parsing.
        if (get == null) return false
        val handlers = LinkingParser.parse(get)
        val linkSource = LinkSource(source)
        val holder = ContextHolder(context)
        // Valid if any handler is already proven or probes successfully, so an empty handler list
        // gives false.
        return handlers.any { it.isValid() ||
                it.probe(holder, linkSource, holder.shortcutHandler).successful }
    }
    /**
     * A null userId passes; any other serial must resolve to a handle in the cache.
     */
    fun validateUserId(userId: Long?) = userId == null || userHandleCache.getUserHandle(userId) != null
    /**
     * Adapts the raw source string to NamedEntity for probing: a null source becomes an empty
     * package name, and the other fields are blank.
     */
    private class LinkSource(private val raw: String?) : NamedEntity {
        override fun getPackageName() =  raw ?: ""
        override fun getImageUrl() = ""
        override fun getName() = ""
        override fun getDescription(): String? = null
    }
}
