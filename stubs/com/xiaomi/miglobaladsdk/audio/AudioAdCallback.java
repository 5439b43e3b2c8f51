// Stand-in for the ad SDK's audio ad callback (outside ad SDK), written from AudioAdManager: the native ad listener events it forwards.
package com.xiaomi.miglobaladsdk.audio;

import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

public interface AudioAdCallback extends NativeAdManager.NativeAdManagerListener {
}
