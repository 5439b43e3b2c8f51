package com.mi.ai.search.business.imageSearch.translate

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.R
import app.ui.dialog.ActivityDialog
import app.compat.MultiListenerAdapter
import app.common3.SystemUtil2

/**
 * Bottom sheet for picking a language. viewModel.isLoading chooses the side being edited: true
 * edits the source, false edits the target.
 */
class LanguageSelectDialog(val activity: TranslateResultActivity, val viewModel: TranslateViewModel,
                           val selectionCallback: MultiListenerAdapter?
): ActivityDialog(activity, R.style.ImageSearchDialogStyle) {

    lateinit var rec: RecyclerView
    lateinit var mfromLanguage: View
    lateinit var mtoLanguage: View
    lateinit var fText: TextView
    lateinit var tText: TextView
    lateinit var exchange: ImageView
    /**
     * Full code list from the array resource, filled once in onCreate. The target list is a copy
     * of it without index 0.
     */
    val languageCodes = ArrayList<String>()


    private val fromObserver = LanguageLabelObserver(this, 0)
    private val toObserver = LanguageLabelObserver(this, 1)

    /**
     * languageCodes must be filled before setupViews, which builds the first adapter and scroll
     * position from it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.lib_ai_search_image_search_translate_language_select)
        val languageArray = activity.resources.getStringArray(R.array.selletec_ui_language_code_list)
        languageCodes.addAll(languageArray)
        setupViews()
    }

    /**
     * The same dialog instance is shown again. Each show re-applies the highlight and adapter for
     * the side selected by isLoading, which the opening click may have changed since the last
     * showing.
     */
    override fun show() {
        super.show()
        viewModel.imageUrlLiveData.k(viewModel.resultLiveData.d() as String?)
        viewModel.translationLiveData.k(viewModel.errorLiveData.d() as String?)
        if (viewModel.isLoading) {
            applyLanguageColors(mfromLanguage, mtoLanguage)
            rec.adapter = LanguageAdapter(languageCodes, viewModel)
        } else {
            applyLanguageColors(mtoLanguage, mfromLanguage)
            // The target list leaves out the first language code
            val filteredLanguageCodes = languageCodes.clone() as ArrayList<String>
            // Guards removeAt against an empty array resource.
            if (filteredLanguageCodes.isNotEmpty()) {
                filteredLanguageCodes.removeAt(0)
            }
            rec.adapter = LanguageAdapter(filteredLanguageCodes, viewModel)
        }
    }

    fun setupViews() {
        window?.apply {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            setGravity(Gravity.BOTTOM)
        }
        // Only the cancel and confirm buttons close the dialog; back and outside touches do not.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        rec = findViewById(R.id.translate_language_recycler)
        mfromLanguage = findViewById(R.id.translate_result_language_select_from)
        mtoLanguage = findViewById(R.id.translate_result_language_select_to)
        exchange = findViewById(R.id.translate_result_language_exchange)
        val cancelButton = findViewById<Button>(R.id.translate_language_select_cancel)
        val confirmButton = findViewById<Button>(R.id.translate_language_select_make_sure)
        fText = mfromLanguage.findViewById(R.id.translate_language)
        tText = mtoLanguage.findViewById(R.id.translate_language)
        rec.layoutManager = LinearLayoutManager(context)

        viewModel.imageUrlLiveData.e(activity, fromObserver)
        viewModel.translationLiveData.e(activity, toObserver)

        if (viewModel.isLoading) {
            applyLanguageColors(mfromLanguage, mtoLanguage)
            rec.adapter = LanguageAdapter(languageCodes, viewModel)
        } else {
            applyLanguageColors(mtoLanguage, mfromLanguage)
            // The target list leaves out the first language code
            val filteredLanguageCodes = languageCodes.clone() as ArrayList<String>
            if (filteredLanguageCodes.isNotEmpty()) {
                filteredLanguageCodes.removeAt(0)
            }
            rec.adapter = LanguageAdapter(filteredLanguageCodes, viewModel)
        }

        if (viewModel.isLoading) {
            rec.scrollToPosition(languageCodes.indexOf(viewModel.resultLiveData.d() as String?))
        } else {
            // Minus one because the target list lacks index 0. A code at index 5 of the full list
            // sits at position 4 there.
            rec.scrollToPosition(languageCodes.indexOf(viewModel.errorLiveData.d() as String?) - 1)
        }

        exchange.setOnClickListener(LanguageActionListener(this, 0))
        mfromLanguage.setOnClickListener(LanguageActionListener(this, 1))
        mtoLanguage.setOnClickListener(LanguageActionListener(this, 2))
        confirmButton.setOnClickListener(LanguageActionListener(this, 3))
        cancelButton.setOnClickListener(LanguageActionListener(this, 4))
    }

    /**
     * Shows the side being edited in blue and paints the other side black or white to match light
     * or dark mode.
     */
    fun applyLanguageColors(activeView: View, inactiveView: View) {
        activeView.findViewById<TextView>(R.id.translate_language).setTextColor(
            Color.parseColor("#3482FF")
        )
        activeView.findViewById<ImageView>(R.id.translate_language_select).setColorFilter(
            Color.parseColor("#3482FF")
        )
        inactiveView.findViewById<TextView>(R.id.translate_language).setTextColor(
            if (SystemUtil2.isLightMode(activity)) Color.parseColor("#000000")
            else Color.parseColor("#FFFFFF")
        )
        inactiveView.findViewById<ImageView>(R.id.translate_language_select).setColorFilter(
            if (SystemUtil2.isLightMode(activity)) Color.parseColor("#000000")
            else Color.parseColor("#FFFFFF")
        )
    }
}
