/*
 * Holds standalone top-level helpers that share no state: text and file reading, quiet closing,
 * response-header lookup, dialog and browser launching, reflective window changes, preference
 * writes, a tracking event and a camera check. Most failures are caught inside and become an empty
 * string, an empty list, null or a log line instead of an exception, so callers must check those
 * results. Two functions act on a SuperTask: startDownload hands it to an OkHttp callback without
 * waiting, and handleRangeSupport either downgrades or deletes the task depending on its recorded
 * range support.
 */
package app.kotlin.reflect

import tracking.TrackEvent
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.camera.core.Logger
import androidx.camera.core.impl.CameraValidator.CameraIdListIncorrectException
import com.google.gson.Gson
import logging.LogHelper
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfo
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.xiaomi.downloader.service.RangeSupport
import com.mi.globalminusscreen.valvalor.service.TaskActionRunnable
import com.miui.ixnefen.block.core.MethodRecorder
import app.toggles.ToggleMediator
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringWriter
import kotlinx.coroutines.Deferred
import util.AppLog
import transport.HttpResponse2Thread
import androidx.camera.core.impl.utils.executor.createHttpClient
import okhttp3.Headers
import okhttp3.Request
import retrofit2.Response
import coroutines.ValvaLorManager

const val TAG = "x"

const val DEFAULT_VALUE = 0

/**
 * Order of checks matters: a supplied transform wins for every element, even null; otherwise null
 * goes through the CharSequence overload, which StringBuilder writes as "null", a Char uses the
 * char overload, and anything else falls back to toString().
 */
@Throws(IOException::class)
fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
    if (transform != null) {
        builder.append(transform(element))
    } else if (element == null || element is CharSequence) {
        builder.append(element as CharSequence?)
    } else if (element is Char) {
        builder.append(element)
    } else {
        builder.append(element.toString())
    }
}

fun <T> asListenableFuture(deferred: Deferred<T>) =
    androidx.camera.core.impl.utils.CommonUtils.toListenableFuture(deferred)

/**
 * Null is a no-op, and any Exception thrown by close() is swallowed; Errors still propagate.
 */
fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (ignored: Exception) {
    }
}

    /**
     * Builds but does not show the dialog, so the caller must call show(); a missing title or
     * message key yields null, which is passed straight to the builder, and the only button is OK
     * wired to listener.
     */
    fun showErrorDialog(
        context: Activity,
        arguments: Bundle,
        listener: DialogInterface.OnClickListener
    ): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(arguments.getString("de.greenrobot.eventbus.errordialog.title"))
        builder.setMessage(arguments.getString("de.greenrobot.eventbus.errordialog.message"))
        builder.setPositiveButton(android.R.string.ok, listener)
        return builder.create()
    }

    /**
     * Null or empty input gives an empty list; otherwise empty segments from leading, trailing or
     * doubled slashes are dropped, e.g. "/a//b/" gives ["a", "b"].
     */
    fun splitPath(path: String?): List<String> {
        MethodRecorder.i(8514)
        if (TextUtils.isEmpty(path)) {
            MethodRecorder.o(8514)
            return emptyList()
        }
        return path!!.split("/").filter { e: String -> e.isNotEmpty() }.also { MethodRecorder.o(8514) }
    }

    /**
     * Returns "" for a null response or when no header matches; names are compared ignoring case,
     * so "Mi-Data-Version" also counts, and if several names match, the last one iterated wins.
     */
    fun getDataVersion(response: Response<*>?): String {
        MethodRecorder.i(8515)
        if (response == null) {
            MethodRecorder.o(8515)
            return ""
        }

        var dataVersion = ""
        val headers: Headers = response.raw().headers
        val names: Set<String> = headers.names()
        if (AppLog.isDebugEnabled()) {
            for (name in names) {
                LogHelper.logInfoConcat(
                    "header name = ",
                    name,
                    " , value = ",
                    headers[name],
                    "AssistantHeaderDataVersionHelper"
                )
            }
        }
        for (name in names) {
            if ("mi-data-version".equals(name, ignoreCase = true)) {
                dataVersion = headers[name].toString()
            }
        }
        MethodRecorder.o(8515)
        return dataVersion
    }

