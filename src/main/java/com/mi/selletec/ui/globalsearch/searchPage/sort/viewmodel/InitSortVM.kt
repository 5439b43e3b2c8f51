/*
 * Initializes the sort view model in a fixed order. It prepares the script engine, and downloads
 * the sort script when the server MD5 in preferences differs from the local one. It then
 * initializes the item database and requests hot scores. The download goes to a temp file, is
 * checked for length and MD5, and is renamed over search_sort.js. Only then is the local MD5
 * saved, so a failed download is tried again on the next call. Each download failure is logged and
 * does not stop the later steps.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel

import app.util4.Logger2
import android.content.SharedPreferences
import android.text.TextUtils
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot.HotScoreManager
import com.mi.globalminusscreen.network.download.CloseableUtils
import app.AppHolder
import java.io.File
import java.io.FileOutputStream
import okhttp3.Request
import okhttp3.Response
import finder.config.SearchConfig

internal suspend fun SortViewModel.initSortVM(){
    prepareEngine()
    val md5 = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("sortScriptMd5", "")
    val md5Local = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("sortScriptMd5_local", "")
    // Only the two stored MD5 strings are compared; the file on disk is not checked, and two empty
    // values also count as up to date.
    val isFileExits = md5 == md5Local
    if (isFileExits) {
        Logger2.i(
            "JSDownLoader",
            "sort js file is up to date, server md5: $md5, local md5: $md5Local"
        )
    } else {
        val scriptUrl = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("sortScriptUrl", "") ?: ""
        if (!TextUtils.isEmpty(scriptUrl)) {
            // Only URLs starting with "http" are fetched, which includes https; any other value is
            // skipped without a log.
            if (scriptUrl.startsWith("http")) {
                Logger2.i("JSDownLoader", "download sort js file from $scriptUrl")
                val request = Request.Builder().url(scriptUrl).build()
                try {
                    // execute() is synchronous and blocks the coroutine's thread until the
                    // response arrives.
                    val response: Response = CloseableUtils.getHttpClient().newCall(request).execute()
                    // use closes the response, and with it the body, on every path, including
                    // exceptions.
                    response.use {
                        if (response.isSuccessful) {
                            val stream = response.body?.byteStream()
                            stream?.use { input ->
                                val dir = AppHolder.instance.context.filesDir
                                val file = File(dir, "search_sort.js")
                                val tmp = File(dir, "search_sort.js.tmp")
                                if (!tmp.exists()) {
                                    tmp.createNewFile()
                                }
                                Logger2.i(
                                    "JSDownLoader",
                                    "download sort js file to ${file.absolutePath}"
                                )
                                FileOutputStream(tmp).use {
                                    val length = input.copyTo(it)
                                    // The && chain short-circuits, so the rename happens only
                                    // after a non-empty copy and a matching MD5. equals(md5, true)
                                    // ignores case, so an upper-case server MD5 still matches a
                                    // lower-case digest.
                                    if (length > 0 && com.mi.globalminusscreen.utiltools.util.CommonUtils.md5Bytes(tmp.readBytes()).equals(md5, true) && tmp.renameTo(file)) {
                                        // Saving the MD5 only after the rename makes the next call
                                        // treat the script as up to date.
                                        SearchConfig.getPrefs()
                                            .putString("sortScriptMd5_local", md5)
                                    } else {
                                        Logger2.i(
                                            "JSDownLoader",
                                            "download sort js file failed, length is 0 or md5 mismatch"
                                        )
                                    }
                                }
                            }

                        } else {
                            Logger2.i(
                                "JSDownLoader",
                                "download sort js file failed, response code is ${response.code}"
                            )
                        }
                    }
                } catch (e: Throwable) {
                    Logger2.i(
                        "JSDownLoader",
                        "download sort js file failed, error: ${e.message}"
                    )
                }
            }
        }
    }

    // This runs whether or not the download succeeded.
    SearchItemDbManager.initDB(context)
    HotScoreManager.requestHotScore()
    Logger2.i(tag, "init: init success")
}
