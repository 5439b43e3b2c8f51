package com.mi.ai.search.business.imageSearch.model;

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
        // The parameter shadows the field: this.imageUrl holds the mime type the view model passed
        // in, and imageUrl is the uploaded image's uri. Both are passed.
        viewModel.searchJob = viewModel.startImageSearchQuestion(question, this.imageUrl, imageUrl);
    }
}
