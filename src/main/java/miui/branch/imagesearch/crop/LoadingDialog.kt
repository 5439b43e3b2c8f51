/*
 * Shows a full-width loading dialog pinned to the bottom of the screen with a caller-supplied
 * message, and tells a listener when the user presses back.
 */
package miui.branch.imagesearch.crop

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import app.ui.dialog.ActivityDialog
import miui.browser.branch.R

class LoadingDialog(context: Context, private val message: String, private val backPressedListener: OnBackPressedListener) :
    ActivityDialog(context, R.style.ImageSearchDialogStyle) {
    interface OnBackPressedListener {
        fun onDialogBackPressed()
    }

    override fun onBackPressed() {
        // The base back handling runs first, and the listener is called after it.
        super.onBackPressed()
        backPressedListener.onDialogBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_image_search_loading_layout)
        findViewById<TextView>(R.id.msg_loading).text = message
        // When the dialog has no window, the width, height and gravity settings are skipped and
        // the layout's defaults apply.
        val window = window
        if (window != null) {
            val attr = window.attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setGravity(Gravity.BOTTOM)
        }
        setCancelable(true)
        // Back is the only user cancel path, so onDialogBackPressed always comes with a dismissal.
        setCanceledOnTouchOutside(false)
    }
}
