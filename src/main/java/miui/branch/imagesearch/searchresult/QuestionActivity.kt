/*
 * Shows a cropped image passed in through the intent and lets the user type a question about it,
 * handing that question back to the caller as the activity result. onCreate reads the "image_crop"
 * Uri, loads it into a rounded thumbnail, and registers the activity itself as the click,
 * editor-action and text-change listener for the back icon, clear button and search field.
 * Pressing the keyboard search action returns the typed text under "search_question" with
 * RESULT_OK and finishes. The back icon finishes without setting a result.
 */
package miui.branch.imagesearch.searchresult

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import miui.branch.searchBar.ExtendedEditText
import miui.browser.branch.R
import analytics.Analytics
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleFloatByDensity
import app.altefen.util.AlteFenUtils

class QuestionActivity : AppCompatActivity(), View.OnClickListener,
    TextView.OnEditorActionListener, TextWatcher {
    /**
     * Both views are looked up on first access, which happens only after setContentView in
     * onCreate.
     */
    private val searchEditText by lazy { findViewById<ExtendedEditText>(R.id.search_bar_input) }
    private val clearButton by lazy { findViewById<View>(R.id.search_bar_input_clear) }
    private var imageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_image_search_question_activity)

        // API 33 added the typed getParcelableExtra, and older releases fall back to the
        // deprecated untyped call; in both branches imageUri is null when the extra is absent.
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("image_crop", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("image_crop")
        }

        val cropIcon = findViewById<AppCompatImageView>(R.id.ai_search_crop_icon)
        app.util3.AppUtils.setRoundCorner(cropIcon, 4f.scaleFloatByDensity())
        AlteFenUtils.loadImageForActivity(
            this, imageUri, cropIcon, R.drawable.image_load_placeloader_icon, R.drawable.image_load_placeloader_icon
        )
        val backIcon = findViewById<View>(R.id.ai_search_question_back_icon)
        // Right-to-left layouts turn the back arrow 180 degrees so it points toward the start
        // edge.
        if (AlteFenUtils.isRtlLayout()) {
            backIcon.rotation = 180f
        } else {
            backIcon.rotation = 0f
        }
        backIcon.setOnClickListener(this)
        clearButton.setOnClickListener(this)
        searchEditText.setOnEditorActionListener(this)
        searchEditText.addTextChangedListener(this)
        searchEditText.requestFocus()
    }

    override fun finish() {
        super.finish()
        // Calling this after super.finish with 0, 0 suppresses the exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ai_search_question_back_icon -> {
                finish()
            }

            R.id.search_bar_input_clear -> {
                // Setting empty text triggers afterTextChanged with length 0, which hides this
                // button.
                searchEditText.setText("")
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action returns a result, and an empty field returns "". The method
        // returns false for every action, even after finishing, so the action is never reported as
        // consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val data = Intent()
            data.putExtra("search_question", searchEditText.text.toString())
            setResult(RESULT_OK, data)
            finish()
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable compares null with 0, which is false, so the button is shown in that
        // case.
        if (s?.length == 0) {
            clearButton.visibility = View.GONE
        } else {
            clearButton.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Page "3" tags this screen in the shared image_search_page_show event;
        // TranslateResultActivity reports "5".
        Analytics.trackEvent("image_search_page_show", "page", "3")
    }
}
