/*
 * Runnable that starts a suggestion lookup for a keyword. When the keyword is non-empty, it
 * launches the view model's suggestion coroutine on the IO dispatcher.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.text.TextUtils;

public final class SuggestionRunnable implements Runnable {
    public final AlteFenViewModel viewModel;
    public final String keyword;

    public SuggestionRunnable(AlteFenViewModel alteFenViewModel, String str) {
        this.viewModel = alteFenViewModel;
        this.keyword = str;
    }

    @Override
    public final void run() {
        AlteFenViewModel alteFenViewModel = this.viewModel;
        String str = this.keyword;
        // TextUtils.isEmpty treats null and "" alike, so both skip the launch.
        if (!TextUtils.isEmpty(str)) {
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.w.g(alteFenViewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new AlteFenViewModel$suggestion$1(alteFenViewModel, str, null));
        }
    }
}
