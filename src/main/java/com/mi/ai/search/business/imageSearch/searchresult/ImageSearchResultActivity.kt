/*
 * Shows the result of an image search: onCreate reads the page type, title, content, image URIs
 * and text infos from the launching Intent, sets up the window and views, and fills the title and
 * body through updateContent. The type value picks how the body is built and which bottom controls
 * show. Copy, translate, back and "more" clicks go through onClick, while the other action views
 * get index-coded SearchResultActionListener instances. Loading state is shared between the
 * loading animation, the optional loadingDialog and the view model, which a back press on the
 * dialog cancels. Public getters expose the lazily found views to helper classes.
 */
package com.mi.ai.search.business.imageSearch.searchresult

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.Api33Calls
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.impl.MultiObserver
import androidx.constraintlayout.widget.Group
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.airbnb.lottie.LottieAnimationView
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.view.RoundedOutlineProvider
import com.mi.ai.search.business.imageSearch.crop.AutoCropListener
import com.mi.ai.search.business.imageSearch.crop.LoadingDialog
import com.mi.ai.search.business.imageSearch.crop.cropview.CropImageView
import com.mi.ai.search.business.imageSearch.model.ImageSearchViewModel
import com.mi.ai.search.business.imageSearch.model.TextInfo
import com.mi.ai.search.business.imageSearch.searchresult.behavior.SearchResultBottomSheetBehavior
import com.mi.ai.search.business.imageSearch.translate.TranslateResultActivity

import app.altefen.util.AlteFenUtils
import app.common3.DimensionUtil
import app.common3.SystemUtil2
import app.search.dialog.ImageSearchLoadingDialog
import app.finder.executors.SelleTecExecutors
import app.identity.AiConfig
import app.network2.TaskRunnable
import app.tracking2.AiSearchTracker
import wrapper.BottomSheetWrapper

import miuix.appcompat.app.AppCompatActivity

/**
 * Acts as click listener for the back, copy, translate and "more" views, as back-press listener
 * for the loading dialog, and as the crop view's autoCropListener, which onCreate assigns.
 */
