/*
 * Times a block by the wall clock and by the calling thread's CPU clock, then reports both
 * durations. The status is 0 when the block returns true and 1 when it returns false.
 * recordColdStart also stores the application-start and activity-create timings in the static
 * fields. On the activity_resume step it reports their sum as the whole cold start. Those fields
 * are unsynchronized, so the three cold-start steps should run on one thread in order: application
 * start, activity create, activity resume.
 */
package app.startup

import android.os.SystemClock
import android.text.TextUtils
import app.diagnostics.PerfHelper
import app.tracking.util.AbstractTrackingDecoder
import io.sentry.hints.MergedHandlers

/**
 * 负责搜索启动路径中的性能指标埋点。
 * 测量执行块的墙钟耗时与线程 CPU 耗时，并连同执行是否成功一起上报。
 *
 * 方法说明
 * - [recordColdStart]：冷启动链路的节点采集，缓存 Application 与 Activity 创建
 *   两段耗时，并在 Activity 恢复时上报累计的冷启动耗时。
 * - [recordSearchNode]：上报搜索流程中单个节点的耗时。
 * - [recordTimed]：测量执行块耗时并按给定分类与环境上报。
 * - [reportNode]：直接上报已拿到的节点数据。
 * - [recordTrackedTiming]：测量执行块耗时并通过埋点上报。
 */
object StartupTracer {

    /**
     * A nonzero value enables the combined cold-start report; the value is cleared after that
     * report.
     */
    @JvmField
    var activityCreateWallTime: Long = 0

    @JvmField
    var activityCreateCpuTime: Long = 0

    /**
     * Not cleared after the combined report, so a later create and resume add this same value
     * again.
     */
    @JvmField
    var appStartWallTime: Long = 0

    @JvmField
    var appStartCpuTime: Long = 0

    @JvmStatic
    fun recordColdStart(
        block: () -> Boolean,
        processor: String?,
        stage: String?
    ) {
        val wallStart = System.currentTimeMillis()
        // Thread CPU time leaves out any work the block hands to other threads; that work shows up
        // only in the wall time.
        val cpuStart = SystemClock.currentThreadTimeMillis()

        val success = block()

        val cpuElapsed = SystemClock.currentThreadTimeMillis() - cpuStart
        val wallElapsed = System.currentTimeMillis() - wallStart

        PerfHelper.reportNodeTiming(
            wallElapsed,
            cpuElapsed,
            processor,
            if (success) 0 else 1,
            96,
            "cold_start",
            null
        )
        // The processor string must match these literals exactly, including the "applicaton_start"
        // spelling; a null processor matches none of them.
        if (TextUtils.equals(processor, "applicaton_start")) {
            appStartWallTime = wallElapsed
            appStartCpuTime = cpuElapsed
        } else if (TextUtils.equals(processor, "activity_create")) {
            activityCreateWallTime = wallElapsed
            activityCreateCpuTime = cpuElapsed
        }
        // Example: application 120 ms, activity create 80 ms and resume 30 ms give a reported wall
        // total of 230 ms. Clearing the create fields stops a second resume without a new create
        // from reporting again.
        if (TextUtils.equals(processor, "activity_resume") && activityCreateWallTime != 0L) {
            PerfHelper.reportNodeTiming(
                wallElapsed + activityCreateWallTime + appStartWallTime,
                cpuElapsed + activityCreateCpuTime + appStartCpuTime,
                "cold_start",
                0,
                32,
                "",
                stage
            )
            activityCreateCpuTime = 0L
            activityCreateWallTime = 0L
        }
    }

    @JvmStatic
    fun recordSearchNode(
        cost: Long,
        nodeName: String
    ) {
        // The single cost value is passed as both the wall time and the CPU time.
        MergedHandlers.u(
            cost,
            cost,
            nodeName,
            0,
            112,
            "search_a",
            null
        )
    }

    @JvmStatic
    fun recordTimed(
        processor: String,
        category: String?,
        environment: String?,
        block: () -> Boolean
    ) {
        val wallStart = System.currentTimeMillis()
        val cpuStart = SystemClock.currentThreadTimeMillis()

        val success = block()

        val cpuElapsed = SystemClock.currentThreadTimeMillis() - cpuStart
        val wallElapsed = System.currentTimeMillis() - wallStart

        MergedHandlers.u(
            wallElapsed,
            cpuElapsed,
            processor,
            if (success) 0 else 1,
            32,
            category,
            environment
        )
    }

    fun reportNode(
        type: Int,
        nodeName: String,
        category: String?,
        extends: String,
        wallTime: Long,
        cpuTime: Long
    ) {
        MergedHandlers.t(type, nodeName, category, extends, wallTime, cpuTime)
    }

    fun recordTrackedTiming(
        block: () -> Boolean,
        processor: String?,
        category: String?
    ) {
        val wallStart = System.currentTimeMillis()
        val cpuStart = SystemClock.currentThreadTimeMillis()

        val success = block()

        val cpuElapsed = SystemClock.currentThreadTimeMillis() - cpuStart
        val wallElapsed = System.currentTimeMillis() - wallStart

        // The argument order differs from the other reporters: wall time, processor, category,
        // then CPU time and status.
        AbstractTrackingDecoder.trackNodeTiming(
            wallElapsed,
            processor,
            category,
            cpuElapsed,
            if (success) 0 else 1
        )
    }
}
