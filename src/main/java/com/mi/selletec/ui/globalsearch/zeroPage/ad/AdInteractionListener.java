/*
 * Contract for binding a native ad object and registering a view for interaction with it.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

import android.view.View;

import androidx.constraintlayout.widget.MultiAdCallback;

public interface AdInteractionListener {
    void bindAd(MultiAdCallback nativeAd);

    void registerViewForInteraction(View view);
}
