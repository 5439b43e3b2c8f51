/*
 * Shows the result of an image search. onCreate reads the search type, title, text, text blocks
 * and image URIs from the launching intent into fields, then sets up the crop view, the text area
 * and a bottom sheet. bindContent turns either the given content or the recognized text blocks
 * into the shown text and stores it back in content, which the copy action later reads. The search
 * type also decides which bottom bar shows, whether the thumbnail loads, and the page value sent
 * in onResume. Toolbar clicks go through onClick, while the answer buttons get ResultClickListener
 * instances told apart by small integer codes.
 */
package miui.branch.imagesearch.searchresult

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.view.d_2
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.p0_2
import androidx.work.impl.model.y_2

import com.airbnb.lottie.LottieAnimationView

import java.util.ArrayList

import imageload.CropImageLoadTask
import miui.branch.imagesearch.crop.LoadingDialog as SearchLoadingDialog
import io.noties.markwon.Markwon
import processor.BoldTextProcessor
import tasks.ResumeTask

import miui.branch.imagesearch.crop.LoadingDialog.OnBackPressedListener
import miui.branch.imagesearch.crop.cropview.AutoCropListener
import miui.branch.imagesearch.crop.cropview.CropImageView
import miui.branch.imagesearch.model.ImageSearchViewModel
import com.mi.ai.search.business.imageSearch.model.TextInfo
import miui.branch.imagesearch.searchresult.behavior.SearchResultBottomSheetBehavior
import miui.branch.imagesearch.translate.TranslateResultActivity
import miui.browser.branch.R
import miui.utils.DarkModeUtils
import app.altefen.util.AlteFenUtils

import analytics.Analytics
import uiutils.ActivityUtils
import app.common3.DimensionUtil
import windowutils.WindowUtils

class ImageSearchResultActivity : AppCompatActivity(), View.OnClickListener, OnBackPressedListener, AutoCropListener {

    /**
     * Comes from the "type" extra and defaults to 0. Type 1 shows content unchanged, type 2 shows
     * the bottom layout without loading the thumbnail, and type 3 starts the sheet in state 4.
     */
    private var searchType = 0
    private var title: String? = null
    /**
     * Starts as the intent's content extra, but for every type other than 1 bindContent replaces
     * it with the joined text blocks, so the copy button copies what is on screen.
     */
    private var content: String? = null
    private var textInfos: ArrayList<TextInfo>? = null
    private var originalImageUri: Uri? = null
    /**
     * Falls back to originalImageUri when the intent has no crop extra. showCropImage replaces it,
     * and it is the image sent to QuestionActivity.
     */
    private var cropImageUri: Uri? = null
    /**
     * These lateinit views are assigned in onCreate, and reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cropView: CropImageView
    private lateinit var startSearchQuestionView: AppCompatTextView
    private lateinit var questionResultView: View
    private val viewModel by viewModels<ImageSearchViewModel>()
    /**
     * findViewById runs on first access, so none of these lazy views may be read before
     * setContentView in onCreate.
     */
    private val finishGroup by lazy {
        findViewById<Group>(R.id.group_ai_finish_group)
    }
    private val tvResult by lazy {
        findViewById<TextView>(R.id.tv_ai_result)
    }
    private val likeBtn by lazy {
        findViewById<View>(R.id.iv_ai_result_like)
    }
    private val typingAnimView by lazy {
        findViewById<LottieAnimationView>(R.id.iv_ai_typing_anim)
    }
    private val notLikeBtn by lazy {
        findViewById<View>(R.id.iv_ai_result_not_like)
    }
    private val copyBtn by lazy {
        findViewById<View>(R.id.iv_ai_result_copy)
    }
    private val refreshBtn by lazy {
        findViewById<View>(R.id.iv_ai_result_refresh)
    }
    private val loadingView by lazy {
        findViewById<LottieAnimationView>(R.id.loading_view)
    }
    private val aiStopWrap by lazy {
        findViewById<View>(R.id.ai_stop_wrap)
    }
    private val errorMsgTv by lazy {
        findViewById<TextView>(R.id.tv_ai_error_msg)
    }
    private val retryBtn by lazy {
        findViewById<TextView>(R.id.btn_ai_error_retry)
    }
    private val errorGroup by lazy {
        findViewById<Group>(R.id.group_ai_error_group)
    }
    private val bottomLine by lazy { findViewById<View>(R.id.bottom_line) }
    /**
     * Built on first use from a Markwon builder without the core plugin, with BoldTextProcessor
     * added as a plugin.
     */
    private val markdown: Markwon by lazy {
        val builder = Markwon.builderNoCore(this)
        builder.usePlugin(BoldTextProcessor())
        builder.usePlugin(BoldTextProcessor())
        builder.build()
    }
    private var viewHelper: d_2? = null
    private lateinit var contentTitleView: AppCompatTextView
    private lateinit var resultContentView: AppCompatTextView
    private lateinit var smallImageView: AppCompatImageView
    private lateinit var bottomSheetBehavior: SearchResultBottomSheetBehavior<View>
    private var imageSearchObserver: ImageSearchObserver? = null
    private var dialog: SearchLoadingDialog? = null
    /**
     * registerForActivityResult must run before the activity reaches STARTED, which a property
     * initializer ensures. Both "more" buttons launch QuestionActivity through this launcher.
     */
    private val requestDataLauncher =
        registerForActivityResult(p0_2(3), com.xiaomi.miglobaladsdk.appopenad.a_2(this, 19))

