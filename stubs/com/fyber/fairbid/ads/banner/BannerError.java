// Stand-in for FairBid's BannerError (why a banner failed).
package com.fyber.fairbid.ads.banner;

public class BannerError {
}
