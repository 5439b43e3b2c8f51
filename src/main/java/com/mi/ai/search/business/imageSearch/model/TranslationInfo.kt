package com.mi.ai.search.business.imageSearch.model

import com.mi.selletec.common.annotation.KeepAll

/**
 * 翻译独立字段信息
 */
@KeepAll
data class TranslationInfo(val origin: String?, val translation: String?)
