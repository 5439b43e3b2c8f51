/*
 * Handles the outcome of an image upload made for an image search. Failure posts status 1 to the
 * view model's imageSearchResult, and a set cancelled flag posts status 7. Success posts the
 * uploaded reference and starts the search step with a fresh timestamp.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model;

import android.util.Log;



public final class ImageSearchUploadListener implements ImageSearchViewModel.ImageUploadListener {
    public final ImageSearchViewModel viewModel;
    public final long startTime;
    public final int searchType;

    public ImageSearchUploadListener(int searchType, long startTime, ImageSearchViewModel viewModel) {
        this.startTime = startTime;
        this.viewModel = viewModel;
        this.searchType = searchType;
    }

    @Override
    public void onUploadFailed() {
        // Cancellation is checked first, so a cancelled search reports 7 instead of the failure
        // code 1.
        if (viewModel.cancelled) {
            viewModel.imageSearchResult.postValue(new ImageSearchContent(7, null, null,null));
            return;
        }
        viewModel.imageSearchResult.postValue(new ImageSearchContent(1, null, null,null));
    }

    @Override
    public void onUploadSuccess(String result) {
        // Logs the upload time, measured from the startTime passed in at construction.
        Log.i("ImageSearchViewModel", "图片上传具体耗时：" + (System.currentTimeMillis() - startTime));
        if (viewModel.cancelled) {
            viewModel.imageSearchResult.postValue(new ImageSearchContent(7, null,  null, null));
            return;
        }
        viewModel.uploadedFileUri.postValue(result);

        ImageSearchViewModel viewModel = this.viewModel;
        // A new timestamp is taken here, so timing of the search step leaves out the upload.
        long startTime = System.currentTimeMillis();
        viewModel.realImageSearch(this.searchType, "image/jpeg", result, startTime);
    }
}
