/*
 * Shows the translation of text recognised from an image. onCreate picks the input and output
 * languages, builds the result list and language labels, and starts a translation at once.
 * startTranslate shows a loading dialog and launches an IO coroutine that sends the texts and the
 * current language pair to BrsApi. It posts a TranslateContent to translateLiveData: status 3 on
 * success, or TranslateContent(1, null) on any failure. LanguageSelectDialog calls startTranslate
 * again on confirm. viewModel.hasError and loadJob let a back press drop a running request.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.altefen.util.AlteFenUtils
import app.brs.BrsApi
import app.compat.MultiListenerAdapter
import com.google.gson.Gson
import com.mi.ai.search.R
import com.mi.ai.search.business.imageSearch.crop.LoadingDialog
import app.search.dialog.ImageSearchLoadingDialog
import com.mi.ai.search.business.imageSearch.model.TextInfo
import com.mi.ai.search.business.imageSearch.model.TranslationInfo
import com.mi.ai.search.business.imageSearch.model.TranslateContent
import app.identity.AiConfig
import app.device.DeviceInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.tracking2.AiSearchTracker
import app.common3.SystemUtil2

class TranslateResultActivity : AppCompatActivity(), LoadingDialog.OnBackPressedListener {

    lateinit var fromLanguageView: TextView
    lateinit var toLanguageView: TextView
    lateinit var exchange: ImageView
    /**
     * Backing list handed to TranslationAdapter.
     */
    val translateResults = ArrayList<TranslationInfo>()
    lateinit var resultAdapter: TranslationAdapter
    lateinit var languagePopup: LanguageSelectDialog
    lateinit var viewModel: TransViewModel

    /**
     * Created on the first startTranslate only. The null check stops each new translation from
     * adding a second observer, which would receive every result twice.
     */
    var translateObserver: TranslateResultObserver? = null
    lateinit var fromLanguageObserver: Observer<String>
    lateinit var toLanguageObserver: Observer<String>
    lateinit var mLoadingDialog: ImageSearchLoadingDialog

    override fun finish() {
        super.finish()
        // Disable activity jump close animation
        overridePendingTransition(0, 0)
    }

    /**
     * When results are already on screen, back cancels the running request and keeps the page.
     * With no results yet, it closes the activity.
     */
    override fun onDialogBackPressed() {
        val translateResult = resultAdapter.resultList
        if (!translateResult.isNullOrEmpty()) {
            // The user cancels the running translation
            viewModel.hasError = true
            viewModel.loadJob?.cancel()
            mLoadingDialog.dismiss()
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val window = window
        // Ensure that the page enters immersive mode
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        // Layout-fullscreen plus stable lets the content draw behind the transparent status bar.
        var option = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT

        // Status bar text color follows the light or dark mode
        option = window.decorView.systemUiVisibility
        // Falls back to AiConfig.context. If both are null, the status bar icon style is left as
        // it was.
        val context = window.context ?: AiConfig.context
        context?.let {
            // LIGHT_STATUS_BAR gives dark icons for light mode. Clearing it in dark mode keeps the
            // icons light.
            option = if (SystemUtil2.isLightMode(it)) {
                option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                option and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            }
            window.decorView.systemUiVisibility = option
        }


        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_ai_search_image_search_translate_result)
        // The "language" extra is used only when it appears in the code list. A missing extra or
        // an unlisted code gives "auto".
        val inputLanguage = intent.getStringExtra("language")

        viewModel = ViewModelProvider(this)[TransViewModel::class.java]
        val languageList = resources.getStringArray(R.array.selletec_ui_language_code_list)
        if (inputLanguage != null && languageList.indexOf(inputLanguage) != -1) {
            viewModel.inputLanguageLiveData.value = inputLanguage
        } else {
            viewModel.inputLanguageLiveData.value = "auto"
        }
        // The output language follows the UI locale when it is in the list, otherwise "en". A
        // French locale gives "fr" only if "fr" is listed.
        val uiLanguage = resources.configuration.locale.language
        if (languageList.indexOf(uiLanguage) != -1) {
            viewModel.outputLanguageLiveData.value = uiLanguage
        } else {
            viewModel.outputLanguageLiveData.value = "en"
        }

        val resultRecycler = findViewById<RecyclerView>(R.id.translate_result_recycler)
        resultRecycler.layoutManager = LinearLayoutManager(this)
        resultAdapter = TranslationAdapter(translateResults)
        resultRecycler.adapter = resultAdapter

        // Perform translation
        startTranslate()

        val fromLanguageContainer = findViewById<View>(R.id.translate_result_language_from)
        val toLanguageContainer = findViewById<View>(R.id.translate_result_language_to)
        exchange = findViewById(R.id.translate_result_language_exchange)
        val copyContainer = findViewById<LinearLayout>(R.id.translate_result_copy)
        val backArrow = findViewById<ImageView>(R.id.translate_result_back)
        if (AlteFenUtils.isRtlLayout()) {
            backArrow.rotation = 180f
        } else {
            backArrow.rotation = 0f
        }
        fromLanguageView = fromLanguageContainer!!.findViewById(R.id.translate_language)
        toLanguageView = toLanguageContainer!!.findViewById(R.id.translate_language)

        // Observers for language changes
        fromLanguageObserver = Observer {

            val resName = "ai_search_translate_language_$it"
            // With no matching resource the label keeps its previous text, while the dialog would
            // show "unknown" instead.
            val resId = resources.getIdentifier(resName, "string", packageName)
            if (resId == 0) {
                return@Observer
            }
            fromLanguageView.text = getString(resId)
            fromLanguageView.contentDescription =
                getString(R.string.talkback_prompt_language_selection_area_1_language_is_selected,
                    getString(resId)
                )
        }
        // LiveData delivers the current value once the activity is started, so the labels show the
        // languages set above.
        fromLanguageObserver.let { it1 -> viewModel.inputLanguageLiveData.observe(this, it1) }
        toLanguageObserver = Observer {

            val resName = "ai_search_translate_language_$it"
            val resId = resources.getIdentifier(resName, "string", packageName)
            if (resId == 0) {
                return@Observer
            }
            toLanguageView.text = getString(resId)
            toLanguageView.contentDescription =
                getString(R.string.talkback_prompt_language_selection_area_2_language_is_selected,
                    getString(resId)
                )
        }
        toLanguageObserver.let { it1 -> viewModel.outputLanguageLiveData.observe(this, it1) }

        // Language selection pop-up
        languagePopup = LanguageSelectDialog(this, viewModel, MultiListenerAdapter(this))

        fromLanguageContainer.setOnClickListener(TranslateClickListener2(this, 0))
        toLanguageContainer.setOnClickListener(TranslateClickListener2(this, 1))
        exchange.setOnClickListener(TranslateClickListener2(this, 2))
        copyContainer!!.findViewById<TextView>(R.id.copy_text)!!.text = getString(R.string.ai_search_ai_result_copy)

        copyContainer!!.setOnClickListener(TranslateClickListener2(this, 3))
        backArrow.setOnClickListener(TranslateClickListener2(this, 4))
    }


    override fun onResume() {
        super.onResume()
        val params = HashMap<String?, String?>()
        // The page-show event is reported on every resume, including returns from other screens.
        params["page"] = "5"
        AiSearchTracker.trackEvent("image_search_page_show", params)
    }

    fun startTranslate() {
        // Callers must supply the "translate_content" extra. If it is missing or fails to read,
        // the !! throws NullPointerException.
        val result: ArrayList<TextInfo> = (try {
            intent.getParcelableArrayListExtra<TextInfo>("translate_content")
        } catch (e: Throwable) {
            Log.e("IntentUtils", "getParcelableArrayListExtra failed on intent $intent")
            null
        })!!
        if (translateObserver == null) {
            val observer = TranslateResultObserver(this, 2)
            translateObserver = observer
            viewModel.translateLiveData.observe(this, observer)
        }
        // One loading dialog is created and reused for every translation.
        if (!::mLoadingDialog.isInitialized) {
            mLoadingDialog = ImageSearchLoadingDialog(
                this,
                getString(R.string.ai_search_ai_result_translate),
                this
            )
        }
        mLoadingDialog.show()
        // Resetting hasError and cancelling the previous job means only the newest request posts a
        // result.
        viewModel.hasError = false
        viewModel.loadJob?.cancel()

        viewModel.loadJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            // Without an application context nothing is sent, and a failure is posted.
            val context = AiConfig.context
            if (context == null) {
                viewModel.translateLiveData.postValue(TranslateContent(1, null))
                return@launch
            }
            val deviceInfo = DeviceInfo2.buildParams(context)
            val reqJson = JSONObject()
            // Two texts "Hi" and "Bye" give msg = [{"text":"Hi"},{"text":"Bye"}] as a string,
            // together with the two language codes.
            reqJson.put("type", 7)
            val dataJson = JSONArray()
            for (textInfo in result) {
                val inputData = JSONObject()
                inputData.put("text", textInfo.text)
                dataJson.put(inputData)
            }
            reqJson.put("msg", dataJson.toString())
            // The languages are read when the request is built, so a later change needs another
            // startTranslate.
            reqJson.put("inputLanguage", viewModel.inputLanguageLiveData.value)
            reqJson.put("outputLanguage", viewModel.outputLanguageLiveData.value)

            Log.d("ImageSearchViewModel", "translate: $reqJson")
            try {
                val filesResult = BrsApi.signedGet(
                    BrsApi.aiChatUrl, deviceInfo,
                    (viewModel.aiConfig as AiConfig?)?.getRequestExtra(), reqJson.toString(),
                )
                // A cancelled job still resumes here after the network call, so both flags are
                // checked before anything is posted.
                if(viewModel.hasError || !isActive) {
                    return@launch  // This business request has been cancelled
                }
                Log.d("ImageSearchViewModel", "imageSearch: result: $filesResult")
                if (filesResult == null) {
                    viewModel.translateLiveData.postValue(TranslateContent(1, null))
                    return@launch
                }

                // Gson returns null for empty input, and that case is posted as a failure.
                // Malformed JSON throws and reaches the catch below.
                val translateContent = Gson().fromJson(filesResult, TranslateContent::class.java)
                // A null parse is posted to translateLiveData as a failure.
                if (translateContent == null) {
                    viewModel.translateLiveData.postValue(TranslateContent(1, null))
                    return@launch
                } else if(viewModel.hasError || !isActive) {
                    return@launch // This business request has been cancelled
                }
                // Status 3 marks success, while failures carry status 1.
                translateContent.status = 3
                // A reply with no translations counts as a failure.
                if (!translateContent.translationInfoList.isNullOrEmpty()) {
                    viewModel.translateLiveData.postValue(translateContent)
                } else {
                    viewModel.translateLiveData.postValue(TranslateContent(1, null))
                }
            } catch (e: Exception) {
                // Any exception from the request or the parse is posted as a failure.
                viewModel.translateLiveData.postValue(TranslateContent(1, null))
            }
        }
    }
}
