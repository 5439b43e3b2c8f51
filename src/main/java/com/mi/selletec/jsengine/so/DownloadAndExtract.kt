/*
 * Downloads a 7z archive from a URL into the app's files directory and unpacks it into a fresh
 * "jni" directory, returning whether every step succeeded. All work runs on the IO dispatcher
 * inside one runCatching, so a network, HTTP, archive or path error turns into false instead of an
 * exception. The old contents are wiped before the download, and on any failure the directory is
 * wiped again and the error message logged.
 */
package com.mi.selletec.jsengine.so

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util3.AppUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

suspend fun downloadAndExtract(context: Context, fileName: String, url: String): Boolean {
    val tag = "SoDownloader"

    return withContext(Dispatchers.IO) {
        val jniDir = File(context.filesDir, "jni")
        jniDir.mkdirs()

        val tempFile = File(context.filesDir, fileName)

        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
        runCatching {
            // walkBottomUp visits children before parents and ends with jniDir itself, so the
            // directory is removed too; the later mkdirs calls recreate it.
            jniDir.walkBottomUp().forEach { it.delete() }

            val request = Request.Builder().url(url).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                // A null body writes nothing here, so tempFile keeps whatever it held before.
                response.body?.byteStream()?.use { input ->
                    FileOutputStream(tempFile).use { output -> input.copyTo(output) }
                }
            }

            // The root is made canonical once so each entry's resolved path can be compared
            // against it by prefix.
            val jniRoot = jniDir.canonicalFile
            SevenZFile(tempFile).use { sevenZip ->
                var entry: SevenZArchiveEntry? = sevenZip.nextEntry
                while (entry != null) {
                    val outFile = File(jniDir, entry.name)
                    val canonicalOut = outFile.canonicalFile
                    // For an entry "../x.so", the canonical path lands beside jni rather than
                    // under "jni/", so extraction stops with an IOException.
                    if (canonicalOut != jniRoot &&
                        !canonicalOut.path.startsWith(jniRoot.path + File.separator)
                    ) {
                        throw IOException("Entry outside target dir: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        outFile.mkdirs()
                        entry = sevenZip.nextEntry
                        continue
                    }
                    outFile.parentFile?.mkdirs()
                    FileOutputStream(outFile).use { out ->
                        val buffer = ByteArray(8192)
                        var len: Int
                        // read returns bytes of the current entry only, giving -1 at that entry's
                        // end.
                        while (sevenZip.read(buffer).also { len = it } != -1) {
                            out.write(buffer, 0, len)
                        }
                    }
                    entry = sevenZip.nextEntry
                }
            }
            tempFile.delete()
        }.onFailure { e ->
            jniDir.walkBottomUp().forEach { it.delete() }
            AppUtils.logDebug(tag, "downloadAndExtract failed: ${e.message}")
        }.isSuccess
    }
}
