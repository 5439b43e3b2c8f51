package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import kotlinx.coroutines.delay
import app.util4.Logger2

// Appends each received chunk to the output one character at a time.
internal suspend fun AiRagViewholder.typeFromChannel() {
    // Suspends until the next chunk arrives and ends only when the channel is closed, so chunks
    // are typed strictly in arrival order.
    for (word in messageChannel) {
        for (letter in word) {
            outputView.append(letter.toString())
            // Ten ms per character: a 50-character chunk takes about half a second to appear.
            delay(10)
        }

        outputView.post(ItemAnimationRunnable(this, 0))
    }
}

internal suspend fun AiRagViewholder.typeWriterWithCoroutine(text: String) {
    Logger2.log("typeWriterWithCoroutine", text)
    // May suspend until the typing loop takes the chunk, depending on the channel's capacity.
    messageChannel.send(text)
}
