package app.ads

import dramerex.jw0

interface SuspendRequestRunner : RequestRunner {
    suspend fun runSuspending(block: suspend (jw0) -> Any?) {
        block(getRequest())
    }

    fun getRequest(): jw0
}
