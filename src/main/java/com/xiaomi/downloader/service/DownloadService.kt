package com.xiaomi.downloader.service

import android.os.Build
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.util.Log
import com.xiaomi.downloader.connectivity.NetworkType
import com.xiaomi.downloader.database.SuperTask
import java.io.IOException
import java.io.RandomAccessFile
import java.net.ConnectException
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap

/**
 * Can resume automatically from the wait queue.
 * @receiver SuperTask
 * @return Boolean
 */
fun SuperTask.canAutoResumeFromQueue() : Boolean{
    // A queued task resumes when it is waiting, or paused for a reason other than the user, and
    // the current network is allowed for its metered setting.
    return ((status == "paused" && !pausedByUser) || status == "waiting")
            && NetworkType.allowDownload(allowedOverMetered)
}

fun Exception.canCausePause(): Boolean{
    return message?.let { message ->
        if (NetworkType.curNetworkType == 2){
            return false
        }
        if (message.contains("stream was reset: CANCEL")
            || message.contains("Software caused connection abort")
            || message.contains("Failed to connect to")
            || message.contains("Unable to resolve host")
            || message.contains("ETIMEDOUT")
            || message.contains("I/O error during system call")){
            return true
        }
        return false
    } ?: false
}

/**
 * 状态属于暂停或下载中，不是被用户暂停的任务，且当前网络允许下载
 * @receiver SuperTask
 * @return Boolean
 */
fun SuperTask.canContinueDownload(): Boolean{
    return !pausedByUser && NetworkType.allowDownload(allowedOverMetered)
            && (status == "paused" || status == "downloading")
}

/**
 * Invokes [action] for each value of the [ConcurrentHashMap].
 * @param action called with each value
 */
inline fun <K, V> ConcurrentHashMap<K, V>.forEachValue(action: (V) -> Unit) {
    for (value in values) {
        action.invoke(value)
    }
}

fun Exception.getErrorReason(): Int{
    // Order matters: ConnectException is a SocketException, which is an IOException, so the most
    // specific type must be checked first.
    return when(this){
        is ConnectException -> {
            1004
        }
        is SocketException -> {
            1005
        }
        is IOException -> {
            1006
        }
        else -> {
            1000
        }
    }
}

fun SuperTask.needPush2WaitQueue(notAllowMetered: Boolean = false): Boolean{
    // Any one of a user pause, a disallowed network or notAllowMetered sends the task to the wait
    // queue.
    if (pausedByUser){
        return true
    }
    if (!NetworkType.allowDownload(allowedOverMetered)){
        return true
    }
    if(notAllowMetered){
        return true
    }
    return false
}

@Throws(IOException::class)
fun RandomAccessFile.preAllocateSpace(superTask: SuperTask) {
    val fileLength = length()
    try {
        // Reserves blocks for the file's current length, so the length must be set before this
        // call. A zero-length file reserves nothing.
        Os.posix_fallocate(fd, 0, fileLength)
    } catch (err: Throwable) {
        when (err) {
            is ErrnoException -> {
                // Only an unavailable fallocate falls back to ftruncate. Other errno values and
                // other throwables are just logged, so nothing is rethrown.
                if (err.errno == OsConstants.ENOSYS || err.errno == OsConstants.ENOTSUP) {
                    superTask.Log("fallocate() not supported; falling back to ftruncate()", Log.WARN)
                    try {
                        Os.ftruncate(fd, fileLength)
                    } catch (err: Throwable) {
                        superTask.Log("It can't pre-allocate length($fileLength) on the sdk version(${Build.VERSION.SDK_INT}), because of ${err.message}", Log.ERROR)
                    }
                }
            }
            else -> {
                superTask.Log("It can't pre-allocate length($fileLength) on the sdk version(${Build.VERSION.SDK_INT}), because of ${err.message}", Log.ERROR)
            }
        }
    }
}
