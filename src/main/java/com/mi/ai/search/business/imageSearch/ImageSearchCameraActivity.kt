/*
 * Runs a camera screen for image search: a CameraX preview, a horizontal strip of two mode tabs,
 * camera switching, and a gallery picker. A gallery pick or a saved capture is compressed off the
 * main thread and passed to the view model's search. One lazily created observer receives the
 * results. The camera is bound in onStart and unbound in onStop, and a flag keeps bindCamera from
 * binding twice between unbinds. A loading dialog covers each search, and pressing back on it
 * cancels the upload and resumes the camera.
 */
package com.mi.ai.search.business.imageSearch

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.camera.core.CameraSelector
import androidx.camera.core.impl.SwitchObserver
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.google.common.util.concurrent.ListenableFuture
import com.mi.ai.search.R
import com.mi.ai.search.business.imageSearch.crop.LoadingDialog
import com.mi.ai.search.business.imageSearch.model.ImageSearchViewModel
import androidx.core.content.ContextCompat
import app.search.dialog.ImageSearchLoadingDialog
import miui.utils.PrefsUtils
import com.mi.ai.search.business.answers.database.IndexedCallback
import app.tracking2.AiSearchTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import miuix.appcompat.app.AppCompatActivity

class ImageSearchCameraActivity : AppCompatActivity(), LoadingDialog.OnBackPressedListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private var topBar: View? = null

    // Camera components
    lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var previewView: PreviewView
    lateinit var recycler: RecyclerView
    lateinit var cameraSwitch: ImageView
    lateinit var adapter: CameraModeAdapter
    lateinit var cameraController: LifecycleCameraController
    lateinit var snapHelper: LinearSnapHelper
    lateinit var sourceUri: Uri

    // Camera configurations
    var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Selects both the search mode sent to the view model and the error text: 1 gives the
     * identify-items failure message, and any other value gives the word-recognition one.
     */
    var searchType = 1
    /**
     * True while bindCamera has not bound the controller. bindCamera clears it and unbindCamera
     * sets it again.
     */
    private var needsCameraBind = true
    /**
     * Created on the first search and reused after that, so only one observer is ever registered
     * on resultLiveData.
     */
    private var resultLoader: ImageSearchResultObserver? = null
    private var loadingDialog: ImageSearchLoadingDialog? = null
    var scaleDetector: ScaleGestureDetector? = null

    // ViewModel with lazy initialization
    val viewModel: ImageSearchViewModel by viewModels()
    private val onDismissCallback = Observer<Int> { newIndex ->
        viewModel.selectedModeIndex.value = newIndex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_ai_search_image_search_camera)
        appCompatActionBar?.f()

        // Initialize top bar and camera preview
        topBar = findViewById(R.id.image_search_camera_top_bar)
        previewView = findViewById(R.id.image_search_camera_preview)
        // COMPATIBLE mode makes the preview render through a TextureView rather than a
        // SurfaceView.
        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE

        // Initialize camera provider and controller
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraController = LifecycleCameraController(this)
        // Attaching the controller only wires the preview. The camera starts when onStart calls
        // bindCamera.
        previewView.controller = cameraController

        // Set up mode tabs
        recycler = findViewById(R.id.image_search_camera_mode_tab)
        snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recycler)

        val itemTitles = listOf(
            resources.getString(R.string.ai_search_identify_items),
            resources.getString(R.string.ai_search_word_recognition)
        )
        // A tab click selects its mode, scrolls to it and stores it, as IndexedCallback type 2 does.
        adapter = CameraModeAdapter(this, itemTitles) { IndexedCallback(2, this, itemTitles).invoke(it) }
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler.addItemDecoration(ModeItemDecoration())

        // Set initial mode from preferences
        val appContext = applicationContext
        // If the application context or its resources are missing, mode is empty, which selects
        // index 1 below.
        val mode = if (appContext != null && appContext.resources != null) {
            PrefsUtils.getInstance().getString(
                "picture_search_selected_function",
                appContext.resources.getString(R.string.ai_search_identify_items)
            )
        } else {
            ""
        }
        // Example: with no stored value, the default is the identify-items title, so the index is
        // 0. A stored value equal to that title also gives 0. An empty string or any other stored
        // title gives 1.
        val modeIndex = if (mode!!.length > 0
            && resources.getString(R.string.ai_search_identify_items) == mode
        ) 0 else 1
        recycler.addOnScrollListener(ModeScrollListener(this, itemTitles))

        // Initialize camera preview when ready
        recycler.post { recycler.smoothScrollToPosition(modeIndex) }
        cameraProviderFuture.addListener({ buildCameraSelector() }, ContextCompat.getMainExecutor(this))

        // Set up camera switch
        cameraSwitch = findViewById(R.id.image_search_camera_camera_change)
        // The description starts as rear because lensFacing starts as LENS_FACING_BACK.
        // switchCamera keeps it in step after that.
        cameraSwitch.contentDescription = getString(R.string.talkback_btn_camera_switch_status_rear)
        findViewById<ImageView>(R.id.image_search_camera_camera_back).setOnClickListener { onBackPressed() }
        cameraSwitch.setOnClickListener { switchCamera() }
        findViewById<ImageView>(R.id.image_search_camera_gallery).setOnClickListener { selectFromGallery() }
        // 3 takes the photo; any other action cycles the flash mode, whose icon follows it.
        findViewById<View>(R.id.image_search_camera_capture).setOnClickListener(CameraActionClickListener(this, 3))
        findViewById<View>(R.id.image_search_camera_flash_change).setOnClickListener(CameraActionClickListener(this, 4))
        viewModel.emptyView.observe(this, SwitchObserver(this, 3))
    }

    // Track image search page visit
    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from the gallery picker, with page "1".
        AiSearchTracker.trackEvent(
            "image_search_page_show",
            hashMapOf("page" to "1")
        )
    }

    // Keep the top bar below the content inset
    override fun onContentInsetChanged(inset: Rect?) {
        super.onContentInsetChanged(inset)
        val params = topBar?.layoutParams as? ConstraintLayout.LayoutParams
        // A null inset resets the margin to 0. If the top bar is not in a ConstraintLayout, params
        // is null and no margin is applied.
        params?.topMargin = inset?.top ?: 0
        topBar?.layoutParams = params
    }

    override fun onStart() {
        super.onStart()
        // Pairs with unbindCamera in onStop, so the camera is held only while the activity is
        // visible.
        bindCamera()
    }

    override fun onStop() {
        super.onStop()
        unbindCamera()
    }

    // Camera binding/unbinding
    private fun buildCameraSelector(): CameraSelector {
        return CameraSelector.Builder().requireLensFacing(lensFacing).build()
    }

    /**
     * Repeated calls do nothing until unbindCamera runs. For example, the bindCamera inside
     * showRecognitionError is a no-op right after onStart.
     */
    fun bindCamera() {
        if (needsCameraBind) {
            needsCameraBind = false
            cameraController.bindToLifecycle(this)
        }
    }

    private fun unbindCamera() {
        needsCameraBind = true
        cameraController.unbind()
    }

    // Search & gallery operations
    private fun selectFromGallery() {
        // Request code 101 is the one onActivityResult checks for.
        startActivityForResult(Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }, 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks fall through without showing the dialog.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The dialog is shown before the Uri is checked, so both failure branches below must
            // dismiss it and then show the error toast, which also rebinds the camera.
            showLoadingDialog()
            if (data != null) {
                val selectedUri = data.data
                Log.d("ImageSearchCameraActivity", "onActivityResult:  & selectedImageUri: $selectedUri")
                if (selectedUri != null) {
                    // Assigning sourceUri here satisfies startImageSearch, whose first observer
                    // reads it.
                    sourceUri = selectedUri
                    // Compression runs on IO inside the view model's scope. The hop back to Main
                    // is needed because startImageSearch registers a LiveData observer, which must
                    // happen on the main thread.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        val byteArray = viewModel.compressImage(this@ImageSearchCameraActivity, selectedUri)
                        withContext(Dispatchers.Main) {
                            startImageSearch(this@ImageSearchCameraActivity, selectedUri, byteArray)
                        }
                    }
                } else {
                    dismissLoadingDialog()
                    showRecognitionError()
                }
            } else {
                dismissLoadingDialog()
                showRecognitionError()
            }
        }
    }

    /**
     * Compresses the image on IO and then resumes on the caller's dispatcher. It unbinds the
     * camera before searching, so the preview stays stopped while the search runs. This path does
     * not set sourceUri.
     */
    suspend fun onImageSaved(uri: Uri) {
        val byteArray = withContext(Dispatchers.IO) {
            viewModel.compressImage(this@ImageSearchCameraActivity, uri)
        }
        unbindCamera()
        startImageSearch(this, uri, byteArray)
    }

    private fun startImageSearch(activity: ImageSearchCameraActivity, uri: Uri, bytes: ByteArray) {
        // The first call registers the observer for this activity's lifecycle. Later calls only
        // update its searchType and imageUri, so results are not delivered twice.
        if (resultLoader == null) {
            // The first observer is built from sourceUri, so that Uri must be assigned before the
            // first search.
            resultLoader = ImageSearchResultObserver(searchType, activity, sourceUri).also {
                viewModel.resultLiveData.observe(activity, it)
            }
        } else {
            resultLoader?.apply {
                this.searchType = this@ImageSearchCameraActivity.searchType
                imageUri = uri
            }
        }

        // Sent as text, for example "1" for the default mode.
        val searchTypeStr = searchType.toString()
        AiSearchTracker.trackEvent("camera_page_scan_click", hashMapOf("type" to searchTypeStr))
        viewModel.startImageSearch(searchType, uri, bytes)
    }

    // UI interaction handlers
    private fun switchCamera() {
        // Inside with, this is the current lens value. Back becomes front, and front or any other
        // value becomes back.
        with(lensFacing) {
            val newFacing = if (this == CameraSelector.LENS_FACING_BACK) {
                CameraSelector.LENS_FACING_FRONT
            } else {
                CameraSelector.LENS_FACING_BACK
            }
            lensFacing = newFacing
            // Setting a new selector on the controller moves the bound camera to the new lens.
            cameraController.cameraSelector = buildCameraSelector()
            cameraSwitch.contentDescription = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                getString(R.string.talkback_btn_camera_switch_status_rear)
            } else {
                getString(R.string.talkback_btn_camera_switch_status_front)
            }
        }
    }

    // Back pressed on the loading dialog: cancel the search and resume the camera
    override fun onDialogBackPressed() {
        // Binds directly instead of going through bindCamera, then sets the view model's cancelled
        // flag and cancels its upload job before closing the dialog.
        cameraController.bindToLifecycle(this)
        viewModel.cancelled = true
        viewModel.uploadJob?.cancel()
        dismissLoadingDialog()
    }

    // Loading dialog management
    fun showLoadingDialog() {
        // The dialog is built once and reused. Passing this as the listener routes a back press on
        // it to onDialogBackPressed.
        if (loadingDialog == null) {
            loadingDialog = ImageSearchLoadingDialog(this, getString(R.string.ai_search_identifying), this)
        }
        loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    fun showRecognitionError() {
        val errorMessage = if (searchType == 1) {
            getString(R.string.ai_search_result_identify_failed_desc)
        } else {
            getString(R.string.ai_search_word_recognition_failed_desc)
        }

        Toast.makeText(applicationContext, errorMessage, Toast.LENGTH_SHORT).show()
        // Goes through the needsCameraBind flag, so it has no effect if the camera is already
        // bound.
        bindCamera()
    }
}
