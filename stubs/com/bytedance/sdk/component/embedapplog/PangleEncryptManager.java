// Stand-in for the Pangle (ByteDance ad SDK) bid payload decrypter that PangleBannerAd calls: no SDK, so nothing is decrypted (an empty text).
package com.bytedance.sdk.component.embedapplog;

import android.util.Pair;

public final class PangleEncryptManager {

    private PangleEncryptManager() {
    }

    public static Pair<Integer, String> decryptType4(String data) {
        return new Pair<>(-1, "");
    }
}
