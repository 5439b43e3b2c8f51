/*
 * Task that starts a suggestion request for one fixed query on the view model, running
 * AlteFenViewModel$suggestion$1 as a coroutine on the IO dispatcher.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.text.TextUtils;

// suggestion
public final class AlteFenSuggestionRunnable implements Runnable {
    public final AlteFenViewModel viewModel;
    public final String query;

    public AlteFenSuggestionRunnable(AlteFenViewModel viewModel, String query) {
        this.viewModel = viewModel;
        this.query = query;
    }

    public final void run() {
        AlteFenViewModel alteFenViewModel = viewModel;
        alteFenViewModel.getClass();
        String str = query;
        // TextUtils.isEmpty is true for both null and "", so in either case the task does nothing
        // and no coroutine is launched.
        if (!TextUtils.isEmpty(str)) {
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.w.h(alteFenViewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new AlteFenViewModel$suggestion$1(alteFenViewModel, str, null));
        }
    }
}
