/*
 * Callback pair reporting when an upload starts and the file URI it produced.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

interface ImageUploadListener {
    fun onUploadStart()
    fun onUploadComplete(fileUri: String)
}
