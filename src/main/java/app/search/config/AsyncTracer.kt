/*
 * Base class for tracers whose work runs on one HandlerThread at background priority, shared by
 * every subclass through the companion. The thread and its Handler are created when the first
 * tracer is constructed. post checks the thread before queuing each action wrapped in a
 * SafeRunnable with this tracer.
 */
package app.search.config

import android.os.Handler
import android.os.HandlerThread
import android.os.Process

/**
 * @filename: AsyncTracer.kt
 * @description: 将所有任务放到子线程执行
 */
abstract class AsyncTracer(name: String) : BaseSearchTracer(name) {

    companion object {
        var handlerThread: HandlerThread? = null
        var handler: Handler? = null

        /**
         * Creates the thread only while handlerThread is null, and builds the Handler on that
         * thread's looper after start().
         */
        private fun initTracerThread() {
            if (handlerThread == null) {
                handlerThread = HandlerThread("TracerHandlerThread", Process.THREAD_PRIORITY_BACKGROUND)
                handlerThread?.start()
                handler = handlerThread?.let { Handler(it.looper) }
            }
        }
    }

    init {
        // 确保埋点工具初始化时，如果没有线程，先创建
        initTracerThread()
    }

    fun post(action: () -> Unit) {
        if (handlerThread == null || (handlerThread != null && !handlerThread!!.isAlive())) {
            initTracerThread()
        }
        // If handler is null, the action is dropped without any error.
        handler?.post(SafeRunnable(this, action))
    }
}
