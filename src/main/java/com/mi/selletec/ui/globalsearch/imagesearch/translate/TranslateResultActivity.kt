/*
 * Translates the text blocks passed in the intent and lists the results. onCreate sets an
 * edge-to-edge window and picks the source language from the "language" extra, falling back to
 * "auto". It takes the target from the device locale, falling back to "en", then builds the list
 * and calls startTranslation. startTranslation registers a single observer on translateResult,
 * shows a loading dialog, and starts a coroutine on the view model's IO scope. That coroutine
 * posts the texts and both language codes and sends back a TranslateContent. A null response, an
 * unparsable or empty body, and any exception all post status 1 with no list. The cancelled flag
 * and job cancellation keep late results off the screen.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.translate

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.c_2
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.LanguageSelectCallback
import com.google.gson.Gson
import com.mi.selletec.ui.R
import com.mi.ai.search.business.imageSearch.crop.LoadingDialog
import com.mi.selletec.ui.globalsearch.imagesearch.model.TextInfo
import com.mi.selletec.ui.globalsearch.imagesearch.model.TranslateContent
import com.mi.globalminusscreen.utiltools.util.AppUtils
import selletec.core.SharedState
import app.search.dialog.ImageSearchLoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ApiUrls
import net.HttpUtils
import org.json.JSONArray
import org.json.JSONObject
import app.device.DeviceInfo2
import finder.config.SearchConfig
import animation.ToastCompat

class TranslateResultActivity : AppCompatActivity(), LoadingDialog.OnBackPressedListener {
    lateinit var viewModel: TransViewModel
    /**
     * This same list instance is handed to TranslateResultAdapter, and results reach it through
     * adapter.updateData.
     */
    private val translateContents = ArrayList<TextInfo>()
    var adapter: TranslateResultAdapter? = null
    var languageSelector: LanguageSelector? = null
    private lateinit var mLoadingDialog: ImageSearchLoadingDialog
    private var fromLanguageView: TextView? = null
    private var toLanguageView: TextView? = null
    private lateinit var exchange: ImageView
    /**
     * Created only on the first startTranslation call, so repeated calls never stack observers on
     * translateResult.
     */
    private var contentObserver: Observer<Any?>? = null
    private val sourceLanguageChanged =
        Observer<String> { fromLanguage: String ->
            fromLanguageView?.text = getLanguageString(fromLanguage, this)

        }
    private val targetLanguageChanged =
        Observer<String> { toLanguage: String? ->
            toLanguageView?.let {
                it.text = getLanguageString(toLanguage, this)
            }
        }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onDialogBackPressed() {
        // When results are already shown, back cancels the request and keeps the screen. Setting
        // cancelled makes both the coroutine and the observer drop any late result. With no
        // results yet, back closes the activity.
        if (adapter?.items?.isNotEmpty() == true) {
            viewModel.cancelled = true
            viewModel.job?.cancel()
            mLoadingDialog.dismiss()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarColor = Color.TRANSPARENT
            var systemUiVisibility = decorView.systemUiVisibility
            systemUiVisibility =
                if (AppUtils.isDarkMode()) {
                    // 状态栏使用浅色图标
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                } else {
                    // 状态栏使用深色图标
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            decorView.systemUiVisibility = systemUiVisibility
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selletec_ui_translate_result)
        val language = intent.getStringExtra("language")
        viewModel = ViewModelProvider(this).get(TransViewModel::class.java)
        val languageList = resources.getStringArray(R.array.selletec_ui_language_code_list)
        // The extra is used only if it appears in the language code list; e.g. a code missing from
        // the list gives "auto".
        if (language != null && languageList.indexOf(language) != -1) {
            viewModel.fromLanguage.value = language
        } else {
            viewModel.fromLanguage.value = "auto"
        }
        // The device locale's language becomes the target only if listed, otherwise "en" is used.
        if (languageList.indexOf(resources.configuration.locale.language) != -1) {
            viewModel.toLanguage.value = resources.configuration.locale.language
        } else {
            viewModel.toLanguage.value = "en"
        }
        val recyclerView =
            findViewById<RecyclerView>(R.id.translate_result_recycler)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@TranslateResultActivity)
            adapter =
                TranslateResultAdapter(
                    translateContents
                ).also {
                    this@TranslateResultActivity.adapter = it
                }
        }
        // Runs before the language observers are attached, but it only needs the fromLanguage and
        // toLanguage values set above.
        startTranslation()
        val fromLayout = findViewById<View>(R.id.translate_result_language_from)
        val toLayout = findViewById<View>(R.id.translate_result_language_to)
        exchange = findViewById(R.id.translate_result_language_exchange)
        val copyLayout = findViewById<LinearLayout>(R.id.translate_result_copy)
        findViewById<ImageView>(R.id.translate_result_back).apply {
           if(c_2.n()){
               rotation = 180f
           }else{
               rotation = 0f
           }
        }
        fromLanguageView = fromLayout.findViewById(R.id.translate_language)
        toLanguageView = toLayout.findViewById(R.id.translate_language)
        viewModel.fromLanguage.observe(this, sourceLanguageChanged)
        viewModel.toLanguage.observe(this, targetLanguageChanged)
        // The selector is built once per activity instance and shares this view model.
        if (languageSelector == null) {
            languageSelector = LanguageSelector(this, viewModel, LanguageSelectCallback(this))
        }
        fromLayout.setOnClickListener(BottomBarLayoutListener(this, 0))
        toLayout.setOnClickListener(BottomBarLayoutListener(this, 1))
        exchange.setOnClickListener(BottomBarLayoutListener(this, 2))
        copyLayout.findViewById<TextView>(R.id.copy_text).text =
            getString(R.string.ai_search_ai_result_copy)
        copyLayout.setOnClickListener(BottomBarLayoutListener(this, 3))
        findViewById<ImageView>(R.id.translate_result_back).setOnClickListener(BottomBarLayoutListener(this, 4))
    }

    override fun onResume() {
        super.onResume()
        c_2.r("5", SearchConfig.getPictureSearchEntryStyle().toString())
    }

    fun startTranslation() {
        val textInfoList = (try {
            // The extra is required: a failed read is logged and becomes null, and the !! then
            // throws NullPointerException, as it also does when the extra is absent.
            intent.getParcelableArrayListExtra<TextInfo>("translate_content")
        } catch (e: Throwable) {
            Log.e("IntentUtils", "getParcelableArrayListExtra failed on intent $intent")
            null
        })!!
        if (contentObserver == null) {
            contentObserver = Observer<Any?> {
                // The dialog is dismissed before the cancelled check, so it closes even for a
                // dropped result, but not once the activity is finishing or destroyed.
                if (!this.isFinishing && !this.isDestroyed) {
                    mLoadingDialog.dismiss()
                }
                if (viewModel.cancelled) return@Observer
                // Throws ClassCastException if anything other than a TranslateContent is posted.
                val translateContent = it as TranslateContent
                // A null or empty list shows the unknown-result toast and leaves the adapter's
                // current rows unchanged.
                if (translateContent.translationInfoList.isNullOrEmpty()) {
                    ToastCompat.makeTextFromResource(this@TranslateResultActivity, R.string.ai_search_ai_result_translate_unknown).show()
                }
                translateContent.translationInfoList?.let { list ->
                    adapter?.updateData(list)
                }
            }.also {
                viewModel.translateResult.observe(this, it)
            }
        }
        // The dialog is created on the first call and reused by every later call.
        if (!::mLoadingDialog.isInitialized) {
            val message = getString(R.string.ai_search_ai_result_translate)
            mLoadingDialog = ImageSearchLoadingDialog(
                this, message, this
            )
        }
        mLoadingDialog.show()
        val transViewModel = viewModel
        // Resetting the flag and cancelling any earlier job before launching means only the newest
        // request can post a result.
        transViewModel.cancelled = false
        transViewModel.job?.cancel()
        transViewModel.job = transViewModel.viewModelScope.launch(Dispatchers.IO) {
            val appInfo = DeviceInfo2.buildParams(SharedState.state.getContext())
            //URL
            val urlTranslate = ApiUrls.TRANSLATE_URL
            //JSON
            val jsonObject = JSONObject()
            // The body holds type 7 and the two language codes. "msg" is a string containing a
            // JSON array, not a nested array: blocks "a" and "b" give
            // "[{\"text\":\"a\"},{\"text\":\"b\"}]".
            jsonObject.put("type", 7)
            val jsonArray = JSONArray()
            for (textInfo in textInfoList) {
                val jsonObj = JSONObject()
                jsonObj.put("text", textInfo.text)
                jsonArray.put(jsonObj)
            }
            jsonObject.put("msg", jsonArray.toString())
            // Both codes are read when the coroutine runs, and org.json's put with a null value
            // removes the key instead of adding it.
            jsonObject.put("inputLanguage", transViewModel.fromLanguage.value)
            jsonObject.put("outputLanguage", transViewModel.toLanguage.value)
            Log.d(
                "ImageSearchViewModel",
                "translate: $jsonObject"
            )
            try {
                val result =
                    HttpUtils.post(urlTranslate, appInfo, HttpUtils.getDefaultHeaders(), jsonObject.toString())
                // Checked right after the blocking post, so a cancel made while waiting for the
                // server discards the response.
                if (transViewModel.cancelled || !isActive) return@launch
                Log.d(
                    "ImageSearchViewModel",
                    "imageSearch: result: $result"
                )
                if (result == null) {
                    transViewModel.translateResult.postValue(TranslateContent(1, null))
                    return@launch
                }
                // Gson returns null for an empty or "null" body. In that case status 1 with no
                // list is posted.
                val searchResult = Gson().fromJson(result, TranslateContent::class.java)
                    ?: run {
                        transViewModel.translateResult.postValue(TranslateContent(1, null))
                        return@launch
                    }
                if (transViewModel.cancelled || !isActive) return@launch
                // The status is forced to 3 whatever the server sent, and the observer looks only
                // at the list.
                searchResult.status = 3
                val content = searchResult.translationInfoList
                if (content.isNullOrEmpty()) {
                    transViewModel.translateResult.postValue(TranslateContent(1, null))
                } else {
                    transViewModel.translateResult.postValue(searchResult)
                }
            } catch (e: Exception) {
                // Any Exception here, including Gson parse errors, ends as status 1 with no list,
                // which the observer shows as the unknown-result toast.
                transViewModel.translateResult.postValue(TranslateContent(1, null))
            }
        }
    }

    companion object {
        const val defaultCode = 0
    }
}
