package com.mi.ai.search.business.imageSearch.model

import com.mi.selletec.common.annotation.KeepAll

/**
 * 上传数据，包含fileUri
 */
@KeepAll
data class UploadData(var fileUri: String?)
