/*
 * Handles the upload result for an image sent with a typed question. Failure sets status 1 on
 * questionSearchResult. Success posts the uploaded reference and runs the question search with it.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model;



public final class QuestionImageUploadListener implements ImageSearchViewModel.ImageUploadListener {
    public final ImageSearchViewModel viewModel;
    public final String question;

    public QuestionImageUploadListener(ImageSearchViewModel viewModel, String question) {
        this.viewModel = viewModel;
        this.question = question;
    }

    @Override
    public void onUploadFailed() {
        // LiveData setValue applies at once and must be called on the main thread.
        viewModel.questionSearchResult.setValue(new ImageSearchContent(1, null,  null, null));
    }

    @Override
    public void onUploadSuccess(String result) {
        viewModel.uploadedFileUri.postValue(result);
        ImageSearchViewModel viewModel = this.viewModel;
        viewModel.realImageSearchQuestion(this.question, "image/jpeg", result);
    }
}
