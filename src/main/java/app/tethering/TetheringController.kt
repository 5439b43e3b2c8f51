/*
 * Starts and stops the portable hotspot through TetheringManager and keeps a cached on/off flag,
 * tetheringActive, in step with the system. The flag is refreshed from system interface-change
 * events, from getCurrentState reads of the tethered interface list, and from syncAndNotify after
 * start results or a delayed stop check. Most paths call the single stateListener only when the
 * flag changes, but syncAndNotify always calls it. registerStateListener sets that listener,
 * registers the system callback once, and falls back to a reflective read if registration throws.
 */
package app.tethering

import android.content.Context
import android.net.TetheringManager
import android.os.Handler
import android.os.Looper
import com.mi.globalminusscreen.utiltools.util.MediaStoreUtils
import java.util.concurrent.Executor

/**
 * 热点控制器
 * 使用 TetheringManager 开启/关闭便携式热点
 * 监听策略：注册 TetheringEventCallback，由系统事件驱动，注册失败时通过反射读取状态兜底
 */
class TetheringController(val context: Context) : ToggleController {

    /**
     * Looked up once at construction and shared by every call below.
     */
    val tetheringManager: TetheringManager = context.getSystemService(TetheringManager::class.java)

    // 内部缓存热点状态
    private var tetheringActive = false
    // 外部回调
    private var stateListener: ((Boolean) -> Any?)? = null
    // 系统回调
    var callback: TetheringManager.TetheringEventCallback? = null

    /**
     * This runs system callbacks on the main thread, the same thread that runs the delayed
     * state check.
     */
    private val executor: Executor by lazy { context.mainExecutor }

    /**
     * The flag is inverted: false starts tethering and true stops it. Start and stop results pass
     * through unchanged, and only exceptions they let escape become an ErrorResult here.
     */
    override fun setState(disable: Boolean): ToggleResult {
        val enable = !disable
        return try {
            if (enable) {
                startTethering()
            } else {
                stopTethering()
            }
        } catch (e: SecurityException) {
            ErrorResult("热点控制失败: 缺少系统权限 - ${e.message}")
        } catch (e: Exception) {
            ErrorResult("热点控制失败: ${e.message}")
        }
    }

