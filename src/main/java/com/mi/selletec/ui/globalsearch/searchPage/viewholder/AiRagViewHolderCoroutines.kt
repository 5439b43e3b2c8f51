/*
 * Typewriter effect: typeWriterWithCoroutine queues text on the holder's channel. streamChannel
 * drains the channel, appending one character every 10 ms and posting a ScrollRunnable after each
 * chunk.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.util4.Logger2

import kotlinx.coroutines.delay

internal suspend fun AiRagViewholder.typeWriterWithCoroutine(text: String) = with(channel) {
    Logger2.d("typeWriterWithCoroutine", text)
    send(text)
}

internal suspend fun AiRagViewholder.streamChannel() {
    for (text in channel) {
        text.forEach { char ->
            contentText.append(char.toString())
            delay(10)
        }
        contentText.post(ScrollRunnable(this))
    }
}