    /**
     * Clears the thumbnail first so the previous image does not stay visible while the new URI
     * loads into smallImageView.
     */
    private fun showCropImage(uri: Uri?) {
        cropImageUri = uri
        Log.i(TAG, "showCropImage: $uri")
        smallImageView.setImageDrawable(null)
        io.sentry.config.SystemHelpers.E(this, uri, smallImageView)
    }

    /**
     * The title view is hidden when title is null or empty. For type 1 the content extra is shown
     * as given; otherwise each TextInfo's text is joined with newlines, so "A", "B", "C" become
     * "A\nB\nC". A null or empty list leaves result null, which clears both the view and content.
     */
    private fun bindContent() {
        contentTitleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        contentTitleView.text = title
        var result: String? = null
        if (searchType == 1) {
            result = content
        } else {
            if (!textInfos.isNullOrEmpty()) {
                textInfos?.forEach {
                    // While the joined text is still empty, the next block replaces it instead of
                    // being appended, so ["", "B"] yields "B" with no leading newline.
                    result = if (TextUtils.isEmpty(result)) {
                        it.text
                    } else {
                        "$result\n${it.text}"
                    }
                }
            }
            content = result
        }
        resultContentView.text = result
    }

    /**
     * Leaves only the loading animation visible, hiding the answer text, the finish buttons, the
     * stop button and the error group, then starts playback.
     */
    fun showLoading() {
        loadingView.visibility = View.VISIBLE
        tvResult.visibility = View.GONE
        finishGroup.visibility = View.GONE
        aiStopWrap.visibility = View.GONE
        errorGroup.visibility = View.GONE
        loadingView.playAnimation()
    }

    override fun finish() {
        super.finish()
        // A zero transition makes the activity close without an exit animation.
        overridePendingTransition(0, 0)
    }

    // Back pressed on the loading dialog: cancel the running request and close the dialog.
    override fun onDialogBackPressed() {
        viewModel.isCanceled = true
        viewModel.requestJob?.cancel(null)
        dismissDialog()
    }

    /**
     * Does nothing when no dialog has been assigned.
     */
    fun dismissDialog() {
        dialog?.dismiss()
    }

    companion object {
        private const val TAG = "ImageSearchResultActivity"

        /**
         * Intent extra keys. Callers must use the same strings for onCreate and
         * TranslateResultActivity to find the values.
         */
        private const val SEARCH_TYPE = "type"
        private const val SEARCH_TITLE = "title"
        private const val SEARCH_CONTENT = "content"
        private const val IMAGE_ORIGINAL = "image_original"
        private const val IMAGE_CROP = "image_crop"
        private const val TEXT_INFOS = "text_infos"

        private const val LANGUAGE = "language"
        private const val TRANSLATE_CONTENT = "translate_content"
        /**
         * Search type used when the intent carries no "type" extra.
         */
        const val defaultFlag = 0

        @JvmStatic
        fun reportAnswerClick(type: String) {
            val data = LinkedHashMap<String, String>()
            data["type"] = type
            Analytics.trackEvent("image_search_answer_click", data)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_icon -> {
                finish()
            }

            R.id.search_result_copy -> {
                // Copies content, which bindContent has kept equal to the shown text for every
                // type other than 1.
                val clipData = ClipData.newPlainText("copyContent", content)
                val clipboardManager =
                    applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(clipData)
                Toast.makeText(
                    applicationContext,
                    getString(R.string.search_card_ai_copy_tips),
                    Toast.LENGTH_SHORT
                ).show()
            }

            R.id.search_result_translate -> {
                // The language comes from the first TextInfo and stays null when there are no
                // blocks. The whole list goes to the translate screen.
                var language: String? = null
                if (textInfos != null && textInfos!!.isNotEmpty()) {
                    language = textInfos!![0].language
                }
                val intent = Intent(this, TranslateResultActivity::class.java)
                intent.putParcelableArrayListExtra(TRANSLATE_CONTENT, textInfos)
                intent.putExtra(LANGUAGE, language)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }

            R.id.search_more, R.id.search_bar_more -> {
                // Both "more" views open QuestionActivity with the current crop URI through the
                // registered launcher, so its result comes back to that callback.
                val imageUri = cropImageUri
                val launcher = requestDataLauncher
                val intent = Intent(this, QuestionActivity::class.java)
                intent.putExtra(IMAGE_CROP, imageUri)
                launcher.launch(intent)
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowUtils.setupWindow(window)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_search_result)

        searchType = intent.getIntExtra(SEARCH_TYPE, defaultFlag)
        title = intent.getStringExtra(SEARCH_TITLE)
        content = intent.getStringExtra(SEARCH_CONTENT)
        // On Android 13 and later the typed getParcelableExtra is used. Older versions fall back
        // to the untyped overload.
        originalImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(IMAGE_ORIGINAL, Uri::class.java)
        } else {
            intent.getParcelableExtra(IMAGE_ORIGINAL)
        }
        cropImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(IMAGE_CROP, Uri::class.java)
        } else {
            intent.getParcelableExtra(IMAGE_CROP)
        }
        // Without a crop extra the original image serves as the crop, both for the thumbnail and
        // for QuestionActivity.
        if (cropImageUri == null) cropImageUri = originalImageUri
        cropView = findViewById(R.id.cropimage)
        // The crop view loads the original image on its own executor with an empty RectF. The
        // activity then receives its auto-crop callbacks as the AutoCropListener.
        cropView.executor.submit(CropImageLoadTask(cropView, 7, originalImageUri, RectF()))
        cropView.autoCropListener = this
        contentTitleView = findViewById(R.id.ai_image_search_result_title)
        resultContentView = findViewById(R.id.tv_ai_result_content)

