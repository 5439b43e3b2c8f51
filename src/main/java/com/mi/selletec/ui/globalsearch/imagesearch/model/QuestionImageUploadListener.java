package com.mi.selletec.ui.globalsearch.imagesearch.model;

import androidx.lifecycle.i_2;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.n0_2;

public final class QuestionImageUploadListener implements ImageSearchViewModel$ImageUploadListener {
    public final ImageSearchViewModel viewModel;
    public final String question;

    public QuestionImageUploadListener(ImageSearchViewModel viewModel, String question) {
        this.viewModel = viewModel;
        this.question = question;
    }

    @Override
    public void onUploadFailed() {
        // Unlike the image upload listener, this ignores the cancelled flag and posts code 1
        // through m to questionSearchResult.
        viewModel.questionSearchResult.setValue(new ImageSearchContent(1, null,  null, null));
    }

    @Override
    public void onUploadSuccess(String result) {
        viewModel.uploadedFileUri.postValue(result);
        ImageSearchViewModel viewModel = this.viewModel;
        // The question text travels with the uploaded result, and the job is kept in searchJob
        // rather than questionJob.
        viewModel.searchJob = e0_2.A(i_2.i(viewModel), n0_2.c, null, new ImageSearchViewModel$realImageSearchQuestion$1(this.question, "image/jpeg", result, viewModel, null), 2);
    }
}
