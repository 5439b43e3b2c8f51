/*
 * Shows a cropped image beside a question box and hands the typed question back to the caller.
 * onCreate reads the crop URI from the launching intent, loads it into a rounded thumbnail and
 * makes this activity the single listener for the back icon, the clear icon and the edit field.
 * The search key sets RESULT_OK with the text under "search_question" and finishes, while the back
 * icon finishes without setting a result here. afterTextChanged keeps the clear icon in step with
 * the field, and content insets push the edit bar down.
 */
package com.mi.ai.search.business.imageSearch.searchresult

import app.altefen.util.AlteFenUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.Api33Calls
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.view.RoundedOutlineProvider
import com.mi.ai.search.business.imageSearch.View.ExtendedEditText
import app.common3.DimensionUtil
import miuix.appcompat.app.AppCompatActivity
import app.tracking2.AiSearchTracker

class QuestionActivity : AppCompatActivity(), View.OnClickListener, TextView.OnEditorActionListener,
    TextWatcher {
    /**
     * These lazy lookups resolve on first use, so they must not be read before setContentView runs
     * in onCreate.
     */
    private val editText by lazy { findViewById<ExtendedEditText>(R.id.ai_search_question_edittext) }
    /**
     * Assigned near the end of onCreate; until then the null-safe calls in onContentInsetChanged
     * skip any inset change.
     */
    private var editView : View? = null
    private val clearIcon by lazy { findViewById<View>(R.id.search_bar_input_clear) }
    private var imageUri : Uri? = null

    override fun finish() {
        super.finish()
        // Zero resource ids turn off the exit animation; this call comes after super.finish() so
        // that it applies to this finish.
        overridePendingTransition(0, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ai_search_question_back_icon -> {
                finish()
            }
            R.id.search_bar_input_clear -> {
                // Emptying the field triggers afterTextChanged, which then hides this icon.
                editText.setText("")
            }
        }
    }

    override fun onContentInsetChanged(insets: Rect?) {
        super.onContentInsetChanged(insets)
        val layoutParams = editView?.layoutParams as? ConstraintLayout.LayoutParams
        // A null inset rect gives a top margin of 0.
        layoutParams?.topMargin = insets?.top ?: 0
        editView?.layoutParams = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_ai_search_image_search_question_activity)
        // API 33 and up read the URI through Api33Calls, while older versions use the deprecated
        // untyped getter on the "image_crop" extra; a missing extra leaves imageUri null.
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Api33Calls.getCropImageUri(intent) as Uri?
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("image_crop")
        }
        val imageSrc = findViewById<AppCompatImageView>(R.id.ai_search_crop_icon)
        val radius = DimensionUtil.dipToPx(4f)
        imageSrc?.let {
            if (radius < 0f) {
                return@let
            }
            it.outlineProvider = RoundedOutlineProvider(radius, 6)
            it.clipToOutline = true
        }
        AlteFenUtils.loadImageForActivity(
            this,
            imageUri,
            imageSrc,
            R.drawable.lib_ai_search_image_search_load_placeloader_icon,
            R.drawable.lib_ai_search_image_search_load_placeloader_icon
        )
        val backIcon = findViewById<View>(R.id.ai_search_question_back_icon)
        // A 180 degree rotation mirrors the back arrow in right-to-left layouts, and the else
        // branch resets it to 0.
        if (AlteFenUtils.isRtlLayout()) {
            backIcon.rotation = 180.0f
        } else {
            backIcon.rotation = 0.0f
        };
        backIcon.setOnClickListener(this)
        clearIcon.setOnClickListener(this)
        editText.setOnEditorActionListener(this)
        editText.addTextChangedListener(this)
        editText.requestFocus()
        clearIcon.contentDescription = applicationContext.getString(R.string.talkback_icon_clear_text)
        editView = findViewById(R.id.ai_search_question_edit)
        getAppCompatActionBar()?.f()
    }

    /**
     * Only IME_ACTION_SEARCH is handled, and the text is returned as typed, so an empty field
     * returns an empty string. The method returns false even after finishing, so the key event is
     * not marked as consumed.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val data = Intent()
                data.putExtra("search_question", editText.text.toString())
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
        return false
    }

    override fun onResume() {
        // This runs on every resume, so coming back to this screen logs the show event again.
        super.onResume()
        val params = HashMap<String, String>()
        params["page"] = "3"
        AiSearchTracker.trackEvent("image_search_page_show", params)
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as non-empty and shows the icon.
        if (s?.isEmpty() == true) {
            clearIcon.visibility = View.GONE
        } else {
            clearIcon.visibility = View.VISIBLE
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
