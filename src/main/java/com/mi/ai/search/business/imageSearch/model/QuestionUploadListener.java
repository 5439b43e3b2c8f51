package com.mi.ai.search.business.imageSearch.model;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts the question search once its image upload succeeds. It does not check the view model's
 * cancelled flag.
 */
public final class QuestionUploadListener implements ImageSearchViewModel.ImageUploadListener {
    public final ImageSearchViewModel viewModel;
    public final String question;
    public final String imageUrl;

    public QuestionUploadListener(ImageSearchViewModel viewModel,
                                         String question, String imageUrl) {
        this.viewModel = viewModel;
        this.question = question;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onUploadFailed() {
        // Failure posts code 1 through k, while success posts through i.
        viewModel.questionResultLiveData.setValue(
                new ImageSearchContent(1, null,
                        null, null));
    }

    @Override
    public final void onUploadSuccess(String imageUrl) {
        viewModel.conversationIdLiveData.postValue(imageUrl);
        // The parameter shadows the field, so this.imageUrl is the constructor's URL and imageUrl
        // is the uploaded one. Both are passed.
        viewModel.searchJob =
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel),
                        oq.d_2.h, CoroutineStart.DEFAULT, new ImageSearchViewModel$realImageSearchQuestion$1(viewModel, question, this.imageUrl, imageUrl,
                                null ));
    }
}
