/*
 * Shows a message in a full-width dialog pinned to the bottom of the screen during image search,
 * and tells the listener each time back is pressed.
 */
package app.search.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.ActivityDialog
import com.mi.ai.search.R
import com.mi.ai.search.business.imageSearch.crop.LoadingDialog

class ImageSearchLoadingDialog(
    activity: FragmentActivity, private val message: String, private val listener: LoadingDialog.OnBackPressedListener
): ActivityDialog(activity, R.style.ImageSearchDialogStyle) {
    private lateinit var msgLoading: TextView

    override fun onBackPressed() {
        // The superclass handling runs before the listener is notified.
        super.onBackPressed()
        listener.onDialogBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.lib_ai_search_image_search_loading_layout)
        msgLoading = findViewById<TextView>(R.id.msg_loading)
        msgLoading.text = message
        // Runs after setContentView, and if window is null the width, height and gravity are left
        // unchanged.
        window?.run {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setGravity(Gravity.BOTTOM)
        }
        // Back can dismiss the dialog, but a touch outside it cannot.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }
}
