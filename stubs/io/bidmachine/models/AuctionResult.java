// Stand-in for BidMachine's AuctionResult (the won auction's creative id).
package io.bidmachine.models;

public interface AuctionResult {
    String getCreativeId();
}
