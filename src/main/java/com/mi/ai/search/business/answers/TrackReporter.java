package com.mi.ai.search.business.answers;

import android.view.View;
import androidx.lifecycle.Observer;

import java.util.List;

import device.CpuInfoProvider;

/**
 * Mode 0 takes a Boolean loading flag and mode 1 a List of items.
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
                // performance level is at least 4. Otherwise loading stops with a wipe that hides
                // the view. A null flag throws on unboxing.
                if (bool.booleanValue() && CpuInfoProvider.getCpuLevel() >= 3 && CpuInfoProvider.getPerformanceLevel() >= 4) {
                    container.loadingBackground.setVisibility(View.VISIBLE);
                    container.loadingBackground.startRotation();
                    return;
                }
                container.loadingBackground.hideWithWipe();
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
        }
    }
}
