/*
 * Runs one of three jobs picked by the integer type given to its constructors: types 0 and 1 pass
 * a web view or URL, the fragment, a flag, a start time and a LongRef to the web view creation
 * callbacks. Type 2 records a click in the shortcut usage store. It takes an id hash, resolves it
 * to a stored shortcut and, where the shortcut's type is in LINKED_TYPES, to a linked shortcut. It
 * then appends startTime to the usage row of each resolved hash and sets the shared BooleanRef so
 * the caller can tell that a row was written.
 */
package com.mi.globalminusscreen.web

import android.os.Process
import android.os.UserManager
import com.airbnb.lottie.d_2
import com.dalrero.instantweb.webview.EHWebView
import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.SearchMoreTemplate_
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutEntity_
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.branch.search.sesame_lite.internal.ShortcutUsage_
import io.objectbox.query.QueryBuilder
import java.io.Serializable
import kotlin.jvm.internal.Ref
import app.dispatch5.DataStore
import searchcore.SsmlLogger
import app.screentime.TimeFormatter
import searchutil.DbConstants

/**
 * Runnable that dispatches on [type]: 0 and 1 forward to the web view callbacks,
 * any other value records shortcut usage for a clicked id hash.
 */
class ClickUsageTask : java.lang.Runnable {
    /**
     * Chooses the branch in run; the other fields are cast to the types that branch expects, so a
     * value that does not fit throws ClassCastException.
     */
    val type: Int
    /**
     * Holds an EHWebView for type 0 and a String (URL or id hash) otherwise.
     */
    val url: Any
    val ds: Any
    val _appendReferrer: Boolean
    val startTime: Long
    /**
     * Holds a Ref.LongRef for types 0 and 1, and for type 2 the Ref.BooleanRef that run sets to
     * true.
     */
    val appendReferrer: Serializable

    /**
     * Stores the fragment in ds and the LongRef in appendReferrer; only types 0 and 1 read them as
     * those types.
     */
    constructor(
        url: Any,
        fragment: WebViewActivity.InstantWebFragment,
        _appendReferrer: Boolean,
        startTime: Long,
        ref: Ref.LongRef,
        type: Int
    ) {
        this.type = type
        this.url = url
        this.ds = fragment
        this._appendReferrer = _appendReferrer
        this.startTime = startTime
        this.appendReferrer = ref
    }

    /**
     * Always builds a type-2 task; note startTime comes before the flag here, unlike the other
     * constructor.
     */
    constructor(
        url: String,
        ds: DataStore,
        startTime: Long,
        _appendReferrer: Boolean,
        appendReferrer: Ref.BooleanRef
    ) {
        this.type = 2
        this.url = url
        this.ds = ds
        this.startTime = startTime
        this._appendReferrer = _appendReferrer
        this.appendReferrer = appendReferrer
    }

