package com.mi.globalminusscreen.devmode

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener
import com.mi.globalminusscreen.ui.BaseActivity
import com.miui.maml.widget.edit.MamlWidget
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.ads.ClickDispatcher
import app.ads.Strings
import java.io.File
import app.util4.Logger2

class DevImportMamlActivity : BaseActivity() {
    lateinit var selectFileLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Set only when a file arrives through the "path" intent extra; ZipPathCallback checks it to
     * decide whether to open the editor without waiting for the dialog.
     */
    var mFilePath: String? = null
    /**
     * Spec selector from the "xy" extra, empty when absent. ZipPathCallback matches a
     * three-character value against the spec lines and reads a one-character value as an index,
     * e.g. "1" picks the second spec.
     */
    var mXyExtra = ""
    lateinit var mViewModel: ImpartVM

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/devmode/DevImportMamlActivity", "onCreate")
        MethodRecorder.i(5436)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/devmode/DevImportMamlActivity", "onCreate")
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(ImpartVM::class.java)
        // AndroidX requires result launchers to be registered before the activity is started, so
        // this cannot be moved into a click handler.
        selectFileLauncher =
            registerForActivityResult(ActivityResultContracts.OpenDocument(), SearchResultListener(this, 6)::onActivityResult)
        val btn = Button(this)
        btn.text = "选择一个mtz文件"
        btn.setOnClickListener(ClickDispatcher(this, 7));
        btn.setOnLongClickListener(DevMamlLongClickListener(this, 0));
        setContentView(btn)
        Logger2.info(
            TAG,
            "dir : " + this.getExternalFilesDir(
                "designer"
            )
        )
        val intent = getIntent()
        // The launching intent takes the same path as later intents delivered to onNewIntent.
        handleIntent(intent)
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/devmode/DevImportMamlActivity", "onCreate")
        MethodRecorder.o(5436)
    }


    override fun onNewIntent(intent: Intent) {
        MethodRecorder.i(5437)
        super.onNewIntent(intent);
        handleIntent(intent)
        MethodRecorder.o(5437)
    }

    fun handleIntent(intent: Intent) {
        MethodRecorder.i(5438)
        val path = intent.getStringExtra("path")
        // Without a non-empty path nothing is loaded, and the user has to long-press the button to
        // pick a file.
        if (!path.isNullOrEmpty()) {
            mFilePath = path
            mXyExtra = intent.getStringExtra("xy").orEmpty()
            onFileSelected(Uri.fromFile(File(path)));
        }
        MethodRecorder.o(5438)
    }


    fun onFileSelected(selectedFile: Uri?) {
        MethodRecorder.i(5439)
        Logger2.info(TAG, "select Result $selectedFile")
        // A null Uri only shows a toast; no observer is registered and nothing is copied.
        if (selectedFile == null) {
            Toast.makeText(this, "未选择文件!", Toast.LENGTH_SHORT).show()
            MethodRecorder.o(5439)
            return
        }
        // Both observers are registered together, so checking only filePath keeps a second
        // selection from adding duplicate observers that would run each callback twice per update.
        if (!mViewModel.filePath.hasObservers()) {
            mViewModel.filePath.observe(this, ZipPathCallback(this, 0))
            mViewModel.statusMessage.observe(this, ZipPathCallback(this, 1))
        }
        // The result arrives later through the two ZipPathCallback observers.
        mViewModel.copyUri(selectedFile)
        MethodRecorder.o(5439)
    }

    fun openEditor(widget: MamlWidget, title: String) {
        MethodRecorder.i(5441)
        val id = mViewModel.timestamp
        val path = widget.resPath
        // The URL is assembled in this order: the fixed prefix with the id, type and resourcePath
        // keys, then the widget path, then "&from=pa".
        val url = Strings.appendAll(
            Strings.newBuilderFrom(
                "pa://com.mi.globalminusscreen/editmaml?id=",
                id,
                "&type=",
                title,
                "&resourcePath="
            ),
            path,
            "&from=pa"
        )
        val intent = Intent(Intent.ACTION_EDIT)
        intent.setData(Uri.parse(url))
        startActivity(intent)
        // Finishing here means back navigation from the editor does not return to this importer.
        finish()
        MethodRecorder.o(5441)
    }

    companion object {
        const val DEFAULT_ID = 0
        private const val TAG = "DevImportMamlActivity"
    }
}