    /**
     * Any non-empty interface list means on, and a null or empty list means off. If the property
     * read throws, the same list is read by reflection. If that also throws, the last cached value
     * is returned without notifying.
     */
    override fun getCurrentState(): Boolean {
        return try {
            val interfaces = tetheringManager.tetheredIfaces
            val active = interfaces?.isNotEmpty() == true
            if (tetheringActive != active) {
                tetheringActive = active
                stateListener?.invoke(active)
            }
            active
        } catch (e: Exception) {
            try {
                val method = tetheringManager.javaClass.getMethod("getTetheredInterfaces")
                val result = method.invoke(tetheringManager) as? List<*>
                val active = result?.isNotEmpty() == true
                if (tetheringActive != active) {
                    tetheringActive = active
                    stateListener?.invoke(active)
                }
                active
            } catch (e: Exception) {
                tetheringActive
            }
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one. Once callback is set,
     * later calls only resync the state.
     */
    fun registerStateListener(listener: (Boolean) -> Any?) {
        stateListener = listener

        if (callback != null) {
            val current = getCurrentState()
            if (tetheringActive != current) {
                tetheringActive = current
                listener.invoke(current)
            }
            return
        }

        // The callback is stored before registering, so after a failed registration callback stays
        // set and later calls take the resync branch above.
        val newCallback = TetheringEventListener()
        callback = newCallback

        try {
            tetheringManager.registerTetheringEventCallback(executor, newCallback)
            val current = getCurrentState()
            if (tetheringActive != current) {
                tetheringActive = current
                listener.invoke(current)
            }
        } catch (e: Exception) {
            // When registration throws, the interface list is read by reflection. If that throws
            // too, the state comes from getCurrentState.
            try {
                val method = tetheringManager.javaClass.getMethod("getTetheredInterfaces")
                val result = method.invoke(tetheringManager) as? List<*>
                val active = result?.isNotEmpty() == true
                if (tetheringActive != active) {
                    tetheringActive = active
                    listener.invoke(active)
                }
            } catch (e: Exception) {
                val current = getCurrentState()
                if (tetheringActive != current) {
                    tetheringActive = current
                    listener.invoke(current)
                }
            }
        }
    }

    // ========== 内部方法 ==========

    private fun syncAndNotify() {
        // The listener is called even when the flag did not change, so it hears every start
        // outcome and every delayed stop check.
        val active = getCurrentState()
        if (tetheringActive != active) {
            tetheringActive = active
        }
        stateListener?.invoke(tetheringActive)
    }

    // 外层兜底：同步状态并返回失败结果
    private fun controlFailure(e: Exception): ToggleResult {
        syncAndNotify()
        return if (e is SecurityException) {
            ErrorResult("热点控制失败: 缺少TETHER_PRIVILEGED权限")
        } else {
            ErrorResult("热点控制失败: ${e.message}")
        }
    }

    private fun startTethering(): ToggleResult {
        try {
            // Success means only that the request was submitted. The real outcome arrives later
            // through StartTetheringCallback, which resyncs.
            try {
                @Suppress("DEPRECATION")
                val builder = StartTetheringCallback(this)
                MediaStoreUtils.noOp()
                @Suppress("DEPRECATION")
                tetheringManager.startTethering(MediaStoreUtils.newTetheringRequestBuilder().build(), executor, builder)
                return ToggleSuccess(true)
            } catch (e: Exception) {
                // No resync happens here, and a null exception message becomes an empty string.
                return ErrorResult(e.message ?: "")
            }
        } catch (e: Exception) {
            return controlFailure(e)
        }
    }

    private fun stopTethering(): ToggleResult {
        try {
            try {
                tetheringManager.stopTethering(0)
                // The stop call returns ToggleSuccess(false) at once, and the state is re-read and
                // reported 500 ms later on the main looper.
                Handler(Looper.getMainLooper()).postDelayed({ syncAndNotify() }, 500L)
                return ToggleSuccess(false)
            } catch (e: NoSuchMethodException) {
                try {
                    val method = tetheringManager.javaClass.getMethod("stopTethering", Int::class.java)
                    method.invoke(tetheringManager, 0)
                    tetheringActive = getCurrentState()
                    stateListener?.invoke(tetheringActive)
                    return ToggleSuccess(false)
                } catch (e: Exception) {
                    // Each failure path resyncs first, so the listener sees the real state
                    // alongside the error.
                    syncAndNotify()
                    return ErrorResult("热点关闭失败: ${e.message}")
                }
            } catch (e: Exception) {
                syncAndNotify()
                return ErrorResult("热点关闭失败: ${e.message}")
            }
        } catch (e: Exception) {
            return controlFailure(e)
        }
    }

    // 系统事件：已共享的接口列表变化即热点开关变化
    private inner class TetheringEventListener : TetheringManager.TetheringEventCallback {
        /**
         * The event carries the full current interface list, and the listener hears only real
         * on/off transitions.
         */
        override fun onTetheredInterfacesChanged(interfaces: List<String>) {
            val active = interfaces.isNotEmpty()
            if (tetheringActive != active) {
                tetheringActive = active
                stateListener?.invoke(active)
            }
        }
    }

    // 开启结果：成功或失败都按实际状态同步并通知
    private class StartTetheringCallback(val controller: TetheringController) : TetheringManager.StartTetheringCallback {
        override fun onTetheringStarted() {
            controller.syncAndNotify()
        }

        /**
         * The error code is ignored, and the state is re-read so the listener gets the actual
         * outcome.
         */
        override fun onTetheringFailed(error: Int) {
            controller.syncAndNotify()
        }
    }
}