    override fun run() {
        when (type) {
            0 -> `WebViewActivity$InstantWebFragment$onWebViewCreated$1$2`.runWithWebView(
                url as EHWebView,
                ds as WebViewActivity.InstantWebFragment,
                _appendReferrer,
                startTime,
                appendReferrer as Ref.LongRef
            )
            1 -> `WebViewActivity$InstantWebFragment$onWebViewCreated$1$2`.runWithUrl(
                url as String,
                ds as WebViewActivity.InstantWebFragment,
                _appendReferrer,
                startTime,
                appendReferrer as Ref.LongRef
            )
            else -> {
                val idHash = url as String
                val ds = ds as DataStore
                val isUpdated = appendReferrer as Ref.BooleanRef
                var isSearchMore = false
                var hashToRecord: String? = idHash
                // Maps a search-more id onto the first stored template type it contains, e.g.
                // "search-more:x-foo" with type "x-foo" becomes "search-more:foo"; a type without
                // '-' is kept whole.
                if (idHash.startsWith("search-more:")) {
                    val searchMoreTypes = ds.database().searchMoreTemplates().query().build().use { query ->
                        query.property(SearchMoreTemplate_.type).findStrings()
                    }
                    for (smh in searchMoreTypes) {
                        if (idHash.indexOf(smh) != -1) {
                            hashToRecord = "search-more:" + smh.substringAfter("-")
                            isSearchMore = true
                            break
                        }
                    }
                }
                // Full link id; only kept when the hash is taken from after its last '/'
                var hashFromLink: String? = idHash
                // For "app/abc123" the recorded hash is "abc123" and the full id stays in
                // hashFromLink; without '/' or for search-more ids only one hash remains.
                if (!isSearchMore && idHash.contains('/')) {
                    hashToRecord = idHash.substringAfterLast('/')
                } else {
                    hashFromLink = null
                }
                var shortcut: ShortcutEntity? = null
                // Search-more ids are never looked up as shortcuts; they are recorded on the
                // strength of the template match alone.
                if (!isSearchMore && hashToRecord != null) {
                    shortcut = ds.database().shortcuts().query()
                        .equal(ShortcutEntity_.idHash, hashToRecord, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .build()
                        .use { q ->
                            q.findFirst()
                        }
                }
                var priorityShortcut: ShortcutEntity? = null
                // When this holds, the found shortcut becomes priorityShortcut, the linked one
                // from the transaction becomes shortcut, and the original hash moves to
                // hashFromLink while the linked hash (possibly null) is recorded first.
                if (!isSearchMore && shortcut?.l() in DbConstants.LINKED_TYPES) {
                    val shortcuts = ds.database().shortcuts()
                    val linked = if (shortcut == null) {
                        null
                    } else {
                        shortcuts.boxStore.callInTx(d_2(11, shortcuts, shortcut)) as ShortcutEntity?
                    }
                    val linkedHash = linked?.h()
                    priorityShortcut = shortcut
                    shortcut = linked
                    hashFromLink = hashToRecord
                    hashToRecord = linkedHash
                }
                // Clicks that resolved to nothing are only logged, not stored.
                if (isSearchMore || shortcut != null || priorityShortcut != null) {
                    val logger = SsmlLogger.logger
                    // Builds the debug text only when the logger level's ordinal reaches DEBUG's.
                    if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                        logger.writer.debug(
                            "SSML-FrontEnd",
                            "Recording usage for known IDs at $startTime (" + TimeFormatter.format(startTime) +
                                    ") for parsed IDs=[ $hashFromLink, $hashToRecord ]"
                        )
                    }
                    // One query is built and reused; its idHash parameter is replaced for each
                    // hash before findFirst.
                    ds.database().shortcutUsages().query()
                        .equal(ShortcutUsage_.idHash, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .build()
                        .use { query ->
                            val hashes = listOfNotNull(hashToRecord, hashFromLink)
                            val shortcuts = listOfNotNull(shortcut, priorityShortcut)
                            for (hash in hashes) {
                                query.setParameter(ShortcutUsage_.idHash, hash)
                                // A hash with no existing row gets a fresh ShortcutUsage with id
                                // 0.
                                val up = query.findFirst() ?: ShortcutUsage(0L, hash)
                                up.l(up.e() + startTime)
                                // Picks whichever resolved shortcut corresponds to this row by
                                // comparing its h() with the row's a().
                                val matched = shortcuts.firstOrNull { it.h() == up.a() }
                                if (matched != null) {
                                    val serialNumberForUser = ds.context.getSystemService(UserManager::class.java)
                                        .getSerialNumberForUser(Process.myUserHandle())
                                    // Clicks from another user profile are recorded separately
                                    if (_appendReferrer && serialNumberForUser != matched.q()) {
                                        up.m(up.f() + startTime)
                                    }
                                }
                                // Each list's last element is copied across, or -1 when the list
                                // is empty.
                                up.i(up.e().lastOrNull() ?: -1L)
                                up.j(up.f().lastOrNull() ?: -1L)
                                up.n(0L)
                                ds.database().shortcutUsages().put(up)
                                // Set after every put, so the caller sees true as soon as any row
                                // was saved.
                                isUpdated.element = true
                            }
                        }
                } else {
                    val logger = SsmlLogger.logger
                    if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                        logger.writer.debug(
                            "SSML-FrontEnd",
                            "SKIPPING recording click for unknown IDs at $startTime: isSearchMore=$isSearchMore" +
                                    ": IDs=[ $hashFromLink, $hashToRecord ]"
                        )
                    }
                }
            }
        }
    }
}
