/*
 * Runs a camera screen for image search: a LifecycleCameraController bound to the activity, and a
 * horizontal snapping tab strip that sets the search type to 1 (identify items) or 2 (word
 * recognition). The chosen tab label is saved in preferences and restored on the next launch. An
 * image returned with request code 101 goes through searchImage to the view model, and one
 * ImageSearchObserver registered on the first search receives the results. The cameraPaused flag
 * keeps bindCamera and onStop in step, while a loading dialog covers a running search and can
 * cancel it.
 */
package miui.branch.imagesearch

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import android.view.ScaleGestureDetector
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.camera.view.d_2
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

import com.google.common.util.concurrent.ListenableFuture
import com.mi.ai.search.business.imageSearch.ModeItemDecoration

import common.WindowUtils

import miui.branch.imagesearch.crop.LoadingDialog as ImageSearchLoadingDialog

import miui.branch.imagesearch.crop.LoadingDialog.OnBackPressedListener
import miui.branch.imagesearch.model.ImageSearchViewModel
import miui.browser.branch.R

import miui.utils.PrefsUtils

import analytics.Analytics

import app.AppHolder

class ImageSearchCameraActivity : AppCompatActivity(), OnBackPressedListener {
    // 1: identify items, 2: word recognition
    var mImageSearchType = 1
    /**
     * Set only in onActivityResult just before searchImage, because the first observer is built
     * from this field.
     */
    private lateinit var mSourceUri: Uri

    private val viewModel by viewModels<ImageSearchViewModel>()
    private var imageSearchObserver: ImageSearchObserver? = null

    private var loadingDialog: ImageSearchLoadingDialog? = null

    /**
     * Starts true so the first bindCamera call binds. onStop sets it back to true, so the next
     * onStart binds again.
     */
    private var cameraPaused = true

    private lateinit var previewView: PreviewView
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var cameraController: LifecycleCameraController
    private val cameraStateListener = d_2(this, 5)

    var cameraMode = CameraSelector.LENS_FACING_BACK

    lateinit var scaleGestureDetector: ScaleGestureDetector

