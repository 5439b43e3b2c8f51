/*
 * A bottom-anchored dialog that lets the user pick a source or target language code from a list
 * read from a string-array resource. onCreate loads the codes and calls setupViews. setupViews
 * finds the views and registers observers on viewModel.from and viewModel.to, using the activity
 * as lifecycle owner. viewModel.fromEditTextClick chooses which side is highlighted and which list
 * the RecyclerView shows: the full list for the source, or the list without its first code for the
 * target. show() resets from and to from the committed fromLanguage and toLanguage, then rebuilds
 * the colors and adapter each time the dialog opens.
 */
package miui.branch.imagesearch.translate

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import miui.utils.DarkModeUtils
import app.ui.dialog.ActivityDialog

import com.mi.globalminusscreen.devmode.MakeSureClickListener
import com.mi.globalminusscreen.picker.util.AppInstallUtils
import com.mi.globalminusscreen.widget.download.CancelClickListener

import miui.browser.branch.R

class LanguageSelectDialog(
    val activity: AppCompatActivity,
    val viewModel: TranslateViewModel,
    listener: MakeSureClickCallback,
) : ActivityDialog(activity, R.style.ImageSearchDialogStyle) {

    interface OnMakeSureClickListener {
        fun onMakeSure()
    }

    val listener: OnMakeSureClickListener = listener

    lateinit var rec: RecyclerView
    lateinit var mfromLanguage: View
    lateinit var mtoLanguage: View
    lateinit var exchange: ImageView

    lateinit var fromLanguageText: TextView
    lateinit var toLanguageText: TextView

    /**
     * Filled in onCreate in resource order. It is kept whole so that indexOf lookups give
     * positions in the full list, even when the target list shows a copy without index 0.
     */
    var languageCodes: ArrayList<String> = arrayListOf()

    val fromObserver = FromLanguageObserver(this)

    val toObserver = StringBuilderAppender(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.lib_ai_search_image_search_translate_language_select)

        val array = activity.resources.getStringArray(R.array.selletec_ui_language_code_list)
        array.forEach {
            languageCodes.add(it)
        }

        setupViews()
    }

    fun setupViews() {
        window?.apply {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setGravity(Gravity.BOTTOM)
        }
        // With both flags false, neither the back key nor a touch outside the window dismisses the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        rec = findViewById(R.id.translate_language_recycler)
        mfromLanguage = findViewById(R.id.translate_result_language_select_from)
        mtoLanguage = findViewById(R.id.translate_result_language_select_to)
        exchange = findViewById(R.id.translate_result_language_exchange)
        val cancelButton = findViewById<Button>(R.id.translate_language_select_cancel)
        val makeSureButton = findViewById<Button>(R.id.translate_language_select_make_sure)
        fromLanguageText = mfromLanguage.findViewById(R.id.translate_language)
        toLanguageText = mtoLanguage.findViewById(R.id.translate_language)

        val manager = LinearLayoutManager(context)
        rec.layoutManager = manager
        viewModel.from.observe(activity, fromObserver)
        viewModel.to.observe(activity, toObserver)
        if (viewModel.fromEditTextClick) {
            updateColors(mfromLanguage, mtoLanguage)
            val adapter = LanguageAdapter(languageCodes, viewModel)
            rec.adapter = adapter
        } else {
            updateColors(mtoLanguage, mfromLanguage)
            // Copying keeps languageCodes itself unchanged, so it can still be used for the scroll
            // index lookups below.
            val copyList = ArrayList(languageCodes)
            // The target list leaves out the first language code
            copyList.removeFirst()
            val adapter = LanguageAdapter(copyList, viewModel)
            rec.adapter = adapter
        }
        // Example: with codes [a, b, c] and toLanguage c, indexOf gives 2, and 2 - 1 = 1 is the
        // position of c in the target list [b, c].
        if (viewModel.fromEditTextClick) {
            rec.scrollToPosition(languageCodes.indexOf(viewModel.fromLanguage.value))
        } else {
            // Offset by one because the target list lacks the first code
            rec.scrollToPosition(languageCodes.indexOf(viewModel.toLanguage.value) - 1)
        }

        exchange.setOnClickListener(ExchangeClickListener(this))

        mfromLanguage.setOnClickListener(FromLanguageClickListener(this))
        mtoLanguage.setOnClickListener(AppInstallUtils(this, 1))
        makeSureButton.setOnClickListener(MakeSureClickListener(this, 1))
        cancelButton.setOnClickListener(CancelClickListener(this, 1))
    }

    /**
     * The selected side's label and arrow icon get the accent color. The other side's label and
     * icon are painted black when DarkModeUtils.isLightMode() is true and white otherwise.
     */
    fun updateColors(selectedView: View, nonSelectedView: View) {
        selectedView.findViewById<TextView>(R.id.translate_language).setTextColor(Color.parseColor("#3482FF"))
        selectedView.findViewById<ImageView>(R.id.translate_language_select).setColorFilter(Color.parseColor("#3482FF"))
        nonSelectedView.findViewById<TextView>(R.id.translate_language).setTextColor(if (DarkModeUtils.isLightMode()) Color.parseColor("#000000") else Color.parseColor("#FFFFFF"))
        nonSelectedView.findViewById<ImageView>(R.id.translate_language_select).setColorFilter(if (DarkModeUtils.isLightMode()) Color.parseColor("#000000") else Color.parseColor("#FFFFFF"))
    }

    /**
     * The reset below drops any unconfirmed pick left from an earlier opening. The adapter is
     * rebuilt because fromEditTextClick may have changed since the last show. Unlike setupViews,
     * this does not scroll the list.
     */
    override fun show() {
        super.show()
        // Setting these LiveData values notifies fromObserver and toObserver while the activity is
        // at least started.
        viewModel.from.value = viewModel.fromLanguage.value
        viewModel.to.value = viewModel.toLanguage.value

        if (viewModel.fromEditTextClick) {
            updateColors(mfromLanguage, mtoLanguage)
            val adapter = LanguageAdapter(languageCodes, viewModel)
            rec.adapter = adapter
        } else {
            updateColors(mtoLanguage, mfromLanguage)
            val copyList = ArrayList(languageCodes)
            copyList.removeFirst()
            val adapter = LanguageAdapter(copyList, viewModel)
            rec.adapter = adapter
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
