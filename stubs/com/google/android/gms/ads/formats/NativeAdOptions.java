// Stand-in for the Google Mobile Ads SDK's older native ad options (a type only; no member is called).
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
}
