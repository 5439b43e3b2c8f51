package androidx.appcompat.view.menu

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.mi.ai.search.business.imageSearch.crop.cropview.CropImageView
import dispatch.DispatchRunnable

/**
 * The image search's save-crop task (an app class under a numbered library name; kind 3 is the only
 * one the tree builds: app.dispatch.TaskRunner kind 7). It writes the cropped [bitmap] to [uri] in the
 * crop view's compress format and quality on the crop view's executor, then hands itself to
 * DispatchRunnable kind 24 on the main thread, which shows [uri] and starts the search with [callback] (a
 * TaskHolder of the activity and the bitmap).
 */
class SaveCropTask(
    @JvmField val cropView: CropImageView,
    @JvmField val bitmap: Bitmap,
    @JvmField val uri: Uri,
    @JvmField val callback: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        try {
            CropImageView.saveBitmap(cropView, bitmap, uri)
        } catch (e: Exception) {
            // The search sends the bitmap's own bytes, so it still starts without the saved file.
            Log.e("CropImageView", "save crop failed: $uri", e)
        }
        cropView.uiHandler.post(DispatchRunnable(this, 24))
    }
}
