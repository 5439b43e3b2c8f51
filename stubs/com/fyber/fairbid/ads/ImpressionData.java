// Stand-in for FairBid's ImpressionData (what a shown banner earned).
package com.fyber.fairbid.ads;

public interface ImpressionData {
}