        // Must be read before bindContent, which joins these blocks for every type other than 1.
        textInfos = intent.getParcelableArrayListExtra(TEXT_INFOS)
        bindContent()

        val backView = findViewById<View>(R.id.back_icon)

        // In right-to-left layouts the back arrow is turned 180 degrees so that it points toward
        // the layout's start.
        if (AlteFenUtils.isRtlLayout()) {
            backView.rotation = 180.0f
        } else {
            backView.rotation = 0.0f
        }
        backView.setOnClickListener(this)
        findViewById<View>(R.id.search_result_copy).setOnClickListener(this)
        findViewById<View>(R.id.search_result_translate).setOnClickListener(this)

        val moreView = findViewById<View>(R.id.search_more)
        moreView.setOnClickListener(this)

        val moreSearchBar = findViewById<View>(R.id.search_bar_more)
        moreSearchBar.setOnClickListener(this)
        val bottomLayout = findViewById<View>(R.id.bottom_layout)

        startSearchQuestionView = findViewById(R.id.start_search_question)
        questionResultView = findViewById(R.id.ai_question_result)
        smallImageView = findViewById(R.id.ai_search_more_icon)
        ActivityUtils.setRoundCorner(smallImageView, DimensionUtil.dipToPx(4f))

        // INVISIBLE keeps the space of the "more" view in type 2. Every other type shows it and
        // loads the crop thumbnail.
        if (searchType == 2) {
            bottomLayout.visibility = View.VISIBLE
            bottomLine.visibility = View.GONE
            moreView.visibility = View.INVISIBLE
        } else {
            bottomLayout.visibility = View.GONE
            bottomLine.visibility = View.VISIBLE
            moreView.visibility = View.VISIBLE
            showCropImage(cropImageUri)
        }

        bottomSheetBehavior = SearchResultBottomSheetBehavior.from(findViewById<View>(R.id.bottom_sheet))
        // The slide callback is given both "more" views, so it can act on them as the sheet moves.
        bottomSheetBehavior.slideCallback = y_2(this, moreSearchBar, moreView)

        // Only type 3 changes the sheet's starting state. The other types keep the behavior's
        // default.
        if (searchType == 3) {
            bottomSheetBehavior.setState(4)
        }
        // The loading animation follows the layout direction, while the typing animation below
        // follows light or dark mode.
        loadingView.setAnimation(
            if (AlteFenUtils.isRtlLayout()) {
                "ai_chat_loading_rtl.json"
            } else {
                "ai_chat_loading.json"
            }
        )
        typingAnimView.setAnimation(
            if (DarkModeUtils.isLightMode()) {
                "ai_chat_typing_anim.json"
            } else {
                "ai_chat_typing_anim_dark.json"
            }
        )
        // Each answer button shares one listener class, with a distinct integer code and this
        // activity. Like and dislike selection is restored from the view model, which survives
        // configuration changes.
        aiStopWrap.setOnClickListener(ResultClickListener(1, this))
        refreshBtn.setOnClickListener(ResultClickListener(2, this))
        copyBtn.setOnClickListener(ResultClickListener(3, this))
        retryBtn.setOnClickListener(ResultClickListener(4, this))
        likeBtn.setOnClickListener(ResultClickListener(5, this))
        notLikeBtn.setOnClickListener(ResultClickListener(0, this))
        likeBtn.isSelected = viewModel.isLiked
        notLikeBtn.isSelected = viewModel.isDisliked
    }

    /**
     * Reports the page as "2" for type 1 and "4" for every other type, then runs ResumeTask on the
     * main handler 300 ms later.
     */
    override fun onResume() {
        super.onResume()
        val eventKey = "image_search_page_show"
        Analytics.trackEventParam(
            eventKey,
            "page",
            if (searchType == 1) {
                "2"
            } else {
                "4"
            }
        )
        val r = ResumeTask(this, 21)
        DarkModeUtils.mainHandler.postDelayed(r, 300)
    }
}
