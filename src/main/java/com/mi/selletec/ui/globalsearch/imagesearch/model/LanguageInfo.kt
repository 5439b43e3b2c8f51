/*
 * Data holder pairing a language value with its display name, both nullable.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class LanguageInfo(
    val language: String?,
    val displayName: String?
)
