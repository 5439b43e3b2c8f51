// Stand-in for the ad SDK's init result listener (outside ad SDK), written from its callers: MiAdManager tells it how the SDK init ended.
package com.xiaomi.miglobaladsdk.internal.init;

public interface InitListener {
    void onInitFinished(boolean success);
}
