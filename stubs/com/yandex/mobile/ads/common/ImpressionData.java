// Stand-in for the Yandex Mobile Ads SDK's data of an ad impression (no ads are served here).
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
