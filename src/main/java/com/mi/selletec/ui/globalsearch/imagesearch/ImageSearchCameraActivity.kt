/*
 * Runs the camera screen for image search, where the user picks a search mode from a horizontal
 * tab strip and supplies a photo from the camera or the gallery. The camera controller is bound in
 * onStart and unbound in onStop, and the needsCameraBind flag records whether bindCameraIfNeeded
 * must bind it again. Both image paths, gallery results in onActivityResult and captured photos
 * compressed by persistPhoto, set sourceUri and then call startImageSearch. startImageSearch
 * reuses one result observer on the view model and starts the search behind a loading dialog.
 * Backing out of that dialog cancels the view model's job, and a failure shows a mode-specific
 * toast; both put the camera back in use.
 */
package com.mi.selletec.ui.globalsearch.imagesearch

import analytics.SearchRecord
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.camera.view.r_2
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.google.common.util.concurrent.ListenableFuture
import com.mi.ai.search.business.answers.database.IndexedCallback
import com.mi.selletec.ui.SelleTecUi
import com.mi.selletec.ui.R
import com.mi.ai.search.business.imageSearch.crop.LoadingDialog
import com.mi.selletec.ui.globalsearch.imagesearch.model.ImageSearchViewModel
import app.search.dialog.ImageSearchLoadingDialog
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lambdas.IndexedRunnable
import modetab.ModeTabAdapter
import services.HostServices
import settings.SearchSettings
import com.mi.globalminusscreen.utils.DebugLog

/**
 * Implements LoadingDialog.OnBackPressedListener, whose onDialogBackPressed stops a running search
 * and brings the camera back.
 */
