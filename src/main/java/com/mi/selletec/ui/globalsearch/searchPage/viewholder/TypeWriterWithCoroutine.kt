/*
 * Logs the content, then sends it once into the holder's channel, paired with holder.contentText.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.util4.Logger2

class TypeWriterWithCoroutine(private val content: String ,private val holder: AiRagViewholder) {

    suspend fun run() {
        Logger2.log("typeWriterWithCoroutine",content)
        holder.channel.send(holder.contentText to content) // 发送一次
    }
}
