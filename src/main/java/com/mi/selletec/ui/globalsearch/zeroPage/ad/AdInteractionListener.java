package com.mi.selletec.ui.globalsearch.zeroPage.ad;

import android.view.View;

import androidx.constraintlayout.widget.s_2;

public interface AdInteractionListener {
    void bindAd(s_2 nativeAd);

    /**
     * Registers the view that should receive the bound ad's interactions.
     */
    void registerViewForInteraction(View view);
}
