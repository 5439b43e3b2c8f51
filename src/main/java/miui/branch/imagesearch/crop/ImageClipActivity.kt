/*
 * Hosts a crop screen where the user frames part of an image passed in by URI, then starts a
 * picture or text search on it. onCreate loads the image into the crop view through a CropTask on
 * the view's executor, handing over a saved frame when there is one. The two search buttons call
 * startRecognition, which shows a loading dialog and submits another CropTask with a result
 * callback. Back in the dialog cancels the view model's search job, and a false value delivered to
 * ImageSearchObserver closes the dialog and shows a failure toast.
 */
package miui.branch.imagesearch.crop

import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import miui.branch.imagesearch.crop.cropview.CropImageView
import miui.branch.imagesearch.model.ImageSearchViewModel
import miui.browser.branch.R

import app.altefen.util.AlteFenUtils
import ui.WindowUtils
import analytics.StatHelper
import task.CropTask

class ImageClipActivity : AppCompatActivity(), View.OnClickListener, LoadingDialog.OnBackPressedListener {

    lateinit var cropView: CropImageView
    /**
     * Crop frame restored from saved state; it stays null on a fresh start, which makes onCreate
     * reset the initial frame scale.
     */
    var frameRect: RectF? = null

    var loadingDialog: LoadingDialog? = null
    var imageSearchObserver: ImageSearchObserver? = null

    /**
     * Read once from the launching intent on first access; null if the intent has no image_uri
     * extra.
     */
    val sourceUri: Uri? by lazy { intent.getParcelableExtra("image_uri") }

    val viewModel: ImageSearchViewModel by viewModels()

    class ImageSearchObserver(
        val activity: ImageClipActivity,
        val type: Int
    ) : Observer<Boolean> {
        // Only false does anything: the dialog closes and a toast for this observer's search type
        // appears, while true is ignored.
        override fun onChanged(value: Boolean) {
            val showErrorDialog = {
                activity.dismissDialog()
                showFailureToast(activity, type)
            }
            if (!value) {
                showErrorDialog()
            }
        }
    }

    /**
     * Type 1 is picture search and 2 is text search, as sent by onClick; the loading dialog is
     * built on the first run and reused after that.
     */
    fun startRecognition(type: Int) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this, getString(R.string.ai_search_identifying), this)
        }
        loadingDialog?.show()
        val uri = sourceUri
        val callback = CropResultCallback(this, type, 1)
        cropView.setOutputMaxSize(0, 0)
        // Cropping runs on the crop view's executor, so this returns before any result reaches the
        // callback.
        cropView.executor.submit(CropTask(cropView, 8, uri, callback))
    }

    fun dismissDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Sets the view model's cancel flag and cancels any running search job before closing the
     * dialog, which is kept for reuse.
     */
    override fun onDialogBackPressed() {
        viewModel.isCancelled = true
        viewModel.searchJob?.cancel(null)
        dismissDialog()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cropBack -> finish()
            R.id.pictureSearch -> {
                startRecognition(1)
                StatHelper.trackEvent("image_search_mode_click", "type", "1")
            }
            R.id.textSearch -> {
                startRecognition(2)
                StatHelper.trackEvent("image_search_mode_click", "type", "2")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window and system bar setup happens before super.onCreate and setContentView, so it is
        // in place when the layout is attached.
        WindowUtils.enableEdgeToEdge(window)
        // Draw behind a transparent navigation bar
        window.setNavigationBarContrastEnforced(false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = 0
        // Clearing the light navigation bar flag makes the navigation icons draw light on the
        // transparent bar.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_image_clip)
        savedInstanceState?.let {
            frameRect = it.getParcelable("FrameRect")
        }
        cropView = findViewById(R.id.cropimage)
        val cropBack = findViewById<View>(R.id.cropBack)
        // Turns the back arrow around in right-to-left layouts so it points the right way.
        if (AlteFenUtils.isRtlLayout()) cropBack.rotation = 180f else cropBack.rotation = 0f
        cropBack.setOnClickListener(this@ImageClipActivity)
        findViewById<View>(R.id.pictureSearch).setOnClickListener(this)
        findViewById<View>(R.id.textSearch).setOnClickListener(this)
        val uri = sourceUri
        val rect = frameRect
        // With no saved frame, the initial frame scale is set to 0 before loading, while a
        // restored frame is passed to the load task instead.
        if (rect == null) {
            cropView.setInitialFrameScale(0f)
        }
        cropView.executor.submit(CropTask(cropView, 9, uri, rect))
    }

    override fun onResume() {
        super.onResume()
        StatHelper.trackEvent("image_search_page_show", "page", "1")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reads the live crop rectangle from the view so a recreated activity gets the same frame
        // back.
        frameRect = cropView.getActualCropRect()
        outState.putParcelable("FrameRect", frameRect)
        outState.putParcelable("image_uri", cropView.getSourceUri())
    }

    companion object {
        @JvmField
        val compressFormat = Bitmap.CompressFormat.JPEG
        const val compressQuality = 60

        @JvmStatic
        fun showFailureToast(activity: ImageClipActivity, type: Int) {
            // Any type other than 1 gets the text recognition failure message.
            val message = if (type == 1) {
                activity.getString(R.string.ai_search_result_identify_failed_desc)
            } else {
                activity.getString(R.string.ai_search_word_recognition_failed_desc)
            }
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity.applicationContext, message, 0).show()
        }
    }
}
