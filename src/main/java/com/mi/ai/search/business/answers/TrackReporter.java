package com.mi.ai.search.business.answers;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.mi.ai.search.R;

import java.util.List;

import device.CpuInfoProvider;

/**
 * Mode 0 takes a Boolean loading flag, mode 1 a List of items, and any other mode a Boolean that
 * is never read.
 */
public final class TrackReporter implements Observer {
    public final int mode;
    public final AlteFenContainer container;

    public TrackReporter(AlteFenContainer alteFenContainer, int i) {
        this.mode = i;
        this.container = alteFenContainer;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.mode;
        AlteFenContainer container = this.container;
        switch (i) {
            case 0:
                Boolean bool = (Boolean) obj;
                // Alpha is reset to 1 on every change, before either branch runs.
                container.loadingBackground.setAlpha(1.0f);
                // Loading starts only when the flag is true, the CPU level is at least 3 and the
                // performance level is at least 4. Otherwise loading stops, but visibility is left
                // as it is. A null flag throws on unboxing.
                if (bool.booleanValue() && CpuInfoProvider.getCpuLevel() >= 3 && CpuInfoProvider.getPerformanceLevel() >= 4) {
                    container.loadingBackground.setVisibility(0);
                    container.loadingBackground.startLoading();
                    return;
                }
                container.loadingBackground.stopLoading();
                return;
            case 1:
                container.dataHolder.setNewData((List) obj);
                container.dataHolder.notifyDataSetChanged();
                // A refresh animation that has started is switched to restart mode (1,
                // Animation.RESTART). One that has not started is left alone.
                if (container.suggestionRefreshIcon.getAnimation() != null && container.suggestionRefreshIcon.getAnimation().hasStarted()) {
                    container.suggestionRefreshIcon.getAnimation().setRepeatMode(1);
                    return;
                }
                return;
            default:
                Boolean bool2 = (Boolean) obj;
                // Any change recomputes the bottom margin from the u_2.g check and applies that
                // same value to both the result stub and the home view.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.resultStub.getLayoutParams();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.homeView.getLayoutParams();
                int dimension = miuix.core.util.u_2.g(container.getContext()) ? (int) container.getResources().getDimension(R.dimen.lib_ai_search_answer_result_margin_fullscreen) : (int) container.getResources().getDimension(R.dimen.lib_ai_search_answer_result_margin);
                marginLayoutParams.setMargins(0, 0, 0, dimension);
                layoutParams.setMargins(0, 0, 0, dimension);
                container.resultStub.setLayoutParams(marginLayoutParams);
                container.homeView.setLayoutParams(layoutParams);
                return;
        }
    }
}
