/*
 * Holds the language pair and the latest translation outcome for the translation screen, and runs
 * the network request on a coroutine scoped to the view model. translate builds a JSON body from
 * each TextInfo's text and the two language codes, posts it with device parameters and a session
 * id, parses the reply with Gson, and posts either the parsed TranslateContent or a
 * TranslateContent(1, null) failure marker to translateResult. The activity sets both languages
 * first, observes translateResult, and stops a pending request through isCancelled and
 * translateJob.
 */
package miui.branch.imagesearch.translate

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiUrls
import appcontext.ContextHolder
import com.google.gson.Gson
import com.mi.globalminusscreen.PAApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive
import com.mi.ai.search.business.imageSearch.model.TextInfo
import com.mi.ai.search.business.imageSearch.model.TranslateContent
import miui.utils.DarkModeUtils
import app.device.DeviceInfo2
import network.HttpUtils
import org.json.JSONArray
import org.json.JSONObject

class TransViewModel : ViewModel() {
    /**
     * Read through .value when the request is built, and JSONObject.put drops the key when that
     * value is null.
     */
    val sourceLanguage: MutableLiveData<String> = MutableLiveData()
    val targetLanguage: MutableLiveData<String> = MutableLiveData()
    /**
     * Failures are posted as status 1 with null content rather than as a null value.
     */
    val translateResult = MutableLiveData<TranslateContent?>()
    var translateJob: Job? = null

    /**
     * Set by the activity together with cancelling translateJob, so a response that arrives after
     * the user backs out is discarded.
     */
    var isCancelled = false //是否被用户主动取消了

    companion object {
        private const val TAG = "ImageSearchViewModel"
    }

    /**
     * Each call cancels the previous job, launches a new one and replaces translateJob. The body
     * runs on Dispatchers.IO, so results reach the UI only through postValue.
     */
    fun translate(content: ArrayList<TextInfo>) {
        //启动跟viewModel生命周期绑定的协程，可以保持横竖屏切换时不被销毁
        translateJob?.cancel()
        translateJob = viewModelScope.launch(Dispatchers.IO) {
            val manifest: PAApplication = ContextHolder.getInstance().application
            val data = DeviceInfo2.buildParams(manifest)
            val json = JSONObject()
            json.put("type", 7)
            val array = JSONArray()
            content.forEach {
                val textInfo = JSONObject()
                textInfo.put("text", it.text)
                array.put(textInfo)
            }
            // msg holds the array as a string, not as a nested array; for texts "a" and "b" it is
            // [{"text":"a"},{"text":"b"}].
            json.put("msg", array.toString())
            json.put("inputLanguage", sourceLanguage.value)
            json.put("outputLanguage", targetLanguage.value)

            Log.d(TAG, "translate: $json")

            try {
                val s = HttpUtils.post(
                    ApiUrls.TRANSLATE_URL,
                    data,
                    DarkModeUtils.getSessionId(),
                    json.toString()
                )

                // Checked once the post returns, because cancellation can land while the request
                // is in flight; a cancelled run posts nothing, not even the failure marker.
                if (isCancelled || !isActive) return@launch //如果被用户取消了翻译，就不发送结果了

                Log.d(TAG, "imageSearch: result: $s")
                if (s == null) {
                    translateResult.postValue(TranslateContent(1, null))
                    return@launch
                }
                // Malformed JSON throws here and is reported by the catch below as the failure
                // marker.
                val searchContent = Gson().fromJson(s, TranslateContent::class.java)

                // search content is null
                if (searchContent == null) {
                    translateResult.postValue(TranslateContent(1, null))
                    return@launch
                }

                // deal with status
                if (isCancelled || !isActive) return@launch //如果被用户取消了翻译，就不发送结果了
                // Every delivered result carries status 3, while every failure path in this method
                // posts status 1.
                searchContent.status = 3
                if (searchContent.translationInfoList.isNullOrEmpty()) {
                    translateResult.postValue(TranslateContent(1, null))
                    return@launch
                }
                translateResult.postValue(searchContent)
            } catch (e: Exception) {
                // Any exception from building, posting or parsing ends in the same status-1
                // result.
                translateResult.postValue(TranslateContent(1, null))
            }
        }
    }
}
