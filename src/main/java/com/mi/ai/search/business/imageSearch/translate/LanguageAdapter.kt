/*
 * Shows the language codes in the picker list, one row per code. The row at selectedIndex is
 * highlighted, shows the check icon and gets the TalkBack text for a selected item. The starting
 * selectedIndex comes from the side that viewModel.isFromSelected marks as edited. Row clicks go
 * to TranslateClickListener, which moves selectedIndex and writes the chosen code back to the view
 * model.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.R
import app.common3.SystemUtil2

class LanguageAdapter(
    val languages: ArrayList<String>,
    val viewModel: TransViewModel
) : RecyclerView.Adapter<LanguageViewHolder>() {
    /**
     * Position in languages of the highlighted row. indexOf gives -1 when the current code is not
     * in languages, and then no row is highlighted.
     */
    var selectedIndex = 0

    init {
        if (viewModel.isFromSelected) {
            selectedIndex = languages.indexOf(viewModel.fromLanguageLiveData.value)
        } else {
            selectedIndex = languages.indexOf(viewModel.toLanguageLiveData.value)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.lib_ai_search_image_search_translate_languege_select_item,
                parent,
                false
            )
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val context = holder.itemView.context

        // Built the language name
        val language = languages[position]
        // The label is a string resource named after the code: code "fr" looks up
        // ai_search_translate_language_fr. A missing resource shows "unknown".
        val resName = context.getResources().getIdentifier(
            "ai_search_translate_language_$language",
            "string",
            context.getPackageName()
        )
        val languageName =
            if (resName != 0) context.getResources().getString(resName) else "unknown"
        holder.languageText.setText(languageName)

        // Check the selected status
        if (selectedIndex == position) {
            // The selected background differs between light and dark mode.
            holder.itemView.setBackgroundColor(
                Color.parseColor(if (SystemUtil2.isLightMode(context)) "#1A3482FF" else "#33277AF7")
            )
            holder.languageText.setSelected(true)
            holder.checkIcon.setVisibility(View.VISIBLE)

            holder.languageText.setContentDescription(
                context.getString(
                    R.string.talkback_prompt_language_focused,
                    languageName
                ) + ". " + context.getString(
                    R.string.talkback_status_item_selected
                )
            )
        } else {
            // Unselected rows are reset explicitly. RecyclerView reuses row views, so a recycled
            // row that was highlighted would otherwise keep its background, selected state and
            // check icon.
            holder.itemView.setBackgroundColor(Color.parseColor("#00000000"))
            holder.languageText.setSelected(false)
            holder.checkIcon.setVisibility(View.INVISIBLE)

            holder.languageText.setContentDescription(
                context.getString(
                    R.string.talkback_prompt_language_focused,
                    languageName
                ) + ". " + context.getString(
                    R.string.talkback_status_item_unselected
                )
            )
        }
        // Each bind attaches a new listener that carries this row's code and label. The position
        // itself is read from the holder at click time.
        holder.itemView.setOnClickListener(
            TranslateClickListener(
                this,
                holder, language, context, languageName
            )
        )
    }

    override fun getItemCount(): Int {
        return languages.size
    }
}
