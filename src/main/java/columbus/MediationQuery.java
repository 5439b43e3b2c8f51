/*
 * Runs one native-ad load for a single placement and turns the result into finder entities.
 * loadAds builds a new NativeAdManager from the stored settings and attaches a
 * NativeAdLoadListener. That listener retries through adLoader and retryAttempts, stores the
 * loaded ads in adList, and calls getDefaultAdList and then buildElements to filter the ads and
 * wrap each one as a NativeAdEntity. removeDuplicates and inflateIconAdView support those steps
 * for icon ads.
 */
package columbus;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.search.ui.ViewClickListener;

import com.google.android.libraries.ads.mobile.sdk.iconad.IconAd;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdView;
import com.mi.selletec.mediation.R;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class MediationQuery {
    public NativeAdManager adLoader;
    public List adList;
    public final Context context;
    public final List defaultValue;
    public final int expectedCount;
    public final boolean isIconAd;
    public final int maxRetry;
    public final String placementId;
    public final String searchKey;
    public final int testCode;
    public final int type;
    public int retryAttempts = 0;
    public final int containerType;

    /**
     * Arguments map by position: str to placementId, i to expectedCount, i2 to maxRetry, i3 to
     * testCode, str2 to searchKey, i4 to containerType, i5 to type, list to defaultValue and z to
     * isIconAd.
     */
    public MediationQuery(Context context, String str, int i, int i2, int i3, String str2, int i4, int i5, List list, boolean z) {
        this.placementId = str;
        this.expectedCount = i;
        this.containerType = i4;
        this.context = context;
        this.searchKey = str2;
        this.type = i5;
        this.defaultValue = list;
        this.maxRetry = i2;
        this.testCode = i3;
        this.isIconAd = z;
    }

    /**
     * Wraps each loaded ad in a NativeAdEntity while holding the query's lock, so two builds on
     * the same query never interleave. z becomes the entity's fromCache flag, and z2 selects 1
     * instead of 2 for the argument after type. An empty input returns null rather than an empty
     * list, and the listener treats that as no ads.
     */
    public static ArrayList buildElements(MediationQuery mediationQuery, ArrayList arrayList, boolean z, boolean z2) {
        ArrayList arrayList2;
        IconAdView iconAdView;
        synchronized (mediationQuery) {
            if (arrayList.size() > 0) {
                arrayList2 = new ArrayList();
                for (int i = 0; i < arrayList.size(); i++) {
                    INativeAd iNativeAd = (INativeAd) arrayList.get(i);
                    // Only an ad whose SDK object is an IconAd gets an inflated IconAdView; every
                    // other entity carries null.
                    if (!(iNativeAd.getAdObject() instanceof NativeAd) && (iNativeAd.getAdObject() instanceof IconAd)) {
                        iconAdView = mediationQuery.inflateIconAdView(iNativeAd);
                    } else {
                        iconAdView = null;
                    }
                    int i2 = mediationQuery.type;
                    // The long ad id is narrowed to int, which keeps only its low 32 bits.
                    int adId = (int) iNativeAd.getAdId();
                    String adPackageName = iNativeAd.getAdPackageName();
                    String adTitle = iNativeAd.getAdTitle();
                    String adBody = iNativeAd.getAdBody();
                    int i3 = z2 ? 1 : 2;
                    String adCallToAction = iNativeAd.getAdCallToAction();
                    Object adObject = iNativeAd.getAdObject();
                    if (adObject instanceof NativeAd) {
                        NativeAd nativeAd = (NativeAd) adObject;
                        nativeAd.getPrice();
                        nativeAd.getCurrency();
                    }
                    arrayList2.add(new NativeAdEntity(iNativeAd, iconAdView, adId, adPackageName, adTitle, adBody, adCallToAction, i2, i3, z));
                }
            } else {
                arrayList2 = null;
            }
        }
        return arrayList2;
    }

    /**
     * Returns a copy of adList, empty when nothing was loaded, so filtering never changes the
     * query's own list. Non-icon queries return the copy unfiltered. Icon queries are deduplicated
     * in both branches, and the size check against expectedCount only decides whether the size is
     * logged.
     */
    public static ArrayList getDefaultAdList(MediationQuery mediationQuery) {
        mediationQuery.getClass();
        ArrayList arrayList = new ArrayList();
        List list = mediationQuery.adList;
        if (list != null) {
            arrayList.addAll(list);
        }
        if (!mediationQuery.isIconAd) {
            Logger2.d("MediationQuery", "getDefList: size: " + arrayList.size() + ", not icon ad");
            return arrayList;
        }
        if (arrayList.size() >= mediationQuery.expectedCount) {
            removeDuplicates(arrayList);
            return arrayList;
        }
        removeDuplicates(arrayList);
        Logger2.d("MediationQuery", "getDefList: size: " + arrayList.size());
        return arrayList;
    }

    /**
     * Keeps the first ad for each title, each non-empty package name and each icon URL, and
     * removes any later ad that repeats one of them. Example: A(title X, package p, icon u1), B(Y,
     * p, u2), C(Z, empty, u3) and D(W, empty, u3) leave A and C, because B repeats p and D repeats
     * u3. Empty package names never cause a removal.
     */
    public static void removeDuplicates(ArrayList arrayList) {
        if (arrayList.size() == 0) {
            return;
        }
        HashSet hashSet = new HashSet();
        HashSet hashSet2 = new HashSet();
        HashSet hashSet3 = new HashSet();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            INativeAd iNativeAd = (INativeAd) it.next();
            if (!hashSet.contains(iNativeAd.getAdTitle()) && (TextUtils.isEmpty(iNativeAd.getAdPackageName()) || !hashSet2.contains(iNativeAd.getAdPackageName()))) {
                if (!hashSet3.contains(iNativeAd.getAdIconUrl())) {
                    hashSet.add(iNativeAd.getAdTitle());
                    hashSet2.add(iNativeAd.getAdPackageName());
                    hashSet3.add(iNativeAd.getAdIconUrl());
                    continue;
                }
            }
            it.remove();
        }
    }

    /**
     * The ad's object must be an IconAd, or the cast fails. The layout's headline, icon and
     * ad-choice views are bound to it, with the ad-choice image filling the call-to-action slot
     * and the badge getting a ViewClickListener. The finished view is also registered with the
     * INativeAd for interaction.
     */
    public final IconAdView inflateIconAdView(INativeAd iNativeAd) {
        IconAdView iconAdView = (IconAdView) View.inflate(this.context, R.layout.admob_native_ad_layout, null);
        IconAd iconAd = (IconAd) iNativeAd.getAdObject();
        iconAdView.findViewById(R.id.icon_card_view);
        TextView textView = (TextView) iconAdView.findViewById(R.id.item_name);
        ImageView imageView = (ImageView) iconAdView.findViewById(R.id.icon_view);
        ImageView imageView2 = (ImageView) iconAdView.findViewById(R.id.iv_ad_choice);
        ImageView imageView3 = (ImageView) iconAdView.findViewById(R.id.ad_badge);
        iconAdView.setHeadlineView(textView);
        iconAdView.setIconView(imageView);
        iconAdView.setCallToActionView(imageView2);
        iconAdView.registerIconAd(iconAd);
        textView.setText(iconAd.getHeadline());
        imageView3.setOnClickListener(new ViewClickListener(17, iconAd, iconAdView));
        imageView.setImageDrawable(iconAd.getIcon().getDrawable());
        iNativeAd.registerViewForInteraction(iconAdView);
        return iconAdView;
    }

    /**
     * Each call replaces adLoader with a new manager, and retries in NativeAdLoadListener act on
     * that latest manager. z is passed to the listener as expectCache.
     */
    public final void loadAds(boolean z, ContainerCallback containerCallback) {
        String str = this.searchKey;
        String str2 = this.placementId;
        int i = this.containerType;
        int i2 = this.testCode;
        Logger2.d("MediationQuery", "loadAds start: " + str + "-" + str2 + "-" + i + " testCode:" + i2);
        this.adLoader = new NativeAdManager(this.context, str2);
        // expectedCount sets how many ads are requested, and containerType 11 switches the request
        // to icon-native ads.
        LoadConfigBean.Builder isIconNative = new LoadConfigBean.Builder().setNativeAdSize(this.expectedCount).setIsIconNative(i == 11);
        // A testCode of 0 leaves the media test setting unset.
        if (i2 != 0) {
            isIconNative.setMediaExplds(i2);
        }
        this.adLoader.setLoadConfig(isIconNative.build());
        this.adLoader.setNativeAdManagerListener(new NativeAdLoadListener(this, z, containerCallback));
        // A non-empty searchKey makes this a keyword load; otherwise the plain load runs.
        if (!TextUtils.isEmpty(str)) {
            this.adLoader.loadAd(str);
        } else {
            this.adLoader.loadAd();
        }
    }
}
