// Stand-in for Fyber Marketplace's InneractiveAdSpot (an ad spot, held by type only); no ads are served.
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdSpot {
}
