/*
 * Translation result, made of a mutable status plus a nullable list of TranslationInfo entries.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class TranslateContent(
    var status: Int,
    val translationInfoList: ArrayList<TranslationInfo>?
)
