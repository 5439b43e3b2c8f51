package com.mi.globalminusscreen.utils

import com.bumptech.glide.SharedStatics

/**
 * The tracking session: each entry into the app (the enter_ixbeno event) starts a new one, so the
 * events after it carry a new global_session_id.
 */
object SessionUtils {
    @JvmStatic
    fun resetSession() {
        SharedStatics.globalSessionId = SharedStatics.newGlobalSessionId()
    }
}
