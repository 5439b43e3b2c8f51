/*
 * Shows the result of an image search, reading its type, title, text, image URIs and recognized
 * text entries from the launching intent in onCreate. The original image is loaded into a
 * CropImageView on that view's own executor, while a thumbnail of the cropped image (or, failing
 * that, the original) is shown beside the answer. The result type picks the layout: type 2 shows
 * the bottom sheet and hides the answer block, other types do the reverse, and type 3 also moves
 * the sheet to state 4. Click handlers copy the text, open TranslateResultActivity with the text
 * entries, open QuestionActivity with the crop URI, or drive retry, recency and feedback through
 * the shared ImageSearchViewModel and the result adapter.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.searchresult


import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.databinding.g_2
import androidx.fragment.app.t0_2

import com.airbnb.lottie.LottieAnimationView
import com.mi.selletec.ui.R
import com.mi.ai.search.business.imageSearch.crop.AutoCropListener
import com.mi.ai.search.business.imageSearch.crop.LoadingDialog
import com.mi.selletec.ui.globalsearch.imagesearch.crop.cropview.CropImageView
import com.mi.selletec.ui.globalsearch.imagesearch.model.ImageSearchViewModel
import com.mi.selletec.ui.globalsearch.imagesearch.model.TextInfo
import com.mi.selletec.ui.globalsearch.imagesearch.searchresult.behavior.SearchResultBottomSheetBehavior
import com.mi.selletec.ui.globalsearch.imagesearch.translate.TranslateResultActivity
import com.mi.globalminusscreen.utiltools.util.AppUtils
import app.altefen.util.AlteFenUtils

import debug.StrictModeUtil
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleFloatByDensity
import selletec.core.ThreadPools
import app.search.dialog.ImageSearchLoadingDialog
import login.LoginHelper
import sheet.SearchBarSlideCallback
import stats.SearchRecord

class ImageSearchResultActivity : AppCompatActivity(), View.OnClickListener,
    LoadingDialog.OnBackPressedListener, AutoCropListener {

    companion object {
        /**
         * Builds a SearchRecord named "image_search_answer_click", stores the given type under
         * "type" in its i map, then calls C(true); the cast throws ClassCastException if i is not
         * a HashMap.
         */
        fun reportAnswerClick(type: Int) {
            val record = SearchRecord("image_search_answer_click")
            (record.i as HashMap<String, Any>)["type"] = type
            record.C(true)
        }

        const val DEFAULT_TYPE = 0

    }

    /**
     * Obtained through viewModels(), so cancelSearch, searchJob, recencyMode and feedbackSelected
     * live in a ViewModel that survives configuration changes rather than in this activity
     * instance.
     */
    val viewModel by viewModels<ImageSearchViewModel>()

    private var cameraView: androidx.camera.view.d_2? = null
    private var resultAdapter: SearchResultAdapter? = null
    private var loadingDialog: ImageSearchLoadingDialog? = null
    /**
     * Taken from the "type" extra, falling back to DEFAULT_TYPE (0); 1 shows the content extra as
     * is, 2 switches to the bottom sheet layout, 3 also sets the sheet state.
     */
    private var resultType = 0
    private var title: String? = null
    /**
     * Starts as the "content" extra, but for every type other than 1 updateContent replaces it
     * with the joined text entries, so the copy actions use whichever text is on screen.
     */
    private var content: String? = null
    private var textInfos: ArrayList<TextInfo>? = null
    private var originalImageUri: Uri? = null
    /**
     * Falls back to originalImageUri when no "image_crop" extra is given, so the thumbnail and
     * QuestionActivity still receive an image.
     */
    private var cropImageUri: Uri? = null
    private lateinit var cropImageView: CropImageView
    private lateinit var startSearchQuestionView: AppCompatTextView
    private var aiQuestionResultView: View? = null
    private lateinit var contentTitleView: AppCompatTextView
    private lateinit var resultContentView: AppCompatTextView
    private lateinit var smallImageView: AppCompatImageView
    private lateinit var bottomSheetBehavior: SearchResultBottomSheetBehavior<View>

    /**
     * These lazy lookups resolve on first access, which must come after setContentView in
     * onCreate; reading one earlier would run findViewById before the layout exists.
     */
    private val resultGroup: Group by lazy {
        findViewById(R.id.ai_result_group)
    }
    private val errorTextView: TextView by lazy {
        findViewById(R.id.tv_ai_error_content)
    }
    private val moreView: View by lazy {
        findViewById(R.id.textview_more)
    }
    private val typingAnimationView: LottieAnimationView by lazy {
        findViewById(R.id.ai_card_anim)
    }
    private val feedbackView: View by lazy {
        findViewById(R.id.ai_feedback_layout)
    }
    private val searchButtonView: View by lazy {
        findViewById(R.id.ai_search_layout)
    }

    private val retryView: View by lazy {
        findViewById(R.id.ai_retry_layout)
    }
    private val loadingAnimation: LottieAnimationView by lazy {
        findViewById(R.id.loading)
    }
    private val copyView: View by lazy {
        findViewById(R.id.search_result_copy)
    }
    private val shareView: View by lazy {
        findViewById(R.id.search_result_share)
    }
    private val translateView: TextView by lazy {
        findViewById(R.id.search_result_translate)
    }
    private val tipGroup: Group by lazy {
        findViewById(R.id.ai_tip_group)
    }
    private val answerView: View by lazy {
        findViewById(R.id.answer_layout)
    }

    private val hintView: View by lazy {
        findViewById(R.id.search_more_hint)
    }

    private val requestDataLauncher = registerForActivityResult(t0_2(3)) {
    }

    /**
     * Passing 0, 0 disables the exit animation, matching the zero transitions used when this
     * screen opens the translate and question screens.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0,0)
    }

    /**
     * Marks the search as cancelled on the view model and cancels its job if one is running, then
     * dismisses the dialog; dismissLoadingDialog does nothing while loadingDialog is null.
     */
    override fun onDialogBackPressed() {
        val viewModel = viewModel
        viewModel.cancelSearch = true
        viewModel.searchJob?.cancel(null)
        dismissLoadingDialog()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_icon -> {
                finish()
            }


            R.id.search_result_copy -> {
                val clipData = ClipData.newPlainText("copyContent", content)
                val clipboard =
                    applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(clipData)

                Toast.makeText(
                    applicationContext,
                    getString(R.string.search_card_ai_copy_tips), Toast.LENGTH_SHORT
                ).show()

            }

            // Language comes from the first text entry; a null or empty list gives null, so
            // TranslateResultActivity receives no language hint.
            R.id.search_result_translate -> {
                val language =
                    if (textInfos?.isEmpty() == true) null else textInfos?.get(0)?.language
                startActivity(Intent(this, TranslateResultActivity::class.java).apply {
                    putParcelableArrayListExtra("translate_content", textInfos)
                    putExtra("language", language)
                })
                overridePendingTransition(0,0)
            }

            // Both the search bar and the search button open QuestionActivity with the current
            // crop URI, started through requestDataLauncher.
            R.id.search_bar_more, R.id.search_more -> {
                val data = cropImageUri
                val intent = Intent(this, QuestionActivity::class.java)
                intent.putExtra("image_crop", data)
                requestDataLauncher.launch(intent)
                overridePendingTransition(0,0)
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StrictModeUtil.setupWindow(window)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selletec_ui_activity_image_search_result)
        resultType = intent.getIntExtra("type", DEFAULT_TYPE)
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        // API 33 and later use the typed getParcelableExtra; older versions use the untyped,
        // deprecated form, and both return null when the extra is absent.
        originalImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("image_original", Uri::class.java)
        } else {
            intent.getParcelableExtra("image_original")
        }
        cropImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("image_crop", Uri::class.java)
        } else {
            intent.getParcelableExtra("image_crop")
        }
        if (cropImageUri == null) {
            cropImageUri = originalImageUri
        }
        cropImageView = findViewById(R.id.cropimage)
        val cropView = cropImageView
        val sourceUri = originalImageUri
        var decorRect = RectF()
        // The image is loaded by submitting to the crop view's own executor instead of running
        // loadImage inline here; the lambda captures local copies of the view and the URI.
        cropImageView.loadExecutor.submit(Runnable {
            cropView.loadImage(sourceUri, decorRect)
        })
        cropImageView.autoCropListener = this
        contentTitleView = findViewById(R.id.ai_image_search_result_title)
        resultContentView = findViewById(R.id.tv_ai_result_content)
        textInfos = intent.getParcelableArrayListExtra("text_infos")
        // Runs before the click handlers are set, so content already holds the displayed text when
        // copy is first pressed.
        updateContent()
        findViewById<View>(R.id.back_icon).apply {
            // In right-to-left layouts the back arrow is turned 180 degrees so it points toward
            // the leading edge.
            if (AlteFenUtils.isRtlLayout()) {
                rotation = 180f
            } else {
                rotation = 0f
            }
            setOnClickListener(this@ImageSearchResultActivity)
        }
        findViewById<View>(R.id.search_result_copy).setOnClickListener(this)
        findViewById<View>(R.id.search_result_translate).setOnClickListener(this)
        findViewById<View>(R.id.search_more).setOnClickListener(this)
        findViewById<View>(R.id.search_bar_more).setOnClickListener(this)
        val bottomSheet = findViewById<View>(R.id.bottom_layout)
        val searchButton = findViewById<View>(R.id.search_more)
        var searchBar = findViewById<View>(R.id.search_bar_more)
        startSearchQuestionView = findViewById(R.id.start_search_question)
        aiQuestionResultView = findViewById(R.id.ai_question_result)
        smallImageView = findViewById(R.id.ai_search_more_icon)
        // Corner radius of 4 is scaled by screen density before being applied to the thumbnail.
        app.util3.AppUtils.setRoundCorner(smallImageView, 4f.scaleFloatByDensity())
        if (resultType == 2) {
            bottomSheet.isVisible = true
            answerView.isVisible = false

            // INVISIBLE rather than GONE keeps the search button's space in the layout while
            // hiding it.
            searchButton.visibility = View.INVISIBLE
        } else {
            bottomSheet.isVisible = false
            answerView.isVisible = true
            searchButton.isVisible = true

            showCropImage(cropImageUri)
        }


        bottomSheetBehavior = SearchResultBottomSheetBehavior.from(findViewById(R.id.bottom_sheet))
                .apply {
                    // The slide callback receives both the search bar and the search button along
                    // with this activity.
                    slideCallback = SearchBarSlideCallback(this@ImageSearchResultActivity, searchBar, searchButton)
                }

        if (resultType == 3) {
            bottomSheetBehavior.state = 4
        }
        // The same isRtlLayout() check that flips the back icon also picks the mirrored loading asset.
        loadingAnimation.setAnimation(
            if (AlteFenUtils.isRtlLayout()) "ai_chat_loading_rtl.json" else "ai_chat_loading.json"
        )
        // The dark variant of the typing animation is chosen whenever dark mode is on.
        typingAnimationView.setAnimation(
            if (!AppUtils.isDarkMode()) "ai_chat_typing_anim.json" else
                "ai_chat_typing_anim_dark.json"
        )

        copyView.setOnClickListener {
            // The local content is not in scope inside its own initializer, so the fallback after
            // ?: reads the field; the adapter's current text wins when present.
            val content = resultAdapter?.getCurrentText() ?: content
            val textClipboard =
                applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            textClipboard.setPrimaryClip(
                ClipData.newPlainText(
                    getString(R.string.candidate_copy_success), content
                )
            )
            Toast.makeText(applicationContext, R.string.taskbar_copy_success, Toast.LENGTH_SHORT)
                .show()
        }
        // Sends the adapter's current text to viewModel.retry, then puts the adapter back into its
        // loading and stop-generating states.
        retryView.setOnClickListener {
            viewModel.retry(resultAdapter?.getCurrentText())
            resultAdapter?.updateLoadingState(true, null)
            resultAdapter?.updateStopGeneratingState(true)
        }
        searchButtonView.setOnClickListener {
            showLoadingState()
        }
        translateView.setOnClickListener {
            val language =
                if (textInfos?.isEmpty() == true) null else textInfos?.get(0)?.language
            startActivity(Intent(this, TranslateResultActivity::class.java).apply {
                putParcelableArrayListExtra("translate_content", textInfos)
                putExtra("language", language)
            })
            overridePendingTransition(0, 0)
        }
        // Toggles recency mode on the view model and shows the adapter loading state while the new
        // result is fetched.
        moreView.setOnClickListener {
            viewModel.switchRecencyMode()
            resultAdapter?.updateLoadingState(true)
        }
        feedbackView.setOnClickListener {
            resultAdapter?.updateFeedback()
            resultAdapter?.updateFeedbackClose()
        }
        // Restores the selected look from the view model, so after recreation the buttons match
        // the retained recencyMode and feedbackSelected values.
        moreView.isSelected = viewModel.recencyMode
        feedbackView.isSelected = viewModel.feedbackSelected
    }

    override fun onResume() {
        super.onResume()
        // Passes "2" when resultType is 1 and "4" for every other type, together with the login
        // state as "true" or "false".
        g_2.t(if (resultType == 1) "2" else "4", LoginHelper.isLogin().toString())
        ThreadPools.mainExecutor.handler.postDelayed({

        }, 300L)
    }

    private fun showCropImage(uri: Uri?) {
        cropImageUri = uri
        Log.i("ImageSearchResultActivity", "showCropImage: $uri")
        // Clearing the drawable first stops the previous thumbnail showing while the new URI
        // loads; the same placeholder drawable is passed for both image slots.
        smallImageView.setImageDrawable(null)
        AlteFenUtils.loadImageForActivity(
            this, uri, smallImageView,
            R.drawable.image_load_placeloader_icon, R.drawable.image_load_placeloader_icon
        )
    }

    private fun updateContent() {
        contentTitleView.isVisible = !title.isNullOrEmpty()
        contentTitleView.text = title
        // For types other than 1, text entries are joined with newlines, and an empty running text
        // is replaced rather than appended to: texts "A", "B" give "A\nB", and "", "B" give "B". A
        // null or empty list leaves both text and content null.
        val textContent = if (resultType == 1) {
            content
        } else {
            var text: String? = null
            textInfos?.forEach {
                text = if (text.isNullOrEmpty()) {
                    it.text
                } else {
                    "$text\n${it.text}"
                }
            }
            content = text
            text
        }
        resultContentView.text = textContent
    }

    /**
     * Shows only the loading animation, hiding the error text, result group, copy button and tip
     * group before playing it.
     */
    private fun showLoadingState() {
        loadingAnimation.isVisible = true
        errorTextView.isVisible = false
        resultGroup.isVisible = false
        copyView.isVisible = false
        tipGroup.isVisible = false
        loadingAnimation.playAnimation()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }


}