/**
 * A missing path or a directory returns "" before any stream is opened; any exception during the
 * read discards partial content and also yields "", so an empty result can't tell an empty file
 * from a failed read.
 */
fun readFileText(file: File): String {
    val content = StringWriter()
    var inputReader: InputStreamReader? = null

    if (!file.exists() || !file.isFile) {
        return ""
    }

    return try {
        inputReader = InputStreamReader(FileInputStream(file), "UTF-8")
        val bufferReader = CharArray(1024)
        var length = -1
        // `also` stores the count from read() in length before the comparison; -1 ends the loop,
        // and each write copies only the first length chars because the last chunk is usually
        // partial.
        while (inputReader.read(bufferReader).also { length = it } != -1) {
            content.write(bufferReader, 0, length)
        }
        content.toString()
    } catch (e: Exception) {
        ""
    } finally {
        // Close failures are swallowed so they can't replace the return value already chosen.
        try {
            inputReader?.close()
        } catch (e: IOException) {
            // do nothing
        }
    }
}

/**
 * Throws Resources.NotFoundException instead of returning for ids that have no resource name.
 */
fun View.getViewResourceName(): String =
    id.let{
        // NO_ID is -1, whose top byte is set, so it must be rejected first; after that, 0x7f0a0012
        // passes because its top byte is 0x7f, while a runtime-generated id such as 0x00000005 has
        // a zero top byte and nonzero low bits and reaches the throw.
        if(it != View.NO_ID && ((it and -0x1000000) != 0 || (it and 0x00FFFFFF) == 0)) {
            // this is a view with a legit ID.
            context.resources?.getResourceEntryName(it) ?: ""
        } else {
            // undefined or generated id
            throw Resources.NotFoundException()
        }
    }

