/*
 * Full-screen page that translates the recognized text passed in "translate_content" and lists the
 * result. onCreate makes the status bar transparent, picks source and target language codes from
 * the intent and device locale after checking them against a resource list, and then
 * startTranslation shows a loading dialog and asks TransViewModel to translate. TranslateObserver
 * instances with codes 1, 2 and 0 watch the source language, the target language and the result.
 * TranslateHelper gets startTranslation as its callback. The from, to, exchange, copy and back
 * views get ActionClickListener codes 0 to 4. Backing out of the loading dialog cancels only the
 * pending request when results already exist, and otherwise closes the page.
 */
package miui.branch.imagesearch.translate

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import miui.branch.imagesearch.crop.LoadingDialog
import com.mi.ai.search.business.imageSearch.model.TextInfo
import miui.browser.branch.R
import miui.utils.DarkModeUtils
import analytics.Analytics
import app.altefen.util.AlteFenUtils

class TranslateResultActivity : AppCompatActivity(),
    miui.branch.imagesearch.crop.LoadingDialog.OnBackPressedListener {
    private var resultAdapter: TranslateResultAdapter? = null

    /**
     * Passed to TranslateResultAdapter when the adapter is built in onCreate.
     */
    private val resultList = ArrayList<TextInfo>()

    private lateinit var mLoadingDialog: LoadingDialog

    private var resultObserver: TranslateObserver? = null

    private lateinit var fromLanguageText: TextView

    private lateinit var toLanguageText: TextView

    private lateinit var exchange: ImageView

    /**
     * Created at construction, before onCreate. Codes 1 and 2 tell the source and target language
     * observers apart, and the result observer uses 0.
     */
    private val sourceLanguageObserver = TranslateObserver(this, 1)

    private val targetLanguageObserver = TranslateObserver(this, 2)

    private var translateHelper: TranslateHelper? = null

    private lateinit var viewModel: TransViewModel

    companion object {
        const val NO_FLAGS = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置状态栏
        window.apply {
            // The window draws its own status bar background, and content is laid out beneath it,
            // with the bar made transparent.
            this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)

            this.decorView.apply {
                this.systemUiVisibility = this.systemUiVisibility or
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
            this.statusBarColor = Color.TRANSPARENT

            //亮色的状态栏
            this.decorView.apply {
                // The light status bar flag is set in light mode so the icons stay dark, and it is
                // cleared otherwise.
                systemUiVisibility = if (!DarkModeUtils.isLightMode()) {
                    this.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }else{
                    this.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selletec_ui_translate_result)

        //处理语言信息
        val sourceLanguage = intent.getStringExtra("language")
        viewModel = ViewModelProvider(this)[TransViewModel::class.java]
        val languageList = resources.getStringArray(R.array.selletec_ui_language_code_list)
        // The intent's language is kept only if the resource list contains it; a listed code such
        // as "ja" is used, while a missing or unlisted one becomes "auto".
        if (sourceLanguage != null && languageList.indexOf(sourceLanguage) != -1) {
            viewModel.sourceLanguage.value = sourceLanguage
        } else {
            //默认是自动
            viewModel.sourceLanguage.value = "auto"

        }

        // The target is the device locale's language code: fr_FR gives "fr" if the list contains
        // it, and any unlisted language falls back to "en".
        val targetLanguage = resources.configuration.locale.language
        if (languageList.indexOf(resources.configuration.locale.language) != -1) {
            viewModel.targetLanguage.value = targetLanguage
        } else {
            //默认是英文
            viewModel.targetLanguage.value = "en"
        }

        //启动翻译
        val recyclerView = findViewById<RecyclerView>(R.id.translate_result_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        resultAdapter = TranslateResultAdapter(resultList)
        recyclerView.adapter = resultAdapter
        // The first request starts here, before the language observers are attached below;
        // LiveData hands them the values already set once the activity starts.
        startTranslation()

        //底部两个翻译功能的按键
        val fromLanguage: View = findViewById(R.id.translate_result_language_from)
        val toLanguage: View = findViewById(R.id.translate_result_language_to)

        //复制文本
        val copyLayout = findViewById<LinearLayout>(R.id.translate_result_copy)
        exchange = findViewById<ImageView>(R.id.translate_result_language_exchange)

        val backButton: ImageView = findViewById(R.id.translate_result_back)
        if (AlteFenUtils.isRtlLayout()) backButton.rotation = 180f
        else backButton.rotation = 0f

        fromLanguageText = fromLanguage.findViewById<TextView>(R.id.translate_language)
        toLanguageText = toLanguage.findViewById<TextView>(R.id.translate_language)

        viewModel.sourceLanguage.observe(this, sourceLanguageObserver)
        viewModel.targetLanguage.observe(this, targetLanguageObserver)

        if (translateHelper == null) {
            // The helper gets the view model and startTranslation as its callback.
            translateHelper = TranslateHelper(this, viewModel, { startTranslation() })

        }

        fromLanguage.setOnClickListener(ActionClickListener(this, 0))
        toLanguage.setOnClickListener(ActionClickListener(this, 1))
        exchange.setOnClickListener(
            ActionClickListener(
                this,
                2
            )
        )
        copyLayout.findViewById<TextView>(R.id.copy_text).text = getString(R.string.ai_search_ai_result_copy)
        copyLayout.setOnClickListener(ActionClickListener(this, 3))

        backButton.setOnClickListener(ActionClickListener(this, 4))
    }

    private fun startTranslation() {
        val currentIntent = intent
        @Suppress("DEPRECATION")
        val content: ArrayList<TextInfo> = try {
            currentIntent.getParcelableArrayListExtra<TextInfo>("translate_content")
        } catch (e: Throwable) {
            Log.e("IntentUtils", "getParcelableArrayListExtra failed on intent $currentIntent")
            null
        }!!
        // Registered only on the first call, so repeated translations reuse one observer and each
        // result is delivered once.
        if (resultObserver == null) {
            resultObserver = TranslateObserver(this, 0)
            viewModel.translateResult.observe(this, resultObserver!!)
        }

        // The dialog is built once and reshown on later runs.
        if (!::mLoadingDialog.isInitialized) {
            val title = getString(R.string.ai_search_ai_result_translate)
            mLoadingDialog = LoadingDialog(this, title, this)
        }
        mLoadingDialog.show()

        //启动获取翻译结果的协程
        viewModel.isCancelled = false
        viewModel.translate(content)
    }

    override fun onDialogBackPressed() {
        // With results already listed, back cancels the pending request and keeps the old list. A
        // null or empty item list, as on the first load, closes the page instead.
        if (!resultAdapter?.items.isNullOrEmpty()) {
            viewModel.isCancelled = true
            viewModel.translateJob?.cancel()
            mLoadingDialog.dismiss()
        } else {
            //如果没有结果，才是真正的返回
            finish()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        // Page "5" tags this screen in the same event that QuestionActivity reports as "3".
        Analytics.trackEvent("image_search_page_show", "page", "5")
    }

}
