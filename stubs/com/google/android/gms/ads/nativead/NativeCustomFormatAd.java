// Stand-in for the Google Mobile Ads SDK's custom-format native ad (no ads are served here).
package com.google.android.gms.ads.nativead;

import java.util.List;

/** The named text and image assets of a custom-format native ad. */
public abstract class NativeCustomFormatAd {
    public abstract List<String> getAvailableAssetNames();

    public abstract CharSequence getText(String assetName);

    public abstract NativeAd.Image getImage(String assetName);
}
