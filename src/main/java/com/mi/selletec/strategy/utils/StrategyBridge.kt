/*
 * Runs suspending strategy code from callers without coroutine support: one call blocks until a
 * StrategyCombine's result is ready, the other starts a throwaway background coroutine. The two
 * share no state and need no call order.
 */
package com.mi.selletec.strategy.utils

import app.util4.Logger2
import com.mi.selletec.strategy.local.recall.StrategyCombine
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield

// Java 调用 Kotlin 的工具类（兼容不支持协程的环境）
object StrategyBridge {

    /**
     * Blocks the calling thread until process returns. Coroutines that process launches in the
     * passed runBlocking scope must also finish first. A null currentList is passed through
     * unchanged.
     */
    fun executeStrategyBlocking(
        query: String,
        strategy: StrategyCombine,
        currentList: List<AppInfo>?,
    ): List<AppInfo> {
        //阻塞调度器 默认情况下（通过 runBlocking { ... } 无参数）使用空的 EmptyCoroutineContext
        return runBlocking(EmptyCoroutineContext) {
            // 获取当前流程的实际计算结果
            strategy.process(this, query, currentList)
        }
    }

    /**
     * 在后台线程预热协程系统。
     * 通过执行一次轻量级的协程启动和挂起/恢复操作来加载相关类。
     */
    fun warmUpCoroutines() {
        // 这是关键：指定一个后台调度器
        // 使用 Dispatchers.Default，因为它代表后台计算线程池
        GlobalScope.launch(Dispatchers.Default) {
            // 执行最小化的操作来触发类加载
            yield() // 挂起并让出执行权，这会触发 DispatchedContinuation 及其同类的加载
            // Runs only after yield resumes on a Default worker; warmUpCoroutines has already
            // returned without waiting.
            Logger2.i("SceneAssistant", "Coroutines warmed up successfully.")
        }
    }
}
