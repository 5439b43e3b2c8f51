/*
 * Keeps one text file per session id in a "bnc_persisted_analytics" directory and lists those
 * files as PersistedSessionImpl entries, oldest modification first. isAllowedFor writes a
 * session's payload. Before writing, it deletes the oldest file once the file count reaches the
 * limit. isAllowed deletes the file of one session. Each entry reads its payload lazily through
 * the lambda it is given.
 */
package io.branch.search.internal.analytics

import io.branch.sdk.workflows.discovery.storage.FileManager
import io.branch.sdk.workflows.discovery.storage.FileManager.Companion.readFileText
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.util.BranchAppContext
import java.io.File

internal class AnalyticsPersistenceHelper(private val fileManager: FileManager) : RuleStore {

    constructor(ctx: BranchAppContext) : this(FileManager(ctx.getFilesDirectory(), "bnc_persisted_analytics"))

    private fun toFileName(sessionId: String): String =
        "$sessionId.txt"

    /**
     * Each read rescans the directory. The session id is the file name without its extension, so
     * "abc.txt" becomes "abc". The list is sorted by ascending lastModified, so first() is the
     * oldest file.
     */
    override val rules: List<PersistedSessionImpl>
        get() = fileManager.files.map {
            val sessionId = it.toSessionId()
            PersistedSessionImpl(sessionId, it) {
                readPayload(sessionId)
            }
        }.sortedWith(AnalyticsPersistenceHelper.LastModifiedComparator())

    private fun File.toSessionId() =
        nameWithoutExtension

    override fun isAllowedFor(
        sessionId: String,
        payload: String,
        maxNumFiles: Int
    ):
        Boolean {
        return try {
            val sessionInfoSorted = rules
            // At most one file is removed per call. With maxNumFiles 3 and three files present,
            // the oldest is deleted before the new one is written.
            if (sessionInfoSorted.size >= maxNumFiles) {
                val zero = sessionInfoSorted.first()
                val id = zero.sessionId
                isAllowed(id)
                BranchSearch.getInstance()?.logMessage(
                    "AnalyticsPersistenceHelper.writeSession",
                    "Deleted persisted session with id $id, " +
                        "current size ${sessionInfoSorted.size}, max $maxNumFiles"
                )
            }
            fileManager.writeFile(
                toFileName(sessionId),
                payload
            )
            true
        } catch (exception: Exception) {
            // On any failure, the session's own file is deleted and false is returned.
            AnalyticsLogger.logError("AnalyticsPersistenceHelper.writePayloadToInternalStorage", exception)
            isAllowed(sessionId)
            false
        }
    }

    /**
     * Returns the result of FileManager's delete, or false if the delete throws.
     */
    override fun isAllowed(sessionId: String) =
        try {
            fileManager.deleteFile(toFileName(sessionId))
        } catch (exception: Exception) {
            AnalyticsLogger.logErrorDetail(
                "AnalyticsPersistenceHelper.deletePayload",
                "sessionId = $sessionId",
                exception
            )
            false
        }

    private fun readPayload(sessionId: String) =
        try {
            val payloadFileName = toFileName(sessionId)
            // Any Throwable from the read produces an empty string, not null.
            try {
                fileManager.filesDir.resolve(payloadFileName).readFileText(8192)
            } catch (_: Throwable) {
                ""
            }
        } catch (exception: Exception) {
            AnalyticsLogger.logErrorDetail(
                "AnalyticsPersistenceHelper.readPayloadFromInternalStorage",
                "fileName = ${toFileName(sessionId)}",
                exception
            )
            null
        }

    private class LastModifiedComparator : Comparator<PersistedSessionImpl> {
        override fun compare(o1: PersistedSessionImpl, o2: PersistedSessionImpl): Int {
            // sortedWith is stable, so files with equal timestamps keep their listing order.
            return compareValues(o1.file.lastModified(), o2.file.lastModified())
        }
    }
}
