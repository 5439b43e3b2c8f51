/*
 * Initializes search sorting off the main thread. It starts the engine, then re-downloads the sort
 * script only when the stored server hash differs from the recorded local hash, and finally opens
 * the search item database. A downloaded body is rejected if it is empty or if its MD5 differs
 * from the server hash. Download failures are only logged and never stop the database init.
 */
package miui.jsEngin.viewmodel

import android.text.TextUtils
import app.AppHolder
import common.DialogHolder
import config.KeyHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util4.Logger2
import miui.jsEngin.db.SearchItemDataBaseHolder
import miui.utils.PrefsUtils
import okhttp3.Request
import java.security.MessageDigest

/**
 * Everything runs on Dispatchers.IO, so the blocking HTTP call and file write stay off the
 * caller's thread; initEngine always comes first.
 */
internal suspend fun JSEnginVM.initSearchSort() =
    withContext(Dispatchers.IO) {
        initEngine()

        // Both hashes default to an empty string. With neither stored they compare equal and
        // nothing downloads. With only a local hash stored, a download is tried, but matchesMd5
        // then rejects the empty server hash.
        PrefsUtils.getInstance().getString(KeyHelper.keyOf("sortScriptMd5"), "")
            .also { serverMd5 ->
                PrefsUtils.getInstance().getString("local_sort_js_file_md5", "")
                    .also { localMd5 ->
                        if (serverMd5 != localMd5) {
                            PrefsUtils.getInstance().getString(KeyHelper.keyOf("sortScriptUrl"), "")
                                .also { url ->
                                    if (!TextUtils.isEmpty(url)) {
                                        Logger2.log("JSDownLoader", "download sort js file from $url")

                                        val request = Request.Builder()
                                            .url(url)
                                            .build()

                                        kotlin.runCatching {
                                            DialogHolder.client().newCall(request).execute().use {
                                                if (!it.isSuccessful) {
                                                    Logger2.log("JSDownLoader", "download sort js file failed, " + "response code is ${it.code}")
                                                    // return@also leaves only the url lambda, so the
                                                    // write is skipped while the database init below
                                                    // still runs; the other early returns behave the
                                                    // same way.
                                                    return@also
                                                }
                                                it.body?.byteStream()?.use { input ->
                                                    val bytes = input.readBytes()
                                                    // An empty body is rejected before the write step,
                                                    // so the existing script is kept.
                                                    if (bytes.isEmpty()) {
                                                        Logger2.log("JSDownLoader", "download sort js file failed, length is 0")
                                                        return@also
                                                    }
                                                    // The digest must match the server hash, so an
                                                    // altered or incomplete body never replaces the
                                                    // current script.
                                                    if (bytes.isNotEmpty() && !matchesMd5(bytes, serverMd5)) {
                                                        Logger2.log("JSDownLoader", "download sort js file failed, md5 does not match " + "server md5: $serverMd5")
                                                        return@also
                                                    }
                                                    File(AppHolder.instance.context.filesDir, "search_sort.js").also { file ->
                                                        if (!file.exists()) {
                                                            file.createNewFile()
                                                        }
                                                        Logger2.log("JSDownLoader", "download sort js file to ${file.absolutePath}")
                                                        // outputStream() overwrites any existing file. The
                                                        // local hash pref is written only after the write
                                                        // returns, so a failed write leaves the hashes
                                                        // unequal and the next run downloads again.
                                                        file.outputStream()
                                                            .use { fos ->
                                                                if (bytes.isNotEmpty()) {
                                                                    fos.write(bytes)
                                                                    PrefsUtils.getInstance()
                                                                        .putString("local_sort_js_file_md5",
                                                                            serverMd5)
                                                                } else {
                                                                    Logger2.log("JSDownLoader", "download sort js file failed, length is 0")
                                                                }
                                                            }
                                                    }
                                                }
                                            }
                                        }.onFailure {
                                            // Catches exceptions from the call, the body read and
                                            // the file write alike; they are logged and init
                                            // continues.
                                            Logger2.log("JSDownLoader", "download sort js file failed, " + "error: ${it.message}")
                                        }
                                    }
                                }
                        } else {
                            Logger2.log("JSDownLoader",
                                "sort js file is up to date, " + "server md5: $serverMd5, " + "local md5: $localMd5")
                        }
                    }
            }

        SearchItemDataBaseHolder.init(appContext)
        Logger2.log(TAG, "init: init success")
    }

/**
 * Renders the MD5 digest as two lowercase hex digits per byte, with negative bytes shown unsigned:
 * 0x0A and -1 give "0aff". The comparison ignores case and surrounding whitespace, so " 0AFF "
 * matches, while a null or empty expected value always fails.
 */
private fun matchesMd5(bytes: ByteArray, expected: String?): Boolean {
    if (expected.isNullOrEmpty()) return false
    val actual = MessageDigest.getInstance("MD5").digest(bytes)
        .joinToString("") { "%02x".format(it) }
    return actual.equals(expected.trim(), ignoreCase = true)
}
