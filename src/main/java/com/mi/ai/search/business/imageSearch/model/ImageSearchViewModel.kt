/*
 * Runs image search and image questions and reports their progress as ImageSearchContent values in
 * LiveData. startImageSearch checks the URI and the network, then passes the given bytes to
 * uploadFile with a listener; realImageSearch sends a synchronous search request on the IO
 * dispatcher and posts the parsed result. askImageQuestion takes one of two paths. If
 * conversationIdLiveData holds a non-empty value, it sends a signed OkHttp request that answers
 * through ListenerAdapter; otherwise it compresses the image and uploads it with a question
 * listener. The cancelled flag is shared across these paths and checked between search stages, and
 * the track* helpers report events to AiSearchTracker.
 */
package com.mi.ai.search.business.imageSearch.model

import app.identity.AiConfig
import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.brs.BrsApi
import app.brs.RequestBuilder
import app.brs.SignedRequest
import app.bridge.ListenerAdapter
import com.google.gson.Gson
import com.mi.ai.search.business.answers.upload.FileRequestBody
import app.diagnostics.ImageCompressor
import app.registry.ConfigProvider
import app.registry.ServiceLocator
import app.device.DeviceInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.altefen.util.AlteFenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.utils.CommonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.schedulers.Schedulers
import finder.config.SearchConfig
import app.tracking2.AiSearchTracker
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

