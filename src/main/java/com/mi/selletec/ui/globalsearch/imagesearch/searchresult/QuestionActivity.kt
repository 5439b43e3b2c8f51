/*
 * Lets the user type a question about a cropped image and hands that question back to the activity
 * that started this one. onCreate reads the image Uri from the "image_crop" extra, shows it with
 * rounded corners and wires this activity as the click, editor-action and text listener. Pressing
 * the keyboard's search action puts the typed text under "search_question" with RESULT_OK and
 * closes the screen. The back icon closes it without setting a result. Every close skips the
 * transition animation.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.searchresult

import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleFloatByDensity
import android.app.Activity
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
import androidx.databinding.g_2
import com.mi.selletec.ui.R
import com.mi.ai.search.business.imageSearch.View.ExtendedEditText
import app.altefen.util.AlteFenUtils
import stats.StatsSession

class QuestionActivity : AppCompatActivity(), View.OnClickListener, TextView.OnEditorActionListener,
    TextWatcher {

    /**
     * Lazily resolved, so it must not be read before setContentView in onCreate; all listener
     * wiring happens after that call.
     */
    private val searchEditText: ExtendedEditText by lazy { findViewById(R.id.search_bar_input) }
    private val clearIcon: View by lazy { findViewById(R.id.search_bar_input_clear) }
    /**
     * Stays null when the launching intent has no "image_crop" extra, and the null is passed to
     * the image loader as is.
     */
    var imageUri: Uri? = null

    /**
     * The clear icon shows only while there is text, e.g. "abc" shows it and "" hides it; a null
     * Editable makes the check false, so the icon is shown.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s?.isEmpty() == true) {
            clearIcon.visibility = View.GONE
        } else {
            clearIcon.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


    /**
     * Every path that closes this screen ends here, so none of them plays a transition animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Back finishes without setResult, so the caller gets the default cancelled result. Clearing
     * the text fires afterTextChanged, which hides the clear icon again.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ai_search_question_back_icon -> {
                finish()
            }

            R.id.search_bar_input_clear -> {
                searchEditText.setText("")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selletec_ui_ai_image_search_question_activity)
        // API 33 and later use the typed overload; older versions fall back to the untyped one.
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("image_crop", Uri::class.java)
        } else {
            intent.getParcelableExtra<Uri>(
                "image_crop",
            )
        }
        val imageView: AppCompatImageView = findViewById(R.id.ai_search_crop_icon)
        // Corner radius of 4 is scaled by screen density before it is applied.
        app.util3.AppUtils.setRoundCorner(imageView, 4f.scaleFloatByDensity())
        // The same drawable is passed for both placeholder arguments.
        AlteFenUtils.loadImageForActivity(
            this,
            imageUri, imageView, R.drawable.image_load_placeloader_icon, R.drawable.image_load_placeloader_icon
        )
        val backIcon: View = findViewById(R.id.ai_search_question_back_icon);
        // In right-to-left layouts the back icon is turned 180 degrees to mirror its direction.
        if (AlteFenUtils.isRtlLayout()) {
            backIcon.setRotation(180f);
        } else {
            backIcon.setRotation(0f);
        }
        backIcon.setOnClickListener(this)
        clearIcon.setOnClickListener(this)
        searchEditText.setOnEditorActionListener(this)
        searchEditText.addTextChangedListener(this)
        searchEditText.requestFocus()
        clearIcon.contentDescription = applicationContext.getString(R.string.talkback_icon_clear_text)
    }

    /**
     * Only IME_ACTION_SEARCH is handled, and even empty text is returned. The method returns false
     * in every case, so the event is never reported as consumed.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val intent = Intent()
            intent.putExtra("search_question", searchEditText.text.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        g_2.t("3", StatsSession.currentId().toString())
    }

}
