/*
 * Starts a suggestion lookup for one query. When the query is non-empty it launches a coroutine in
 * the view model's scope on the IO dispatcher, and that coroutine runs a SuggestionTask with the
 * view model and query. run() itself returns at once.
 */
package com.mi.ai.search.business.answers;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SuggestionRunnable implements Runnable {
    public final AlteFenViewModel viewModel;
    public final String query;

    public SuggestionRunnable(AlteFenViewModel alteFenViewModel, String query) {
        this.viewModel = alteFenViewModel;
        this.query = query;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AlteFenViewModel alteFenViewModel = this.viewModel;
        String str = this.query;
        // A null or empty query returns without launching anything.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // viewModelScope is cancelled when the view model is cleared, so work launched here stops
        // with it.
        CoroutineScope scope = ViewModelKt.getViewModelScope(alteFenViewModel);
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
            new SuggestionTask(alteFenViewModel, str).run();
            return kotlin.Unit.INSTANCE;
        });
    }
}
