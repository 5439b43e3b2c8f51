/*
 * Compresses the image at fileUri and passes the bytes to uploadImage with an
 * ImageQuestionUploadListener built from this view model, the question and the MIME type.
 */
package com.mi.ai.search.business.imageSearch.model

import android.net.Uri
import android.util.Log

//上传图片
internal fun ImageSearchViewModel.imageSearchQuestion(
    fileUri: Uri,
    fileMimeType: String,
    question: String
) {
    var imageBytes: ByteArray
    try {
        imageBytes = compressImage(application, fileUri)
    } catch (e: Exception) {
        Log.e("ImageSearchViewModel", "Compression error: " + e.message)
        // If compression fails, an empty array is uploaded and the upload still goes ahead.
        imageBytes = ByteArray(0)
    }
    uploadImage(
        imageBytes,
        fileUri,
        fileMimeType,
        ImageQuestionUploadListener(this, question, fileMimeType)
    )
}
