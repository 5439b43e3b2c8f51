// Stand-in for BidMachine's base of a loaded ad (looked up by type only); no ads are served.
package io.bidmachine;

public abstract class BidMachineAd {
}
