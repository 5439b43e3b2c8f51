/*
 * Decides whether the current process is the app's main process by comparing its name with the
 * package name. On API 28 and later the name comes from Application.getProcessName. Otherwise it
 * comes from scanning ActivityManager's running processes for this pid. The comparison runs lazily
 * on the first isMainProcess call and is then cached.
 */
package com.mi.globalminusscreen.utiltools.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log

class ProcessResolver(val context: Context) {

    /**
     * Stays -1 until resolveProcessName runs.
     */
    var uid: Int = -1
    var processName = ""

    fun resolveProcessName(context: Context) {
        // Below API 28, processName is left empty, which forces the ActivityManager scan below.
        processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() ?: "" else ""
        uid = context.applicationInfo.uid
        if (processName.isEmpty()) {
            try {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    ?: return
                val myPid = Process.myPid()
                // runningAppProcesses may be null. Only the entry with this process's pid updates
                // the name and uid.
                manager.runningAppProcesses?.forEach { appRunningProcess ->
                    if (appRunningProcess.pid == myPid) {
                        processName = appRunningProcess.processName
                        uid = appRunningProcess.uid
                    }
                }
            } catch (e: Throwable) {
                Log.e(TAG, "getProcessName", e)
            }
        }
    }

    enum class ProcessType(val tag: String) {
        /**
         * 其他进程
         */
        OtherProcess("other"),

        /**
         * 主进程
         */
        MainProcess("main")
    }

    private val processType: Lazy<ProcessType> = lazy {
        val pkgName = context.packageName
        if (processName.isEmpty()) {
            resolveProcessName(context)
        }
        val realProcessName = processName
        // "com.app:remote" splits into ["com.app", "remote"]; size 2 gives OtherProcess. "com.app"
        // gives MainProcess. An unresolved "" splits into [""], which dropLastWhile empties, so it
        // also yields MainProcess.
        val splitArray = realProcessName.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (splitArray.isNotEmpty() && (
                    splitArray.size != 1 || splitArray[0] != pkgName
                    )
        ) {
            ProcessType.OtherProcess
        } else ProcessType.MainProcess
    }

    /**
     * 判断当前进程是否是主进程.
     * packageName 进程名是 包名
     * packageName:xxxx 进程名是子进程
     */
    fun isMainProcess() = ProcessType.MainProcess == processType.value

    companion object {
        private const val TAG = "ProcessResolver"
    }
}
