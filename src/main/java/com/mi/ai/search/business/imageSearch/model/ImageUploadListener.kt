/*
 * A callback pair that reports an image upload's outcome: success with the URL, or failure.
 */
package com.mi.ai.search.business.imageSearch.model

interface ImageUploadListener {
    fun onUploadSucceeded(url: String)
    fun onUploadFailed()
}
