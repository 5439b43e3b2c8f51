/*
 * Wraps one ad from either of two SDKs, a mediation INativeAd or a Columbus NativeAd, behind a
 * single set of accessors. Each constructor fills one of the two fields and sets the other to
 * null. Every accessor checks nativeAd first and then columbusAd. If neither is set, it falls back
 * to 0, an empty string or null.
 */
package com.mi.globalminusscreen.ad;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;


@SuppressWarnings("ALL")
public final class NativeAdHolder {

  public final INativeAd nativeAd;
  public final NativeAd columbusAd;
  public boolean initialized = false;

  public NativeAdHolder(INativeAd adObject) {
    this.nativeAd = adObject;
    this.columbusAd = null;
  }

  public NativeAdHolder(NativeAd adObject) {
    this.nativeAd = null;
    this.columbusAd = adObject;
  }
  public long getAdId() {
    long id = 0;
    if (nativeAd != null) {
      id= nativeAd.getAdId();
    } else if (columbusAd != null) {
      id= columbusAd.getID();
    }
    return id;
  }
  public String getAdTitle() {
    String adTitle = "";
    if (nativeAd != null) {
      adTitle = nativeAd.getAdTitle();
    } else if (columbusAd != null) {
      adTitle = columbusAd.getAdTitle();
    }
    return adTitle;
  }
  public String getIconUrl() {
    String iconUrl = "";
    if (nativeAd != null) {
      iconUrl = nativeAd.getAdIconUrl();
    } else if (columbusAd != null) {
      iconUrl = columbusAd.getAdIconUrl();
    }
    return iconUrl;
  }
  /**
   * For a mediation ad this returns the SDK's inner object, not the INativeAd. getAdSourceObject
   * returns the field itself.
   */
  public Object getAdObject() {
    if (nativeAd != null) {
      return nativeAd.getAdObject();
    }
    return columbusAd;
  }
  public String getPackageName() {
    String packageName ="";
    if (nativeAd != null) {
      packageName = nativeAd.getAdPackageName();
    } else if (columbusAd != null) {
      packageName = columbusAd.getDownloadPackageName();
    }
    return packageName;
  }
  public String getAdTypeName() {
    String typeName ="";
    if (nativeAd != null) {
      typeName = nativeAd.getAdTypeName();
    } else  if (columbusAd != null) {
      // A Columbus ad gets a fixed label instead of a value read from the ad.
      typeName = "columbus";
    }
    return typeName;
  }
  public Object getAdSourceObject() {
    if (nativeAd != null) {
      return nativeAd;
    }
    return columbusAd;
  }

  /**
   * A mediation ad gets two separate AdEventForwarder instances for impressions and clicks, both
   * wrapping the same listener. A Columbus ad gets one AdListenerAdapter. With neither ad set,
   * nothing is registered.
   */
  public void setAdListener(NativeAdWrapper$AdListener listener) {
    if (nativeAd != null) {
      nativeAd.setImpressionListener(new AdEventForwarder(listener));
      nativeAd.setAdOnClickListener(new AdEventForwarder(listener));
    } else if (columbusAd != null) {
      columbusAd.setAdEventListener(new AdListenerAdapter(listener));
    }
  }
}
