package com.mi.ai.search.business.imageSearch.model

import com.mi.selletec.common.annotation.KeepAll

/**
 * 识别的语言信息
 */
@KeepAll
data class LanguageInfo(val language: String?, val displayName: String?)
