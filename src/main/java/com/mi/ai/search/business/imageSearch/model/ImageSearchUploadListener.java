/*
 * Acts on the result of an image upload for an ImageSearchViewModel. Both callbacks first check
 * the view model's cancelled flag, and if it is set they post a content with code 7 to
 * resultLiveData. An uncancelled failure posts code 1 instead. An uncancelled success publishes
 * the uploaded URL and starts the search with the stored search type.
 */
package com.mi.ai.search.business.imageSearch.model;

import android.util.Log;

public final class ImageSearchUploadListener implements ImageSearchViewModel.ImageUploadListener {
    public final long startTime;

    public final ImageSearchViewModel viewModel;

    public final int searchType;

    public ImageSearchUploadListener(int type, long startTime, ImageSearchViewModel viewModel) {
        this.startTime = startTime;
        this.viewModel = viewModel;
        searchType = type;
    }

    @Override
    public final void onUploadFailed() {
        if (viewModel.cancelled) {
            viewModel.resultLiveData.postValue(
                    new ImageSearchContent(7, null,
                            null, null));
        } else {
            viewModel.resultLiveData.postValue(
                    new ImageSearchContent(1, null,
                            null, null));
        }
    }

    @Override
    public final void onUploadSuccess(String imageUrl) {
        // Logs how long the upload took, measured from the startTime given at construction.
        Log.i("ImageSearchViewModel","图片上传具体耗时：" + (System.currentTimeMillis() - startTime));
        if (viewModel.cancelled) {
            viewModel.resultLiveData.postValue(
                    new ImageSearchContent(7, null,
                            null, null));
        } else {
            viewModel.conversationIdLiveData.postValue(imageUrl);
            long reqTime = System.currentTimeMillis();

            // The returned job is stored in uploadJob on the view model, replacing any earlier
            // one. reqTime records when this request began.
            viewModel.uploadJob = viewModel.realImageSearch(searchType, "image/jpeg", imageUrl, reqTime);
        }
    }
}
