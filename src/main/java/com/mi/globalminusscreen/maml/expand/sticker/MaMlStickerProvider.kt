/*
 * Serves the single get_data query by handing the work to a background TaskRunnable. The calling
 * thread then blocks until that task puts a Cursor into a one-slot queue or 15 seconds pass.
 */
package com.mi.globalminusscreen.maml.expand.sticker

import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import app.util4.TaskExecutor
import logging.WidgetLog
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.maml.util.TaskRunnable
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class MaMlStickerProvider: BaseMaMlProvider() {

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    init {
        uriMatcher.addURI("com.mi.globalminusscreen.maml.expand.sticker", "get_data", 1)
    }

    /**
     * Every branch yields a Cursor, and the trailing apply closes on all paths the MethodRecorder
     * entry opened at the top.
     */
    override fun queryData(uri: Uri): Cursor {
        MethodRecorder.i(5888)
        return when (uriMatcher.match(uri)) {
            1 -> {
                val queue = ArrayBlockingQueue<Cursor>(1)
                // The sticker data is loaded on a worker thread; the caller waits up to 15 seconds for it.
                TaskExecutor.execute(TaskRunnable(this, 12, uri, Ref.ObjectRef<ArrayBlockingQueue<Cursor>>().apply { element = queue }))
                try {
                    // poll returns null when nothing arrives in time, which becomes a "timeout"
                    // cursor; an interrupt while waiting gives "unknown error" instead.
                    queue.poll(15, TimeUnit.SECONDS) ?: createErrorCursor("timeout")
                } catch (e: InterruptedException) {
                    WidgetLog.errorWithThrowable("MaMlEx:StickerProvider", "handlerDaldaRia", e)
                    createErrorCursor("unknown error")
                }

            }
            else -> createErrorCursor("match nothing!")
        }.apply {
            MethodRecorder.o(5888)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
