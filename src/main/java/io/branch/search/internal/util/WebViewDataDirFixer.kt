/*
 * Implements Cache2 on top of WebView: getEntry reads the default user agent and tags it REAL,
 * while release ends the whole process. When the object is built in a process other than the main
 * one, init gives WebView a per-process data directory suffix and clears a stale webview_data.lock
 * in that directory. WebView accepts a suffix only before any WebView use in the process, so this
 * step has to run first.
 */
package io.branch.search.internal.util

import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

internal class WebViewDataDirFixer(
    private val context: BranchAppContext
) : Cache2 {
    /**
     * release never returns normally, because haltProcess calls System.exit.
     */
    override fun release() {
        haltProcess()
    }

    override fun getEntry(): Pair<String?, Cache2.CacheType> {
        return fetchUserAgent()
    }

    init {
        // Only secondary processes get a suffix; the main process keeps the default directory.
        if (!context.isMainProcess()) {
            fixDataDirectorySuffix(context)
        }
    }

    /**
     * Gives a secondary process its own WebView data directory and clears the lock file found in it.
     */
    fun fixDataDirectorySuffix(appContext: BranchAppContext) {
        try {
            // When the process name equals the package name, no suffix is set and the empty suffix
            // is passed to deleteStaleLock.
            var suffix = ""
            val cpp = appContext.getProcessName2()
            if (!TextUtils.equals(appContext.getPackageName(), cpp)) {
                // A null or empty process name falls back to the package name; a process
                // "com.example.app:search" gives that exact suffix.
                suffix = if (cpp != null && !TextUtils.isEmpty(cpp)) {
                    cpp
                } else {
                    appContext.getPackageName()
                }
                // If WebView is already in use, this throws, and the catch below prints the error
                // and skips the lock cleanup.
                WebView.setDataDirectorySuffix(suffix)
            }
            deleteStaleLock(appContext, suffix)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteStaleLock(appContext: BranchAppContext, suffix: String) {
        // For suffix "x", the path is dataDir/app_webview_x/webview_data.lock.
        val lockFile = File("${appContext.context.dataDir.absolutePath}/app_webview_$suffix/webview_data.lock")

        if (lockFile.exists()) {
            try {
                RandomAccessFile(lockFile, "rw").use { fstream ->
                    val lock = fstream.channel.tryLock()
                    // Getting the lock means no other process holds the file, so the file is kept
                    // and the lock is released.
                    if (lock != null) {
                        lock.close()
                        return
                    }
                    // If we couldn't get the lock, then it's safe to delete it.
                    createLockFile(lockFile, lockFile.delete())
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // After an I/O error, the file is deleted if it still exists and is recreated only
                // when that delete succeeded.
                createLockFile(lockFile, if (lockFile.exists()) lockFile.delete() else false)
            }
        }
    }

    fun createLockFile(lockFile: File, create: Boolean) {
        try {
            // An empty lock file is recreated only when the caller's delete succeeded and the file
            // is really gone; any failure here is only printed.
            if (create && !lockFile.exists()) {
                lockFile.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tries up to 11 times to read the default WebView user agent, timing the whole attempt.
     */
    fun fetchUserAgent(): Pair<String?, Cache2.CacheType> {
        // The result stays null if all 11 attempts throw or return null.
        var result: String? = null

        val stopwatch = BranchLogger.startTimer(LogCategory.UserAgentFetch)
        var exception: Throwable? = null

        try {
            // 0..10 gives 11 attempts with no delay between them; an Exception from one attempt is
            // logged and the loop continues.
            for (i in 0..10) {
                try {
                    result =
                        WebSettings.getDefaultUserAgent(context.context)
                    if (result != null) {
                        break
                    }
                } catch (e: Exception) {
                    BranchLogger.error(
                        LogCategory.UserAgentFetch,
                        "Failed to fetch user agent",
                        e
                    )
                }
            }

            // The value is tagged REAL even when it is null.
            return result to Cache2.CacheType.REAL
        } catch (t: Throwable) {
            // A Throwable that escapes the loop, such as an Error, is recorded so the timing log
            // can name it, and is then rethrown.
            exception = t
            throw t
        } finally {
            // This runs on both return and throw, for example logging
            // "WebSettings.getDefaultUserAgent FAILING with OutOfMemoryError".
            stopwatch.logElapsed(
                "WebSettings.getDefaultUserAgent" +
                    (exception?.let { " FAILING with ${it.javaClass.simpleName}" } ?: "")
            )
        }
    }

    fun haltProcess(): Nothing {
        System.exit(0)
        // The return type is Nothing, so this throw satisfies the type; it runs only if
        // System.exit returns.
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }
}
