/*
 * Handles the result of a main image-search upload for one search mode. Each callback first checks
 * the view model's cancelled flag; if it is set, the callback only posts a status-7
 * ImageSearchContent to resultLiveData. Otherwise, a failure posts status 1, and a success records
 * the URL in pendingQuestion and launches the search coroutine, keeping its Job in searchJob.
 */
package com.mi.ai.search.business.imageSearch.model;

import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import dispatch.BackgroundDispatcher;
import dispatch.DefaultDispatcher;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.n0_2;

public final class ImageUploadResultListener implements ImageSearchViewModel$ImageUploadListener {
    public final long startTimeMillis;

    public final ImageSearchViewModel viewModel;

    public final int searchMode;

    /**
     * The caller passes the upload start time here; onUploadSuccess subtracts it from the current
     * time to log the upload duration, so a start of 1000 and a success at 1450 logs 450.
     */
    public ImageUploadResultListener(int searchMode,long currentTimeMillis, ImageSearchViewModel viewModel) {
        startTimeMillis = currentTimeMillis;
        this.viewModel = viewModel;
        this.searchMode = searchMode;
    }

    @Override
    public void onUploadFailed() {
        if (viewModel.cancelled) {
            // postValue, unlike setValue, may be called from a background thread, so these
            // callbacks need not run on the main thread.
            viewModel.resultLiveData.postValue(new ImageSearchContent(7, null, null, null));
        } else {
            viewModel.resultLiveData.postValue(new ImageSearchContent(1, null, null, null));
        }
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        Log.i("ImageSearchViewModel", "图片上传具体耗时：" + (System.currentTimeMillis() - startTimeMillis));
        if (viewModel.cancelled) {
            viewModel.resultLiveData.postValue(new ImageSearchContent(7, null,null, null));
        } else {
            viewModel.pendingQuestion.j(imageUrl);

            // This second timestamp is taken once the URL is known, separate from the upload
            // start, and passed to the search with the fixed "image/jpeg" type.
            long getImageUrlTime = System.currentTimeMillis();
            DefaultDispatcher defaultDispatcher = n0_2.a;
            viewModel.searchJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), BackgroundDispatcher.INSTANCE,
                    CoroutineStart.DEFAULT, new ImageSearchViewModel$realImageSearch$1(
                    viewModel, searchMode, "image/jpeg", imageUrl, getImageUrlTime, null));
        }
    }
}
