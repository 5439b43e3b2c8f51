/*
 * Runs image-search network requests off the main thread and publishes each outcome to observers
 * as an ImageSearchContent with a numeric status. realImageSearch sends a JSON request that names
 * one file and posts success, error or cancel to imageSearchResult, checking the cancelled flag
 * between steps. searchImage posts a requesting status to questionResult, then either uploads the
 * image through uploadImage or, when errorMessage holds a value, sends the question with that
 * value as the file URI. The answer is then streamed line by line, posted as growing partial text,
 * and ends with a complete or error status. Analytics events record request failures, request
 * timing and answer progress.
 */
package miui.branch.imagesearch.model

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import app.utils.CommonUtils
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent
import com.google.gson.Gson
import com.mi.globalminusscreen.service.track.ApiUrls
import java.io.File
import java.io.IOException
import analytics.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mh.RequestConfig
import miui.utils.ApiUtils
import app.device.DeviceInfo2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import vg.HttpClient
import vg.RequestParams
import app.AppHolder
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ImageSearchViewModel : ViewModel() {
    companion object {
        /**
         * Media type given to the image file part in the multipart upload.
         */
        val JPEG_TYPE = "image/jpeg".toMediaType()
    }

    /**
     * Set only by the streamed-question branch of searchImage.
     */
    var requestJob: Job? = null
    /**
     * Only read in this class; realImageSearch checks it after the blocking send, after the null
     * check, after parsing and on exceptions.
     */
    var cancelled = false
    private var questionInProgress: Boolean = false
    private var uploadInProgress: Boolean = false
    private var questionJob: Job? = null
    /**
     * Reset before each streamed request and set on the first data line, so answer state 2 is
     * reported at most once per request.
     */
    private var answerStarted = false

    // ImageSearchContent status: 1 error, 2 no network, 3 success, 4 requesting,
    // 5 partial answer, 6 complete answer, 7 cancelled
    val imageSearchResult = MutableLiveData<ImageSearchContent>()
    /**
     * A non-empty value makes searchImage skip the upload and use this value as the fileUri of a
     * direct question.
     */
    val errorMessage = MutableLiveData<String>()

    /**
     * The search runs on the IO dispatcher and maps each outcome to a status: 7 when cancelled at
     * a check, 1 on a null response, empty content or exception, otherwise the parsed content with
     * status 3. start is a millisecond timestamp used for request_time.
     */
    private fun realImageSearch(type: Int, mimeType: String, url: String, start: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val context = AppHolder.getInstance().application
            val commonParams = DeviceInfo2.buildParams(context)
            val body = JSONObject()
            body.put("type", type)
            val fileInfo = JSONObject()
            fileInfo.put("mimeType", mimeType)
            fileInfo.put("fileUri", url)
            val fileInfoList = JSONArray()
            fileInfoList.put(fileInfo)
            body.put("fileInfoList", fileInfoList)
            Log.d("ImageSearchViewModel", "realImageSearch: $body")
            try {
                val result = RequestConfig.send(ApiUrls.IMAGE_SEARCH, ApiUtils.getHeaders(), body.toString(), commonParams)
                if (cancelled) {
                    imageSearchResult.postValue(ImageSearchContent(7, null, null, null))
                    return@launch
                }
                Log.d("ImageSearchViewModel", "imageSearch: result: $result")
                if (result == null) {
                    imageSearchResult.postValue(ImageSearchContent(1, null, null, null))
                    reportRequestFailure(type, "1")
                    return@launch
                }
                if(cancelled) {
                    imageSearchResult.postValue(ImageSearchContent(7, null, null, null))
                    return@launch
                }
                // Type 4 is tracked as code 3 and any other type as 4; for example, type 4 with
                // start taken 800 ms earlier logs code 3 and request_time 800.
                val code = if (type == 4) "3" else "4"
                val time = System.currentTimeMillis() - start
                Analytics.trackEventParams(
                    "api_content_request",
                    hashMapOf(
                        "type" to code,
                        "request_time" to time
                    )
                )
                val content = Gson().fromJson(result, ImageSearchContent::class.java)
                // A null parse ends the job without posting, so observers keep their last value.
                if (content == null) return@launch
                if (cancelled) {
                    // The user has cancelled while image search was in progress
                    // so we don't post the result back
                    return@launch
                }
                // Status is set to 3 before the emptiness check; if both content and textInfoList
                // are null or empty, a status 1 object is posted instead.
                content.status = 3
                if (content.content.isNullOrEmpty() && content.textInfoList.isNullOrEmpty()) {
                    imageSearchResult.postValue(ImageSearchContent(1, null, null, null))
                    reportRequestFailure(type, "2")
                    return@launch
                }
                imageSearchResult.postValue(content)
            } catch (e: Exception) {
                if (cancelled) {
                    // The user has cancelled the image search, so report the cancel instead of the error
                    imageSearchResult.postValue(ImageSearchContent(7, null, null, null))
                    return@launch
                }
                imageSearchResult.postValue(ImageSearchContent(1, null, null, null))
                reportRequestFailure(type, "1")
            }
        }
    }

    /**
     * Reason 1 covers a null response or an exception, and reason 2 an empty result; type 4 is
     * reported as scan_item, any other type as scan_text.
     */
    private fun reportRequestFailure(type: Int, reason: String) {
        val map = mapOf(
            "reason" to reason,
            "type" to if (type == 4) "scan_item" else "scan_text"
        )
        Analytics.trackEventParams("api_request_fail", map)
    }

    /**
     * For one question, this receives 4 first, then 1 or 2 on early exit, or repeated 5s followed
     * by 6 or 1.
     */
    val questionResult = MutableLiveData<ImageSearchContent>()

    /**
     * Uses setValue before launching any work, so it must be called on the main thread, and status
     * 4 is always published first.
     */
    fun searchImage(uri: Uri?, question: String) {
        questionResult.setValue(ImageSearchContent(4, null, null, null))
        if (uri == null) {
            questionResult.setValue(ImageSearchContent(1, null, null, null))
            return
        }
        // Check if the device is connected to the network
        if (!CommonUtils.isNetworkConnected(AppHolder.getInstance().application)) {
            questionResult.setValue(ImageSearchContent(2, null, null, null))
            return
        }
        val errorMsg = errorMessage.value
        if(errorMsg.isNullOrEmpty()) {
            // LanguageAdapter is passed as the ImageUploadListener, so the upload outcome is
            // handled there with this view model and the question.
            uploadImage(uri, LanguageAdapter(this, question))
        } else {
            requestJob = viewModelScope.launch(Dispatchers.IO) {
                val context = AppHolder.getInstance().application
                val commonParams = DeviceInfo2.buildParams(context)
                val body = JSONObject()
                body.put("msg", question)
                body.put("type", 5)
                val fileInfoList = JSONArray().apply {
                    val fileInfo = JSONObject()
                    fileInfo.put("mimeType", "image/jpeg")
                    fileInfo.put("fileUri", errorMsg)
                    put(fileInfo)
                }
                body.put("fileInfoList", fileInfoList)
                // RequestParams builds the URL with commonParams and the post body, but only its
                // url and postBody are read; the call itself goes through a fresh OkHttpClient.
                val httpUrl = RequestParams.Builder(ApiUrls.IMAGE_QUESTION).run {
                    setConnectTimeout(RequestConfig.CONNECT_TIMEOUT)
                    setReadTimeout(RequestConfig.READ_TIMEOUT)
                    params(commonParams)
                    this.body(body.toString(), true, false)
                    build()
                }
                val mediaType = "application/json; charset=utf-8".toMediaType()
                var requestBody = httpUrl.postBody.toRequestBody(mediaType)
                val client = OkHttpClient()
                val request = Request.Builder()
                    .url(httpUrl.url)
                    .post(requestBody)
                    .build()
                answerStarted = false
                reportAnswerState("1")
                // enqueue returns at once, so the coroutine ends here and the stream is read on
                // the OkHttp callback thread, which is why every result uses postValue.
                client.newCall(request).enqueue(object : Callback {
                    // A connection failure posts status 1 without an answer-state event.
                    override fun onFailure(call: Call, e: IOException) {
                        Logger.log("ImageSearchViewModel", "realImageSearchQuestion: onFailure [${e.message}]")
                        questionResult.postValue(ImageSearchContent(1, null, null, null))
                    }

                    @Suppress("BlockingMethodInNonBlockingContext")
                    override fun onResponse(call: Call, response: Response) {
                        val body = response.body
                        // With a null body, no status is posted for this request.
                        if (body != null) {
                            val source = body.source()
                            try {
                                var result = StringBuilder()
                                // Each line that starts with data: and is longer than six
                                // characters is parsed and appended, and the whole text so far is
                                // posted with status 5, so observers see the answer grow; blank
                                // and other lines are skipped.
                                while (!source.exhausted()) {
                                    val line = source.readUtf8Line()
                                    if (!line.isNullOrEmpty()) {
                                        if (line.startsWith("data:") && line.length > 6) {
                                            if(!answerStarted) {
                                                answerStarted = true
                                                reportAnswerState("2")
                                            }
                                            result.append(parseStreamChunk(line))
                                            questionResult.postValue(ImageSearchContent(5, null, result.toString(), null))
                                        }
                                    }
                                }
                                // If the stream ends with no text, it counts as a failure (state
                                // 4); otherwise status 6 carries the full text and state 3 is
                                // reported.
                                val finalResult = result.toString()
                                if(TextUtils.isEmpty(finalResult)) {
                                    questionResult.postValue(ImageSearchContent(1, null, null, null))
                                    reportAnswerState("4")
                                } else {
                                    questionResult.postValue(ImageSearchContent(6, null, finalResult, null))
                                    reportAnswerState("3")
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                questionResult.postValue(ImageSearchContent(1, null, null, null))
                                reportAnswerState("4")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                questionResult.postValue(ImageSearchContent(1, null, null, null))
                                reportAnswerState("4")
                            } finally {
                                // Closing in finally releases the response whether reading
                                // succeeded or failed.
                                response.close()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * The caller's length check (over six) keeps the end index of substring at or above 6.
     * Example: data:"{\"content\":\"hi\"}" loses its first six characters and its final quote,
     * leaving {\"content\":\"hi\"}, which is unescaped to {"content":"hi"} and returns hi.
     */
    private fun parseStreamChunk(result: String) : String {
        // Cut the "data: " prefix and the last character, then unescape the quotes
        val resultStr = result.substring(6, result.length - 1).trim { it <= ' ' }
            .replace(Regex("\\\\\""), "\"")
            .replace(Regex("\\\\\""), "\"")
        // A missing content key throws JSONException, which onResponse turns into status 1.
        val content = JSONObject(resultStr).getString("content")
        // Turns each literal backslash-n pair into a real newline.
        val escapedContent = content.replace("\\n", "\n")
        Logger.log("ImageSearchViewModel", "content: $escapedContent")
        return escapedContent
    }

    /**
     * States are 1 for request sent, 2 for the first data chunk, 3 for a complete answer and 4 for
     * a failure; from is always 2.
     */
    private fun reportAnswerState(state : String) {
        val map = mapOf(
            "from" to "2",
            "state" to state
        )
        Analytics.trackEvent("ai_answer_state", map)
    }

    /**
     * uri.path is used as a local file path, and a null path calls onFailure synchronously. The
     * file is sent as one multipart part named after the file, with the device params plus
     * mimeType. The response is observed on the main thread by ExchangeClickListener, which
     * receives the listener and this view model.
     */
    fun uploadImage(uri: Uri, listener: ImageUploadListener) {
        val file = uri.path?.let { File(it) }
        if(file == null) {
            listener.onFailure()
            return
        }
        val baseParams = DeviceInfo2.buildParams(AppHolder.getInstance().application).toMutableMap()
        baseParams["mimeType"] = "image/jpeg"
        val multipartBody = MultipartBody.Part.createFormData(file.name, null, file.asRequestBody(JPEG_TYPE))
        RequestParams.Builder(ApiUrls.IMAGE_UPLOAD).run {
            setConnectTimeout(RequestConfig.CONNECT_TIMEOUT)
            setReadTimeout(RequestConfig.READ_TIMEOUT)
            params(baseParams)
            val parameter = build()
            HttpClient.init()
            val post = HttpClient.api.post(parameter.url, multipartBody)
            // If post returns null, nothing is sent and the listener is never called.
            if (post != null) {
                post.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ExchangeClickListener(listener, this@ImageSearchViewModel))
            }
        }
    }

    /**
     * Callback for uploadImage; onFailure is called here when the URI has no path, and the other
     * outcomes come through ExchangeClickListener.
     */
    interface ImageUploadListener {
        fun onSuccess(result: String)
        fun onFailure()
    }
}
