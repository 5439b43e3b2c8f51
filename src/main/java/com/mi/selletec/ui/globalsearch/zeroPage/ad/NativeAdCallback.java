/*
 * Contract for receiving a loaded native ad item and binding a view for interaction.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

import android.view.View;

import androidx.appcompat.app.s0_2;

public interface NativeAdCallback {
    void onAdLoaded(s0_2 item);

    void registerViewForInteraction(View view);
}