class ImageSearchViewModel(context: Application) :
    AndroidViewModel(context) {
    /**
     * Holds the job returned by startImageSearchQuestion when askImageQuestion takes the
     * conversation path; the upload path is not stored here.
     */
    @JvmField var searchJob: Job? = null
    @JvmField var uploadJob: Job? = null
    var isSearching = false
    private val application: Application

    /**
     * Status-only values reach this from startImageSearch through setValue on the calling thread,
     * and from realImageSearch through postValue on IO; a successful search posts the parsed
     * content with status 3.
     */
    @JvmField val resultLiveData: MutableLiveData<ImageSearchContent> = MutableLiveData<ImageSearchContent>()
    @JvmField val conversationIdLiveData: MutableLiveData<String> = MutableLiveData<String>()
    /**
     * askImageQuestion writes status 4 here first, then status 1 or 2 if it exits early.
     */
    @JvmField val questionResultLiveData: MutableLiveData<ImageSearchContent> = MutableLiveData<ImageSearchContent>()
    val stateLiveData: MutableLiveData<ImageSearchContent> = MutableLiveData<ImageSearchContent>()
    /** The camera screen's selected mode index, set by ImageSearchCameraActivity's dismiss observer. */
    val selectedModeIndex: MutableLiveData<Int> = MutableLiveData<Int>()
    /** The camera screen's flash mode (0 auto, 1 on, 2 off), posted by the flash button; SwitchObserver kind 3 shows it. */
    val emptyView: MutableLiveData<Int> = MutableLiveData<Int>()
    var isUploading = false
    /**
     * startImageSearch resets this to false. realImageSearch reads it after the request, after
     * parsing and in its catch block, and posts status 7 in place of any result once it is true.
     */
    @JvmField var cancelled = false
    val imageCompressor: ImageCompressor = ImageCompressor()
    val configProvider: ConfigProvider?
    var questionCancelled = false

    init {
        this.application = context
        // The value is later cast to AiConfig inside realImageSearch's try block, so a provider of
        // another type throws a ClassCastException there and ends as status 1.
        this.configProvider = ServiceLocator.getService() as ConfigProvider?
    }

    interface ImageUploadListener {
        fun onUploadSuccess(result: String?)
        fun onUploadFailed()
    }

    /**
     * Uses setValue, so it must be called on the main thread. A null URI posts status 1 and no
     * network posts status 2; both return before any tracking, before the cancelled reset and
     * before the upload.
     */
    fun startImageSearch(actionType: Int, imageUri: Uri?, byteArray: ByteArray) {
        if (imageUri == null) {
            resultLiveData.setValue(
                ImageSearchContent(
                    1,
                    null,
                    null,
                    null
                )
            )
            return
        }


        if (!CommonUtils.isNetworkConnected(this.application)) {
            resultLiveData.setValue(
                ImageSearchContent(
                    2,
                    null,
                    null,
                    null
                )
            )
            return
        }


        // Reset before the upload so a cancellation left from an earlier search does not turn this
        // one into status 7.
        cancelled = false
        val mineType = "image/jpeg"
        val params: MutableMap<String, String?> = HashMap<String, String?>()
        params.put("type", actionType.toString())
        AiSearchTracker.trackEvent("scan_action", params)

        // scan type handed to the upload listener: 4 for action type 1, otherwise 6
        val scanType = if (actionType == 1)
            4
        else
            6

        // Taken before the upload starts and handed to the listener with the scan type.
        val startTime = System.currentTimeMillis()

        uploadFile(
            byteArray,
            imageUri,
            mineType,
            ImageSearchUploadListener(scanType, startTime, this)
        )
    }

    /**
     * Builds {"type": actionType, "fileInfoList": [{"mimeType", "fileUri": filePath}]} and blocks
     * on BrsApi.requestSync inside viewModelScope on IO, so the job ends when the ViewModel is
     * cleared. The caller gets the Job back and can keep it.
     */
    fun realImageSearch(actionType: Int, fileMimeType: String, filePath: String, startTime: Long): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val params = DeviceInfo2.buildParams(application)
            val requestBody = JSONObject()
            requestBody.put("type", actionType)
            val fieldInfo = JSONObject()
            fieldInfo.put("mimeType", fileMimeType)
            fieldInfo.put("fileUri", filePath)
            val fieldFile = JSONArray()
            fieldFile.put(fieldInfo)
            requestBody.put("fileInfoList", fieldFile)
            Log.d("ImageSearchViewModel", "realImageSearch: " + requestBody)
            try {
                val result = BrsApi.requestSync(
                    BrsApi.imageSearchUrl,
                    params,
                    (configProvider as AiConfig?)?.requestExtra,
                    requestBody.toString()
                )
                // The blocking call may take long, so cancellation is checked again as soon as it
                // returns.
                if (cancelled) {
                    resultLiveData.postValue(ImageSearchContent(7, null, null, null))
                    return@launch
                }
                Log.d("ImageSearchViewModel", "imageSearch: result: " + result)
                // A null response counts as failure reason 1, while a parse that yields null
                // counts as reason 2.
                if (result == null) {
                    resultLiveData.postValue(ImageSearchContent(1, null, null, null))
                    trackRequestFail(actionType, 1)
                    return@launch
                }
                if (cancelled) {
                    resultLiveData.postValue(ImageSearchContent(7, null, null, null))
                    return@launch
                }
                // The duration type depends on the action type. For example, actionType 4 gives
                // type 3 and any other action gives type 4; the elapsed time counts from the
                // startTime passed in, not from this request.
                trackSearchDuration(
                    if (actionType == 4) 3 else 4,
                    System.currentTimeMillis() - startTime
                )
                // Malformed JSON throws here and falls into the catch block, which reports status
                // 1 with failure reason 1, not 2.
                val content = Gson().fromJson(result, ImageSearchContent::class.java)
                if (content == null) {
                    resultLiveData.postValue(ImageSearchContent(1, null, null, null))
                    trackRequestFail(actionType, 2)
                    return@launch
                }
                if (cancelled) {
                    resultLiveData.postValue(ImageSearchContent(7, null, null, null))
                    return@launch
                }
                val text = content.content
                // A result counts as long as either the content text or textInfoList is non-empty.
                // Only when both are empty does it post status 8 and failure reason 2.
                if (text == null || text.length == 0) {
                    val textInfoList = content.textInfoList
                    if (textInfoList == null || textInfoList.isEmpty()) {
                        resultLiveData.postValue(ImageSearchContent(8, null, null, null))
                        trackRequestFail(actionType, 2)
                        return@launch
                    }
                }
                // Whatever status the server sent is replaced with 3 before posting.
                content.status = 3
                resultLiveData.postValue(content)
            } catch (e: Exception) {
                // Even an exception is reported as 7 once cancellation is set, so the observer
                // sees the cancellation and not an error.
                if (cancelled) {
                    resultLiveData.postValue(ImageSearchContent(7, null, null, null))
                    return@launch
                }
                resultLiveData.postValue(ImageSearchContent(1, null, null, null))
                trackRequestFail(actionType, 1)
            }
        }
    }

    /**
     * Status 4 is set synchronously before any check, so observers see it ahead of every outcome.
     * Like startImageSearch, it must run on the main thread.
     */
    fun askImageQuestion(question: String, imageUri: Uri?) {
        questionResultLiveData.setValue(
            ImageSearchContent(
                4,
                null,
                null,
                null
            )
        )
        if (imageUri == null) {
            questionResultLiveData.setValue(
                ImageSearchContent(
                    1,
                    null,
                    null,
                    null
                )
            )
            return
        }
        if (!CommonUtils.isNetworkConnected(this.application)) {
            questionResultLiveData.setValue(
                ImageSearchContent(
                    2,
                    null,
                    null,
                    null
                )
            )
            return
        }

        val conversationId: String? =
            conversationIdLiveData.getValue()

        if (conversationId != null && !conversationId.isEmpty()) {
            // conversationId is not null, use real-time question logic
            val mimeType = "image/jpeg"
            this.searchJob = startImageSearchQuestion(question, mimeType, conversationId)
        } else {
            // This upload path runs in an untracked coroutine; searchJob is not assigned here.
            viewModelScope.launch(Dispatchers.IO) {
                imageSearchQuestion(imageUri, "image/jpeg", question)
            }
        }
    }

    /**
     * If compression throws, imageBytes stays empty, and uploadFile then uploads the URI's
     * original content through a temp file.
     */
    private suspend fun imageSearchQuestion(
        imageUri: Uri,
        imageMineType: String,
        question: String
    ) {
        var imageBytes = ByteArray(0)
        try {
            imageBytes = compressImage(this.application, imageUri)
        } catch (e: Exception) {
            Log.e("ImageSearchViewModel", "Compression error: " + e.message)
        }

        val listener = QuestionUploadListener(this, question, imageMineType)

        uploadFile(imageBytes, imageUri, imageMineType, listener)
    }

    /** Sends the question on an uploaded image (its fileUri) on IO; QuestionUploadListener keeps the job too. */
    fun startImageSearchQuestion(question: String, mineType: String, conversationId: String): Job =
        viewModelScope.launch(Dispatchers.IO) {
            realImageSearchQuestion(question, mineType, conversationId)
        }

    /**
     * Sends {"msg": question, "type": 5, "fileInfoList": [{"mimeType", "fileUri":
     * conversationId}]} as a signed POST to channelListUrl. Each call makes a new OkHttpClient.
     */
    private suspend fun realImageSearchQuestion(
        question: String,
        mineType: String,
        conversationId: String
    ) {
        val appKey = "YOUR_APP_KEY"
        val aesKey = "YOUR_AES_KEY"
        val params = DeviceInfo2.buildParams(this.application)
        val requestBody = JSONObject()
        requestBody.put("msg", question)
        requestBody.put("type", 5)
        val fieldFile = JSONArray()
        val fieldInfo = JSONObject()

        fieldInfo.put("mimeType", mineType)
        fieldInfo.put("fileUri", conversationId)
        fieldFile.put(fieldInfo)
        requestBody.put("fileInfoList", fieldFile)

        // build signed request
        val builder = RequestBuilder(BrsApi.channelListUrl)
        builder.appKey = appKey
        builder.aesKey = aesKey
        builder.putParams(params)
        builder.setBody(requestBody.toString(), true, false)
        val signedRequest: SignedRequest = builder.build()

        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaType(),
            signedRequest.postBody
        )
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(signedRequest.url)
            .post(body)
            .build()
        isUploading = false

        // send request
        val call = client.newCall(request)
        // Answer state "1" is tracked right before the call is queued, ahead of any response.
        trackAnswerState("1")
        // The call is asynchronous. This returns at once, and results arrive through
        // ListenerAdapter.
        call.enqueue(ListenerAdapter(this, 10))
    }

    /**
     * Tries the compressor first. If it returns null, it falls back to the raw bytes from
     * readUriBytes, and any exception is logged. It never returns null: if every step fails, the
     * result is an empty array, which tells uploadFile to read the URI again.
     */
    fun compressImage(context: Context, imageUri: Uri): ByteArray {
        val startTime = System.currentTimeMillis()
        var result: ByteArray? = null

        try {
            result = imageCompressor.compressFromUri(context, imageUri)

            if (result != null) {
                val elapsedTime = System.currentTimeMillis() - startTime

                AlteFenUtils.logDebug(
                    "ImageSearchViewModel",
                    "Success, byteArray:${result.size}, processing time:$elapsedTime"
                )
                // A compressed result returns here at once. The fallback bytes instead fall
                // through to the final return.
                return result
            } else {
                Log.i("ImageSearchViewModel", "Compression Failed")
                result = readUriBytes(context, imageUri)
                if (result == null) {
                    AlteFenUtils.logDebug(
                        "ImageSearchViewModel",
                        "The conversion of the original image failed"
                    )
                }
            }
        } catch (e: Exception) {
            AlteFenUtils.logError("ImageSearchViewModel", "Compression error: " + e.message)
        }

        return if (result != null) result else ByteArray(0)
    }

    companion object {
        /**
         * 将源文件转为byte[]，用于原图上传
         *
         * @param context 上下文，一般传入application
         * @param uri     原图文件
         */
        @JvmStatic
        fun readUriBytes(context: Context, uri: Uri): ByteArray? {
            // Reads the whole stream into memory in 1024-byte chunks. It returns null when the
            // resolver gives no stream or when an IOException or SecurityException occurs. `use`
            // closes the stream on every path, the early returns included.
            try {
                context.getContentResolver().openInputStream(uri).use { inputStream ->
                    if (inputStream == null) {
                        return null
                    }
                    val buffer = ByteArrayOutputStream()
                    val bufferSize = 1024
                    val bytes = ByteArray(bufferSize)
                    var length: Int
                    // read returns -1 at end of stream, which ends the loop; a read of 0 bytes
                    // keeps it going.
                    while (inputStream.read(bytes).also { length = it } >= 0) {
                        buffer.write(bytes, 0, length)
                    }
                    return buffer.toByteArray()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Sends one multipart part named "file", with the URI's last path segment as its filename. The
     * device params plus mimeType are signed for channelCardUrl. The subscription is asynchronous,
     * so this returns before the upload finishes, and the listener is called later through
     * ImageUploadObserver.
     */
    fun uploadFile(
        imageBytes: ByteArray,
        imageUri: Uri,
        mineType: String,
        listener: ImageUploadListener
    ) {
        val appKey = "YOUR_APP_KEY"
        val aesKey = "YOUR_AES_KEY"
        // The params are copied into a mutable map so mimeType can be added.
        val params = DeviceInfo2.buildParams(this.application).toMutableMap()
        params.put("mimeType", mineType)
        AlteFenUtils.logDebug("uploadFileTask", "mineType: " + mineType)

        // The part built from imageBytes is kept unless imageBytes is empty and the stream opens.
        // If the stream is null or cannot be read, an empty file part is uploaded.
        var tempFile: File? = null
        var requestBody: MultipartBody.Part = MultipartBody.Part.createFormData(
            "file",
            imageUri.getLastPathSegment(),
            imageBytes.toRequestBody(mineType.toMediaTypeOrNull())
        )

        // without image bytes, upload the original content through a temp file
        if (imageBytes.size == 0) {
            try {
                val inputStream = this.application.getContentResolver().openInputStream(imageUri)
                if (inputStream != null) {
                    inputStream.use {
                        val file = File.createTempFile("temp", null)
                        tempFile = file
                        FileOutputStream(file).use { fileOutputStream ->
                            val bufferSize = 1024
                            val buffer = ByteArray(bufferSize)
                            var length: Int
                            // Copying stops at a read of 0 or -1, and the part then streams the
                            // temp file instead of holding the bytes in memory.
                            while ((inputStream.read(buffer)
                                    .also { length = it }) > 0
                            ) {
                                fileOutputStream.write(buffer, 0, length)
                            }
                        }

                        val fileBody = FileRequestBody(file, mineType)

                        requestBody = MultipartBody.Part.createFormData(
                            "file",
                            imageUri.getLastPathSegment(),
                            fileBody
                        )
                    }
                }
            } catch (e: Exception) {
                // A temp file that was partly written is removed, and the part built from the
                // empty byte array stays in place.
                tempFile?.delete()
                tempFile = null
                Log.e("ImageSearchViewModel", "Read original image error: " + e.message)
            }
        }

        // build signed request
        val builder = RequestBuilder(BrsApi.channelCardUrl)
        builder.appKey = appKey
        builder.aesKey = aesKey
        builder.putParams(params)
        val signedRequest: SignedRequest = builder.build()

        // Called first so that apiService is available before upload is called.
        BrsApi.ensureService()
        val observable = BrsApi.apiService.upload(
            signedRequest.url,
            requestBody
        )
        // The temp file is captured as a val so the cleanup lambda deletes the file that belongs
        // to this request.
        val uploadedFile = tempFile
        if (observable != null) {
            val mainThread = AndroidSchedulers.mainThread()
                ?: throw NullPointerException("scheduler == null")
            // Work is subscribed on the IO scheduler, and results are observed on the
            // main thread, so listener callbacks run there.
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doFinally { uploadedFile?.delete() }
                .subscribe(ImageUploadObserver(listener, this))
        } else {
            uploadedFile?.delete()
        }
    }

    /**
     * For example, the line `data: {\"content\":\"a\\nb\"}x` is cut to `{\"content\":\"a\\nb\"}`.
     * The escaped quotes are then unescaped, the "content" value is read, and each literal
     * backslash-n becomes a real newline. A line shorter than seven characters throws
     * StringIndexOutOfBoundsException, and JSON without "content" throws JSONException.
     */
    @Throws(JSONException::class)
    fun parseAnswerContent(line: String): String {
        // drops the six-character line prefix and the trailing character
        val data = line.substring(6, line.length - 1).trim { it <= ' ' }
        var json = Regex("\\\\\"").replace(data, "\"")
        json = Regex("\\\\\"").replace(json, "\"")
        val content = JSONObject(json).getString("content").replace("\\n", "\n")
        AlteFenUtils.logDebug("ImageSearchViewModel", "content: " + content)
        return content
    }

    /**
     * Sends the given state with "from" fixed at "2" and the current AI search channel as
     * ai_source.
     */
    fun trackAnswerState(state: String) {
        val channel = SearchConfig.getAiSearchChannel()
        val params: MutableMap<String, String?> = HashMap<String, String?>()
        params.put("from", "2")
        params.put("state", state)
        params.put("ai_source", channel)
        AiSearchTracker.trackEvent("ai_answer_state", params)
    }

    /**
     * The duration in milliseconds is sent under the key "reason", as a decimal string, next to
     * the type.
     */
    fun trackSearchDuration(type: Int, duration: Long) {
        Log.i("ImageSearchViewModel", "\u56fe\u50cf\u641c\u7d22\u8017\u65f6\uff1a" + duration)
        val params: MutableMap<String, String?> = HashMap<String, String?>()
        params.put("reason", duration.toString())
        params.put("type", type.toString())
        AiSearchTracker.trackEvent("api_content_request", params)
    }

    /**
     * Action type 4 maps to scan_item, and every other type maps to scan_text. realImageSearch
     * passes reason 1 for a null response or an exception and reason 2 for content that is empty
     * or cannot be read.
     */
    fun trackRequestFail(actionType: Int, reason: Int) {
        val functionType = if (actionType == 4) "scan_item" else "scan_text"
        val params: MutableMap<String, String?> = HashMap<String, String?>()
        params.put("reason", reason.toString())
        params.put("function_type", functionType)
        AiSearchTracker.trackEvent("api_request_fail", params)
    }
}