class ImageSearchCameraActivity : AppCompatActivity(), LoadingDialog.OnBackPressedListener {
    lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    lateinit var previewView: PreviewView
    lateinit var cameraSwitch: ImageView
    lateinit var modeAdapter: ModeTabAdapter
    lateinit var recycler: RecyclerView
    lateinit var snapHelper: LinearSnapHelper
    /**
     * Lateinit, so reading it before it is assigned throws. Every shown caller assigns it just
     * before startImageSearch, which reads it the first time it runs.
     */
    lateinit var sourceUri: Uri
    /**
     * Created on the first search only. Later searches change its mode and imageUri, so it is
     * handed to searchResult just once.
     */
    var photoResult: ImageSearchResultObserver? = null
    /**
     * Built on first use by showLoadingDialog and reused after that.
     */
    var loadingDialog: ImageSearchLoadingDialog? = null
    lateinit var cameraController: LifecycleCameraController
    var pendingMode: Int = 1
    /**
     * Mode 1 gets the item identification failure text in showRecognitionFailure; any other value
     * gets the word recognition text.
     */
    var searchMode: Int = 1
    /**
     * True while bindCameraIfNeeded still has to bind. It starts true so the first onStart binds,
     * and onStop and persistPhoto set it back whenever they unbind.
     */
    var needsCameraBind: Boolean = true
    val viewModel: ImageSearchViewModel by viewModels()
    val zoomListener = androidx.camera.view.d_2(this, 1)
    var scaleDetector: ScaleGestureDetector? = null

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }


    /**
     * The first call builds the observer from searchMode and sourceUri. Later calls retarget that
     * same observer to the given uri and the current mode.
     */
    fun startImageSearch(uri: Uri) {
        if (photoResult == null) {
            photoResult = ImageSearchResultObserver(searchMode, this, sourceUri).also {
                viewModel.searchResult.f(this, it)
            }
        } else {
            photoResult?.mode = searchMode
            photoResult?.imageUri = uri
        }
        val styleSource = SearchSettings.entryStyle().toString()
        // Records the scan click with the mode under "type" and the entry style before the search
        // starts.
        val entryStyle = SearchRecord("camera_page_scan_click")
        (entryStyle.i as HashMap<String, Any>)["type"] = searchMode
        entryStyle.K("picture_search_entry_style", styleSource)
        entryStyle.C(true)
        // Started last, so the observer is already set up when a result arrives.
        viewModel.searchImage(uri, searchMode)
    }

    /**
     * The camera is bound here directly, without going through needsCameraBind. searchJob can be
     * null, and then only the flag and the dialog change.
     */
    override fun onDialogBackPressed() {
        cameraController.bindToLifecycle(this)
        viewModel.cancelled = true
        viewModel.searchJob?.cancel(null)
        dismissLoadingDialog()
    }

    /**
     * The window flags are set before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        DebugLog.setupWindow(window)
        window.setNavigationBarContrastEnforced(false)
        window.clearFlags(134217728)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = Color.TRANSPARENT
        // Clearing the light-navigation bit keeps the navigation bar icons light over the
        // transparent bar.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selletec_ui_ai_image_search_camera)
        previewView = findViewById(R.id.image_search_camera_preview)
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraController = LifecycleCameraController(this)
        recycler = findViewById(R.id.image_search_camera_mode_tab)
        snapHelper = LinearSnapHelper()
        // The snap helper makes the tab strip settle with one tab centred after a fling.
        snapHelper.attachToRecyclerView(recycler)
        val modes: List<CharSequence> = listOf(
            resources.getString(R.string.ai_search_identify_items),
            resources.getString(R.string.ai_search_word_recognition)
        )
        modeAdapter = ModeTabAdapter(
            this,
            modes,
            IndexedCallback(3, this, modes)
        )
        recycler.adapter = modeAdapter
        // Orientation 0 is horizontal, and the layout is not reversed.
        recycler.layoutManager = LinearLayoutManager(this, 0, false)
        recycler.addItemDecoration(ModeTabItemDecoration())
        // Falls back to the item identification text, so the default is not null and the !! holds.
        val defaultFuncText = (SearchSettings.store().preferences as SharedPreferences)
            .getString("picture_search_selected_function", SelleTecUi.context.getResources().getString(R.string.ai_search_identify_items))!!
        // Any saved function other than item identification selects the second tab
        val isJewelry = !(defaultFuncText.length > 0 && resources.getString(R.string.ai_search_identify_items) == defaultFuncText)
        recycler.addOnScrollListener(ModeTabScrollListener(this, modes))
        // Posted so it runs after the recycler has laid out. For example, a saved item
        // identification text gives index 0, and a saved word recognition text gives index 1.
        recycler.post(r_2(this, if (isJewelry) 1 else 0, 2))
        val providerReadyTask: IndexedRunnable = IndexedRunnable(this, 26)
        val mainExecutor: Executor = ContextCompat.getMainExecutor(this)
        // The listener runs on the main thread once the camera provider future completes.
        cameraProviderFuture.addListener(providerReadyTask, mainExecutor)
        cameraSwitch = findViewById(R.id.image_search_camera_camera_change)
        cameraSwitch.contentDescription = getString(R.string.talkback_btn_camera_switch_status_rear)
        // One listener class serves back, camera switch and gallery, told apart by indices 0, 1
        // and 2.
        findViewById<ImageView>(R.id.image_search_camera_camera_back).setOnClickListener(CameraClickListener(this, 0))
        cameraSwitch.setOnClickListener(CameraClickListener(this, 1))
        findViewById<ImageView>(R.id.image_search_camera_gallery).setOnClickListener(CameraClickListener(this, 2))
    }

    /**
     * Only request code 101 with RESULT_OK is handled. The dialog is shown first and then
     * dismissed with a failure toast when there is no intent or no data URI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == RESULT_OK) {
            showLoadingDialog()
            if (data != null) {
                val selectedImageUri = data.data
                Log.d("ImageSearchCameraActivity", "onActivityResult:  & selectedImageUri: $selectedImageUri")
                if (selectedImageUri != null) {
                    // Assigned before startImageSearch because its first call builds the observer
                    // from sourceUri.
                    sourceUri = selectedImageUri
                    startImageSearch(selectedImageUri)
                } else {
                    dismissLoadingDialog()
                    showRecognitionFailure()
                }
            } else {
                dismissLoadingDialog()
                showRecognitionFailure()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        androidx.databinding.g_2.t("1", SearchSettings.entryStyle().toString())
    }

    override fun onStart() {
        super.onStart()
        bindCameraIfNeeded()
    }

    /**
     * Marks a rebind as needed so the next onStart binds again.
     */
    override fun onStop() {
        super.onStop()
        needsCameraBind = true
        cameraController.unbind()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    fun bindCameraIfNeeded() {
        if (needsCameraBind) {
            // The flag is cleared first, so repeated calls without an unbind in between bind only
            // once.
            needsCameraBind = false
            cameraController.bindToLifecycle(this)
        }
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ImageSearchLoadingDialog(this, getString(R.string.ai_search_identifying), this)
        }
        loadingDialog?.show()
    }

    fun showRecognitionFailure() {
        val message = if (searchMode == 1) {
            getString(R.string.ai_search_result_identify_failed_desc).toString()
        } else {
            getString(R.string.ai_search_word_recognition_failed_desc).toString()
        }
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        // Brings the preview back after a failure, since persistPhoto unbound it before searching.
        bindCameraIfNeeded()
    }

    // Compresses a captured photo into the image search folder and searches with it
    suspend fun persistPhoto(photoFile: File) {
        // The timestamp gives each capture its own name, so the delete only runs on a name clash.
        val adjustedFile = File(ImageSearchFiles.imageDir(), "image_search_origin_img_${System.currentTimeMillis()}.webp")
        try {
            if (adjustedFile.exists()) {
                adjustedFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The longest side is limited by a preference, 320 by default.
        val maxDimension = (SearchSettings.store().preferences as SharedPreferences).getInt("ai_pic_input_max_dimension", 320)
        // The image is written as WEBP at quality 80.
        val compressed = compressImageSuspend(this, photoFile, maxDimension, adjustedFile, Bitmap.CompressFormat.WEBP, 80)
        if (compressed) {
            HostServices.get()
            // Shares the file through a FileProvider content URI. The camera is unbound and marked
            // for rebinding before the search, so a failure or the next onStart can bind it again.
            val adjustedUri = FileProvider.getUriForFile(this, "com.mi.globalminusscreen.fileprovider", adjustedFile)
            sourceUri = adjustedUri
            needsCameraBind = true
            cameraController.unbind()
            startImageSearch(adjustedUri)
            DebugLog.log("ImageSearchCameraActivity", "生成的URI为: $adjustedUri")
        } else {
            DebugLog.log("ImageSearchCameraActivity", "压缩失败！")
        }
    }

    /**
     * Runs on Dispatchers.IO, because Glide's get() blocks until decoding is done. Int.MIN_VALUE
     * is Glide's original-size value, and override bounds the result by maxDimension. Any
     * exception gives false, and in both cases the bitmap is recycled in finally, after the output
     * stream has closed.
     */
    private suspend fun compressImageSuspend(
        context: Context,
        sourceFile: File,
        maxDimension: Int,
        targetFile: File,
        format: Bitmap.CompressFormat,
        quality: Int
    ): Boolean = withContext(Dispatchers.IO) {
        var bitmap: Bitmap? = null
        try {
            bitmap = com.bumptech.glide.Glide.with(context).asBitmap().load(sourceFile)
                .override(maxDimension)
                .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                .get()
            FileOutputStream(targetFile).use { stream ->
                bitmap!!.compress(format, quality, stream)
            }
            true
        } catch (e: Exception) {
            false
        } finally {
            bitmap?.recycle()
        }
    }
}
