// Stand-in for the Yandex Mobile Ads SDK's init listener (no ads are served here).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
