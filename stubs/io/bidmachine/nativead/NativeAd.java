// Stand-in for BidMachine's NativeAd (the native assets the adapters read); no ads are served, so none is ever made.
package io.bidmachine.nativead;

import io.bidmachine.BidMachineAd;
import io.bidmachine.ImageData;
import io.bidmachine.models.AuctionResult;

public abstract class NativeAd extends BidMachineAd {
    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getCallToAction();

    public abstract boolean hasVideo();

    public abstract ImageData getIcon();

    public abstract ImageData getMainImage();

    public abstract AuctionResult getAuctionResult();
}
