/*
 * Drives image search from a picked image: each entry point first emits an ImageSearchContent
 * status code (1 for a null Uri, 2 without network) and otherwise copies the image to a temp file
 * and uploads it through uploadImage. The upload's outcome reaches an ImageUploadListener via
 * UploadObserver, which reads the cancelled flag kept here. Question searches reuse
 * uploadedFileUri when it already holds a value, skipping the upload, and hand off to coroutine
 * jobs launched on the IO dispatcher in viewModelScope. The report methods fill tracking events
 * with fixed keys and call w() only after every attribute is set.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.camera.core.impl.utils.executor.i_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.AppHolder
import com.mi.ai.search.business.answers.upload.FileUploadRequestBody
import app.delegate.FinderAppDelegate
import finder.config.SearchConfig
import app.device.DeviceInfo2
import io.reactivex.internal.functions.ObjectHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import com.mi.selletec.ui.globalsearch.imagesearch.model.realImageSearch as requestImageSearch
import com.mi.selletec.ui.globalsearch.imagesearch.model.realImageSearchQuestion as requestImageSearchQuestion
import app.network.RequestBuilder
import okhttp3.MultipartBody
import org.json.JSONObject
import app.prefs.AppUtils
import io.reactivex.schedulers.Schedulers
import tracking.AnswerStateEvent
import tracking.ContentRequestEvent
import tracking.RequestFailEvent
import tracking.ScanActionEvent
import androidx.camera.core.impl.utils.CommonUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class ImageSearchViewModel : ViewModel() {

    var searchJob: Job? = null
    var questionJob: Job? = null
    var isRequesting = false
    var answerLoading = false
    var hasAnswer = false

    @JvmField
    val imageSearchResult = MutableLiveData<ImageSearchContent>()
    /**
     * Read by searchByImageQuestion, where a non-empty value skips the upload and reuses the
     * stored server file URI.
     */
    @JvmField
    val uploadedFileUri = MutableLiveData<String?>()
    @JvmField
    val questionSearchResult = MutableLiveData<ImageSearchContent?>()
    val answerResult = MutableLiveData<String?>()

    /**
     * Reset to false only by searchByImage; UploadObserver reports an upload as failed whenever
     * this is true when the response arrives, so setting it discards the result of an upload in
     * flight.
     */
    @JvmField
    var cancelled: Boolean = false

    /**
     * Extracts the "content" value from a line of the form `data: {...}`.
     */
    fun parseContent(data: String): String {
        // Drops the six-character prefix and the final character, then trims; the input must be at
        // least seven characters long or substring throws.
        val content = data.substring(6, data.length - 1).trim { it <= ' ' }
        // Each pass turns a backslash-quote pair into a bare quote, so two passes undo two levels
        // of escaping; for example a text holding \\" becomes \" after this pass and " after the
        // next.
        val unescaped = Regex("\\\\\"").replace(content, "\"")
        val json = Regex("\\\\\"").replace(unescaped, "\"")
        // Throws JSONException when the remainder is not a JSON object or has no "content" key;
        // literal backslash-n pairs in the value become real newlines.
        val result = JSONObject(json).getString("content").replace("\\n", "\n")
        CommonUtils.logDebug("ImageSearchViewModel", "content: $result")
        return result
    }

    fun reportAnswerState(state: String) {
        // The channel defaults to an empty string when the preference is missing; the delegate
        // must be a SharedPreferences or the cast throws.
        val channel = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getString("ai_search_channel", "")
        val event = AnswerStateEvent("ai_answer_state")
        event.y("from", "2")
        event.y("state", state)
        event.y("ai_source", channel)
        event.w()
    }

    fun reportSearchTime(type: Int, time: Long) {
        Log.i("ImageSearchViewModel", "\u56fe\u50cf\u641c\u7d22\u8017\u65f6\uff1a$time")
        val event = ContentRequestEvent("api_content_request")
        // The elapsed milliseconds go in as a string under "reason", while type is written
        // straight into the map as an Int.
        event.y("reason", time.toString())
        (event.i_2 as HashMap<String, Any>)["type"] = type
        event.w()
    }

    fun reportRequestFail(scanType: Int, reason: Int) {
        // Only 4 maps to "scan_item"; searchByImage derives 4 or 6, so 6 or any other value gives
        // "scan_text".
        val functionType = if (scanType == 4) "scan_item" else "scan_text"
        val event = RequestFailEvent("api_request_fail")
        (event.i_2 as HashMap<String, Any>)["reason"] = reason
        event.y("function_type", functionType)
        event.w()
    }

    fun searchByImage(imageUri: Uri?, fromType: Int) {
        if (imageUri == null) {
            imageSearchResult.setValue(ImageSearchContent(1, null, null, null))
            return
        }
        if (!app.utils.CommonUtils.isNetworkConnected(AppHolder.instance.context)) {
            imageSearchResult.setValue(ImageSearchContent(2, null, null, null))
            return
        }
        // Cleared before each new upload so a cancel left over from an earlier search does not
        // make UploadObserver reject this one.
        cancelled = false
        val enterStyle = SearchConfig.getPictureSearchEntryStyle().toString()
        val event = ScanActionEvent("scan_action")
        (event.i_2 as HashMap<String, Any>)["type"] = fromType
        event.y("picture_search_entry_style", enterStyle)
        event.w()
        // fromType 1 becomes scan type 4; every other value, for example 2, becomes 6.
        val scanType = if (fromType == 1) 4 else 6
        // Taken before the upload starts, so any duration measured from it includes the upload as
        // well as the search.
        val startTime = System.currentTimeMillis()
        uploadImage(imageUri, ImageSearchUploadListener(scanType, startTime, this))
    }

    /**
     * Copies the picked content into a temp file because the request body is built from a File. If
     * opening the stream throws, the upload fails; a null stream or no call fires no callback.
     */
    private fun uploadImage(imageUri: Uri, listener: ImageUploadListener) {
        val context = FinderAppDelegate.application
        if (context == null) {
            listener.onUploadFailed()
            return
        }
        val inputStream: InputStream? = try {
            context.contentResolver.openInputStream(imageUri)
        } catch (e: Exception) {
            listener.onUploadFailed()
            return
        }
        if (inputStream != null) {
            // A null suffix gives a ".tmp" name in the default temp directory.
            val tempFile: File = File.createTempFile("temp", null)
            val fos = FileOutputStream(tempFile)
            val buf = ByteArray(1024)
            var len: Int
            // Copies in 1024-byte chunks until read returns -1 at end of stream; the > 0 test also
            // stops on a zero-length read.
            while ((inputStream.read(buf).also { len = it }) > 0) {
                fos.write(buf, 0, len)
            }
            fos.close()
            inputStream.close()
            val params = DeviceInfo2.buildParams(context).toMutableMap()
            // The MIME type is fixed to image/jpeg whatever the picked content really is, and is
            // sent both as a request param and in the part's body.
            val mineType = "image/jpeg"
            params["mimeType"] = mineType
            CommonUtils.logDebug("uploadFileTask", "mineType: $mineType")
            // Sent as form field "file", named after the Uri's last path segment, which can be
            // null.
            val multipart = MultipartBody.Part.createFormData(
                "file",
                imageUri.lastPathSegment,
                FileUploadRequestBody(tempFile, mineType)
            )
            val builder = RequestBuilder(AppUtils.aiChatUploadUrl)
            builder.sessionId = "YOUR_SESSION_ID"
            builder.secretKey = "YOUR_SECRET_KEY"
            builder.addParams(params)
            val request = builder.build()
            i_2.r()
            val call = i_2.c.b(request.g(), multipart)
            if (call != null) {
                val ioScheduler = Schedulers.io()
                ObjectHelper.requireNonNull(ioScheduler, "scheduler is null")
                // Network work runs on the IO scheduler and results are delivered on the main
                // thread, so the listener's callbacks run on the main thread.
                val subscribed = call.subscribeOn(ioScheduler)
                val mainScheduler = AndroidSchedulers.mainThread()
                    ?: throw NullPointerException("scheduler == null")
                subscribed.observeOn(mainScheduler)
                    .doFinally { tempFile.delete() }
                    .subscribe(UploadObserver(listener, this))
            } else {
                // With no call there is no observer, so the temp file is removed here and the
                // listener is never notified.
                tempFile.delete()
            }
        }
    }

    fun searchByImageQuestion(question: String, imageUri: Uri?) {
        // Status 4 is emitted first, so observers see it even when the checks below then replace
        // it with 1 or 2.
        questionSearchResult.setValue(
            ImageSearchContent(4, null, null, null)
        )
        if (imageUri == null) {
            questionSearchResult.setValue(
                ImageSearchContent(1, null, null, null)
            )
            return
        }
        if (!app.utils.CommonUtils.isNetworkConnected(AppHolder.instance.context)) {
            questionSearchResult.setValue(
                ImageSearchContent(2, null, null, null)
            )
            return
        }
        val uri = uploadedFileUri.getValue()
        // Reusing a previous upload's URI skips copying and uploading the image again; the MIME
        // type is again fixed to image/jpeg.
        if (uri != null && uri.isNotEmpty()) {
            realImageSearchQuestion(question, "image/jpeg", uri)
            return
        }
        uploadImage(imageUri, QuestionImageUploadListener(this, question))
    }

    fun realImageSearchQuestion(question: String, mineType: String, fileUri: String) {
        // Runs the question request on the IO dispatcher; the job is cancelled with viewModelScope
        // when the ViewModel is cleared.
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            requestImageSearchQuestion(question, mineType, fileUri)
        }
    }

    /**
     * The uploaded image's search runs on IO; its job is kept in questionJob (ImageSearchUploadListener).
     */
    fun realImageSearch(actionType: Int, mimeType: String, fileUri: String, startTime: Long) {
        questionJob = viewModelScope.launch(Dispatchers.IO) {
            requestImageSearch(actionType, mimeType, fileUri, startTime)
        }
    }

    /**
     * UploadObserver calls one of these for each response or error, and uploadImage calls
     * onUploadFailed directly when there is no application context or opening the stream throws.
     */
    interface ImageUploadListener {

        fun onUploadSuccess(fileUri: String)

        fun onUploadFailed()
    }
}
