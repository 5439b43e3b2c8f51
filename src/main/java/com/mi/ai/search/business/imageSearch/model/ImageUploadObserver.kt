/*
 * Acts as the RxJava observer for an image upload response. It reads the body, decrypts it through
 * BrsApi, parses it with Gson into UploadData and passes the fileUri or a failure to the listener.
 * The viewModel's cancelled flag is checked both before and after parsing, so a cancellation at
 * either point reports onUploadFailed. Exceptions inside onNext and stream errors also end in
 * onUploadFailed.
 */
package com.mi.ai.search.business.imageSearch.model

import android.util.Log

import app.brs.BrsApi

import com.google.gson.Gson

import io.reactivex.disposables.Disposable

import io.reactivex.Observer

import okhttp3.ResponseBody

/**
 * 处理图片上传的响应，解析出fileUri后回调给监听器
 */
class ImageUploadObserver(
    @JvmField val listener: ImageSearchViewModel.ImageUploadListener,
    @JvmField val viewModel: ImageSearchViewModel
) : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Any) {
        val responseBody = t as ResponseBody
        try {
            val data = BrsApi.decryptResponse(responseBody.string(), false)
            Log.e("ImageSearchViewModel", "onNext: $data")
            if (viewModel.cancelled) {
                listener.onUploadFailed()
            } else {
                val uploadData = Gson().fromJson(data, UploadData::class.java)
                // A null parse result, or a fileUri that is null or "", counts as a failed upload.
                if (uploadData == null || uploadData.fileUri.isNullOrEmpty()) {
                    listener.onUploadFailed()
                } else {
                    if (viewModel.cancelled) {
                        listener.onUploadFailed()
                    } else {
                        listener.onUploadSuccess(uploadData.fileUri as String)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ImageSearchViewModel", "uploadImage onNext error: ${e.message}")
            listener.onUploadFailed()
        }
    }

    override fun onError(e: Throwable) {
        listener.onUploadFailed()
    }

    override fun onComplete() {
    }

}
