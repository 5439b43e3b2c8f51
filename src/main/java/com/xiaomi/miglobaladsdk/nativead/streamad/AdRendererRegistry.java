/*
 * Ordered list of ad renderers that gives each one a view type number for list adapters. A
 * renderer's view type is its list index plus one, so 0 is left to mean no registered renderer,
 * and getAdRendererForViewType turns the number back into a renderer. getRendererForAd instead
 * picks the first renderer whose supports check accepts the ad.
 */
package com.xiaomi.miglobaladsdk.nativead.streamad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

public class AdRendererRegistry {
    private final ArrayList<AdRenderer> renderers = new ArrayList<AdRenderer>();

    public AdRendererRegistry() {
    }

    public void registerAdRenderer(@NonNull AdRenderer adRenderer) {
        try {
            this.renderers.add(adRenderer);
        } catch (Exception e) {
            Logger2.logException("AdRendererRegistry", "registerAdRenderer error:", e);
        }


    }

    public int getViewTypeForAd(@NonNull INativeAd ad) {
        for (int i = 0; i < this.renderers.size(); ++i) {
            // Compares by identity: an ad whose renderer is the third one registered gets 3, and
            // an unregistered renderer gives 0.
            if (ad.getAdRenderer() == this.renderers.get(i)) {
                return i + 1;
            }
        }

        return 0;
    }

    public boolean isAdRenderer() {
        return !this.renderers.isEmpty();
    }

    @Nullable
    public AdRenderer getAdRendererForViewType(int viewType) {
        try {
            // viewType 0, a negative value or one past the count throws here and yields null; with
            // two renderers, viewType 3 means index 2 and returns null.
            return this.renderers.get(viewType - 1);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public int getAdRendererCount() {
        return this.renderers.size();
    }

    @NonNull
    public Iterable<AdRenderer> getRendererIterable() {
        // Returns the backing list itself, so the caller also sees renderers registered later.
        return this.renderers;
    }

    public AdRenderer getRendererForAd(@NonNull INativeAd niNativeAd) {
        Iterator iterator = this.renderers.iterator();

        AdRenderer adRenderer;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            adRenderer = (AdRenderer)iterator.next();
        } while(adRenderer == null || !adRenderer.supports(niNativeAd));

        return adRenderer;
    }
}
