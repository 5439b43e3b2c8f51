// Stand-in for the Yandex Mobile Ads SDK's ad request of its older load API (no ads are served here): it carries
// nothing; a load with it ends in no fill.
package com.yandex.mobile.ads.common;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
