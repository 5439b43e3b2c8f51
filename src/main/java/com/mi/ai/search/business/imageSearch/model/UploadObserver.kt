/*
 * Decrypts each upload response, parses it into UploadData and reports a non-empty fileUri as
 * success; every other outcome reports failure. The view model's cancelled flag is checked before
 * and after parsing, so a cancel that lands between the checks still ends in failure.
 */
package com.mi.ai.search.business.imageSearch.model

import android.util.Log
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.brs.BrsApi
import okhttp3.ResponseBody

class UploadObserver(
    private val listener: ImageSearchViewModel.ImageUploadListener,
    private val viewModel: ImageSearchViewModel
) :
    Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(responseBody: ResponseBody) {
        // OkHttp's string() consumes the body, so it is read exactly once here.
        val string = BrsApi.decryptResponse(responseBody.string(), false)
        Log.e("ImageSearchViewModel", "onNext: $string")
        // Checked before parsing, so a cancel never reaches onUploadSuccess.
        if (viewModel.cancelled) {
            listener.onUploadFailed()
            return
        }
        val fromJson = Gson().fromJson(string, UploadData::class.java)

        if (fromJson != null) {
            if (viewModel.cancelled) {
                listener.onUploadFailed()
                return
            }
            val fileUri = fromJson.fileUri
            // A null or empty fileUri counts as a failed upload.
            if (fileUri != null && fileUri.isNotEmpty()) {
                listener.onUploadSuccess(fileUri)
            } else {
                listener.onUploadFailed()
            }
        } else {
            listener.onUploadFailed()
        }
    }

    /**
     * Stream errors surface as the same failure callback, so the listener cannot tell them apart.
     */
    override fun onError(e: Throwable) {
        listener.onUploadFailed()
    }

    override fun onComplete() {}

}
