/*
 * Describes a file-backed session: startTime returns the file length, read once and -1 on failure,
 * and sessionKey calls contentBlock on every read.
 */
package io.branch.search.internal.analytics

import java.io.File

internal data class PersistedSessionImpl(
    override val sessionId: String,
    val file: File,
    private val contentBlock: () -> String?
) : SessionInfo {

    // File length, or -1 when it cannot be read
    private val size by lazy {
        try {
            file.length()
        } catch (e: Exception) {
            -1L
        }
    }

    override val startTime get() = size

    override val sessionKey: String? get() = contentBlock()
}
