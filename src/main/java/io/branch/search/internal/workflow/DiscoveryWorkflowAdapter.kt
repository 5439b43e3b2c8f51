/*
 * Supplies the discovery workflow with platform services through SearchHelper: URI query editing,
 * network state from ConnectivityMonitor, the current user's serial number, and link validation.
 * The ssml_ methods forward unchanged to FuzzyMatch text matching and scoring, and to SsmlManager
 * for availability. Link validation parses a linking string into handlers and checks each one
 * against the SDK context and a NamedEntity that carries only a package name.
 */
package io.branch.search.internal.workflow

import android.content.Context
import android.net.Uri
import android.os.Process
import android.os.UserManager
import io.branch.search.internal.ContextHolder
import io.branch.search.internal.LinkingParser
import io.branch.search.internal.NamedEntity
import io.branch.search.internal.ReportingParcelable
import io.branch.search.internal.SdkContext
import io.branch.search.internal.network.ConnectivityMonitor
import io.branch.search.internal.workflow.action.SsmlManager
import io.branch.sdk.workflows.discovery.SearchHelper
import app.logging2.FuzzyMatch.isWordStart
import app.logging2.FuzzyMatch.matchSubsequence
import app.logging2.FuzzyMatch.matchWithTypos
import app.logging2.FuzzyMatch.normalizeText
import app.logging2.FuzzyMatch.queryVariants
import app.logging2.FuzzyMatch.recencyWeight
import app.logging2.FuzzyMatch.scoreMatch

/**
 * This class implements the SearchHelper interface, which helps the workflow to
 * execute what it needs to.
 */
internal class DiscoveryWorkflowAdapter(
    private val context: Context,
    private val intentHandler: ReportingParcelable,
    private val handlerContext: SdkContext = ContextHolder(context),
    private val connectivityMonitor: ConnectivityMonitor
) : SearchHelper {

    /**
     * Adds key=value when the key is absent. When the key is present, the URL comes back unchanged
     * unless replace is true; then the query is rebuilt without the old key and the new pair is
     * appended last, and other keys keep only their first value. Example: a?k=1&x=2 with key k,
     * value 3 and replace true gives a?x=2&k=3. A null value is written as the text null.
     */
    override fun appendToUri(url: String, key: String, value: Any?, replace: Boolean): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        if (uri.queryParameterNames.contains(key)) {
            if (replace) {
                builder.clearQuery()
                uri.queryParameterNames.forEach {
                    if (it != key) {
                        builder.appendQueryParameter(it, uri.getQueryParameter(it))
                    }
                }
                builder.appendQueryParameter(key, value.toString())
            }
        } else {
            builder.appendQueryParameter(key, value.toString())
        }

        return builder.toString()
    }

    override fun connectedNetworkTypes(): List<String> {
        // Maps transport codes 0 to 3 to names and drops any other code, so an empty list can mean
        // that no transport is active or that none is known.
        return connectivityMonitor.activeTransports.mapNotNull { transport ->
            when (transport) {
                0 -> "cellular"
                1 -> "wifi"
                2 -> "bluetooth"
                3 -> "ethernet"
                else -> null
            }
        }
    }

    override fun currentUserId(): Long {
        // Returns the serial number of the user this process runs as; the !! throws if the
        // UserManager service is unavailable.
        return context.getSystemService(UserManager::class.java)!!.getSerialNumberForUser(Process.myUserHandle())
    }

    override fun isConnected(): Boolean {
        return connectivityMonitor.isNetworkAvailable()
    }

    override fun isNetworkMetered(): Boolean {
        return connectivityMonitor.isMetered()
    }

    override fun ssml_isAvailable(): Boolean {
        return SsmlManager.isAvailable
    }

    override fun ssml_isInitialChar(label: String, idx: Int): Boolean {
        return isWordStart(idx, label)
    }

    override fun ssml_matchLeftAnchorSubstr(
        normalizedQuery: String,
        displayLabel: String,
        plainLabel: String,
        out_typoIdx: IntArray,
        out_matchIdx: IntArray,
    ): Boolean {
        // Named arguments bind each out array by name, so each one reaches the matcher parameter
        // of the same name, whatever order the parameters have there.
        return matchSubsequence(normalizedQuery, displayLabel, plainLabel, out_matchIdx = out_matchIdx, out_typoIdx = out_typoIdx)
    }

    override fun ssml_matchMultiPrefix(
        normalizedQuery: String,
        displayLabel: String,
        plainLabel: String,
        out_typoIdx: IntArray,
        out_matchIdx: IntArray,
    ): Boolean {
        return matchWithTypos(normalizedQuery, displayLabel, plainLabel, out_matchIdx = out_matchIdx, out_typoIdx = out_typoIdx)
    }

    override fun ssml_normalizeString(string: String): String {
        return normalizeText(string)
    }

    override fun ssml_prepareUserQuery(query: String): Array<String> {
        return queryVariants(query)
    }

    override fun ssml_scoreMatch(displayLabel: String, matchIndices: IntArray, queryLen: Int): Double {
        return scoreMatch(displayLabel, matchIndices, queryLen)
    }

    override fun ssml_scoreUsageTimes(times: Collection<*>, now: Long): Double {
        // Callers must pass only Long timestamps, because the cast is unchecked and toLongArray
        // unboxes each element.
        return recencyWeight((times as Collection<Long>).toLongArray(), now)
    }

    /**
     * Checks if the input string is valid linking.
     *
     * @return `true` if at least one handler parsed from the input string is already valid or
     * probes successfully.
     */
    override fun validateLinking(linking: String, packageName: String?): Boolean {
        // Wraps the package name so the probe sees a NamedEntity whose package is that name, or an
        // empty string when it is null.
        val packagedEntity = NonNullStringProvider(packageName)
        // any() stops at the first handler that is already valid or probes successfully. If
        // parsing yields no handlers, the result is false.
        return LinkingParser.parse(linking).any {
            it.isValid() || it.probe(handlerContext, packagedEntity, handlerContext.shortcutHandler).successful
        }
    }

    /**
     * Only the package name carries data; the image URL and name are empty and the description is
     * null.
     */
    private class NonNullStringProvider(private val value: String?) : NamedEntity {
        override fun getPackageName(): String = value.orEmpty()
        override fun getImageUrl() = ""
        override fun getName() = ""
        override fun getDescription(): String? = null
    }
}