    private lateinit var recycler: RecyclerView
    private lateinit var snapHelper: LinearSnapHelper
    private lateinit var modeAdapter: ModeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        val window = window
        WindowUtils.setEdgeToEdge(window)
        // transparent navigation bar drawn by the app, with light (non-dark) navigation icons
        val window2 = window
        window2.isNavigationBarContrastEnforced = false
        val window3 = window2
        // These window calls run before super.onCreate. The last one ANDs with -17, which keeps
        // every bit except the one worth 16.
        window3.clearFlags(134217728)
        val window4 = window3
        window4.addFlags(Integer.MIN_VALUE)
        val window5 = window4
        window5.decorView.systemUiVisibility =
            window5.decorView.systemUiVisibility or 512 or 0
        val window6 = window5
        window6.setNavigationBarColor(0)
        val window7 = window6
        window7.decorView.systemUiVisibility =
            window7.decorView.systemUiVisibility and -17

        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_ai_search_image_search_camera)
        previewView = findViewById(R.id.image_search_camera_preview)
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraController = LifecycleCameraController(this)
        recycler = findViewById(R.id.image_search_camera_mode_tab)
        snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recycler)
        val modes = listOf(
            resources.getString(R.string.ai_search_identify_items),
            resources.getString(R.string.ai_search_word_recognition)
        )
        // Position 0 maps to type 1 and any other position to type 2. The visible label text is
        // stored, not the position, so restoring it later compares strings.
        modeAdapter = ModeAdapter(this, modes) { position ->
            mImageSearchType = if (position == 0) {
                1
            } else {
                2
            }
            recycler.smoothScrollToPosition(position)
            PrefsUtils.getInstance().putString("picture_search_selected_function", modes[position])
        }
        recycler.adapter = modeAdapter
        recycler.setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        recycler.addItemDecoration(ModeItemDecoration())
        // The default is the identify-items label, so a first launch restores tab 0.
        val lastSelectedFunction: String = PrefsUtils.getInstance().getString(
            "picture_search_selected_function",
            AppHolder.instance.context.resources.getString(R.string.ai_search_identify_items)
        )
        // An empty value or any other label gives 1. For example, a saved word-recognition label,
        // or a label saved under another locale, selects the second tab.
        val initPos = if (lastSelectedFunction.isEmpty() ||
            resources.getString(R.string.ai_search_identify_items) != lastSelectedFunction
        ) {
            1
        } else {
            0
        }
        recycler.addOnScrollListener(ModeScrollListener(this, modes))
        // Posted so the scroll runs after the RecyclerView has been laid out.
        recycler.post {
            recycler.smoothScrollToPosition(initPos)
        }

        // Binds once the provider future completes, on the main thread. The cameraPaused guard
        // makes this a no-op if onStart has already bound the camera.
        cameraProviderFuture.addListener({
            bindCamera()
        }, ContextCompat.getMainExecutor(this))

        // All three buttons share one listener type. The second argument is the only thing that
        // tells them apart.
        findViewById<ImageView>(R.id.image_search_camera_camera_back).setOnClickListener(
            CameraClickListener(this, 0)
        )
        findViewById<ImageView>(R.id.image_search_camera_camera_change).setOnClickListener(
            CameraClickListener(this, 1)
        )

        findViewById<ImageView>(R.id.image_search_camera_gallery).setOnClickListener(
            CameraClickListener(this, 2)
        )
    }

    override fun onResume() {
        super.onResume()
        Analytics.track(
            "image_search_page_show", ArrayMap<String, String>().apply {
                put("page", "1")
                // The entry style is read with a default of 0 and sent as a string.
                put("picture_search_entry_style", PrefsUtils.getInstance().getInt("picture_search_entry_style", 0).toString())
            }
        )
    }

    override fun onStart() {
        super.onStart()

        bindCamera()
    }

    override fun onStop() {
        super.onStop()
        cameraPaused = true
        // Unbinding here while setting cameraPaused lets the next bindCamera rebind.
        cameraController.unbind()
    }

    private fun showLoading() {
        // Created lazily once and reused after that. The activity is both its context and its
        // back-press listener.
        if (loadingDialog == null) {
            loadingDialog =
                ImageSearchLoadingDialog(this, getString(R.string.ai_search_identifying), this)
        }
        loadingDialog?.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun showSearchFailed() {
        // The message depends on the current search type. The camera is then rebound, which does
        // nothing unless it was paused.
        if (mImageSearchType == 1) {
            getString(R.string.ai_search_result_identify_failed_desc)
        } else {
            getString(R.string.ai_search_word_recognition_failed_desc)
        }.also {
            Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show()
        }

        bindCamera()
    }

    fun bindCamera() {
        if (cameraPaused) {
            cameraPaused = false
            cameraController.bindToLifecycle(this)
        }
    }

    private fun searchImage(uri: Uri) {
        // Only the first search registers an observer, tied to this activity's lifecycle. Later
        // searches update that observer's type and uri instead of adding a second one.
        if (imageSearchObserver == null) {
            imageSearchObserver = ImageSearchObserver(mImageSearchType, this, mSourceUri).also {
                viewModel.searchResult.observe(this, it)
            }
        } else {
            imageSearchObserver?.apply {
                searchType = mImageSearchType
                this.uri = uri
            }
        }
        Analytics.track(
            "camera_page_scan_click", ArrayMap<String, String>().apply {
                put("type", "$mImageSearchType")
                put("picture_search_entry_style", PrefsUtils.getInstance().getInt("picture_search_entry_style", 0).toString())
            }
        )
        mImageSearchType.also {
            // The search runs with the type that is current at the moment of the call.
            viewModel.search(uri, it)
        }
    }

    override fun onDialogBackPressed() {
        // This binds directly without checking or clearing cameraPaused.
        cameraController.bindToLifecycle(this)

        viewModel.apply {
            // The view model is marked cancelled and its running job is cancelled before the
            // dialog closes.
            cancelled = true
            searchJob?.cancel()
        }
        dismissLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101: image picked from the gallery
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Loading is shown before the intent is checked; a null intent or one without an
            // image uri closes it and reports failure instead.
            showLoading()
            data?.let {
                val selectedImage: Uri? = it.data
                Log.d("ImageSearchCameraActivity", "onActivityResult:  & selectedImageUri: $selectedImage")
                if (selectedImage != null) {
                    // This must be assigned before searchImage, because the first call builds the
                    // observer from mSourceUri.
                    mSourceUri = selectedImage
                    searchImage(selectedImage)
                } else {
                    dismissLoading()
                    showSearchFailed()
                }
            } ?: run {
                dismissLoading()
                showSearchFailed()
            }
        }
    }
}
