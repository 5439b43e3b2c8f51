/*
 * Handles the result of an image upload made for a follow-up question. On failure it sends a
 * status-1 ImageSearchContent to the view model's questionResult. On success it passes the image
 * URL to pendingQuestion, then starts the question search on a background coroutine using the
 * stored question and session ids.
 */
package com.mi.ai.search.business.imageSearch.model;

import androidx.lifecycle.ViewModelKt;

import dispatch.BackgroundDispatcher;
import dispatch.DefaultDispatcher;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.n0_2;

public final class ImageQuestionUploadListener implements ImageSearchViewModel$ImageUploadListener {

    public final String questionId;

    public final String sessionId;

    public final ImageSearchViewModel viewModel;

    /**
     * The ids are captured when the listener is built, so the search run after upload uses the
     * values from upload time.
     */
    public ImageQuestionUploadListener(ImageSearchViewModel viewModel,String questionId, String sessionId) {
        this.viewModel = viewModel;
        this.questionId = questionId;
        this.sessionId = sessionId;
    }

    @Override
    public void onUploadFailed() {
        this.viewModel.questionResult.m(new ImageSearchContent(1, null,null, null));
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        viewModel.pendingQuestion.j(imageUrl);
        DefaultDispatcher defaultDispatcher = n0_2.a;
        // The search runs in viewModelScope, so it is cancelled when the view model is cleared,
        // and keeping the Job in realSearchJob gives the view model a handle to the latest search.
        viewModel.realSearchJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel),
                BackgroundDispatcher.INSTANCE, CoroutineStart.DEFAULT, new ImageSearchViewModel$realImageSearchQuestion$1(
                        viewModel, questionId, sessionId,imageUrl, null));
    }
}
