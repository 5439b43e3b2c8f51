// Stand-in for Moloco's NativeAd (looked up by type only); no ads are served.
package com.moloco.sdk.publisher;

public interface NativeAd {
}
