package com.mi.globalminusscreen.valvalor.database

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import com.mi.globalminusscreen.valvalor.RefreshListener
import com.xiaomi.downloader.connectivity.NetworkChange
import com.xiaomi.downloader.service.RangeSupport
import com.xiaomi.downloader.service.RangeSupportChange
import coroutines.IoCoroutineScope
import coroutines.ProgressInfo
import coroutines.ValvaLorManager
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.util4.Logger2
import app.dispatch.TaskHolder
import app.tracking.util.AbstractTrackingDecoder

/**
 * Represents a download task with all necessary properties and methods.
 */
class SuperTask() : Comparable<SuperTask> {
    var taskId: Long = 0

    /** The DAOs' row reader starts from the task id, then sets each column. */
    constructor(taskId: Long) : this() {
        this.taskId = taskId
    }
    var uri: String? = null
    var localFileUri: String? = null
    var allowedOverMetered: Boolean = true
    @JvmField var mimeType: String = "application/vnd.android.package-archive"
    var totalBytes: Long = 0
    @Volatile var currentBytes: Long = 0
    @JvmField var notificationVisibility: Boolean = true
    @JvmField var fileIconUri: String? = null
    var title: String? = null
    @JvmField var description: String? = null
    var packageName: String? = null
    @Volatile var status: String = "pending"
    var reason: Int? = null
    @JvmField var reasonMsg: String? = null
    @Volatile var pausedByUser: Boolean = false
    @Volatile var deletedByUser: Boolean = false
    @Volatile var validFile: Boolean = true
    @Volatile var validSpace: Boolean = true
    @JvmField var visibleInDownloadsUi: Boolean = true
    @JvmField var lastModifyTimeStamp: Long = 0
    @JvmField var multiSourceHosts: List<String>? = null
    var priority: Int = 0
    var originRangeSupport: RangeSupport = RangeSupport.SUPPORT
    var threadCount: Int = ValvaLorManager.maxConcurrency
    @JvmField var fragmentCount: Int = ValvaLorManager.maxConcurrency
    var cachedFragmentList: List<DownloadFragment> = emptyList()
    var lastNetworkType: Int = -1
    var networkChange: NetworkChange = NetworkChange.UNKNOWN
    var wakeLock: PowerManager.WakeLock? = null
    var wifiLock: WifiManager.WifiLock? = null
    @Volatile var speed: String = ""
    var lastCheckTime: Long = 0
    var lastUpdateTime: Long = 0
    @Volatile var exceptionRefreshed = false
    @Volatile var fragmentFailCount = 0
    @Volatile var domainName: String = ""
    @Volatile var dnsStartTime: Long = 0
    @Volatile var dnsEndTime: Long = 0
    @Volatile var connectStartTime: Long = 0
    @Volatile var connectEndTime: Long = 0
    @Volatile var secureConnectStartTime: Long = 0
    @Volatile var secureConnectEndTime: Long = 0
    @Volatile var requestHeadersStartTime: Long = 0
    @Volatile var requestHeadersEndTime: Long = 0
    @Volatile var responseHeadersStartTime: Long = 0
    @Volatile var responseHeadersEndTime: Long = 0
    @Volatile var responseBodyStartTime: Long = 0
    @Volatile var responseBodyEndTime: Long = 0
    @Volatile var networkStartTime: Long = 0
    @Volatile var networkEndTime: Long = 0
    @Volatile var speedValue: String = ""
    @Volatile var connectFailList: ArrayList<Any> = ArrayList()
    @Volatile var callFailList: ArrayList<Any> = ArrayList()
    var rangeSupportChange: RangeSupportChange = RangeSupportChange.UNCHANGED

    @Volatile var downloading: Boolean = false

    @Volatile var working: Boolean = false

    val bytesPerKb: Long = 1024L

    /**
     * 1024 × 1024.
     */
    val bytesPerMb: Long = 1048576L

