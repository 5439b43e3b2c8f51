/*
 * Reports false when any file still has a null or empty uploadId, and true otherwise, including
 * for an empty list.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload

import com.mi.ai.search.business.answers.bean.PickFileBean

fun uploadImagesResult(selectImages: PickFileBean, callback: (Boolean) -> Unit) {
    selectImages.fileList.find { it.uploadId.isNullOrEmpty() }?.let {
        callback.invoke(false)
    } ?: callback.invoke(true)
}
