/*
 * Pairs a language with background words; @Keep stops code shrinking from removing or renaming it.
 */
package com.mi.globalminusscreen.picker.repository.response

import androidx.annotation.Keep

@Keep
data class SearchHintsInfo(
    var language: String = "",
    var backgroundWord: MutableList<String> = mutableListOf(),
)