class ImageSearchResultActivity : AppCompatActivity(), View.OnClickListener,
    LoadingDialog.OnBackPressedListener, AutoCropListener {
    /**
     * Taken from the "title" extra; a null or empty value hides the title view in updateContent.
     */
    var resultTitle: String? = null
    /**
     * For type 1 this keeps the "content" extra; for any other type updateContent replaces it with
     * the joined text infos. The copy action puts this value on the clipboard.
     */
    var content: String? = null

    //页面类型
    var type = 0
    /**
     * Assigned in onCreate; onClick uses its uiHandler and autoCropRunnable before
     * QuestionActivity is launched.
     */
    lateinit var cropView: CropImageView

    //原始图片Uri
    private var originalImageUri: Uri? = null

    //裁剪出来的图片Uri
    var cropImageUri: Uri? = null
    private lateinit var contentTitle: AppCompatTextView
    lateinit var resultContent: AppCompatTextView
    /**
     * Read from the "text_infos" extra; the first entry's language goes to the translate page.
     */
    var textInfos: ArrayList<TextInfo>? = null
    lateinit var bottomSheetBehavior: SearchResultBottomSheetBehavior
    // view init
    @get:JvmName("statusGroupValue")
    private val statusGroup by lazy { findViewById<Group>(R.id.status_group) }
    @get:JvmName("statusTextValue")
    private val statusText by lazy { findViewById<TextView>(R.id.status_text) }
    @get:JvmName("selectableView1Value")
    private val selectableView1 by lazy { findViewById<View>(R.id.selectable_1) }
    private val typingAnimation by lazy { findViewById<LottieAnimationView>(R.id.typing_animation) }
    @get:JvmName("selectableView2Value")
    private val selectableView2 by lazy { findViewById<View>(R.id.selectable_2) }
    private val copyAction by lazy { findViewById<View>(R.id.search_result_copy) }
    private val translateAction by lazy { findViewById<View>(R.id.search_result_translate) }
    @get:JvmName("loadingAnimationValue")
    private val loadingAnimation by lazy { findViewById<LottieAnimationView>(R.id.loading_animation) }
    @get:JvmName("hintViewValue")
    private val hintView by lazy { findViewById<View>(R.id.hint_text) }
    /**
     * Shown only for type 2.
     */
    private var bottomLayout: View? = null
    lateinit var startSearchQuestion: AppCompatTextView
    private val answerTextView by lazy { findViewById<TextView>(R.id.tv_ai_result_content) }
    lateinit var questionResultView: View
    private lateinit var smallImageView: AppCompatImageView
    @get:JvmName("actionGroupValue")
    private val actionGroup by lazy {
        findViewById<Group>(R.id.action_group)
    }
    private val resultPlaceholder by lazy { findViewById<View>(R.id.result_placeholder) }

    // viewmodel
    val viewModel: ImageSearchViewModel by viewModels()
    /**
     * Closed through dismissLoading, 300 ms after each onResume and on a back press inside the
     * dialog.
     */
    var loadingDialog: ImageSearchLoadingDialog? = null
    var imageSearchObserver: ImageSearchObserver? = null
    var questionResultObserver: QuestionResultObserver? = null

    private var instanceHolder: Any? = null

    private var switchObserver: MultiObserver? = null

    /**
     * Registered as a field initializer, because registerForActivityResult has to be called before
     * the activity reaches STARTED. Each result goes to a new SearchResultListener in mode 0.
     */
    private val requestDataLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            SearchResultListener(this, 0).onActivityResult(it)
        }

    /**
     * This getter and those below return the lazy views, so the first call does the lookup and
     * needs the content view to be set already.
     */
    fun getHintView(): View {
        return hintView
    }

    fun getActionGroup(): Group {
        return actionGroup
    }

    fun getStatusGroup(): Group {
        return statusGroup
    }

    fun getSelectableView1(): View {
        return selectableView1
    }

    fun getLoadingAnimation(): LottieAnimationView {
        return loadingAnimation
    }

    fun currentViewModel(): ImageSearchViewModel {
        return viewModel
    }

    fun getSelectableView2(): View {
        return selectableView2
    }

    fun getStatusText(): TextView {
        return statusText
    }

    /**
     * Stores the URI for later "more" launches, then clears the old drawable so the previous
     * thumbnail does not stay while the new one loads. The same placeholder drawable is passed for
     * both image-state arguments.
     */
    fun showCropImage(cropImageUri: Uri?) {
        this.cropImageUri = cropImageUri
        Log.i("ImageSearchResultActivity", "showCropImage: $cropImageUri")
        smallImageView.setImageDrawable(null)
        AlteFenUtils.loadImageForActivity(
            this,
            cropImageUri,
            smallImageView,
            R.drawable.lib_ai_search_image_load_placeloader_icon,
            R.drawable.lib_ai_search_image_load_placeloader_icon
        )
    }

    /** Clears the previous answer before a new question is shown. */
    fun resetResultViews() {
        // Clearing the text and hiding the actions together keeps copy and translate from showing
        // for an answer that is gone.
        resultContent.text = null
        getActionGroup().visibility = View.GONE
    }

    fun dismissLoading() {
        // Does nothing when no dialog has been assigned.
        loadingDialog?.dismiss()
    }

    fun hideLoading() {
        // Hides only the animation; the status, hint and action views that showLoading hid stay
        // hidden until other code shows them.
        loadingAnimation.visibility = View.GONE
    }

    /**
     * Hides the status, hint and action views first so only the playing animation is visible.
     */
    fun showLoading() {
        loadingAnimation.visibility = View.VISIBLE
        statusText.visibility = View.GONE
        statusGroup.visibility = View.GONE
        hintView.visibility = View.GONE
        actionGroup.visibility = View.GONE
        loadingAnimation.playAnimation()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish with zero animations, so the page closes with no exit
        // transition.
        overridePendingTransition(0, 0)
    }
    /**
     * For type 1 the body is the passed content. Otherwise the texts are joined with newlines, for
     * example "Hello" and "World" give "Hello\nWorld". Because an empty running text is replaced
     * rather than extended, a leading empty text leaves no blank line: "" then "A" gives "A".
     */
    fun updateContent() {
        // 设置标题
        val theTitle = resultTitle
        contentTitle.visibility =
            if (theTitle == null || theTitle.isEmpty()) View.GONE else View.VISIBLE
        contentTitle.text = theTitle

        //设置内容
        val theContent: String?
        if (type == 1) {
            theContent = content //使用传过来的数据
        } else {
            var contentText: String? = null
            // A null or empty list leaves the body null, which clears the text view.
            if (textInfos != null && textInfos!!.isNotEmpty()) {
                for (productInfo in textInfos!!) {
                    contentText = if (contentText == null || contentText.isEmpty()) {
                        productInfo.text
                    } else {
                        contentText + "\n" + productInfo.text
                    }
                }
            }
            theContent = contentText
            // Written back so the copy action copies exactly what is shown.
            content = contentText
        }
        resultContent.text = theContent
    }

    override fun onDialogBackPressed() {
        // The flag is set before the upload job is cancelled; uploadJob may be null, in which case
        // only the flag and the dialog change.
        viewModel.cancelled = true
        viewModel.uploadJob?.cancel()
        dismissLoading()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_icon -> finish()
            R.id.search_result_copy -> {
                // 复制到剪切板
                val data = ClipData.newPlainText("copyContent", content)
                val cm =
                    applicationContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(data)
                Toast.makeText(
                    applicationContext,
                    getString(R.string.search_card_ai_copy_tips),
                    Toast.LENGTH_SHORT
                ).show()
            }
            R.id.search_result_translate -> {
                // 打开查看翻译页
                val language = if (textInfos == null || textInfos!!.isEmpty()) null else textInfos!![0].language
                val tempTextInfos = textInfos
                val intent = Intent(this, TranslateResultActivity::class.java)
                    .putParcelableArrayListExtra("translate_content", tempTextInfos)
                    .putExtra("language", language)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
            R.id.search_more, R.id.search_bar_more -> {
                // Removes a pending auto-crop callback so it cannot run while QuestionActivity is
                // in front.
                cropView.uiHandler.removeCallbacks(cropView.autoCropRunnable)
                val intent = Intent(this, QuestionActivity::class.java).apply {
                    putExtra("image_crop", cropImageUri)
                }
                // The result comes back through requestDataLauncher, not onActivityResult.
                requestDataLauncher.launch(intent)
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window flags are set before super.onCreate: the status bar is made transparent and
        // content is laid out behind the system bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        val flags = window.decorView.systemUiVisibility
        // Falls back to AiConfig.context; if both are null, the light-status-bar flag is left as
        // it was.
        var context: Context? = window.context
        if (context == null) {
            context = AiConfig.context
        }
        if (context != null) {
            // In light mode the light-status-bar flag is cleared, and otherwise it is set.
            val newFlags: Int = if (SystemUtil2.isLightMode(context)) {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.decorView.systemUiVisibility = newFlags
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_ai_search_image_search_result_activity)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.isNavigationBarContrastEnforced = false
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        val windowInsetsController = window.insetsController
        windowInsetsController?.setSystemBarsAppearance(
            0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
        getAppCompatActionBar()?.f()
        // extra
        type = intent.getIntExtra("type", 0)
        resultTitle = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        // On API 33 and above the URIs come from Api33Calls; older versions read the
        // "image_original" and "image_crop" extras directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            originalImageUri = Api33Calls.getOriginalImageUri(intent) as Uri?
            cropImageUri = Api33Calls.getCropImageUri(intent) as Uri?
        } else {
            originalImageUri = intent.getParcelableExtra("image_original")
            cropImageUri = intent.getParcelableExtra("image_crop")
        }
        // Without a cropped image, the original is used both as the thumbnail and for the "more"
        // search.
        if (cropImageUri == null) {
            cropImageUri = originalImageUri
        }
        // init view
        cropView = findViewById(R.id.cropimage)
        val newOriginalUri = originalImageUri
        // Queues a mode-3 task for the original URI with an empty rectangle on the crop view's
        // executor; the listener is assigned right after the task is submitted.
        cropView.executor.submit(
            TaskRunnable(cropView, 3, newOriginalUri,  RectF())
        )
        cropView.autoCropListener = this
        // 标题和内容
        contentTitle = findViewById<AppCompatTextView>(R.id.ai_image_search_result_title)
        resultContent = findViewById(R.id.tv_ai_result_content)
        textInfos = intent.getParcelableArrayListExtra("text_infos")
        // Must follow the lookups of contentTitle and resultContent and the read of textInfos,
        // because updateContent uses all three.
        updateContent()
        // back
        val backImageV = findViewById<View>(R.id.back_icon)
        // In RTL layouts the back icon is turned 180 degrees so it still points back.
        if (AlteFenUtils.isRtlLayout()) {
            backImageV.rotation = 180F
        } else {
            backImageV.rotation = 0F
        }
        backImageV.setOnClickListener(this)
        // 复制
        val copyButton = findViewById<View>(R.id.search_result_copy)
        copyButton.setOnClickListener(this)
        // 翻译
        val translateButton = findViewById<View>(R.id.search_result_translate)
        translateButton.setOnClickListener(this)
        // 底部
        bottomLayout = findViewById(R.id.bottom_layout)
        val searchMore = findViewById<View>(R.id.search_more)
        searchMore.setOnClickListener(this)
        val searchBarMore = findViewById<View>(R.id.search_bar_more)
        searchBarMore.setOnClickListener(this)
        // question
        startSearchQuestion = findViewById(R.id.start_search_question)
        questionResultView = findViewById(R.id.ai_question_result)
        smallImageView = findViewById(R.id.ai_search_more_icon)
        val dp = DimensionUtil.dipToPx(4f)
        // Rounded clipping is applied only when the converted radius is not negative. Mode 0 rounds
        // all four corners.
        if (dp >= 0) {
            smallImageView.outlineProvider = RoundedOutlineProvider(dp, 0)
            smallImageView.clipToOutline = true
        }

        // Type 2 shows the bottom layout and makes searchMore invisible while keeping its space.
        // Every other type shows the placeholder and loads the crop thumbnail, so smallImageView
        // has to be assigned before this point.
        if (type == 2) {
            bottomLayout?.visibility = View.VISIBLE
            resultPlaceholder.visibility = View.GONE
            searchMore.visibility = View.INVISIBLE
        } else {
            bottomLayout?.visibility = View.GONE
            resultPlaceholder.visibility = View.VISIBLE
            searchMore.visibility = View.VISIBLE
            showCropImage(cropImageUri)
        }

        bottomSheetBehavior = SearchResultBottomSheetBehavior.from(findViewById(R.id.bottom_sheet))
        // The callback receives both "more" views so it can switch between them as the sheet state
        // changes.
        bottomSheetBehavior.stateCallback = BottomSheetWrapper(this, searchBarMore, searchMore)
        if (type == 3) {
            // Only type 3 starts the sheet in state 4.
            bottomSheetBehavior.setState(4)
        }

        // lottie
        loadingAnimation.setAnimation(
            if (AlteFenUtils.isRtlLayout()) "lib_ai_search_answers_chat_loading_rtl.json"
            else "lib_ai_search_answers_chat_loading.json")
        // The loading animation file depends on RTL and the typing animation file depends on light
        // mode.
        typingAnimation.setAnimation(if (SystemUtil2.isLightMode(this))
            "lib_ai_search_answers_typing_anim.json" else "lib_ai_search_answers_typing_anim_dark.json")
        // listener
        hintView.setOnClickListener(SearchResultActionListener(0, this))
        translateAction.setOnClickListener(SearchResultActionListener(1, this))
        copyAction.setOnClickListener(SearchResultActionListener(2, this))
        answerTextView.setOnClickListener(SearchResultActionListener(3, this))
        selectableView1.setOnClickListener(SearchResultActionListener(4, this))
        selectableView2.setOnClickListener(SearchResultActionListener(5, this))
        // 主动调用一下
        selectableView1.isSelected = currentViewModel().isSearching
        selectableView2.isSelected = currentViewModel().isUploading

        val rootView = findViewById<View>(R.id.result_main)
        // Because the layout is drawn fullscreen, the root view is padded by the system bar
        // insets. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView,
            OnApplyWindowInsetsListener { _view: View, windowInsets: WindowInsetsCompat ->
                val systemBarInsets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                _view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
                windowInsets
            })
    }

    override fun onResume() {
        super.onResume()
        // Type 1 reports page "2" and every other type reports "4".
        val page = if (type == 1) "2" else "4"
        val params: MutableMap<String, String?> = HashMap()
        params["page"] = page
        AiSearchTracker.trackEvent("image_search_page_show", params)
        // Posted on the shared main handler, so the dialog closes 300 ms after every resume, not
        // only the first.
        SelleTecExecutors.mainHandler.handler.postDelayed({ dismissLoading() }, 300L)
    }

    companion object {

        /**
         * Marked JvmStatic so Java callers can call it on the class itself; the given type is sent
         * as the "type" parameter.
         */
        @JvmStatic
        fun reportClick(type: String?) {
            val params: MutableMap<String, String?> = HashMap()
            params["type"] = type
            AiSearchTracker.trackEvent("image_search_answer_click", params)
        }
    }
}
