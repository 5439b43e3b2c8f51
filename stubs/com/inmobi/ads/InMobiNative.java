// Stand-in for InMobi's InMobiNative (a native ad, looked up by type only); no ads are served.
package com.inmobi.ads;

public class InMobiNative {
}
