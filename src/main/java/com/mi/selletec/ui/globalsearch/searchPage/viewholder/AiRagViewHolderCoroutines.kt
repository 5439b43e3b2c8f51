package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import kotlinx.coroutines.delay
import org.apache.commons.compress.archivers.sevenz.a_2

internal suspend fun AiRagViewholder.typeWriterWithCoroutine(text: String) = with(channel) {
    a_2.o("typeWriterWithCoroutine", text)
    send(text)
}

/**
 * Types each queued text one character every 10 ms, then scrolls; loops until the channel closes.
 */
internal suspend fun AiRagViewholder.streamChannel() {
    for (text in channel) {
        text.forEach { char ->
            contentText.append(char.toString())
            delay(10)
        }
        contentText.post(ScrollRunnable(this))
    }
}
