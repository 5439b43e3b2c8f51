package com.mi.ai.search.business.imageSearch.translate

import android.content.Context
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
import app.common3.SystemUtil2
import app.compat.MultiListenerAdapter

/**
 * Bottom sheet for picking a language. Edits the from/to pair in viewModel;
 * viewModel.isFromSelected chooses the side being edited. The input/output pair used for
 * translation changes only when LanguageActionListener kind 3 copies from/to over.
 */
class LanguageSelectDialog(
    val activityContext: Context,
    val viewModel: TransViewModel,
    val makeSureListener: MultiListenerAdapter
) : ActivityDialog(activityContext, R.style.ImageSearchDialogStyle) {

    val activity: TranslateResultActivity
        get() = activityContext as TranslateResultActivity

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
     * languageCodes must be filled before initViews, which builds the first adapter and scroll
     * position from it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.lib_ai_search_image_search_translate_language_select)
        val languageArray = activity.resources.getStringArray(R.array.selletec_ui_language_code_list)
        languageCodes.addAll(languageArray)
        initViews()
    }

    /**
     * The same dialog instance is shown again. Each show re-applies the highlight and adapter for
     * the side selected by isFromSelected, which the opening click may have changed since the last
     * showing.
     */
    override fun show() {
        super.show()
        viewModel.fromLanguageLiveData.value = viewModel.inputLanguageLiveData.value
        viewModel.toLanguageLiveData.value = viewModel.outputLanguageLiveData.value
        if (viewModel.isFromSelected) {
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

    fun initViews() {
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

        viewModel.fromLanguageLiveData.observe(activity, fromObserver)
        viewModel.toLanguageLiveData.observe(activity, toObserver)

        if (viewModel.isFromSelected) {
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

        if (viewModel.isFromSelected) {
            rec.scrollToPosition(languageCodes.indexOf(viewModel.inputLanguageLiveData.value))
        } else {
            // Minus one because the target list lacks index 0. A code at index 5 of the full list
            // sits at position 4 there.
            rec.scrollToPosition(languageCodes.indexOf(viewModel.outputLanguageLiveData.value) - 1)
        }

        exchange.setOnClickListener(LanguageActionListener(this, 0))
        mfromLanguage.setOnClickListener(LanguageActionListener(this, 1))
        mtoLanguage.setOnClickListener(LanguageActionListener(this, 2))
        confirmButton.setOnClickListener(LanguageActionListener(this, 3))
        cancelButton.setOnClickListener(LanguageActionListener(this, 4))
    }

    /**
     * Highlights the language area that is being edited: shows it in blue and paints the other
     * side black or white to match light or dark mode.
     */
    fun applyLanguageColors(activeView: View, inactiveView: View) {
        activeView.isSelected = true
        inactiveView.isSelected = false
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

    // Moves the list selection to the language of the area being edited
    fun setupViews() {
        // Does nothing until a LanguageAdapter is attached to rec.
        val adapter = rec.adapter as? LanguageAdapter ?: return
        // indexOf gives -1 when the live value is null or not in the list, so no row shows as
        // selected.
        adapter.selectedIndex = if (viewModel.isFromSelected) {
            adapter.languages.indexOf(viewModel.fromLanguageLiveData.value)
        } else {
            adapter.languages.indexOf(viewModel.toLanguageLiveData.value)
        }
        adapter.notifyDataSetChanged()
    }

    interface OnMakeSureClickListener
}
