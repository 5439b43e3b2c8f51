/*
 * Runs one of three deferred jobs chosen by an integer mode. Modes 0 and 1 pass a web view or a
 * string, the owning fragment, the click flag, a timestamp and a LongRef to the web fragment's LCP
 * tracking. Any other mode records a shortcut click in the search database. The second constructor
 * always sets mode 2 and stores a SearchDatabase2 and a BooleanRef, so the casts in run only line
 * up when each mode is built with the field types its branch expects. Recording a click resolves
 * the clicked ID, looks up its entities, updates a ShortcutUsage per ID and flags the BooleanRef.
 */
package com.mi.globalminusscreen.web

import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import com.airbnb.lottie.d_2
import com.dalrero.instantweb.webview.EHWebView
import searchcore.SearchConstants
import app.search.data.SearchDatabase2
import searchengine.LoggerHolder
import app.search.data.DurationFormat
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.branch.search.sesame_lite.internal.SearchMoreTemplate_
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutEntity_
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.branch.search.sesame_lite.internal.ShortcutUsage_
import io.objectbox.query.QueryBuilder
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlin.collections.l_2
import kotlin.text.r_2

    class ShortcutClickTask : Runnable {
        /**
         * Set by the caller in the first constructor and fixed at 2 by the second; run reads it
         * once per call.
         */
        @JvmField
        val mode: Int

        /**
         * An EHWebView for mode 0, and a String for mode 1 and for the shortcut ID hash in every
         * other mode.
         */
        @JvmField
        val payload: Any?

        @JvmField
        val owner: Any?

        @JvmField
        val isAuthenticUserClick: Boolean

        @JvmField
        val timestamp: Long

        /**
         * Out-parameter shared with the caller: a LongRef for modes 0 and 1, or a BooleanRef for
         * click recording. Both Kotlin Ref classes are Serializable, which lets one field hold
         * either.
         */
        @JvmField
        val result: Serializable?

        constructor(
            payload: Any?,
            fragment: WebViewActivity.InstantWebFragment,
            isAuthenticUserClick: Boolean,
            timestamp: Long,
            result: Ref.LongRef,
            mode: Int
        ) {
            this.mode = mode
            this.payload = payload
            this.owner = fragment
            this.isAuthenticUserClick = isAuthenticUserClick
            this.timestamp = timestamp
            this.result = result
        }

        /**
         * Builds the click-recording task; mode is fixed at 2, so run takes the else branch.
         */
        constructor(
            idHash: String,
            database: SearchDatabase2,
            timestamp: Long,
            isAuthenticUserClick: Boolean,
            isUpdated: Ref.BooleanRef
        ) {
            this.mode = 2
            this.payload = idHash
            this.owner = database
            this.timestamp = timestamp
            this.isAuthenticUserClick = isAuthenticUserClick
            this.result = isUpdated
        }

        override fun run() {
            // modes 0 and 1 forward to the web fragment, every other mode records a shortcut click
            when (mode) {
                0 -> `WebViewActivity$InstantWebFragment$onWebViewCreated$1$2`.trackLcp(
                    payload as EHWebView,
                    owner as WebViewActivity.InstantWebFragment,
                    isAuthenticUserClick,
                    timestamp,
                    result as Ref.LongRef
                )

                1 -> `WebViewActivity$InstantWebFragment$onWebViewCreated$1$2`.trackLcpPreload(
                    payload as String,
                    owner as WebViewActivity.InstantWebFragment,
                    isAuthenticUserClick,
                    timestamp,
                    result as Ref.LongRef
                )

                else -> onUserClick(payload as String, owner as SearchDatabase2, timestamp, isAuthenticUserClick, result as Ref.BooleanRef)
            }
        }

        private fun onUserClick(
            idHash: String,
            database: SearchDatabase2,
            timestamp: Long,
            isAuthenticUserClick: Boolean,
            isUpdated: Ref.BooleanRef
        ) {
            // rawId is the secondary ID recorded next to parsedId; both start as the clicked ID
            // and are narrowed below.
            var rawId: String? = idHash
            var isSearchMore = false
            var parsedId: String? = idHash
            // search-more IDs are reduced to "search-more:" plus the matching template type
            if (idHash.startsWith("search-more:")) {
                // Loads every template type. The first type found anywhere inside the ID, in query
                // order, sets the parsed ID and ends the loop; if none matches, the ID is handled
                // as an ordinary one below.
                val types = database.store().searchMoreTemplates().query().build().use { query ->
                    query.property(SearchMoreTemplate_.type).findStrings()
                }
                for (type in types) {
                    if (idHash.indexOf(type) != -1) {
                        parsedId = "search-more:" + r_2.X0(type, "-")
                        isSearchMore = true
                        break
                    }
                }
            }
            // IDs containing '/' keep the full ID next to the part taken out of it
            if (!isSearchMore && r_2.u0(idHash, '/')) {
                parsedId = r_2.W0(idHash, '/')
            } else {
                // Search-more IDs and IDs without '/' keep only parsedId; rawId is cleared so no
                // second ID is carried.
                rawId = null
            }

            // Search-more IDs never look up a ShortcutEntity. Otherwise the query matches on
            // ShortcutEntity_.idHash with case-sensitive strings, and entity stays null when
            // nothing is found.
            var entity: ShortcutEntity? = if (!isSearchMore && parsedId != null) {
                val builder = database.store().shortcuts().query()
                builder.k(ShortcutEntity_.idHash, parsedId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                builder.build().use { query -> query.h() }
            } else {
                null
            }

            // entities of these types are resolved to another entity, whose ID is recorded as well
            val originalEntity: ShortcutEntity?
            if (!isSearchMore && l_2.H(SearchConstants.redirectTypes, entity?.l())) {
                val shortcuts = database.store().shortcuts()
                val resolved: ShortcutEntity? = if (entity == null) {
                    null
                } else {
                    shortcuts.store.h(d_2(7, shortcuts, entity)) as ShortcutEntity?
                }
                val resolvedId = resolved?.h()
                // After redirection the pair is rebuilt: a looked-up ID P whose resolved entity
                // yields R gives parsedId R and rawId P. Any full slash ID that rawId held before
                // is no longer recorded.
                originalEntity = entity
                entity = resolved
                rawId = parsedId
                parsedId = resolvedId
            } else {
                originalEntity = null
            }

            // Records for search-more IDs or when a lookup found an entity. A redirect whose
            // target is missing still records, because originalEntity is set, but parsedId is then
            // null.
            if (isSearchMore || entity != null || originalEntity != null) {
                val logger = LoggerHolder.logger
                // The message string is only built when the logger level's ordinal is at least
                // DEBUG's.
                if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                    logger.writer.debug(
                        "SSML-FrontEnd",
                        "Recording usage for known IDs at $timestamp (${DurationFormat.format(timestamp)}) for parsed IDs=[ $rawId, $parsedId ]"
                    )
                }
                val builder = database.store().shortcutUsages().query()
                // The empty string is only a placeholder. setParameter replaces it before each
                // run, so one built query serves both IDs.
                builder.k(ShortcutUsage_.idHash, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
                builder.build().use { query ->
                    val idHashes = l_2.S(arrayOf(parsedId, rawId))
                    val entities = l_2.S(arrayOf(entity, originalEntity))
                    for (id in idHashes) {
                        query.setParameter(ShortcutUsage_.idHash, id)
                        // A missing usage is created with ID 0, which ObjectBox treats as a new
                        // object that gets an ID when stored.
                        val usage = query.h() ?: ShortcutUsage(0L, id)
                        usage.l(l_2.b0(usage.e(), timestamp))
                        val matched = entities.firstOrNull { (it as ShortcutEntity).h() == usage.a() } as ShortcutEntity?
                        if (matched != null) {
                            val handle: UserHandle = Process.myUserHandle()
                            // The serial number is fetched again for each ID that matches an
                            // entity.
                            val serialNumberForUser = database.context
                                .getSystemService(UserManager::class.java)
                                .getSerialNumberForUser(handle)
                            // clicks on a shortcut of another user profile are tracked separately
                            if (isAuthenticUserClick && serialNumberForUser != matched.q()) {
                                usage.m(l_2.b0(usage.f(), timestamp))
                            }
                        }
                        usage.i(l_2.a0(usage.e()) ?: -1L)
                        usage.j(l_2.a0(usage.f()) ?: -1L)
                        usage.n(0L)
                        database.store().shortcutUsages().h(usage)
                        // Set inside the loop, so the caller sees true as soon as any ID has been
                        // processed.
                        isUpdated.element = true
                    }
                }
                // Returning here limits the skip message below to unknown IDs.
                return
            }

            // Reached when the ID is not search-more and no entity was found, either directly or
            // before redirection; nothing is stored and isUpdated keeps its value.
            val logger = LoggerHolder.logger
            if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                val writer = logger.writer
                writer.debug(
                    "SSML-FrontEnd",
                    "SKIPPING recording click for unknown IDs at $timestamp: isSearchMore=$isSearchMore: IDs=[ $rawId, $parsedId ]"
                )
            }
        }
    }
