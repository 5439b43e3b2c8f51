/*
 * Looks up a language row's name text and check icon once per inflated view, so each bind can
 * reuse them.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.translate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.R

class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val languageView: TextView = view.findViewById(R.id.language)
    val checkView: ImageView = view.findViewById(R.id.language_check)
}
