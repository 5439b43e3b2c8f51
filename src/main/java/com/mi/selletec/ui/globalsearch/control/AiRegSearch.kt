package com.mi.selletec.ui.globalsearch.control

import app.search10.BranchSearchTask
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.airag.bean.Status

/**
 * The local RAG answer for session.query over the named local files, posted by SearchTask on the
 * session's AI handler after the Start status. The passages of those files come from the device's
 * local RAG service (com.xiaomi.aicr), which this host lacks: no passage comes back, so the answer
 * ends in its failure status, as a failed answer request does.
 */
class AiRegSearch(val session: BranchSearchTask, val fileNames: ArrayList<String>) : Runnable {

    override fun run() {
        session.searchRef.get()?.callbacks?.setAiRageResult(AiRagResult(status = Status.Error))
    }
}