    init {
        fragmentCount = ValvaLorManager.maxConcurrency
    }

    /**
     * Checks if range support is available.
     */
    val isRangeSupported: Boolean
        get() = originRangeSupport == RangeSupport.SUPPORT

    /**
     * Checks if the task is paused.
     */
    val isPaused: Boolean
        get() = pausedByUser || (status == "paused")

    /**
     * Checks if the task is waiting.
     */
    val isWaiting: Boolean
        get() = (!pausedByUser) && (status == "waiting")

    /**
     * Fails the task with the given reason.
     */
    fun fail(reason: Int) {
        status = "failed"
        this.reason = reason
        // With pausedByUser set, isPaused reports true for a failed task.
        pausedByUser = true

        // Cancel each fragment after a short delay
        cachedFragmentList.forEach { fragment ->
            fragment.pauseRequested = true
            fragment.cancelAfter(100, "failed")
        }
        updateDatabase()
    }

    /**
     * Applies a fragment's download error. A network error, or a user pause, pauses the task and
     * the fragment; any other error keeps the task downloading, or waiting, and fails the fragment.
     * The caller holds the task lock and a database transaction.
     */
    fun onFragmentError(e: Exception, fragment: DownloadFragment) {
        val pause = AbstractTrackingDecoder.isNetworkError(e)
        status = if (pause || pausedByUser) "paused" else if (status == "waiting") "waiting" else "downloading"
        reason = AbstractTrackingDecoder.toErrorCode(e)
        if (pause) {
            exceptionRefreshed = true
        }
        refreshUiProgress()
        fragment.status = if (pause || pausedByUser) "paused" else if (status == "waiting") "waiting" else "failed"
        fragment.reason = AbstractTrackingDecoder.toErrorCode(e)
        fragment.insertOrReplace()
    }

    /**
     * Stops every fragment of the task, as fail does: each is marked paused and cancelled after a
     * short delay.
     */
    fun stopFragments() {
        cachedFragmentList.forEach { fragment ->
            fragment.pauseRequested = true
            fragment.cancelAfter(100, "failed")
        }
    }

    /**
     * Fails the task for a local file that can't be written, with the local-file reason 1008 that
     * checkLocalFileExists sets, and shows it.
     */
    fun reportFileError() {
        status = "failed"
        reason = 1008
        validFile = false
        refreshUiProgress(reason)
    }

    /**
     * Pauses the task.
     */
    fun pause() {
        status = "paused"
        working = false
        pausedByUser = true

        // Update fragment states and cancel job if running
        cachedFragmentList.forEach { fragment ->
            fragment.pauseRequested = true

            // Fragments that already finished their post-pause work, or whose range is complete,
            // keep their state; return@forEach moves on to the next fragment.
            if (!fragment.isActionDoneAfterPaused()) {
                if (fragment.currentPosition >= fragment.endPosition) {
                    return@forEach
                }
                fragment.status = "paused"
                // Cancelling the job alone does not interrupt a read blocked on the stream.
                // Closing the stream on the IO scope makes that read return, and the closing job
                // takes the cancelled one's place in fragment.job.
                fragment.job?.cancel()
                fragment.job = null
                if (fragment.inputStream != null) {
                    fragment.job = IoCoroutineScope.instance.launch(Dispatchers.Default) {
                        fragment.inputStream?.close()
                    }
                }
            }
        }

        updateDatabase()
    }

    /**
     * Refreshes the downloading state based on current status.
     */
    fun refreshDownloadingState(): Boolean {
        // connecting counts as downloading, so the locks are also held during connection setup.
        downloading = (status == "downloading") || (status == "connecting")
        return downloading
    }

