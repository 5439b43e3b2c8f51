package app.search.config

import android.os.Handler
import android.os.HandlerThread
import android.os.Process

/**
 * @filename: AsyncTracer.kt
 * @description: 将所有任务放到子线程执行
 */
abstract class AsyncTracer2(name: String) : BaseSearchTracer(name) {

    companion object {
        private var sTracerThread: HandlerThread? = null
        private var sTracerHandler: Handler? = null

        private fun initTracerThread() {
            if (sTracerThread == null) {
                // One thread and handler live in the companion, so every tracer instance shares
                // them.
                sTracerThread = HandlerThread("TracerHandlerThread", Process.THREAD_PRIORITY_BACKGROUND)
                sTracerThread?.start()
                sTracerHandler = sTracerThread?.let { Handler(it.looper) }
            }
        }
    }

    init {
        // 确保埋点工具初始化时，如果没有线程，先创建
        initTracerThread()
    }

    fun post(action: () -> Unit) {
        if (sTracerThread == null || (sTracerThread != null && !sTracerThread!!.isAlive())) {
            initTracerThread()
        }
        // Actions run one at a time on that background thread, wrapped in SafeRunnable with this
        // tracer; nothing runs if the handler is null.
        sTracerHandler?.post(SafeRunnable(this, action))
    }
}
