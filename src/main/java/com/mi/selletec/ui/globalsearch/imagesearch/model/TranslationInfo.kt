/*
 * Holds one origin text and its translation, either of which may be null.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class TranslationInfo(val origin: String?, val translation: String?)