    /**
     * Updates the download progress and refreshes the UI.
     * @param downloadBytes The number of bytes downloaded so far.
     */
    fun updateProgress(downloadBytes: Long, status: String? = null) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "refreshUiProgress, downloadBytes = $downloadBytes")
        }
        currentBytes = downloadBytes
        status?.let {
            this.status = it
        }

        // Skip the pre-action if the last one ran less than 2 seconds ago
        if (status == null && System.currentTimeMillis() - lastModifyTimeStamp <= 2000) {
            refreshUiProgress(preAction = {})
        } else {
            // The stamp is set before refreshUiProgress, so the row written by its default
            // pre-action already carries it.
            lastModifyTimeStamp = System.currentTimeMillis()
            refreshUiProgress()
        }
    }

    /**
     * Runs the pre-action, acquires or releases the locks and notifies the task's refresh listener.
     */
    fun refreshUiProgress(reason: Int? = null, preAction: () -> Unit = { updateDatabase() }) {
        // A failing pre-action is logged and does not stop the lock update or the listener call
        // below.
        try {
            preAction()
        } catch (e: Exception) {
            Logger2.error(TAG, "superTask preAction exception = " + e.message)
        }
        // Must run before the lock step, which reads downloading.
        refreshDownloadingState()
        try {
            // Both locks follow wakeLock. They are taken together on the first refresh that sees
            // downloading and released together on the first that does not. If acquireWakeLock
            // throws, the Wi-Fi lock is not taken and the failure is swallowed.
            if (downloading && wakeLock == null) {
                acquireWakeLock()
                acquireWifiLock()
            } else if (!downloading && wakeLock != null) {
                releaseWakeLock()
                releaseWifiLock()
            }
        } catch (e: Exception) {
            // Lock failures are ignored
        }
        // Example: 3 MB of 12 MB gives 25. With totalBytes 0 the division gives NaN, which toInt
        // makes 0, when nothing is downloaded, or Infinity, which becomes Int.MAX_VALUE,
        // otherwise.
        val progress = (currentBytes * 1.0 / totalBytes * 100).toInt()
        val progressInfo = ProgressInfo(progress, status, speed, reason)
        // Kind 3 carries this task as target and the snapshot as extra, as addRefreshListener builds it.
        val refreshHolder = TaskHolder(3, this, progressInfo)
        if (Logger2.isDebugEnabled()) {
            Logger2.info(
                TAG,
                "refreshUiProgress, task = $taskId, downloadTask = " +
                        "${ValvaLorManager.refreshListeners[taskId]}, onRefresh."
            )
        }
        // With no listener registered for this taskId nothing is notified. The listener receives a
        // holder of this task and the snapshot built above.
        val listener: RefreshListener? = ValvaLorManager.refreshListeners[taskId]
        listener?.onDownloadChanged(refreshHolder)
    }

    /**
     * Restarts the task with fresh state.
     */
    fun restart() {
        // currentBytes and the fragment positions stay as they are. Only the task flags and the
        // fragments' request flags and retry counts are reset.
        this.status = "connecting"
        this.pausedByUser = false
        this.working = false
        this.validFile = true
        this.validSpace = true
        this.exceptionRefreshed = false
        this.deletedByUser = false
        this.fragmentFailCount = 0

        // Reset fragment states for restart
        cachedFragmentList.forEach { fragment ->
            fragment.cancelRequested = false
            fragment.retryCount = 0
            fragment.pauseRequested = false
        }

        updateDatabase()
    }

    /**
     * Logs a message at the given level with task ID prefix.
     * @param msg The message to log.
     */
    fun log(level: Int, msg: String) {
        val formattedMsg = "taskId = $taskId, $msg"
        // Levels other than these five are dropped. VERBOSE goes straight to android.util.Log
        // instead of Logger2.
        when (level) {
            Log.ERROR -> Logger2.error(TAG, formattedMsg)
            Log.DEBUG -> Logger2.debug(TAG, formattedMsg)
            Log.VERBOSE -> Log.v(TAG, formattedMsg)
            Log.INFO -> Logger2.info(TAG, formattedMsg)
            Log.WARN -> Logger2.warn(TAG, formattedMsg)
        }
    }

    fun updateDatabase() {
        try {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "update")
            }
            val service = ValvaLorManager
            service.superTaskDao.update(this)
        } catch (e: Exception) {
            Logger2.error(TAG, "superTask update exception = " + e.message)
        }
    }

    fun acquireWakeLock() {
        if (wakeLock == null) {
            val service = ValvaLorManager
            val powerManager = service.context!!.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.ON_AFTER_RELEASE or PowerManager.PARTIAL_WAKE_LOCK,
                "DownloadService:"
            )
            // The timeout ends the hold after an hour even if release is never called.
            // refreshUiProgress re-acquires only while wakeLock is null, so a download still
            // running after that hour goes on without a held wake lock until the reference is
            // released and cleared.
            wakeLock?.acquire((60 * 60 * 1000L).toLong()) // Acquire for 1 hour
            Logger2.debug(TAG, "acquireWakeLock")
        }
    }

    fun releaseWakeLock() {
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        wakeLock = null
        Logger2.debug(TAG, "releaseWakeLock")
    }

    fun acquireWifiLock() {
        if (wifiLock == null) {
            val service = ValvaLorManager
            val wifiManager = service.context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // No timeout is set, so the lock is held until releaseWifiLock, which
            // refreshUiProgress calls once downloading is false.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "DownloadService")
            wifiLock?.acquire()
        }
    }

    fun releaseWifiLock() {
        wifiLock?.release()
        wifiLock = null
    }

    /**
     * Orders tasks by descending priority; equal priorities are ordered by task ID,
     * newest first for priorities of 10 and above, oldest first otherwise.
     */
    override fun compareTo(other: SuperTask): Int {
        // Subtracting this from other puts higher priority first, so priority 5 sorts before
        // priority 2.
        val diff = other.priority - priority
        if (diff == 0) {
            // Example: at priority 12, tasks 5 and 9 order as 9, 5; at priority 3 they order as 5,
            // 9.
            return if (priority >= 10) {
                (other.taskId - taskId).toInt()
            } else {
                (taskId - other.taskId).toInt()
            }
        }
        return diff
    }

    /**
     * Checks if all fragments have completed their work after pausing.
     * @return true if all fragments are done, false otherwise.
     */
    fun isAllFragmentsDone(): Boolean {
        // True for an empty fragment list, as is isAllFragmentsSucceeded.
        return cachedFragmentList.all { it.isActionDoneAfterPaused() }
    }

    /**
     * Checks if all fragments have completed successfully.
     * @return true if all fragments are successful, false otherwise.
     */
    fun isAllFragmentsSucceeded(): Boolean {
        return cachedFragmentList.all { it.isSuccessful() }
    }

    /**
     * Fixes download position based on fragment progress.
     * Ensures currentBytes never exceeds totalBytes.
     */
    fun amendDownloadPosition() {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "amendDownloadPosition")
        }
        var downloaded = 0L
        cachedFragmentList.forEach { fragment ->
            downloaded += if (fragment.downloadedBytes > 0) {
                fragment.downloadedBytes
            } else {
                // A fragment without a downloadedBytes count falls back to the distance moved from
                // its start.
                fragment.currentPosition - fragment.startPosition
            }
        }
        // Example: fragments reporting 300 bytes and 400 bytes moved give 700, which totalBytes
        // 600 clamps to 600. An empty list gives 0.
        if (downloaded > totalBytes) {
            downloaded = totalBytes
        }
        // Writes only when the value changed.
        if (downloaded != currentBytes) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "currentBytes = $currentBytes")
            }
            currentBytes = downloaded
            updateDatabase()
        }
    }

    /**
     * Checks if the network has not changed and the stored task has not failed
     * with reason 1008 or 1007.
     * @return true if so, false otherwise or if the stored task cannot be read.
     */
    fun isNetworkUnchanged(): Boolean {
        // Reads the stored row, not this instance, so a reason set only in memory is not seen. A
        // read failure returns false. A missing row leaves reason null, so networkChange alone
        // decides.
        val databaseTask: SuperTask? = try {
            ValvaLorManager.superTaskDao.liveDataById(taskId)
        } catch (e: Exception) {
            Logger2.error(TAG, "getTaskById exception = ${e.message}!")
            return false
        }
        // 1008 and 1007 are the reasons set by checkLocalFileExists and checkDiskSpace.
        return networkChange == NetworkChange.NO_CHANGE &&
                databaseTask?.reason != 1008 &&
                databaseTask?.reason != 1007
    }

    /**
     * Checks if the local file exists and fails the task if it doesn't.
     */
    fun checkLocalFileExists() {
        // validFile makes this fire once until restart sets it back to true. Nothing is written to
        // the database here, so the failed status persists only on a later updateDatabase.
        if (!validFile) return
        // A null localFileUri becomes the path "null".
        val file = File(localFileUri.toString())
        if (!file.exists()) {
            Logger2.error(TAG, "localFileUri = $localFileUri does not exists!")
            status = "failed"
            reason = 1008
            currentBytes = 0
            validFile = false
        }
    }

    /**
     * Checks if there's enough disk space for the download.
     */
    fun checkDiskSpace() {
        // Like checkLocalFileExists, this fires once until restart and does not persist, but it
        // leaves currentBytes unchanged.
        if (!validSpace) return
        if (!hasEnoughSpace()) {
            Logger2.error(TAG, "not enough disk space!")
            status = "failed"
            reason = 1007
            validSpace = false
        }
    }

    /**
     * Checks if there's enough disk space for the whole download.
     * @return true if there's enough space, false otherwise.
     */
    fun hasEnoughSpace(): Boolean {
        return try {
            // May assign localFileUri and write it to the database as a side effect.
            val path = getDefaultStorageFileUri2()
            val fileDir = File(path).parent
            val file = File(fileDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            // The directory is created first so StatFs gets an existing path.
            val statFs = StatFs(fileDir)
            // Needs room for the whole file, not just the remaining bytes, and strictly more than
            // totalBytes. Any exception counts as not enough space, which checkDiskSpace turns
            // into reason 1007.
            statFs.availableBytes > totalBytes
        } catch (e: Exception) {
            Logger2.debug(TAG, "enoughSpace() exception = " + e.message)
            false
        }
    }

    /**
     * Logs an event listener message when debug logging is enabled.
     * @param msg The message to log.
     */
    fun logEvent(msg: String) {
        // Logged at ERROR level, yet only when debug logging is on.
        if (Logger2.isDebugEnabled()) {
            log(Log.ERROR, "EventListener-$msg")
        }
    }

    // region Utility methods for file storage

    /**
     * Gets the local file URI string for this task, assigning a default one if unset.
     * Creates directories if needed.
     * @return The local file URI as a String.
     */
    fun getDefaultStorageFileUri2(): String {
        if (localFileUri.isNullOrEmpty()) {
            val service = ValvaLorManager
            val context = service.context
            // Prefers external app storage and falls back to filesDir. With no context both are
            // null, and the !! below throws.
            val externalFilesDir = context?.getExternalFilesDir(null)
            val filesDir = externalFilesDir ?: service.context?.filesDir

            val parentDir = filesDir!!.absolutePath + "/super_download"

            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getDefaultStorageFileUri(), parentDir = $parentDir")
            }
            val parent = File(parentDir)
            if (!parent.exists()) {
                // mkdir creates only the super_download level, under an app files directory.
                parent.mkdir()
            }

            var fileName = Uri.parse(uri).lastPathSegment?.let { File(it).name }

            // The taskId prefix keeps same-named downloads apart. Task 42 for .../app.apk becomes
            // 42_app.apk, and a URI with no last path segment gives 42.
            if (fileName != null) {
                fileName = "${taskId}_$fileName"
            } else {
                fileName = taskId.toString()
            }
            localFileUri = "$parentDir/$fileName"
            // The path is persisted so later calls take the else branch and return the same file.
            updateDatabase()
            return "$parentDir/$fileName"
        } else {
            // Create parent directories if not exists
            val fileUri = File(localFileUri.toString())
            val fileDir = fileUri.parent
            val file = File(fileDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            return localFileUri!!
        }
    }

    /**
     * Gets a URI string modified for a specific host index used in multi-source scenarios.
     * @param hostIndex The index of the host to use.
     * @return The modified URI string with the specified host.
     */
    fun getUriForHost(hostIndex: Int): String {
        if (!hasMultiSourceHosts()) {
            return uri!!
        }

        // Empty host strings are dropped, as in hasMultiSourceHosts.
        val hosts = multiSourceHosts?.filter { !TextUtils.isEmpty(it) }
        val uriParsed = Uri.parse(uri)
        val authorityList = mutableListOf<String>()

        // Add original host as authority
        authorityList.add(uriParsed.authority!!)

        // Add host list
        if (hosts != null) {
            authorityList.addAll(hosts)
        }

        // Override host authority
        val newHost = authorityList[hostIndex % authorityList.size]
        return uriParsed.buildUpon().authority(newHost).build().toString()
    }

    /**
     * Checks if this task has multiple source hosts configured.
     * @return true if multiple source hosts are available, false otherwise.
     */
    fun hasMultiSourceHosts(): Boolean {
        val hosts = multiSourceHosts?.filter { !TextUtils.isEmpty(it) }
        return !hosts.isNullOrEmpty()
    }

    // endregion

    // region Utility methods
    /**
     * Formats a speed value in bytes per second to a human-readable string.
     * @param speed The speed in bytes per second.
     * @return A formatted string representing the speed.
     */
    fun formatSpeed(speed: Float): String {
        return when {
            // The MB branch uses >, so exactly 1048576 B/s prints as 1024.00 KB/s, and 1536 prints
            // as 1.50 KB/s. String.format follows the default locale, which may change the decimal
            // separator.
            speed < bytesPerKb -> String.format("%.2f B/s", speed)
            speed > bytesPerMb -> String.format("%.2f MB/s", speed / bytesPerMb)
            else -> String.format("%.2f KB/s", speed / bytesPerKb)
        }
    }
    // endregion

    /** Auto generate. */
    override fun equals(other: Any?): Boolean {
        // taskId is not compared, but progress, speed and timing fields are, so equality between
        // two tasks changes while a download runs.
        if (this === other) return true
        if (other !is SuperTask) return false

        if (uri != other.uri) return false
        if (localFileUri != other.localFileUri) return false
        if (allowedOverMetered != other.allowedOverMetered) return false
        if (mimeType != other.mimeType) return false
        if (totalBytes != other.totalBytes) return false
        if (currentBytes != other.currentBytes) return false
        if (notificationVisibility != other.notificationVisibility) return false
        if (fileIconUri != other.fileIconUri) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (packageName != other.packageName) return false
        if (status != other.status) return false
        if (reason != other.reason) return false
        if (reasonMsg != other.reasonMsg) return false
        if (pausedByUser != other.pausedByUser) return false
        if (deletedByUser != other.deletedByUser) return false
        if (validFile != other.validFile) return false
        if (validSpace != other.validSpace) return false
        if (visibleInDownloadsUi != other.visibleInDownloadsUi) return false
        if (lastModifyTimeStamp != other.lastModifyTimeStamp) return false
        if (multiSourceHosts != other.multiSourceHosts) return false
        if (priority != other.priority) return false
        if (originRangeSupport != other.originRangeSupport) return false
        if (threadCount != other.threadCount) return false
        if (fragmentCount != other.fragmentCount) return false
        if (cachedFragmentList != other.cachedFragmentList) return false
        if (lastNetworkType != other.lastNetworkType) return false
        if (networkChange != other.networkChange) return false
        if (wakeLock != other.wakeLock) return false
        if (wifiLock != other.wifiLock) return false
        if (speed != other.speed) return false
        if (lastCheckTime != other.lastCheckTime) return false
        if (lastUpdateTime != other.lastUpdateTime) return false
        if (exceptionRefreshed != other.exceptionRefreshed) return false
        if (fragmentFailCount != other.fragmentFailCount) return false
        if (domainName != other.domainName) return false
        if (dnsStartTime != other.dnsStartTime) return false
        if (dnsEndTime != other.dnsEndTime) return false
        if (connectStartTime != other.connectStartTime) return false
        if (connectEndTime != other.connectEndTime) return false
        if (secureConnectStartTime != other.secureConnectStartTime) return false
        if (secureConnectEndTime != other.secureConnectEndTime) return false
        if (requestHeadersStartTime != other.requestHeadersStartTime) return false
        if (requestHeadersEndTime != other.requestHeadersEndTime) return false
        if (responseHeadersStartTime != other.responseHeadersStartTime) return false
        if (responseHeadersEndTime != other.responseHeadersEndTime) return false
        if (responseBodyStartTime != other.responseBodyStartTime) return false
        if (responseBodyEndTime != other.responseBodyEndTime) return false
        if (networkStartTime != other.networkStartTime) return false
        if (networkEndTime != other.networkEndTime) return false
        if (speedValue != other.speedValue) return false
        if (connectFailList != other.connectFailList) return false
        if (callFailList != other.callFailList) return false
        return rangeSupportChange == other.rangeSupportChange
    }

    /** Auto generate. */
    override fun hashCode(): Int {
        var result = uri?.hashCode() ?: 0
        result = 31 * result + (localFileUri?.hashCode() ?: 0)
        result = 31 * result + allowedOverMetered.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + totalBytes.hashCode()
        result = 31 * result + currentBytes.hashCode()
        result = 31 * result + notificationVisibility.hashCode()
        result = 31 * result + (fileIconUri?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (reasonMsg?.hashCode() ?: 0)
        result = 31 * result + pausedByUser.hashCode()
        result = 31 * result + deletedByUser.hashCode()
        result = 31 * result + validFile.hashCode()
        result = 31 * result + validSpace.hashCode()
        // invalidFileRefreshed and invalidSpaceRefreshed, always false
        result = 31 * result + false.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + visibleInDownloadsUi.hashCode()
        result = 31 * result + lastModifyTimeStamp.hashCode()
        result = 31 * result + (multiSourceHosts?.hashCode() ?: 0)
        result = 31 * result + priority
        result = 31 * result + originRangeSupport.hashCode()
        result = 31 * result + threadCount
        result = 31 * result + fragmentCount
        result = 31 * result + cachedFragmentList.hashCode()
        result = 31 * result + lastNetworkType
        result = 31 * result + networkChange.hashCode()
        // notifyLastProgress, notifyId and pendingIntent, always 0, 0 and null
        result = 31 * result
        result = 31 * result
        result = 31 * result
        result = 31 * result + (wakeLock?.hashCode() ?: 0)
        result = 31 * result + (wifiLock?.hashCode() ?: 0)
        result = 31 * result + speed.hashCode()
        result = 31 * result + lastCheckTime.hashCode()
        result = 31 * result + lastUpdateTime.hashCode()
        result = 31 * result + exceptionRefreshed.hashCode()
        result = 31 * result + fragmentFailCount
        result = 31 * result + domainName.hashCode()
        result = 31 * result + dnsStartTime.hashCode()
        result = 31 * result + dnsEndTime.hashCode()
        result = 31 * result + connectStartTime.hashCode()
        result = 31 * result + connectEndTime.hashCode()
        result = 31 * result + secureConnectStartTime.hashCode()
        result = 31 * result + secureConnectEndTime.hashCode()
        result = 31 * result + requestHeadersStartTime.hashCode()
        result = 31 * result + requestHeadersEndTime.hashCode()
        result = 31 * result + responseHeadersStartTime.hashCode()
        result = 31 * result + responseHeadersEndTime.hashCode()
        result = 31 * result + responseBodyStartTime.hashCode()
        result = 31 * result + responseBodyEndTime.hashCode()
        result = 31 * result + networkStartTime.hashCode()
        result = 31 * result + networkEndTime.hashCode()
        result = 31 * result + speedValue.hashCode()
        result = 31 * result + connectFailList.hashCode()
        result = 31 * result + callFailList.hashCode()
        result = 31 * result + rangeSupportChange.hashCode()
        return result
    }

    /** Auto generate. */
    override fun toString(): String {
        return "SuperTask(" +
                "uri=$uri, " +
                "localFileUri=$localFileUri, " +
                "allowedOverMetered=$allowedOverMetered, " +
                "mimeType=$mimeType, " +
                "totalBytes=$totalBytes, " +
                "currentBytes=$currentBytes, " +
                "notificationVisibility=$notificationVisibility, " +
                "fileIconUri=$fileIconUri, " +
                "title=$title, " +
                "description=$description, " +
                "packageName=$packageName, " +
                "status=$status, " +
                "reason=$reason, " +
                "reasonMsg=$reasonMsg, " +
                "pausedByUser=$pausedByUser, " +
                "deletedByUser=$deletedByUser, " +
                "validFile=$validFile, " +
                "validSpace=$validSpace, " +
                "invalidFileRefreshed=false, " +
                "invalidSpaceRefreshed=false, " +
                "visibleInDownloadsUi=$visibleInDownloadsUi, " +
                "lastModifyTimeStamp=$lastModifyTimeStamp, " +
                "multiSourceHosts=$multiSourceHosts, " +
                "priority=$priority, " +
                "originRangeSupport=$originRangeSupport, " +
                "threadCount=$threadCount, " +
                "fragmentCount=$fragmentCount, " +
                "cachedFragmentList=$cachedFragmentList, " +
                "lastNetworkType=$lastNetworkType, " +
                "networkChange=$networkChange, " +
                "notifyLastProgress=0, " +
                "notifyId=0, " +
                "pendingIntent=null, " +
                "wakeLock=$wakeLock, " +
                "wifiLock=$wifiLock, " +
                "speed=$speed, " +
                "lastCheckTime=$lastCheckTime, " +
                "lastUpdateTime=$lastUpdateTime, " +
                "exceptionRefreshed=$exceptionRefreshed, " +
                "fragmentFailCount=$fragmentFailCount, " +
                "domainName=$domainName, " +
                "dnsStartTime=$dnsStartTime, " +
                "dnsEndTime=$dnsEndTime, " +
                "connectStartTime=$connectStartTime, " +
                "connectEndTime=$connectEndTime, " +
                "secureConnectStartTime=$secureConnectStartTime, " +
                "secureConnectEndTime=$secureConnectEndTime, " +
                "requestHeadersStartTime=$requestHeadersStartTime, " +
                "requestHeadersEndTime=$requestHeadersEndTime, " +
                "responseHeadersStartTime=$responseHeadersStartTime, " +
                "responseHeadersEndTime=$responseHeadersEndTime, " +
                "responseBodyStartTime=$responseBodyStartTime, " +
                "responseBodyEndTime=$responseBodyEndTime, " +
                "networkStartTime=$networkStartTime, " +
                "networkEndTime=$networkEndTime, " +
                "speedValue=$speedValue, " +
                "connectFailList=$connectFailList, " +
                "callFailList=$callFailList, " +
                "rangeSupportChange=$rangeSupportChange)"
    }

    companion object {
        private const val TAG = "ValvaLor"
    }
}
