/*
 * Drains text chunks from the holder's channel, appending each character to textView every 10 ms,
 * then posts ApplyInsetsRunnable after each chunk.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import kotlinx.coroutines.delay

class AiRagTypeWriterLoop(private val holder: AiRagViewholder) {
    suspend fun run() {
        for (chunk in holder.channel) {
            for (char in chunk) {
                holder.textView.append(char.toString())
                delay(10) // 模拟打字效果
            }
            holder.textView.post(ApplyInsetsRunnable(holder, 0))
        }
    }

}
