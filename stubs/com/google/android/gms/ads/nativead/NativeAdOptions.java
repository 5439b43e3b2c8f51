// Stand-in for the Google Mobile Ads SDK's native ad options (a type only; no member is called).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
}
