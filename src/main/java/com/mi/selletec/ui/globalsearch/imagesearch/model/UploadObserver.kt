/*
 * Turns the upload response into a listener callback: the body is decrypted, parsed with Gson into
 * UploadData, and its fileUri passed to onUploadSuccess. A cancelled view model, a null parse
 * result, an empty fileUri or a stream error each end in onUploadFailed instead.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import app.brs.BrsApi
import android.util.Log
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import io.reactivex.Observer

class UploadObserver(
    val listener: ImageSearchViewModel.ImageUploadListener,
    val viewModel: ImageSearchViewModel
) : Observer<ResponseBody> {
    /**
     * The Disposable is not kept, so this observer cannot dispose the upload itself; cancelling
     * acts through the view model's flag.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(responseBody: ResponseBody) {
        val realResult = BrsApi.decryptResponse(responseBody.string(), false)
        Log.e("ImageSearchViewModel", "onNext: $realResult")
        // Checked before parsing, so a cancelled search skips the Gson work and is reported as a
        // failed upload.
        if (viewModel.cancelled) {
            listener.onUploadFailed()
            return
        }
        val uploadData = Gson().fromJson(realResult, UploadData::class.java)
        // When Gson yields null, for example on an empty body, the upload is reported as failed.
        if (uploadData != null) {
            if (viewModel.cancelled) {
                listener.onUploadFailed()
                return
            }
            if (uploadData.fileUri.isNullOrEmpty()) {
                listener.onUploadFailed()
            } else {
                listener.onUploadSuccess(uploadData.fileUri!!)
            }
        } else {
            listener.onUploadFailed()
        }
    }

    override fun onError(e: Throwable) {
        listener.onUploadFailed()
    }

    override fun onComplete() {
    }
}