fun launchYandex(context: Context, query: String?) {
        try {
            val data = String.format(
                "https://yandex.ru/search/touch/?text=%s&clid=YOUR_CLID", Uri.encode(
                    query
                )
            )
            context.startActivity(
                Intent(Intent.ACTION_VIEW).apply {
                    this.data = Uri.parse(data)
                    // NEW_TASK lets this start from a non-Activity context, which Android refuses
                    // otherwise.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        } catch (e: Exception) {
            // Any failure, such as no app handling the view intent, is printed and swallowed.
            e.printStackTrace()
        }
    }

/**
 * UNKNOWN is downgraded to one thread and one fragment, marked NOT_SUPPORT and saved, so a later
 * call takes the NOT_SUPPORT branch, which only logs.
 */
fun SuperTask.handleRangeSupport() {
        MethodRecorder.i(1395)
        when (originRangeSupport) {
            RangeSupport.UNKNOWN -> {
                //保持原样继续进行单线程下载，但重置range支持状态为不支持
                AppLog.debug("ValvaLor", "start download with RANGE_NOT_SUPPORT!")
                threadCount = 1
                fragmentCount = 1
                originRangeSupport = RangeSupport.NOT_SUPPORT
                updateDatabase()
            }
            RangeSupport.NOT_SUPPORT -> {
                //保持原样继续进行单线程下载，状态无变化
                AppLog.error("ValvaLor", "continue download with RANGE_NOT_SUPPORT!")
            }
            // A task that had recorded range support is not continued: a DELETE_TASK runnable for
            // it runs inside a database transaction.
            RangeSupport.SUPPORT -> {
                AppLog.debug("ValvaLor", "change from original RANGE_SUPPORT to RANGE_NOT_SUPPORT!")
                ValvaLorManager.db.runInTransaction(
                    TaskActionRunnable(TaskActionRunnable.DELETE_TASK, this)
                )
            }
        }
        MethodRecorder.o(1395)
    }

/**
 * 与服务器交互进行下载
 */
fun startDownload(superTask: SuperTask, callback: (SuperTask) -> Unit, listener: (SuperTask) -> Unit) {
    MethodRecorder.i(1394)
    val request = Request.Builder().run {
        // uri!! throws NullPointerException before any request exists if the task has no uri.
        url(superTask.uri!!)
        method("GET", null)
        build()
    }

    val enabled = HttpResponse2Thread.OF_HTTP_V1
    val clientBuilder = createHttpClient(enabled, null).newBuilder()
    // enqueue returns at once; ToggleMediator receives the task and both lambdas, so this function
    // never invokes callback or listener itself.
    clientBuilder.build().newCall(request).enqueue(
        ToggleMediator(superTask, listener, callback)
    )
    MethodRecorder.o(1394)
}

    /**
     * A missing file gives an empty list; otherwise every line is read into memory through an
     * 8192-char buffer, and use closes the reader even if reading throws.
     */
    fun io.branch.sdk.workflows.discovery.storage.BranchFileManagerImpl.readStorageLines(name: String): List<String> {
        val file = filesDir.resolve(name).takeIf { it.exists() }
        return if (file != null) {
            io.branch.sdk.workflows.discovery.storage.BranchFileManagerImpl.openReader(file).use { reader ->
                val lines = ArrayList<String>()
                BufferedReader(reader, 8192).forEachLine { lines.add(it) }
                lines
            }
        } else {
            emptyList()
        }
    }

/**
 * Sets the blurRatio field of the window's LayoutParams by reflection, returning null when the
 * window or its attributes are missing or the field can't be found or set. The LayoutParams
 * instance is changed in place and returned; nothing here passes it back to the window.
 */
fun setBlurRatio(window: Window?, blurRatio: Float?): WindowManager.LayoutParams? {
    MethodRecorder.i(10433)
    if (window == null || window.attributes == null || TextUtils.isEmpty("blurRatio")) {
        MethodRecorder.o(10433)
        return null
    }

    val attrs: WindowManager.LayoutParams = try {
        val attributes = window.attributes
        val field = attributes.javaClass.getDeclaredField("blurRatio")
        field.isAccessible = true
        field[attributes] = blurRatio
        attributes
    } catch (e: Exception) {
        AppLog.warn(
            "x",
            "reflectSetWindowAttributes failed, field: blurRatio, value: $blurRatio",
            e
        )
        MethodRecorder.o(10433)
        return null
    }

    MethodRecorder.o(10433)
    return attrs
}

    /**
     * Each call builds a fresh search_history_click event, so a type from an earlier call doesn't
     * carry over.
     */
    fun reportSearchHistoryClick(type: Int) {
        val event: app.tracking.TrackingEvent = TrackEvent("search_history_click")
        event.i_2["type"] = type
        event.w()
    }

/**
 * The whole info object is serialized with Gson under a key ending in processType, so each process
 * type keeps one copy and a new call overwrites it; updateContentStoreTime uses a separate key
 * with the same suffix.
 */
fun storeMaMlCloudContent(info: MaMlCloudInfo, processType: String) {
    MethodRecorder.i(11351)
    val jsonString = Gson().toJson(info)
    AppLog.debug("MaMlEx:CloudStoreHelper", "storeMaMl$jsonString")
    com.bumptech.glide.PrefHelpers.putString("expand_maml_cloud_content_$processType", jsonString)
    MethodRecorder.o(11351)
}

/**
 * Writes the current wall-clock milliseconds without checking that content exists for processType.
 */
fun updateContentStoreTime(processType: String) {
    MethodRecorder.i(11349)
    val time = System.currentTimeMillis()
    AppLog.info("MaMlEx:CloudStoreHelper", "updateMaMlContentStoreTime key:$processType")
    com.bumptech.glide.PrefHelpers.putLong("expand_maml_cloud_content_time_$processType", time)
    MethodRecorder.o(11349)
}

/**
 * Nothing is caught, so a failed check reaches the caller as CameraIdListIncorrectException.
 */
@Throws(CameraIdListIncorrectException::class)
fun verifyCameraLensFacing(
    context: Context,
    cameraCache: androidx.camera.core.impl.CameraRepository,
    availableCamerasSelector: androidx.camera.core.CameraSelector?,
) {
    // CameraX's own check that the cameras the device reports (back and front) are in the repository.
    androidx.camera.core.impl.CameraValidator.validateCameras(context, cameraCache, availableCamerasSelector)
}
