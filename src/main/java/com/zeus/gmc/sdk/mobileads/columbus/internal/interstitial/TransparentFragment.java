/*
 * Shows the same view as LocalInterstitialFragment but clears its background, so the content
 * beneath stays visible.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransparentFragment extends LocalInterstitialFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may return no view; in that case null is passed back unchanged.
        if (null != view) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }
}
