/*
 * Holds one of several unrelated roles in a single object, chosen by the constructor and recorded
 * in type: 0 is an HTTP client with a JSON media type, 3 holds picked files in LiveData, 4 wraps a
 * File opened as an ApmRecord, and 8 pairs a LazyLooper with a LooperTask. The untyped fields
 * response and friendList carry each role's state. Every method casts them to the type its role
 * stores, so calling a method on an instance of another role throws ClassCastException.
 * getInstance shares one type-0 instance for postJson.
 */
package app.ai

import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.ads.Strings
import app.future.LazyLooper
import app.future.LooperTask
import app.identity.AiConfig
import com.mi.ai.search.business.answers.AlteFenActivity
import com.mi.ai.search.business.answers.AlteFenViewModel
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import crash.files.ApmRecord
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class AiFileRequest {

    /**
     * Role code set by each constructor: the no-argument constructor uses 0, the view-model one 3,
     * the File one 4 and the LazyLooper one 8; the other constructors take it from the caller.
     */
    @JvmField
    val type: Int
    @JvmField
    var response: Any? = null
    @JvmField
    var friendList: Any? = null

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, friendList: Any?, response: Any?) {
        this.type = type
        this.friendList = friendList
        this.response = response
    }

    constructor(response: Any?, type: Int, friendList: Any?, flag: Boolean) {
        this.type = type
        this.response = response
        this.friendList = friendList
    }

    constructor(viewModel: AlteFenViewModel) {
        type = 3
        friendList = MutableLiveData<Any?>()
    }

    /**
     * Builds the shared HTTP role, in which connect, read and write each time out after 30
     * seconds.
     */
    constructor() {
        type = 0
        response = "application/json; charset=utf-8".toMediaType()
        val builder: OkHttpClient.Builder = OkHttpClient().newBuilder()
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(30L, unit)
        builder.readTimeout(30L, unit)
        builder.writeTimeout(30L, unit)
        friendList = builder.build()
    }

    constructor(info: File) {
        type = 4
        response = info
    }

    constructor(looper: LazyLooper) {
        type = 8
        // The task is constructed with this object, so it holds a reference back to the request
        // that owns the looper.
        friendList = LooperTask(this, 0)
        response = looper
    }

    /**
     * Appends the uri to the picked-file list, starting a fresh image-typed bean when none has
     * been posted yet. Observers receive the same bean instance with the new entry added, and
     * postValue lets this run off the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    fun addFile(uri: Uri?) {
        if (uri != null) {
            val rVal = friendList as MutableLiveData<Any?>
            var bean: PickFileBean? = rVal.value as PickFileBean?
            if (bean == null) {
                bean = PickFileBean(ArrayList(), PickFileType.IMAGE)
            }
            val mimeType = getMimeType(uri)
            // A uri whose type the resolver can't report is skipped, but the bean is still passed
            // to postValue.
            if (mimeType != null) {
                bean.fileList.add(
                    FileInfo(
                        uri,
                        mimeType,
                        null,
                        null
                    )
                )
            }
            rVal.postValue(bean)
        }
    }

    /**
     * Closes the ApmRecord opened by openStream, ignoring IOException, then clears friendList so a
     * later openStream opens a new record; a second call finds null and skips the close.
     */
    fun close() {
        val record = friendList as ApmRecord?
        if (record != null) {
            try {
                record.close()
            } catch (e: IOException) {
            }
        }
        friendList = null
    }

    /** The AI answers screen's picked files (the role of the AlteFenViewModel constructor). */
    @Suppress("UNCHECKED_CAST")
    val holder: MutableLiveData<PickFileBean?>
        get() = friendList as MutableLiveData<PickFileBean?>

    /** The AI answers screen's pending camera photo uri, kept in response. */
    var payload: Any?
        get() = response
        set(value) {
            response = value
        }

    val fileCount: Int
        get() {
            // Returns 0 when nothing has been posted yet or when the bean has no list.
            val bean = (friendList as MutableLiveData<*>).value as PickFileBean?
            return if (bean != null && bean.fileList != null) {
                bean.fileList.size
            } else 0
        }

    /**
     * Opens the type-4 File as an ApmRecord only when none is open. If construction throws
     * IOException, friendList stays null, so a later call tries again.
     */
    fun openStream() {
        val file = response as File
        if ((friendList as ApmRecord?) == null) {
            try {
                friendList = ApmRecord(file)
            } catch (e: IOException) {
                file.toString()
            }
        }
    }

    /**
     * Sends token as the request body with the JSON media type set by the no-argument constructor,
     * and OkHttp delivers the result to callback asynchronously. An empty or null url returns
     * without calling callback, and a null token throws.
     */
    fun postJson(url: String?, token: String?, callback: Callback) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val requestBuilder = Request.Builder()
        requestBuilder.url(url!!)
        requestBuilder.post(token!!.toRequestBody(response as MediaType))
        val request: Request = requestBuilder.build()
        (friendList as OkHttpClient).newCall(request).enqueue(callback)
    }

    companion object {
        @Volatile
        @JvmField
        var sInstance: AiFileRequest? = null

        @JvmStatic
        fun getInstance(): AiFileRequest? {
            if (sInstance == null) {
                synchronized(AiFileRequest::class.java) {
                    if (sInstance == null) {
                        sInstance = AiFileRequest()
                    }
                }
            }
            return sInstance
        }

        /**
         * Returns null when AiConfig.context is unset, when the context has no content resolver,
         * or when the resolver reports no type for the uri.
         */
        @JvmStatic
        fun getMimeType(uri: Uri): String? {
            val context = AiConfig.context
            var mimeType: String? = null
            if (context != null) {
                val contentResolver = context.contentResolver
                if (contentResolver != null) {
                    mimeType = contentResolver.getType(uri)
                }
            }
            return mimeType
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createImageFile(context: AlteFenActivity): File {
            val timeStamp: String =
                SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = Strings.concat("JPEG_", timeStamp, "_")
            val storageDir: File = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            return File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
            )
        }
    }
}
