/*
 * Wraps an SDK native ad as a host FinderEntity, keeping its rating and call-to-action text next
 * to the inherited display fields. Impression tracking registers the given views with the ad and
 * sets the click listener through a ListenerAdapter before registering, and does nothing when
 * there is no ad.
 */
package app.ads.columbus;

import android.view.View;

import app.bridge.ListenerAdapter;

import com.mi.selletec.common.bean.FinderEntity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

import app.finder.core.AdClickListener;
import app.finder.core.PackageHelper;

import java.util.ArrayList;
import java.util.List;

public final class ColumbusNativeEntity extends FinderEntity {
    public final float rating;
    public final String description;
    public final NativeAd nativeAd;

    public ColumbusNativeEntity(NativeAd nativeAd, int containerStyle, String iconUri, String title, String summary, float rating, String cta, int action, int iconMode, int iconShape) {
        super(containerStyle, iconUri, title, summary, action, iconMode, null, iconShape);
        // Every entity of this type sets the inherited source field to 1.
        this.source = 1;
        this.nativeAd = nativeAd;
        this.rating = rating;
        // The call-to-action text is stored in the field named description.
        this.description = cta;
    }

    @Override
    public final void loadIcon(PackageHelper packageHelper) {
        // A null helper makes this a no-op.
        if (packageHelper != null) {
            packageHelper.isPackageInstalled(this.nativeAd.getAdIconUrl());
        }
    }

    @Override
    public final void trackImpressions(View view, AdClickListener adClickListener) {
        ArrayList views = new ArrayList();
        // The single-view form registers the root view as the only view in the list.
        views.add(view);
        trackImpressions(view, views, adClickListener);
    }

    @Override
    public final void trackImpressions(View view, List list, AdClickListener adClickListener) {
        NativeAd ad = this.nativeAd;
        // With no ad, no listener is attached and no views are registered.
        if (ad != null) {
            // The listener is attached before the views are registered, wrapped with the tag 11.
            ad.setAdEventListener(new ListenerAdapter(adClickListener, 11));
            ad.registerViewForInteraction(view, list);
        }
    }
}
