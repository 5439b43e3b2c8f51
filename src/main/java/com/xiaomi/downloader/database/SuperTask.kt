/*
 * Represents one download task as a Room row and holds both its stored fields and the in-memory
 * state a running download needs: locks, open calls, cached fragments and timing values. The
 * download path is chosen lazily through localStorageFileUri, and fragments split the bytes still
 * to fetch into ranges. The check methods mark the task failed in memory, while update, delete and
 * amendDownloadPosition write through ValvaLor's DAOs. UI progress goes to the listener registered
 * for taskId, posted on the main looper.
 */
package com.xiaomi.downloader.database

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.xiaomi.downloader.ProgressInfo
import com.xiaomi.downloader.RefreshListener
import com.xiaomi.downloader.ValvaLor
import com.xiaomi.downloader.connectivity.NetworkChange
import com.xiaomi.downloader.service.DownloadConfig
import com.xiaomi.downloader.service.RangeSupport
import com.xiaomi.downloader.service.RangeSupportChange
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call

@Entity
data class SuperTask(
    var uri: String? = null,
    var localFileUri: String? = null,
    var allowedOverMetered: Boolean = true,
    var mimeType: String = "application/vnd.android.package-archive",
    var totalBytes: Long = 0,
    @Volatile
    var currentBytes: Long = 0,
    var notificationVisibility: Boolean = true,
    var fileIconUri: String? = null,
    var title: String? = null,
    var description: String? = null,
    var packageName: String? = null,
    @Volatile
    var status: String = "pending",
    var reason: Int? = null,
    @Ignore
    @Volatile
    var deletedByUser: Boolean = false,
    @Ignore
    @Volatile var deletedMsgSent: Boolean = false,
    @Volatile
    var pausedByUser: Boolean = false,
    @Ignore
    @Volatile var pausedMsgSent: Boolean = false,
    @Ignore
    @Volatile
    var resuming: Boolean = false,
    @Ignore
    @Volatile
    var validFile: Boolean = true,
    @Ignore
    @Volatile
    var validSpace: Boolean = true,
    @Ignore
    @Volatile
    var invalidFileRefreshed: Boolean = false,
    @Ignore
    @Volatile
    var invalidSpaceRefreshed: Boolean = false,
    var visibleInDownloadsUi: Boolean = true,
    var lastModifyTimeStamp: Long = 0,
    @Ignore
    var originRangeSupport: RangeSupport = RangeSupport.UNKNOWN,
    @Ignore
    var threadCount: Int = DownloadConfig.THREAD_COUNT_PER_TASK,
    @Ignore
    var fragmentCount: Int = DownloadConfig.FRAGMENT_COUNT_PER_TASK,
    @Ignore
    var cachedFragmentList: List<Fragment> = emptyList(),
    @Ignore
    var lastNetworkType: Int = -1,
    @Ignore
    var networkChange: NetworkChange = NetworkChange.UNKNOWN,
    @Ignore
    var subCallMap: ConcurrentHashMap<Long, Call> = ConcurrentHashMap(),
    @Ignore
    var notifyLastProgress: Int = 0,
    @Ignore
    var notifyId: Int = 0,
    @Ignore
    var wakeLock: PowerManager.WakeLock? = null,
    @Ignore
    var mWakeLockIsAcquired: Boolean = false,
    @Ignore
    var wifiLock: WifiManager.WifiLock? = null,
    @Ignore
    var mWifiLockIsAcquired: Boolean = false,
    @Ignore
    var speed: Long = 0,
    @Ignore
    var startTime: Long = 0,
    @Ignore
    var endTime: Long = 0,
    @Ignore
    var domainName: String = "",
    @Ignore
    var dnsStartTime: Long = 0,
    @Ignore
    var dnsEndTime: Long = 0,
    @Ignore
    var connectStartTime: Long = 0,
    @Ignore
    var connectEndTime: Long = 0,
    @Ignore
    var secureConnectStartTime: Long = 0,
    @Ignore
    var secureConnectEndTime: Long = 0,
    @Ignore
    var requestHeadersStartTime: Long = 0,
    @Ignore
    var requestHeadersEndTime: Long = 0,
    @Ignore
    var responseHeadersStartTime: Long = 0,
    @Ignore
    var responseHeadersEndTime: Long = 0,
    @Ignore
    var responseBodyStartTime: Long = 0,
    @Ignore
    var responseBodyEndTime: Long = 0,
    @Ignore
    var speedValue: String = "",
    @Ignore
    @Volatile
    var exceptionRefreshed: Boolean = false,
    @Ignore
    var rangeDetectCount: Int = 0,
    @Ignore
    @Volatile
    var fragmentFailCount: Int = 0,
    @Ignore
    var rangeSupportChange: RangeSupportChange = RangeSupportChange.UNCHANGED
) {
    // Declared in the body, so taskId is left out of the data-class equals, hashCode, copy and
    // toString.
    @PrimaryKey
    var taskId = 0L

    // Linear search returning the first cached fragment with a matching id, or null.
    fun getCachedFragment(fragmentId: Long): Fragment? {
        cachedFragmentList.forEach {
            if (it.fragmentId == fragmentId) {
                return it
            }
        }
        return null
    }

    // The getter has side effects: it creates missing parent directories of a set path, or picks a
    // default path and stores it.
    val localStorageFileUri: String get() {
        localFileUri?.let {
            if (it.isNotEmpty()) {
                val parentPath = File(localFileUri.toString()).parent
                if (!TextUtils.isEmpty(parentPath)) {
                    val parentFile = File(parentPath)
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                }
                return localFileUri.toString()
            }
        }
        return getDefaultStorageFileUri()
    }

    // Uses the app's external files dir, falling back to internal filesDir, and persists the
    // chosen path so later reads reuse it.
    private fun getDefaultStorageFileUri(): String {
        val parentFile = ValvaLor.context.getExternalFilesDir(null) ?: ValvaLor.context.filesDir
        val parentPath = parentFile!!.absolutePath + "/super_download"
        Log("getDefaultStorageFileUri(), parentDir = $parentPath")
        val taskDir = File(parentPath)
        if (!taskDir.exists()) {
            taskDir.mkdir()
        }
        // Example: taskId 42 and a URI ending in file.apk give 42_file.apk; with no path segment
        // the name is just 42 plus a MIME-derived extension.
        val lastPathSegment = Uri.parse(uri).lastPathSegment?.let { File(it).name }
        val newFileName = getNewFileName(taskId.toString(), lastPathSegment)
        // Both the field and the database are updated, so the next localStorageFileUri read takes
        // the first branch.
        localFileUri = "$parentPath/$newFileName"
        update()
        return "$parentPath/$newFileName"
    }

    // fragmentCount must be positive, since zero makes the division throw ArithmeticException.
    fun getFragmentList(fragmentCount: Int = this.fragmentCount): MutableList<Fragment> {
        val tempList = mutableListOf<Fragment>()
        // The last fragment absorbs the division remainder by ending at totalBytes - 1. Example:
        // 1000 bytes, currentBytes 0, three fragments give 0–332, 333–665 and 666–999. With
        // TO_SUPPORT and currentBytes 400, 600 bytes are left, giving 400–599, 600–799 and
        // 800–999.
        val eachBlockSize = getTotalBytesLeft() / fragmentCount
        for (i in 0 until fragmentCount) {
            val startPosition = i * eachBlockSize + currentBytes
            var endPosition = (i + 1) * eachBlockSize + currentBytes - 1
            if (i == fragmentCount - 1) {
                endPosition = totalBytes - 1
            }
            val fragment = Fragment()
            fragment.taskId = taskId
            fragment.startPosition = startPosition
            // currentPosition starts at startPosition, so a new fragment counts as having nothing
            // downloaded.
            fragment.currentPosition = startPosition
            fragment.endPosition = endPosition
            fragment.lastModifyTimeStamp = System.currentTimeMillis()
            tempList.add(fragment)
        }
        return tempList
    }

    private fun getNewFileName(name: String, extension: String?): String {
        return if (extension == null) {
            getSafeFileName(name)
        } else {
            getSafeFileName("${name}_$extension")
        }
    }

    // The dot check covers the whole name, so a segment that already has an extension is kept as
    // is; otherwise the extension MimeTypeMap gives for mimeType is appended, or only an error is
    // logged when there is none.
    private fun getSafeFileName(fileName: String): String {
        var newName = fileName
        if (!newName.contains(".")) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.let {
                newName += ".$it"
            } ?: Log("getSafeFileName() unknown mimeType", Log.ERROR)
        }
        return newName
    }

    fun ifSupportRange(): Boolean = originRangeSupport == RangeSupport.SUPPORT

    /**
     * return the left total bytes by rangeSupportChange
     */
    private fun getTotalBytesLeft(): Long = when (rangeSupportChange) {
        RangeSupportChange.UNCHANGED -> totalBytes
        RangeSupportChange.TO_SUPPORT -> (totalBytes - currentBytes)
        RangeSupportChange.TO_NOT_SUPPORT -> totalBytes
    }

    // Once validFile is false, later calls return false without touching the disk again.
    fun checkFileExists(): Boolean {
        if (!validFile) {
            return false
        }
        val file = File(localFileUri.toString())
        if (!file.exists()) {
            Log("localFileUri = " + localFileUri + " does not exists!", Log.ERROR)
            // Only fields in memory change here; nothing is stored until update is called.
            status = "failed"
            reason = 1008
            currentBytes = 0
            validFile = false
        }
        return validFile
    }

    /**
     * [Description] check if the disk space is enough
     *
     * @return true if space is enough
     */
    fun checkSpaceEnough(): Boolean {
        // Like checkFileExists, the failure is latched in validSpace and not stored to the
        // database.
        if (!validSpace) {
            return false
        }
        if (!enoughSpace()) {
            Log("not enough disk space!", Log.ERROR)
            status = "failed"
            reason = 1007
            validSpace = false
        }
        return validSpace
    }

    // Every message is tagged ValvaLor and prefixed with the taskId; a priority outside the five
    // listed values is dropped.
    fun Log(msg: String, priority: Int = Log.INFO) {
        val tmpMsg = "taskId = $taskId, " + msg
        when (priority) {
            Log.VERBOSE -> Log.v("ValvaLor", tmpMsg)
            Log.DEBUG -> Log.d("ValvaLor", tmpMsg)
            Log.INFO -> Log.i("ValvaLor", tmpMsg)
            Log.WARN -> Log.w("ValvaLor", tmpMsg)
            Log.ERROR -> Log.e("ValvaLor", tmpMsg)
        }
    }

    /**
     * Acquires a wake lock, so that the CPU does not go to sleep until the wake lock is released.
     * This method will do nothing if a wake lock is already acquired.
     */
    fun acquireWakeLock() {
        // The lock is created and acquired only when none exists, so repeated calls keep a single
        // acquisition.
        if (wakeLock == null) {
            val mPowerManager = ValvaLor.context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // A partial wake lock keeps the CPU running while the screen may turn off.
            wakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, "DownloadService:")
            if (!mWakeLockIsAcquired) {
                wakeLock?.acquire()
                mWakeLockIsAcquired = true
            }
        }
    }

    /**
     * Releases the wake lock, allowing the CPU to go into power save mode.
     */
    fun releaseWakeLock() {
        // wakeLock is cleared even when it was not acquired, so the next acquire builds a fresh
        // lock.
        if (wakeLock != null && mWakeLockIsAcquired) {
            wakeLock?.release()
            mWakeLockIsAcquired = false
        }
        wakeLock = null
    }

    /**
     * Acquires a wifi lock, and thus prevents the Wi-Fi hardware from entering Power-Save mode,
     * power saving and scan throttling become disabled. This method will do nothing if a wifi lock
     * is already acquired.
     */
    @SuppressLint("WifiManagerLeak")
    fun acquireWifiLock() {
        if (wifiLock == null) {
            val mWifiManager = ValvaLor.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "DownloadService")
            if (!mWifiLockIsAcquired) {
                wifiLock?.acquire()
                mWifiLockIsAcquired = true
            }
        }
    }

    /**
     * Releases the wifi lock, return the run mode to
     * Wi-Fi power save mode and normal scan behavior.
     */
    fun releaseWifiLock() {
        // Unlike releaseWakeLock, an exception from release is caught and logged, and the field is
        // still cleared.
        try {
            if (wifiLock != null && mWifiLockIsAcquired) {
                wifiLock?.release()
                mWifiLockIsAcquired = false
            }
        } catch (e: Exception) {
            Log("releaseWifiLock exception = " + e.message, Log.ERROR)
        }
        wifiLock = null
    }

    /**
     * check if the available disk space is larger than totalBytes
     *
     * @return true if space is enough
     */
    fun enoughSpace(): Boolean {
        return try {
            // Reading localStorageFileUri can create and store a default path before space is
            // measured.
            val parentPath = File(localStorageFileUri).parent
            val parentFile = File(parentPath)
            if (!parentFile.exists()) {
                parentFile.mkdir()
            }
            // Compares against totalBytes, not the bytes left, so a partly downloaded file still
            // needs room for the full size.
            StatFs(parentPath).availableBytes > totalBytes
        } catch (e: Exception) {
            Log("enoughSpace() exception = " + e.message, Log.ERROR)
            false
        }
    }

    /**
     * check if stream support to resume after network changed
     * return false if the network changed or the task failed for a missing file or lack of space
     */
    fun canResueStream(): Boolean {
        // The failure reasons are read from the stored row, not from this object's fields, so
        // in-memory check failures that were never stored do not count.
        var superTask: SuperTask? = null
        var result = true
        try {
            superTask = ValvaLor.superTaskDao.getTaskById(taskId)
        } catch (e: Exception) {
            Log("getTaskById exception = " + e.message + "!", Log.ERROR)
            return false
        }
        // A missing row leaves both reasons null, so the result then depends only on
        // networkChange.
        if (
            networkChange != NetworkChange.NO_CHANGE ||
            (superTask?.reason == 1008) ||
            (superTask?.reason == 1007)
        ) {
            result = false
        }
        return result
    }

    val progress: Int
        /**
         * get download progress
         */
        get() {
            // Example: 250 of 1000 bytes gives 25. When totalBytes is 0 and nothing is downloaded,
            // 0/0 is NaN and toInt gives 0.
            return (currentBytes * 1.0 / totalBytes * 100).toInt()
        }

    /**
     * update the specified SuperTask
     */
    /**
     * Sets currentBytes to what the task's stored fragments have downloaded, at most totalBytes,
     * and stores it when it changed.
     */
    fun amendDownloadPosition() {
        // Sums currentPosition - startPosition over the stored fragments; fragments 0→300 and
        // 500→650 give 450.
        var downloaded = 0L
        ValvaLor.fragmentDao.getFragmentList(taskId).forEach { fragment ->
            downloaded += fragment.currentPosition - fragment.startPosition
        }
        if (downloaded > totalBytes) {
            downloaded = totalBytes
        }
        if (downloaded != currentBytes) {
            currentBytes = downloaded
            update()
        }
    }

    // Database errors are logged and swallowed, so callers cannot tell whether the write happened.
    fun update() {
        try {
            ValvaLor.superTaskDao.updateTask(this)
        } catch (e: Exception) {
            Log("superTask update exception = " + e.message, Log.ERROR)
        }
    }

    /**
     * delete the specified SuperTask
     */
    fun delete() {
        try {
            ValvaLor.superTaskDao.delete(this.taskId)
        } catch (e: Exception) {
            Log("superTask delete exception = " + e.message, Log.ERROR)
        }
    }

    // Sets the in-memory values first so the default preAction stores them and the ProgressInfo
    // reports them.
    fun refreshUiProgress(currentBytes: Long, updateStatus: String) {
        this.currentBytes = currentBytes
        this.status = updateStatus
        lastModifyTimeStamp = System.currentTimeMillis()
        refreshUiProgress()
    }

    /**
     * the default preAction updates the SuperTask in DB
     */
    fun refreshUiProgress(extra: Int? = null, preAction: () -> Unit = { update() }) {
        // A failing preAction is logged, and the listener is still notified.
        try {
            preAction.invoke()
        } catch (e: Exception) {
            Log("superTask preAction exception = " + e.message, Log.ERROR)
        }
        // The listener is read now but called later on the main thread; when none is registered
        // the posted block does nothing.
        val listener = ValvaLor.refreshListenerMap[taskId] as RefreshListener?
        val progressInfo = ProgressInfo(progress, status, speed, 0L, extra)
        Handler(Looper.getMainLooper()).post { listener?.onRefresh(progressInfo) }
    }

    // Reports status deleted with extra 1009 without running update, so the stored row keeps its
    // last status.
    fun notifyDeleted() {
        val listener = ValvaLor.refreshListenerMap[taskId] as RefreshListener?
        val progressInfo = ProgressInfo(progress, "deleted", speed, 0L, 1009)
        Handler(Looper.getMainLooper()).post { listener?.onRefresh(progressInfo) }
    }
}
