/*
 * Wraps one mediation INativeAd as a FinderEntity, keeping its SDK object, optional IconAdView and
 * call-to-action text. trackImpressions registers the shown view with the SDK and attaches
 * AdInteractionListener instances for impression and click callbacks.
 */
package columbus;

import android.view.View;

import app.finder.core.AdClickListener;
import app.finder.core.PackageHelper;

import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdView;
import com.mi.selletec.common.bean.FinderEntity;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdEntity extends FinderEntity {
    public final String callToAction;
    public final boolean fromCache;
    public final INativeAd nativeAd;
    public boolean tracked;
    public final IconAdView iconAdView;

    public NativeAdEntity(INativeAd iNativeAd, IconAdView iconAdView, int i, String str, String str2, String str3, String str4, int i2, int i3, boolean z) {
        super(i, str, str2, str3, i2, i3, null, -1);
        // tracked and source are assigned after the superclass constructor runs, so these values
        // override anything it set.
        this.tracked = true;
        this.source = 3;
        this.nativeAd = iNativeAd;
        this.iconAdView = iconAdView;
        this.callToAction = str4;
        this.fromCache = z;
    }

    @Override // com.mi.selletec.common.bean.FinderEntity
    public final void loadIcon(PackageHelper packageHelper) {
        if (packageHelper == null) {
            return;
        }
        packageHelper.isPackageInstalled(this.nativeAd.getAdIconUrl());
    }

    @Override // com.mi.selletec.common.bean.FinderEntity
    public final void trackImpressions(View view, List list, AdClickListener adClickListener) {
        INativeAd iNativeAd = this.nativeAd;
        if (iNativeAd != null) {
            // Two separate AdInteractionListener instances wrap the same AdClickListener, one for
            // impressions and one for clicks. list names the views that accept clicks.
            iNativeAd.setImpressionListener(new AdInteractionListener(adClickListener));
            iNativeAd.setAdOnClickListener(new AdInteractionListener(adClickListener));
            iNativeAd.registerViewForInteraction(view, list);
        }
    }

    @Override // com.mi.selletec.common.bean.FinderEntity
    public final void trackImpressions(View view, AdClickListener adClickListener) {
        // The single view serves as both the tracked view and its only clickable view.
        ArrayList arrayList = new ArrayList();
        arrayList.add(view);
        trackImpressions(view, arrayList, adClickListener);
    }
}
