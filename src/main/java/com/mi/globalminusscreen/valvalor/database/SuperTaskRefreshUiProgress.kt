package com.mi.globalminusscreen.valvalor.database

import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Returns a deferred action; updateDatabase() runs only when the lambda is invoked.
 */
internal fun SuperTask.refreshUiProgressAction(): () -> Unit = {
    MethodRecorder.i(1023)
    this.updateDatabase()
    MethodRecorder.o(1023)
}
