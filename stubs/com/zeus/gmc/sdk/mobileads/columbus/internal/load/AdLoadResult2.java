// Stand-in for the Columbus ad SDK's load result: the server's response, or the error that ended the
// load, with the source the ad came from.
package com.zeus.gmc.sdk.mobileads.columbus.internal.load;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public class AdLoadResult2 {
    public final Object response;
    public final NativeAdError error;
    public final int source;

    public AdLoadResult2(Object response, NativeAdError error, int source) {
        this.response = response;
        this.error = error;
        this.source = source;
    }
}
