package com.mi.selletec.ui.globalsearch.control

import androidx.camera.core.impl.utils.executor.sendAiChatRequest
import app.search10.BranchSearchTask

/**
 * The local RAG answer for session.query over the named local files, posted by SearchTask on the
 * session's AI handler after the Start status. It sends the summary's chat request with one entry a
 * file, as the card's Retry sends it again; the answer, or the failure status that carries the
 * Retry, reaches the card through the search's callbacks.
 */
class AiRegSearch(val session: BranchSearchTask, val fileNames: ArrayList<String>) : Runnable {

    override fun run() {
        val callbacks = session.searchRef.get()?.callbacks ?: return
        val userInfoList = fileNames.mapTo(ArrayList()) { hashMapOf<String, Any>("fileName" to it) }
        sendAiChatRequest(session.query ?: "", userInfoList, callbacks)
    }
}
